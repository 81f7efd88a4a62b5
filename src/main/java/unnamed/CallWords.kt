package unnamed

@JvmField
val ringWords = arrayOf(
    "Bell",                // en
    "Ring",                // en
    "Call",                // en
    "Timbre",              // es
    "Llamada",             // es
    "Glocke",              // de
    "Anruf",               // de
    "Sonnerie",            // fr
    "Appel",               // fr
    "Campanello",          // it
    "Chiamata",            // it
    "Chiama",              // it
    "Campainha",                // pt
    "Chamada",                // pt
    "铃", // zh-CN (Ring)
    "电话", // zh-CN (Call)
    "ベル", // ja (Ring)
    "呼び出し", // ja (Call)
    "벨", // ko (Ring)
    "전화", // ko (Call)
    "جرس", // ar (Ring)
    "مكالمة", // ar (Call)
    "Zil", // tr (Ring)
    "Çağrı", // tr (Call)
    "Κουδούνι", // el (Ring)
    "Κλήση", // el (Call)
    "Bel", // nl (Ring)
    "Oproep", // nl (Call)
    "Dzwonek", // pl (Ring)
    "Telefon", // pl (Call)
    "Zvonění", // cs (Ring)
    "Hovor", // cs (Call)
    "Csengő", // hu (Ring)
    "Hívás", // hu (Call)
    "Clopoțel", // ro (Ring)
    "Apel", // ro (Call)
    "Звънец", // bg (Ring)
    "Обаждане", // bg (Call)
    "Zvono", // hr / sr / bs (Ring)
    "Poziv", // hr / sr / bs (Call)
    "Звоно", // sr (Cyrillic)
    "Позив", // sr (Cyrillic, Call)
    "Zvonenie", // sk (Ring)
    "Hovor", // sk(Call)
    "Дзвінок", // uk (Ring)
    "Дзвінок", // uk (Ring)
    "Виклик", // uk (Call)
    "Званок", // be (Ring)
    "Званок", // be (Call)
    "Skambutis", // lt (Ring)
    "Zvans", // lv (Ring)
    "Zvans", // lv (Call)
    "Kell", // et (Ring)
    "Kõne", // et (Call)
    "Kello", // fi (Ring)
    "Puhelu", // fi (Call)
    "Klocka", // sv (Ring)
    "Samtal", // sv (Call)
    "Klokke", // da / no / nb / nn (Ring)
    "Samtale", // da / no / nb / nn (Call)
    "Klokke", // nb / nn (Ring)
    "Opkald", // da (Call)
    "Klukka", // is (Ring)
    "Símtal", // is (Call)
    "ზარი", // ka (Ring)
    "ზარი", // ka (Call)
    "Զանգ", // hy (Ring)
    "Զանգ", // hy (Call)
    "Zəng", // az (Ring)
    "Zəng", // az (Call)
    "Занг", // tg (Ring)
    "Занг", // tg (Call)
    "Қоңырау", // kk (Ring)
    "Қоңырау", // kk (Call)
    "Qo'ng'iroq", // uz (Ring)
    "Qo'ng'iroq", // uz (Call)
    "Jaň", // tk (Ring)
    "Jaň", // tk (Call)
    "Шылдыр", // tt (Ring)
    "Чакырык", // tt (Call)
    "Ѕвонче", // mk (Ring)
    "Повик", // mk (Call)
    "Zile", // sq (Ring)
    "Thirrje", // sq (Call)
    "Zvono", // bs (Ring)
    "Poziv", // bs (Call)
    "Clopot", // ro (Ring)
    "Apel", // ro (Call)
    "Kengele", // sw (Ring)
    "Simu", // sw (Call)
    "Insimbi", // zu (Ring)
    "Ucingo", // zu (Call)
    "Kōgō", // ja (Ring)
    "Kira", // ha (Call)
    "Ọkpụkpọ", // ig (Ring)
    "Oku", // ig (Call)
    "Belu", // so / rw (Ring)
    "Ipe", // so / rw (Call)
    "Incoming", // en
    "Incoming Call", // en
    "Call Incoming", // en
    "Ringing", // en
    "Phone Ringing", // en
    "Ring Ring", // en
    "Eingehender Anruf", // de
    "Anruf eingehend", // de
    "Inkomend gesprek", // nl
    "Oproep inkomend", // nl
    "Indgående opkald", // da / no
    "Inkommande samtal", // sv
    "Saapuva puhelu", // fi
    "Gelen çağrı", // tr
    "Çağrı geliyor", // tr
    "Gelen arama", // tr
    "arama",
    "Zəng gəlir", // az
    "مكالمة واردة", // ar
    "اتصال", // ar
    "رنين", // ar
    "来电", // zh-CN
    "来電", // zh-TW
    "着信", // ja
    "전화 수신", // ko
    "수신 전화", // ko
    "Вхідний виклик", // uk
    "Вызов", // ru
    "Звонок", // ru
    "Połączenie", // pl
    "Telefonát", // cs
    "Volání", // cs
    "Panggilan", // ms / id
    "Telepon masuk", // id
    "आने वाली कॉल", // hi
    "कॉल", // hi
    "কল", // bn
    "ফোন কল" // bn
)

