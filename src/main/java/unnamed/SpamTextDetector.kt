/*
 * Classifies a label text as spam or as likely fraud by checking it against two pairs of arrays:
 * exact phrases and substring keywords. isSpam and isFraud follow the same path. They reject null
 * or blank input, trim the text, and look for a case-insensitive exact match with a phrase. If
 * none is found, they look for any keyword inside the text. anySpam and anyFraud run those checks
 * over several candidate strings and stop at the first hit. The two classifications are
 * independent, and nothing is mutated after initialization, so the checks can run in any order.
 */
package unnamed

/**
 * Detects texts that label a call or message as spam or likely fraud.
 * Checks known labels and keywords in multiple languages, including "Likely fraud".
 */
object SpamTextDetector {
    /** Exact labels that mark a number or message as spam. */
    @JvmField
    val SPAM_PHRASES = arrayOf(
        "Spam", "\u5783\u573e\u8a0a\u606f\u5323", "\u9a9a\u6270",
        "\u0627\u0633\u067e\u0627\u0645", "\u0421\u043f\u0430\u043c", "\u0e2a\u0e41\u0e1b\u0e21",
        "\u0c38\u0c4d\u0c2a\u0c3e\u0c2e\u0c4d",
        "\u0ba4\u0bc7\u0bb5\u0bc8\u0baf\u0bbf\u0bb2\u0bcd\u0bb2\u0bbe\u0ba4\u0bb5\u0bc8", "Barua taka",
        "Skr\u00e4p", "\u0a38\u0a2a\u0a48\u0a2e", "Kan hin ilaallanne",
        "\u0938\u094d\u092a\u094d\u092f\u093e\u092e", "\u0938\u094d\u092a\u0945\u092e",
        "\u0d38\u0d4d\u0d2a\u0d3e\u0d02", "\uc2a4\ud338", "\u0cb8\u0ccd\u0caa\u0ccd\u0caf\u0cbe\u0cae\u0ccd",
        "\u30b9\u30d1\u30e0", "\u05e1\u05e4\u05d0\u05dd", "\u0938\u094d\u092a\u0948\u092e",
        "\u0ab8\u0acd\u0aaa\u0abe\u0aae", "Ind\u00e9sirables", "Roskaposti", "No deseado",
        "\u0391\u03bd\u03b5\u03c0\u03b9\u03b8\u03cd\u03bc\u03b7\u03c4\u03b1",
        "\u0631\u0633\u0627\u0644\u0629 \u0645\u062a\u0637\u0641\u0644\u0629",
        "\u12a0\u12ed\u1348\u1208\u130c \u1218\u120d\u12a5\u12ad\u1275", "You marked this as spam",
        "\u60a8\u5df2\u7d93\u6a19\u8a18\u6b64\u865f\u78bc\u70ba\u5783\u573e\u865f\u78bc",
        "\u60a8\u5df2\u6807\u8bb0\u8be5\u53f7\u7801\u4e3a\u9a9a\u6270\u7535\u8bdd",
        "B\u1ea1n \u0111\u00e3 \u0111\u00e1nh d\u1ea5u th\u01b0 n\u00e0y l\u00e0 th\u01b0 r\u00e1c",
        "\u0622\u067e \u0646\u06d2 \u0627\u0633\u06d2 \u0627\u0633\u067e\u0627\u0645 \u06a9\u06d2 \u0628\u0637\u0648\u0631 \u0646\u0634\u0627\u0646 \u0632\u062f \u06a9\u06cc\u0627 \u06c1\u06d2",
        "\u0412\u0438 \u043f\u043e\u0437\u043d\u0430\u0447\u0438\u043b\u0438 \u0446\u0435 \u044f\u043a \u0441\u043f\u0430\u043c",
        "Bu spam olarak i\u015faretledin", "Minarkahan mo ito bilang spam",
        "\u0e04\u0e38\u0e13\u0e17\u0e33\u0e40\u0e04\u0e23\u0e37\u0e48\u0e2d\u0e07\u0e2b\u0e21\u0e32\u0e22\u0e27\u0e48\u0e32\u0e19\u0e35\u0e48\u0e40\u0e1b\u0e47\u0e19\u0e2a\u0e41\u0e1b\u0e21",
        "\u0c2e\u0c40\u0c30\u0c41 \u0c26\u0c40\u0c28\u0c4d\u0c28\u0c3f \u0c38\u0c4d\u0c2a\u0c3e\u0c2e\u0c4d\u200c\u0c17\u0c3e \u0c17\u0c41\u0c30\u0c4d\u0c24\u0c41 \u0c2a\u0c46\u0c1f\u0c4d\u0c1f\u0c3e\u0c30\u0c41",
        "\u0b87\u0ba4\u0bc8 \u0bb8\u0bcd\u0baa\u0bc7\u0bae\u0bcd \u0b8e\u0ba9 \u0b85\u0b9f\u0bc8\u0baf\u0bbe\u0bb3\u0bae\u0bbf\u0b9f\u0bcd\u0b9f\u0bc1\u0bb3\u0bcd\u0bb3\u0bc0\u0bb0\u0bcd\u0b95\u0bb3\u0bcd",
        "Umetia alama kwa hii kama barua taka", "Du har markerat detta som spam",
        "\u0412\u044b \u043e\u0442\u043c\u0435\u0442\u0438\u043b\u0438 \u044d\u0442\u043e \u043a\u0430\u043a \u0441\u043f\u0430\u043c",
        "A\u021bi marcat acest mesaj ca spam", "Voc\u00ea marcou como spam", "Oznaczy\u0142e\u015b to jako spam",
        "\u0a24\u0a41\u0a38\u0a40\u0a02 \u0a07\u0a38 \u0a28\u0a42\u0a70 \u0a38\u0a2a\u0a48\u0a2e \u0a35\u0a1c\u0a4b\u0a02 \u0a1a\u0a3f\u0a70\u0a28\u0a4d\u0a39\u0a3f\u0a24 \u0a15\u0a40\u0a24\u0a3e \u0a39\u0a48",
        "Kana akka spam tti mallatteessite", "Je hebt dit aangemerkt als spam",
        "\u0924\u092a\u093e\u0908\u0902\u0932\u0947 \u092f\u0938\u0932\u093e\u0908 \u0938\u094d\u092a\u094d\u092f\u093e\u092e\u0915\u094b \u0930\u0942\u092a\u092e\u093e \u091a\u093f\u0928\u094d\u0939 \u0932\u0917\u093e\u0909\u0928\u0941\u092d\u092f\u094b",
        "Du merket dette som s\u00f8ppelpost", "Anda menandakan ini sebagai spam",
        "\u0924\u0941\u092e\u094d\u0939\u0940 \u0939\u0947 \u0938\u094d\u092a\u0945\u092e \u092e\u094d\u0939\u0923\u0942\u0928 \u091a\u093f\u0928\u094d\u0939\u093e\u0902\u0915\u093f\u0924 \u0915\u0947\u0932\u0947 \u0906\u0939\u0947",
        "\u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d \u0d07\u0d24\u0d4d \u0d38\u0d4d\u0d2a\u0d3e\u0d02 \u0d06\u0d23\u0d46\u0d28\u0d4d\u0d28\u0d4d \u0d05\u0d1f\u0d2f\u0d3e\u0d33\u0d2a\u0d4d\u0d2a\u0d46\u0d1f\u0d41\u0d24\u0d4d\u0d24\u0d3f",
        "\uc2a4\ud338\uc73c\ub85c \ud45c\uc2dc\ud588\uc2b5\ub2c8\ub2e4",
        "\u0ca8\u0cc0\u0cb5\u0cc1 \u0c87\u0ca6\u0ca8\u0ccd\u0ca8\u0cc1 \u0cb8\u0ccd\u0caa\u0ccd\u0caf\u0cbe\u0cae\u0ccd \u0c8e\u0c82\u0ca6\u0cc1 \u0c97\u0cc1\u0cb0\u0cc1\u0ca4\u0cc1 \u0cae\u0cbe\u0ca1\u0cbf\u0ca6\u0cbf\u0cb0\u0cbf",
        "\u30b9\u30d1\u30e0\u3068\u3057\u3066\u30de\u30fc\u30af\u3057\u307e\u3057\u305f",
        "\u05e1\u05d9\u05de\u05e0\u05ea \u05db\u05e1\u05e4\u05d0\u05dd", "Contrassegnato come indesiderato",
        "Anda menandai ini sebagai spam", "Megjel\u00f6lted spamk\u00e9nt",
        "Ozna\u010dili ste ovo kao ne\u017eeljeno",
        "\u0906\u092a\u0928\u0947 \u0907\u0938\u0947 \u0938\u094d\u092a\u0948\u092e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u091a\u093f\u0928\u094d\u0939\u093f\u0924 \u0915\u093f\u092f\u093e \u0939\u0948",
        "\u0aa4\u0aae\u0ac7 \u0a86\u0aa8\u0ac7 \u0ab8\u0acd\u0aaa\u0ac7\u0aae \u0aa4\u0ab0\u0ac0\u0a95\u0ac7 \u0a9a\u0abf\u0ab9\u0acd\u0aa8\u0abf\u0aa4 \u0a95\u0ab0\u0acd\u0aaf\u0ac1\u0a82 \u0a9b\u0ac7",
        "Vous avez marqu\u00e9 ceci comme spam", "Merkitsit t\u00e4m\u00e4n sp\u00e4mmiksi",
        "\u0627\u06cc\u0646 \u0631\u0627 \u0627\u0633\u067e\u0645 \u0639\u0644\u0627\u0645\u062a\u200c\u06af\u0630\u0627\u0631\u06cc \u06a9\u0631\u062f\u06cc\u062f",
        "Has marcado esto como spam", "Marcaste esto como spam",
        "\u03a4\u03bf \u03ad\u03c7\u03b5\u03c4\u03b5 \u03b1\u03bd\u03b1\u03c6\u03ad\u03c1\u03b5\u03b9 \u03c9\u03c2 spam",
        "Sie haben dies als Spam markiert", "Du har markeret dette som spam", "Toto jste ozna\u010dili jako spam",
        "\u0986\u09aa\u09a8\u09bf \u098f\u099f\u09bf \u09b8\u09cd\u09aa\u09cd\u09af\u09be\u09ae \u09b9\u09bf\u09b8\u09c7\u09ac\u09c7 \u09ae\u09be\u09b0\u09cd\u0995 \u0995\u09b0\u09c7\u099b\u09c7\u09a8",
        "\u041c\u0430\u0440\u043a\u0438\u0440\u0430\u0445\u0442\u0435 \u0442\u043e\u0432\u0430 \u043a\u0430\u0442\u043e \u0441\u043f\u0430\u043c",
        "\u0644\u0642\u062f \u0623\u0634\u0631\u062a \u0625\u0644\u0649 \u0647\u0630\u0627 \u0643\u0645\u062a\u0637\u0641\u0644",
        "\u12ed\u1205\u1295 \u12a5\u1295\u12f0 \u12a0\u12ed\u1348\u1208\u130c \u1218\u120d\u12d5\u12ad\u1275 \u121d\u120d\u12ad\u1275 \u12a0\u12f5\u122d\u1308\u12cd\u1260\u1273\u120d"
    )

