/*
 * Holds five fixed sets of call-related phrases in many languages and scripts: a general call
 * word, incoming call, missed call, a second incoming-call set, and ongoing call. The sets are
 * built once, when the object is first accessed, and exposed as read-only Set values, so a caller
 * classifies a piece of text by exact membership in one of them. Several phrases appear in more
 * than one set, so a single text can match more than one category.
 */
package unnamed

/**
 * Being an object, it has one shared instance; setOf keeps the listed order for iteration and
 * collapses any repeated entry into one.
 */
object CallStatusLabels {
    /**
     * Membership is exact string equality, so a label matches only text with the same case,
     * spacing and characters. The Latin, Greek and Cyrillic entries are all lowercase, so
     * capitalised text such as "Call" will not match unless lowercased first. Entries written as
     * escapes compare by their code points just like literal ones.
     */
    val callLabels: Set<String> = setOf(
        "anruf", "appeler", "bellen", "call", "chamada", "chiamata", "gọi",
        "hívás", "llamar", "panggil", "ring", "sună", "tawag", "truca",
        "volat", "zadzwoń", "zvanīt", "zəng", "çağrı", "κλήση", "виклик",
        "вызов", "дуудлага", "обаждане", "қоңырау", "զանգել", "חייג", "اتصال",
        "تماس", "\u0632\u0646\u06ab", "کال کریں", "कॉल करा", "कॉल करें", "কল করুন",
        "ਕਾਲ ਕਰੋ", "કૉલ", "அழை", "కాల్ చేయండి", "ಕಾಲ್", "\u0d15\u0d47\u0d3e\u0d7e", "通話"
    )

    /**
     * Shares several entries with incomingCallOtherLabels, such as "incoming call", "appel
     * entrant" and "着信", while other languages use different wording in each set, so checking both
     * sets accepts more phrasings.
     */
    val incomingCallLabels: Set<String> = setOf(
        "apel de intrare", "appel entrant", "bejövő hívás", "chamada recebida",
        "chiamata in arrivo", "cuộc gọi đến", "eingehender anruf", "gelen çağrı",
        "gələn zəng", "ienākošs zvans", "incoming call", "inkomende oproep",
        "inkommande samtal", "llamada entrante", "panggilan masuk",
        "papasok na tawag", "połączenie przychodzące", "příchozí hovor",
        "trucada entrant", "εισερχόμενη κλήση", "входящий вызов",
        "входящо обаждане", "вхідний дзвінок", "ирж буй дуудлага",
        "кіріс шақыру", "մուտքային զանգ", "שיחה נכנסת",
        "آنے والی کال", "تماس ورودی", "مكالمة واردة", "इनकमिंग कॉल",
        "येणारा कॉल", "ইনকামিং কল", "ਆਉਂਦੀ ਕਾਲ", "આવી રહ્યો કોલ",
        "உள்வரும் அழைப்பு",
        "\u0c07\u0c28\u0c4d\u200c\u0c15\u0c2e\u0c3f\u0c02\u0c17\u0c4d \u0c15\u0c3e\u0c32\u0c4d",
        "ಆಗಮಿಸುವ ಕಾಲ್", "വരുന്ന കോളുകൾ", "着信"
    )

    /**
     * Multi-word phrases must match whole: a text that merely contains "missed call" inside a
     * longer sentence is not a member of this set.
     */
    val missedCallLabels: Set<String> = setOf(
        "apel pierdut", "appel manqué", "cevapsız arama", "chiamata senza risposta",
        "cuộc gọi nhỡ", "gemiste oproep", "ligação perdida", "llamada perdida",
        "missat samtal", "missed call", "napalampas na tawag", "neatbild\u0113ts zvans",
        "nem fogadott hívás", "nieodebrane połączenie", "panggilan tidak dijawab",
        "tak terjawab", "trucada perduda", "uduzmuş zəng", "verpasster anruf",
        "zmeškaný hovor", "αναπάντητη κλήση", "алдагдсан дуудлага",
        "пропуснато обаждане", "пропущений виклик", "пропущенный звонок",
        "қабылданбаған қоңырау", "բաց թողնված զանգ", "שיחה שלא נענתה",
        "تماس از دست رفته", "مس کردہ کال", "مكالمة لم يتم الرد عليها",
        "\u067e\u0627\u062a\u06d0 \u0634\u0648\u06d0 \u0632\u0646\u06ab", "चुकलेला कॉल", "मिस्ड कॉल", "মিসড কল",
        "\u0a17\u0a41\u0a70\u0a1c\u0a3e\u0a08\u0a38\u0a3c \u0a15\u0a3e\u0a32", "ગુમ થયેલો કોલ", "தவறிய அழைப்பு", "మిస్డ్ కాల్",
        "\u0c95\u0cb3\u0cc6\u0ca6\u0cc1\u0cb9\u0ccb\u0ca6 \u0c95\u0cbe\u0cb2\u0ccd\u200c", "മിസ്ഡ് കോൾ", "不在着信"
    )