// Verbs
@JvmField
val callVerbs: List<String> = listOf(
    "Call",              // en
    "कॉल",              // hi
    "कल",               // ne
    "Połncz.",           // pl
    "Повикај",           // mk
    "Llamar",           // es
    "Chamar",            // pt
    "Apelare",           // ro
    "پەیوەندیکردن",      // ku
    "Call",              // en
    "Telefono",          // it
    "\u1016\u102f\u1014\u1039\u1038\u1031\u1001\u105a\u1019\u1088", // my
    "Вызов",           // ru
    "Tawagan",           // fil
    "Jaň",               // tk
    "Զանգ",             // hy
    "通話",             // ja
    "కాల్",              // te
    "\u1016\u102f\u1014\u103a\u1038\u1001\u1031\u102b\u103a\u1019\u103e\u102f", // my
    "அழை",               // ta
    "Chiama",            // it
    "Trucar",            // ca
    "Deitu",             // eu
    "Volat",             // cs
    "Zəng et",            // az
    "چاقىرىق",           // ug
    "IDS_COM_SK_CALL",
    "Panggil",           // id
    "Κλήση",             // el
    "Kpọọ",              // ig
    "Zvanīt",            // lv
    "কল",               // bn
    "Ring op",           // da
    "Қоңырау",            // kk
    "কল করুন",             // bn
    "Glaoigh",           // ga
    "שיחה",               // he
    "Chamar",            // pt
    "\u12ed\u12f0\u12cd\u1209", // am
    "Appeler",           // fr
    "Połącz.",           // pl
    "Cuộc gọi",           // vi
    "\u17a0\u17c5",      // km
    "Чалуу",            // ky (Kyrgyz)
    "Samtal",            // sv
    "કૉલ",              // gu
    "Klic",              // sl
    "Vola\u0165",        // sk
    "Piga simu",         // sw
    "کال",               // ur
    "ໂທ",                // lo
    "Arama",             // tr
    "ზარი",             // ka
    "Símtal",            // is
    "ಕರೆ",               // kn
    "Занг задан",        // tg
    "Выклік",            // be
    "ඇමතුම",           // si
    "โทร",              // th
    "تماس",             // fa
    "Skambinti",         // lt
    "କଲ୍",              // or
    "Дуудлага",           // mn
    "Helista",           // et
    "Puhelu",            // fi
    "Qo‘ng‘.",           // uz
    "Appel",             // fr
    "ਕਾਲ",              // pa
    "Poziv",             // hr
    "\u0d15\u0d4b\u0d33\u0d4d\u200d", // ml
    "Hívás",             // hu
    "Bellen",            // nl
    "Повикв.",          // bg
    "Samtale",           // da
    "कॉल",              // hi
    "Anruf",             // de
    "통화",               // ko
    "پەیوەندیکردن",     // ku
    "\u0f42\u0f5e\u0f53\u0f0b\u0f63\u0f0b\u0f42\u0fb3\u0f7a\u0f44\u0f0b\u0f56\u0fb1", // dz
    "Kira",              // ha
    "اتصال",           // ar
    "Llamar",            // es
    "Виклик",            // uk
    "Panggil",           // ms
    "Pè"                 // yo
)
// Nouns
@JvmField
val callNouns: List<String> = listOf(
    "Call",
    "कॉल",
    "कल",
    "Połōnczynia",
    "Повик",
    "Llamadas",
    "Chamar",
    "Apel",
    "پەیوەندیکردن",
    "Telefonatë",
    "\u1016\u102f\u1014\u1039\u1031\u1001\u105a\u1019\u1088",
    "Вызовы",
    "Pagtawag",
    "Jaň",
    "Զանգ",
    "通話",
    "కాల్",
    "\u1016\u102f\u1014\u1039\u1038\u1031\u1001\u105a\u1019\u1088",
    "அழைப்பு",
    "Chiamata",
    "Trucar",
    "Deia",
    "Volat",
    "Zəng",
    "چاقىرىش",
    "IDS_IDLE_BODY_CALL",
    "Panggilan",
    "Κλήση",
    "Kpọọ",
    "Zvans",
    "কল",
    "Ring op",
    "Қоңырау",
    "Glaoigh",
    "שיחה",
    "Chamadas",
    "ጥሪ",
    "Appels",
    "Połączenia",
    "Cuộc gọi",
    "\u17a0\u17c5",
    "Чалуу",
    "Samtal",
    "કૉલ",
    "Klic",
    "Hovor",
    "Piga simu",
    "کال",
    "Chamada",
    "ໂທ",
    "Arama",
    "დარეკვა",
    "Símtal",
    "ಕರೆ",
    "Занг",
    "Выклік",
    "ඇමතුම",
    "โทร",
    "تماس",
    "Skambutis",
    "କଲ୍",
    "Дуудлага",
    "Kõne",
    "Puhelu",
    "Qo‘ng‘iroq",
    "Poziv",
    "\u0d15\u0d4b\u0d33\u0d4d\u200d",
    "Hívás",
    "Oproepen",
    "Повикване",
    "Anrop",
    "कॉल",
    "Anruf",
    "통화",
    "\u0f60\u0f56\u0f7c\u0f51\u0f0b\u0f42\u0f4f\u0f7c\u0f44\u0f0b\u0f0d",
    "Kira",
    "المكالمة",
    "Виклики",
    "Ìpè"
)