    /** Exact labels that mark a number as likely fraud. */
    @JvmField
    val FRAUD_PHRASES = arrayOf(
        "Likely fraud", "\u7591\u4f3c\u8a50\u9a19", "\u53ef\u80fd\u662f\u8bc8\u9a97",
        "C\u00f3 kh\u1ea3 n\u0103ng l\u00e0 l\u1eeba \u0111\u1ea3o",
        "\u063a\u0627\u0644\u0628\u0627\u064b \u0641\u0631\u0627\u0688",
        "\u0419\u043c\u043e\u0432\u0456\u0440\u043d\u0435 \u0448\u0430\u0445\u0440\u0430\u0439\u0441\u0442\u0432\u043e",
        "Muhtemelen doland\u0131r\u0131c\u0131l\u0131k", "Malamang na panloloko",
        "\u0e19\u0e48\u0e32\u0e08\u0e30\u0e40\u0e1b\u0e47\u0e19\u0e01\u0e32\u0e23\u0e2b\u0e25\u0e2d\u0e01\u0e25\u0e27\u0e07",
        "\u0c2e\u0c4b\u0c38\u0c02 \u0c1c\u0c30\u0c3f\u0c17\u0c47 \u0c05\u0c35\u0c15\u0c3e\u0c36\u0c02 \u0c09\u0c02\u0c26\u0c3f",
        "\u0bae\u0bcb\u0b9a\u0b9f\u0bbf\u0baf\u0bbe\u0b95 \u0b87\u0bb0\u0bc1\u0b95\u0bcd\u0b95\u0bb2\u0bbe\u0bae\u0bcd",
        "Uwezekano wa kuwa tapeli", "Troligen bedr\u00e4geri",
        "\u0412\u043e\u0437\u043c\u043e\u0436\u043d\u043e, \u043c\u043e\u0448\u0435\u043d\u043d\u0438\u043a\u0438",
        "Fraud\u0103 probabil\u0103", "Poss\u00edvel fraude", "Prawdopodobnie oszustwo",
        "\u0a38\u0a70\u0a2d\u0a3e\u0a35\u0a3f\u0a24 \u0a27\u0a4b\u0a16\u0a3e\u0a27\u0a5c\u0a40", "Soba ta'uu mala",
        "Waarschijnlijk frauduleus",
        "\u0938\u092e\u094d\u092d\u093e\u0935\u093f\u0924 \u0927\u094b\u0916\u093e\u0927\u0921\u0940",
        "Sannsynligvis svindel", "Kemungkinan penipuan",
        "\u0938\u0902\u092d\u093e\u0935\u094d\u092f \u092b\u0938\u0935\u0923\u0942\u0915",
        "\u0d24\u0d1f\u0d4d\u0d1f\u0d3f\u0d2a\u0d4d\u0d2a\u0d3e\u0d15\u0d3e\u0d7b \u0d38\u0d3e\u0d27\u0d4d\u0d2f\u0d24",
        "\uc0ac\uae30 \uac00\ub2a5\uc131",
        "\u0cb5\u0c82\u0c9a\u0ca8\u0cc6\u0caf \u0cb8\u0c82\u0cad\u0cbe\u0cb5\u0ccd\u0caf\u0ca4\u0cc6",
        "\u8a50\u6b3a\u306e\u53ef\u80fd\u6027\u304c\u3042\u308a\u307e\u3059",
        "\u05db\u05db\u05dc \u05d4\u05e0\u05e8\u05d0\u05d4 \u05d4\u05d5\u05e0\u05d0\u05d4",
        "Molto probabilmente spam", "Val\u00f3sz\u00edn\u0171leg csal\u00e1s", "Vjerojatno obmana",
        "\u0938\u0902\u092d\u093e\u0935\u093f\u0924 \u0927\u094b\u0916\u093e\u0927\u0921\u093c\u0940",
        "\u0ab8\u0a82\u0aad\u0ab5\u0abf\u0aa4 \u0a9b\u0ac7\u0aa4\u0ab0\u0aaa\u0abf\u0a82\u0aa1\u0ac0",
        "Fraude probable", "Todenn\u00e4k\u00f6inen huijaus",
        "\u0627\u062d\u062a\u0645\u0627\u0644 \u06a9\u0644\u0627\u0647\u0628\u0631\u062f\u0627\u0631\u06cc",
        "Probable fraude", "Posible fraude", "\u03a0\u03b9\u03b8\u03b1\u03bd\u03ae \u03b1\u03c0\u03ac\u03c4\u03b7",
        "Wahrscheinlicher Betrug", "Sandsynligvis bedrageri", "Pravd\u011bpodobn\u00fd podvod",
        "\u09b8\u09ae\u09cd\u09ad\u09ac\u09a4 \u09aa\u09cd\u09b0\u09a4\u09be\u09b0\u0995",
        "\u0412\u0435\u0440\u043e\u044f\u0442\u043d\u043e \u0438\u0437\u043c\u0430\u043c\u0430",
        "\u062a\u0637\u0641\u0644 \u0645\u062d\u062a\u0645\u0644",
        "\u121b\u132d\u1260\u122d\u1260\u122d \u120a\u1206\u1295 \u12e8\u121a\u127d\u120d"
    )

