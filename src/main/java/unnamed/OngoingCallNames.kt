/*
 * Decides whether a text is the ongoing call label in one of many languages by comparing it with a
 * fixed list of translations. The comparison ignores case but must match the whole string, so
 * extra whitespace or surrounding words make it fail.
 */
package unnamed

object OngoingCallNames {

    fun isOngoingCallText(text: String?): Boolean {

        // A null text can never match, so the method returns false before scanning.
        if (text == null) return false
        // The loop variable shadows the names property, so inside the loop names is a single
        // entry; the scan stops at the first match.
        for (names in names) {
            // Case is folded per character, so "ONGOING CALL" matches "Ongoing call", but "Ongoing
            // call " with a trailing space does not.
            if (names.equals(text, ignoreCase = true)) {
                return true
            }
        }
        return false
    }


    val names = listOf(
        "Ongoing call",
        "Oproep aan die gang",
        "እየተካሄደ ያለ ጥሪ",
        "مكالمة جارية",
        "চলি থকা কল",
        "Davam edən zəng",
        "Бягучы выклік",
        "Текущо обаждане",
        "চালু থাকা কল",
        "Poziv u toku",
        "Trucada en curs",
        "Probíhající hovor",
        "Igangværende opkald",
        "Aktueller Anruf",
        "Κλήση σε εξέλιξη",
        "On-going call",
        "Ongoing call",
        "On-going call",
        "On-going call",
        "Ongoing call",
        "Llamada en curso",
        "Llamada en curso",
        "Käimasolev kõne",
        "Deia abian da",
        "تماس درحال انجام",
        "Käynnissä oleva puhelu",
        "Appel en cours",
        "Appel en cours",
        "Chamada en curso",
        "ચાલુ કૉલ",
        "पहले से जारी कॉल",
        "Poziv u tijeku",
        "Hívás folyamatban",
        "Ընթացիկ զանգ",
        "Panggilan sedang berlangsung",
        "Símtal í gangi",
        "Chiamata in corso",
        "שיחה פעילה",
        "通話中",
        "მიმდინარე ზარი",
        "Қоңырау",
        "\u1780\u17b6\u179a\u200b\u17a0\u17c5\u178a\u17c2\u179b\u1780\u17c6\u1796\u17bb\u1784\u178a\u17c6\u178e\u17be\u179a\u1780\u17b6\u179a",
        "ಚಾಲ್ತಿಯಲ್ಲಿರುವ ಕರೆ",
        "진행 중인 통화",
        "Учурдагы чалуу",
        "\u0eaa\u0eb2\u0e8d\u0ec2\u0e97\u0ead\u0ead\u0e81",
        "Vykstantis skambutis",
        "Pašreizējais zvans",
        "Тековен повик",
        "\u0d38\u0d1c\u0d40\u0d35\u0d2e\u0d3e\u0d2f \u0d15\u0d4b\u0d7e",
        "Дуудлага хийгдэж байна",
        "सुरू असलेला कॉल",
        "Panggilan sedang berlangsung",
        "လက်ရှိခေါ်ဆိုမှု",
        "Pågående samtale",
        "भइरहेको कल",
        "Actief gesprek",
        "ଚାଲିଥିବା କଲ୍",
        "ਜਾਰੀ ਕਾਲ",
        "Trwa połączenie",
        "Chamada em andamento",
        "Chamada em andamento",
        "Chamada em curso",
        "Apel în desfășurare",
        "Текущий вызов",
        "කරගෙන යන ඇමතුම",
        "Prebiehajúci hovor",
        "Aktivni klic",
        "Telefonatë në vazhdim",
        "Позив је у току",
        "Poziv je u toku",
        "Pågående samtal",
        "Simu inayoendelea",
        "செயலில் இருக்கும் அழைப்பு",
        "కాల్ కొనసాగుతోంది",
        "สายที่สนทนาอยู่",
        "Kasalukuyang tawag",
        "Devam eden arama",
        "Активний виклик",
        "جاری کال",
        "Joriy chaqiruv",
        "Cuộc gọi đang thực hiện",
        "正在通话",
        "通話中",
        "通話中",
        "Ikholi eqhubekayo"
    )
}