// Terms / Phrases
@JvmField
val callTerms: List<String> = listOf(
    "Call",          // en
    "Bel",           // nl
    "Anrop",         // sv
    "Kõne",          // et
    "Puhelu",        // fi
    "Chiamata",      // it
    "Chiama",        // it
    "Zəng",          // az
    "Anrufen",       // de
    "Chamada",       // pt
    "Telefonhívás",  // hu
    "שיחה",           // he
    "الاتصال",       // ar
    "Позив",        // sr
    "Чалуу",       // ky
    "Вызов",        // ru
    "कॉल करा",      // mr
    "დარეკვა",      // ka
    "通話",          // ja / zh
    "Chamada",      // pt
    "Poziv",        // hr
    "Llamada",      // es
    "전화걸기",      // ko
    "Połączenie",   // pl
    "Telefono",     // it
    "Skambutis",   // lt
    "発信",         // ja
    "کال",          // ur
    "ጥሪ",     // am
    "Повик",        // mk
    "Выклік",       // be
    "Обаждане",    // bg
    "Κλήση",        // el
    "\u0e01\u0e32\u0e23\u0e42\u0e17\u0e23",       // th
    "අමතන්න",       // si
    "કૉલ કરો",      // gu
    "ਕਾਲ ਕਰੋ",       // pa
    "কল",           // bn
    "কল",           // bn
    "\u0b15\u0b32 \u0b15\u0b30\u0b28\u0b4d\u0b24\u0b41",    // or
    "कॉल करें",     // hi
    "\u17a0\u17c5",         // km
    "कल",         // ne
    "కాల్",         // te
    "\u0c95\u0cb0\u0cc6\u0cae\u0cbe\u0ca1\u0cbf",    // kn
    "\u1016\u102f\u1014\u103a\u1038\u1001\u1031\u102b\u103a\u101b\u1014\u103a", // my
    "அழைப்பு",          // ta
    "\u0d15\u0d4b\u0d33\u0d4d\u200d",    // ml
    "通話",           // ja / zh
    "Llamada",      // es
    "Poziv",          // hr
    "Telepon",          // id
    "Samtal",   // sv
    "Ring op",   // da
    "Panggil",      // ms
    "Símtal",    // is
    "Bellen",        // nl
    "Chaqiruv",         // uz
    "Piga simu",        // sw
    "Nazovi",        // hr
    "Shaya",         // zu
    "Çağrı",        // tr
    "Klic",        // sl
    "Hovor",         // cs
    "Deia",         // eu
    "Apel",       // ro
    "Zvans",       // lv
    "Appel",          // fr
    "Gọi",         // vi
    "تماس",         // fa
    "Виклик",      // uk
    "Զանգ",       // hy
    "ໂທ",         // lo
    "通话",         // zh
    "Залгах",       // mn
    "Call",         // en
    "Trucada",        // ca
    "Қоңырау шалу", // kk
    "Tumawag",      // fil
    "Appeler",       // fr
    "Ligar",        // pt
    "Zavola\u0165"  // sk
)