    /** Substrings that indicate a spam label. */
    @JvmField
    val SPAM_KEYWORDS = arrayOf(
        "spam", "\u0441\u043f\u0430\u043c", "\u30b9\u30d1\u30e0", "\uc2a4\ud338",
        "\u5783\u573e", "\u9a9a\u6270", "\u8a50\u9a19", "\u0627\u0633\u067e\u0627\u0645",
        "\u0645\u062a\u0637\u0641\u0644", "nevy\u017e\u00e1dan", "undesired", "ind\u00e9sirable", "roskaposti",
        "s\u00f8ppelpost", "\u043d\u0435\u0436\u0435\u043b", "\u043d\u0435\u043f\u043e\u0442\u0440"
    )

    /** Substrings that indicate a fraud label. */
    @JvmField
    val FRAUD_KEYWORDS = arrayOf(
        "fraud", "scam", "\u043c\u043e\u0448\u0435\u043d\u043d",
        "\u0448\u0430\u0445\u0440\u0430\u0439", "\u0438\u0437\u043c\u0430\u043c", "podvod", "doland\u0131r",
        "penipuan", "frode", "svindel", "obmana", "huijaus", "klaheb", "\u8a50\u9a19", "\u8bc8\u9a97",
        "\uc0ac\uae30", "\u8a50\u6b3a", "\u0927\u094b\u0916", "\u0a9b\u0ac7\u0aa4\u0ab0", "\u05de\u05d5\u05e0",
        "tapeli", "bedr\u00e4geri"
    )