    val incomingCallOtherLabels: Set<String> = setOf(
        "alguém está ligando", "apel primit", "appel entrant",
        "bejövő hívás", "chiamata in arrivo", "cuộc gọi đến",
        "eingehender anruf", "gelen arama", "gələn zəng", "ienākošais zvans",
        "incoming call", "inkomend gesprek", "inkommande samtal",
        "llamada entrante", "panggilan masuk", "połączenie przychodzące",
        "příchozí hovor", "trucada entrant", "εισερχόμενη κλήση",
        "входящий вызов", "входящо обаждане", "вхідний виклик",
        "ирсэн дуудлага", "кіріс қоңырау", "մուտքային զանգ",
        "שיחה נכנסת", "اِن کمنگ کال", "تماس ورودی", "مكالمة واردة",
        "\u0906\u0928\u0947 \u0935\u093e\u0932\u093e (\u0907\u0928\u0915\u092e\u093f\u0902\u0917) \u0915\u0949\u0932",
        "इनकमिंग कॉल",
        "ইনকামিং কল", "ਇਨਕਮਿੰਗ ਕਾਲ", "ઇનકમિંગ કૉલ", "உள்வரும் அழைப்பு",
        "\u0c07\u0c28\u0c4d\u200c\u0c15\u0c2e\u0c3f\u0c02\u0c17\u0c4d \u0c15\u0c3e\u0c32\u0c4d",
        "ಒಳಬರುವ ಕರೆ", "\u0d07\u0d7b\u0d15\u0d2e\u0d3f\u0d02\u0d17\u0d4d \u0d15\u0d4b\u0d7e", "着信"
    )

    /**
     * "қоңырау" appears here and in callLabels, so a text equal to it counts both as a call label
     * and as an ongoing-call label.
     */
    val ongoingCallLabels: Set<String> = setOf(
        "actief gesprek", "aktueller anruf", "apel \u00een desf\u0103\u0219urare", "appel en cours",
        "chamada em andamento", "chiamata in corso", "cuộc gọi đang thực hiện",
        "davam edən zəng", "devam eden arama", "hívás folyamatban",
        "llamada en curso", "ongoing call", "panggilan sedang berlangsung",
        "pašreizējais zvans", "probíhající hovor", "pågående samtal",
        "trucada en curs", "trwa połączenie", "κλήση σε εξέλιξη",
        "активний виклик", "дуудлага хийгдэж байна", "текущий вызов",
        "текущо обаждане", "қоңырау", "ընթացիկ զանգ", "שיחה פעילה",
        "تماس درحال انجام", "جاری کال", "مكالمة جارية",
        "\u092a\u0939\u0932\u0947 \u0938\u0947 \u091c\u093e\u0930\u0940 \u0915\u0949\u0932",
        "सुरू असलेला कॉल", "চালু থাকা কল", "ਜਾਰੀ ਕਾਲ", "\u0a9a\u0abe\u0ab2\u0ac1 \u0a95\u0ac9\u0ab2",
        "\u0b9a\u0bc6\u0baf\u0bb2\u0bbf\u0bb2\u0bcd \u0b87\u0bb0\u0bc1\u0b95\u0bcd\u0b95\u0bc1\u0bae\u0bcd \u0b85\u0bb4\u0bc8\u0baa\u0bcd\u0baa\u0bc1",
        "కాల్ కొనసాగుతోంది",
        "\u0c9a\u0cbe\u0cb2\u0ccd\u0ca4\u0cbf\u0caf\u0cb2\u0ccd\u0cb2\u0cbf\u0cb0\u0cc1\u0cb5 \u0c95\u0cb0\u0cc6",
        "സജീവമായ കോൾ", "通話中"
    )
}