// Telephony-related hints
@JvmField
val incomingCallWords: List<String> = listOf(
    "Incoming call", "Inkomende oproep", "ገቢ ጥሪ",
    "مكالمة واردة", // ar
    "\u0985\u09a8\u09cd\u09a4\u09f0\u09cd\u0997\u09be\u09ae\u09c0 \u0995\u09b2", // as
    "Gələn zəng",
    "Dolazni poziv",
    "Уваходны выклік",
    "Входящо обаждане",
    "ইনকামিং কল",
    "Dolazni poziv",
    "Trucada entrant",
    "Příchozí hovor", // cs
    "Indgående opkald", // da
    "Eingehender Anruf", // de
    "Εισερχόμενη κλήση", // el
    "Incoming call", // en
    "Llamada entrante", // es
    "Sissetulev kõne", // et
    "Jasotako deia", // eu
    "تماس ورودی", // fa
    "Saapuva puhelu", // fi
    "Appel entrant", // fr
    "Appel entrant", // fr-BE
    "Chamada entrante", // pt-PT
    "ઇનકમિંગ કૉલ", // gu
    "आने वाला (इनकमिंग) कॉल", // hi
    "Dolazni poziv", // hr
    "Bejövő hívás", // hu
    "Մուտքային զանգ", // hy
    "Panggilan masuk", // id
    "Símtal berst", // is
    "Chiamata in arrivo", // it
    "שיחה נכנסת", // he
    "着信", // ja
    "შემომავალი ზარი", // ka
    "Кіріс қоңырау", // kk
    "\u1780\u17b6\u179a\u200b\u17a0\u17c5\u200b\u1785\u17bc\u179b", // km
    "ಒಳಬರುವ ಕರೆ", // kn
    "수신 전화", // ko
    "Кирүүчү чалуу", // ky
    "ສາຍໂທເຂົ້າ", // lo
    "Gaunamasis skambutis", // lt
    "Ienākošais zvans", // lv
    "Дојдовен повик", // mk
    "ഇൻകമിംഗ് കോൾ", // ml
    "Ирсэн дуудлага", // mn
    "इनकमिंग कॉल", // mr
    "Panggilan masuk", // ms
    "အဝင်ခေါ်ဆိုမှု", // my
    "Innkommende anrop", // no
    "आगमन कल", // ne
    "Inkomend gesprek", // nl
    "ଇନକମିଂ କଲ୍", // or
    "ਇਨਕਮਿੰਗ ਕਾਲ", // pa
    "Połączenie przychodzące", // pl
    "Chamada recebida", // pt-BR
    "Apel primit", // ro
    "Входящий вызов", // ru
    "එන ඇමතුම", // si
    "Prichádzajúci hovor", // sk
    "Dohodni klic", // sl
    "Telefonatë hyrëse", // sq
    "Долазни позив", // sr
    "Inkommande samtal", // sv
    "Simu uliyopigiwa", // sw
    "உள்வரும் அழைப்பு", // ta
    "\u0c07\u0c28\u0c4d\u200c\u0c15\u0c2e\u0c3f\u0c02\u0c17\u0c4d \u0c15\u0c3e\u0c32\u0c4d", // te
    "สายเรียกเข้า", // th
    "Papasok na tawag", // tl
    "Gelen arama", // tr
    "Вхідний виклик", // uk
    "اِن کمنگ کال", // ur
    "Kiruvchi chaqiruv", // uz
    "Cuộc gọi đến", // vi
    "来电", // zh
    "來電", // zh-TW
    "來電", // hk
)