    /**
     * Returns true if the trimmed text equals a known fraud phrase or contains a fraud keyword (case-insensitive).
     */
    fun isFraud(text: String?): Boolean {
        // Null, empty and whitespace-only input return false here, before any array is scanned.
        // After this check Kotlin smart-casts text to a non-null String, which is why the
        // following lines need no null handling.
        if (text.isNullOrBlank()) return false
        // Trimming lets a padded label such as "  Likely fraud \n" equal the stored phrase. Only
        // the input is trimmed, so each stored phrase has to be written without surrounding
        // whitespace to match. Inner whitespace is left as it is, so "Likely  fraud" with two
        // spaces fails the phrase check. It still passes the keyword check, because it contains
        // "fraud".
        val trimmed = text.trim()
        // Fast exact phrase match
        if (FRAUD_PHRASES.any { it.equals(trimmed, ignoreCase = true) }) return true
        // Keyword/substring search
        return FRAUD_KEYWORDS.any { trimmed.contains(it, ignoreCase = true) }
    }

    /**
     * Returns true if any of the provided strings is a fraud label.
     */
    fun anyFraud(vararg texts: String?): Boolean {
        // The check is applied to each argument in order and stops at the first fraud label. Null
        // arguments are allowed and count as not fraud, so a caller can pass optional fields such
        // as a title and a subtitle directly. With no arguments at all, the result is false. For
        // example, anyFraud(null, "Scam Likely") skips the null and returns true on the second
        // value, because "Scam Likely" contains the keyword "scam" when case is ignored.
        return texts.any { isFraud(it) }
    }