// System-provided hidden-content notices
@JvmField
val hiddenContentNotices = arrayOf(
    "Sensitivt varselinnhold er skjult",               // nb
    "Konten notifikasi sensitif disembunyikan",        // id
    "Sensitiewe kennisgewinginhoud is versteek",       // af
    "Känsligt aviseringsinnehåll dolt",                // sv
    "Märguande delikaatne sisu peideti",               // et
    "Kandungan pemberitahuan yang sensitif disembunyikan", // ms
    "Følsomt indhold i notifikationen er skjult",      // da
    "Viðkvæmt tilkynningaefni falið",                  // is
    "Content van gevoelige meldingen verborgen",       // nl
    "Maudhui nyeti kwenye arifa yamefichwa",           // sw
    "Arkaluontoisen ilmoituksen sisältö piilotettu",   // fi
    "Sakriven je osjetljiv sadržaj obavještenja",      // bs / sr / hr
    "Conteúdo de notificação sensível oculto",         // pt-BR
    "Skriven je osjetljiv sadržaj obavijesti",         // sr / bs / hr
    "Bildirishnomadagi maxfiy axborot berkitildi",     // uz
    "Hassas bildirim içerikleri gizlendi",             // tr
    "Občutljiva vsebina obvestila je bila skrita",     // sl
    "Okuqukethwe kwesaziso esizwelayo kufihliwe",      // zu
    "Contenuti sensibili della notifica nascosti",     // it
    "Həssas bildiriş kontenti gizlədildi",          // az
    "Jakinarazpenaren kontuzko edukia ezkutatu da",    // eu
    "Obsah citlivých ozn\u00e1men\u00ed je skrytý", // cs
    "Vertrauliche Benachrichtigungsinhalte ausgeblendet", // de
    "Contenido sensible de la notificación oculto",    // es
    "Obsah citlivého upozornenia je skrytý",           // sk
    "Nakatago ang content ng sensitibong notification", // fil
    "Conținutul sensibil din notificări a fost ascuns", // ro
    "Treść poufnego powiadomienia została ukryta",     // pl
    "민감한 알림 콘텐츠 숨김",                              // ko
    "Contido confidencial da notificación oculto",     // gl
    "Sensitīvs paziņojuma saturs ir paslēpts",         // lv
    "Përmbajtjet delikate të njoftimeve janë fshehur",  // sq
    "S'ha amagat contingut sensible de les notificacions", // ca
    "Neskelbtinos informacijos pranešimo turinys paslėptas", // lt
    "Le contenu sensible de la notification a été masqué", // fr-FR
    "Bizalmas értesítéstartalom elrejtve",           // hu
    "Đã ẩn nội dung thông báo nhạy cảm",              // vi
    "プライベートな通知内容は表示されません",                   // ja
    "已隐藏敏感通知内容",                                        // zh-CN
    "已隱藏敏感通知內容",                                        // zh-TW
    "Sensitive notification content hidden",            // en (US)
    "Sensitive notification content hidden",            // en (GB)
    "Sensitive notification content hidden",            // en (IE)
    "Sensitive notification content hidden",            // en (ZA)
    "系統已隱藏含有私密資訊的通知內容",                         // zh-HK
    "Conteúdo das notificações sensíveis ocultado",     // pt-PT
    "Se ocultó contenido sensible de la notificación",  // es-ES
    "Le contenu confidentiel de la notification est masqué", // fr-CH
    "Osetljiv sadržaj obaveštenja je skriven",         // sr
)

/**
 * This list overlaps heavily with incomingCallWords. Both lists are merged and de-duplicated
 * before matching, so an entry placed in either one counts the same in isIncomingCallWord and
 * isCallWord.
 */
@JvmField
val incomingCallPhrases: List<String> = listOf(
    "Incoming call", "Inkomende oproep", "ገቢ ጥሪ",
    "مكالمة واردة", // ar
    "\u0985\u09a8\u09cd\u09a4\u09f0\u09cd\u0997\u09be\u09ae\u09c0 \u0995\u09b2", // as
    "Gələn zəng",
    "Уваходны выклік",
    "Входящо обаждане",
    "ইনকামিং কল",
    "Dolazni poziv",
    "Trucada entrant",
    "Příchozí hovor", // cs
    "Indgående opkald", // da
    "Eingehender Anruf", // de
    "Εισερχόμενη κλήση", // el
    "Incoming call", // en
    "Incoming call", // sw
    "Incoming call", // so
    "Incoming call", // ig
    "Incoming call", // zu
    "Llamada entrante", // es
    "Llamada entrante", // es-ES
    "Sissetulev kõne", // et
    "Sarrerako deia", // eu
    "تماس ورودی", // fa
    "Saapuva puhelu", // fi
    "Appel entrant", // fr
    "Appel entrant", // fr-BE
    "Chamada entrante", // pt-PT
    "ઇનકમિંગ કૉલ", // gu
    "שיחה נכנסת", // he
    "आने वाला (इनकमिंग) कॉल", // hi
    "Dolazni poziv", // hr
    "Bejövő hívás", // hu
    "Մուտքային զանգ", // hy
    "Panggilan masuk", // id
    "Símtal berst", // is
    "Chiamata in arrivo", // it
    "着信", // ja
    "შემომავალი ზარი", // ka
    "Кіріс қоңырау", // kk
    "\u1780\u17b6\u179a\u200b\u17a0\u17c5\u200b\u1785\u17bc\u179b", // km
    "ಒಳಬರುವ ಕರೆ", // kn
    "수신 전화", // ko
    "Чалып жатат", // ky
    "ສາຍໂທເຂົ້າ", // lo
    "Gaunamasis skambutis", // lt
    "Ienākošais zvans", // lv
    "Дојдовен повик", // mk
    "ഇൻകമിംഗ് കോൾ", // ml
    "Ирсэн дуудлага", // mn
    "इनकमिंग कॉल", // mr
    "Panggilan masuk", // ms
    "အဝင်ခေါ်ဆိုမှု", // my
    "Innkommende anrop", // no
    "Inkomend gesprek", // nl
    "आगमन कल", // ne
    "ଇନକମିଂ କଲ୍", // or
    "ਇਨਕਮਿੰਗ ਕਾਲ", // pa
    "Połączenie przychodzące", // pl
    "Alguém está ligando", // pt-BR
    "Chamada recebida", // pt
    "Alguém está ligando", // pt
    "Apel primit", // ro
    "Входящий вызов", // ru
    "Prichádzajúci hovor", // sk
    "Dohodni klic", // sl
    "Telefonatë hyrëse", // sq
    "Долазни позив", // sr
    "Dolazni poziv", // bs
    "Inkommande samtal", // sv
    "Simu uliyopigiwa", // sw
    "உள்வரும் அழைப்பு", // ta
    "\u0c07\u0c28\u0c4d\u200c\u0c15\u0c2e\u0c3f\u0c02\u0c17\u0c4d \u0c15\u0c3e\u0c32\u0c4d", // te
    "สายเรียกเข้า", // th
    "Papasok na tawag", // tl
    "Gelen arama", // tr
    "Вхідний виклик", // uk
    "اِن کمنگ کال", // ur
    "Kiruvchi chaqiruv", // uz
    "Cuộc gọi đến", // vi
    "Ikholi engenayo", // xh
    "来电", // zh-CN
    "來電", // zh-TW
    "來電", // zh-HK
)