    /**
     * Returns true if the trimmed text equals a known spam phrase or contains a spam keyword (case-insensitive).
     */
    fun isSpam(text: String?): Boolean {
        // The null and blank handling matches isFraud. The two checks share no state, so one text
        // can satisfy both. "Molto probabilmente spam" is listed in FRAUD_PHRASES, yet it also
        // contains the spam keyword "spam", so isSpam and isFraud both return true for it. Some
        // keyword strings also appear in both SPAM_KEYWORDS and FRAUD_KEYWORDS, and any text
        // containing one of them passes both checks.
        if (text.isNullOrBlank()) return false
        // The exact-phrase pass on the trimmed text runs first. The keyword pass then matches a
        // keyword anywhere in the text, including inside longer words. For example, "Suspected
        // spam caller" equals no phrase, but it contains "spam", so it returns true. "SPAM"
        // already returns true at the phrase step, because "Spam" is compared ignoring case.
        val trimmed = text.trim()
        // Fast exact phrase match
        if (SPAM_PHRASES.any { it.equals(trimmed, ignoreCase = true) }) return true
        // Keyword/substring search
        return SPAM_KEYWORDS.any { trimmed.contains(it, ignoreCase = true) }
    }

    /**
     * Returns true if any of the provided strings is a spam label.
     */
    fun anySpam(vararg texts: String?): Boolean {
        // This mirrors anyFraud but applies isSpam to each argument. It returns true at the first
        // spam label, treats null entries as not spam, and returns false for an empty argument
        // list. For example, anySpam("Unknown", "You marked this as spam") is true: the second
        // string equals a stored phrase, and it also contains the keyword "spam".
        return texts.any { isSpam(it) }
    }
}