/**
 * This gives the same result as nullIfCallWord for every input.
 */
fun filterCallWord(word: String?): String? = nullIfCallWord(word)

/**
 * Returns null when the input is null or is a call word, and otherwise returns the input
 * unchanged. For example, "incoming call" gives null and "Alice" gives "Alice".
 */
fun nullIfCallWord(word: String?): String? {
    // A null input gives null.
    word ?: return null
    return if (isCallWord(word)) null else word
}

/**
 * Returns true only when the whole input equals one entry from the six sets, ignoring case. The
 * merged sets include both incoming-call lists, so any word accepted by isIncomingCallWord is
 * accepted here as well.
 */
fun isCallWord(word: String?): Boolean {
    // A null input is never a call word.
    word ?: return false

    // Adding Lists to the ringWords Array yields an Array, and map turns it into a List. Only the
    // samples are trimmed, never the input, so " Call" with a leading space does not match "Call".
    // Entries that repeat across lists, such as "Call", collapse to one after distinct.
    val words = (ringWords +
            callVerbs +
            callNouns +
            callTerms +
            incomingCallWords +
            incomingCallPhrases)
        .map { it.trim() }
        .distinct()

    // When no samples remain there is nothing to match, so the answer is false.
    if (words.isEmpty()) return false

    // This is whole-string equality, not a substring test. "CALL" matches "Call", but "Call me"
    // and "Incoming call from Alice" do not match. Case is folded character by character without
    // locale rules, so a word whose upper-case form changes length does not match its other form.
    return words.any { sample ->
        word.equals(sample, ignoreCase = true)
    }
}

/**
 * Uses only the two incoming-call lists, so its matches are always a subset of those of
 * isCallWord. For example, "Gelen arama" is accepted by both, while "Call" is accepted by
 * isCallWord alone.
 */
fun isIncomingCallWord(word: String?): Boolean {
    // A null input is never an incoming-call word.
    word ?: return false

    // Only the samples are trimmed; the input must already have no surrounding spaces to match.
    // Entries present in both lists, such as "Incoming call", collapse to one.
    val words = (incomingCallWords + incomingCallPhrases)
        .map { it.trim() }
        .distinct()

    // With no samples, no input can match, so the answer is false.
    if (words.isEmpty()) return false

    // The whole input must equal a sample, ignoring case. "INCOMING CALL" matches, but "Incoming
    // call…" with extra text does not.
    return words.any { sample ->
        word.equals(sample, ignoreCase = true)
    }
}

/**
 * Returns true only when the whole message equals one of the hidden-content notices, ignoring
 * case. A notice embedded in longer text, or padded with spaces, does not match.
 */
fun isHiddenNotice(message: String?): Boolean {
    // A null message is never a hidden-content notice.
    message ?: return false

    // map turns the Array into a List. The English notice repeated for several regions collapses
    // to one sample after distinct.
    val messages = hiddenContentNotices
        .map { it.trim() }
        .distinct()

    // With no notices to compare against, the answer is false.
    if (messages.isEmpty()) return false

    // The comparison covers the full text and folds case per character. "sensitive notification
    // content hidden" matches, but "Sensitive notification content hidden." with a trailing period
    // does not.
    return messages.any { message.equals(it, ignoreCase = true) }

}
