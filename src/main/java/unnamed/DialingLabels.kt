/*
 * Recognizes whether a piece of text is one of a fixed set of localized labels that mean dialing.
 */
package unnamed

internal object DialingLabels {

    /**
     * List with known labels for “Dialing”
     */
    private val DIALING_LABELS = arrayOf(
        "Dialing", "\u0627\u0644\u0637\u0644\u0628", "Z\u0259ng edilir",
        "\u041d\u0430\u0431\u0438\u0440\u0430\u043d\u0435", "\u09a1\u09be\u09df\u09be\u09b2\u09bf\u0982",
        "Marcant", "Vyt\u00e1\u010den\u00ed", "W\u00e4hlt", "\u039a\u03bb\u03ae\u03c3\u03b7", "Marcando",
        "\u0634\u0645\u0627\u0631\u0647\u200c\u06af\u06cc\u0631\u06cc", "Pag-dial",
        "Appel en cours", "\u0aa1\u0abe\u0aaf\u0ab2\u0abf\u0a82\u0a97",
        "\u0921\u093e\u092f\u0932 \u0915\u093f\u092f\u093e \u091c\u093e \u0930\u0939\u093e \u0939\u0948",
        "H\u00edv\u00e1s",
        "\u0540\u0561\u057e\u0561\u0584\u0578\u0582\u0574 \u0567", "Menelepon", "Composizione",
        "\u05de\u05d7\u05d9\u05d9\u05d2", "\u767a\u4fe1\u4e2d", "\u0422\u0435\u0440\u0443",
        "\u0ca1\u0cc8\u0cb2\u0cbf\u0c82\u0c97\u0ccd", "Notiek zvan\u012b\u0161ana",
        "\u0d21\u0d2f\u0d32\u0d3f\u0d02\u0d17\u0d4d",
        "\u0417\u0430\u043b\u0433\u0430\u0436 \u0431\u0430\u0439\u043d\u0430",
        "\u0921\u093e\u092f\u0932 \u0915\u0930\u0924 \u0906\u0939\u0947",
        "Mendail", "Bellen", "\u0a21\u0a3e\u0a08\u0a32\u0a3f\u0a70\u0a17", "Wybieranie", "Dialing", "Discando",
        "Apelare", "\u041d\u0430\u0431\u043e\u0440 \u043d\u043e\u043c\u0435\u0440\u0430", "Ringer",
        "\u0b9f\u0baf\u0bb2\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0b95\u0bbf\u0bb1\u0ba4\u0bc1",
        "\u0c21\u0c2f\u0c32\u0c3f\u0c02\u0c17\u0c4d",
        "Aran\u0131yor", "\u0412\u0438\u043a\u043b\u0438\u043a", "\u0688\u0627\u0626\u0644\u0646\u06af",
        "\u0110ang quay s\u1ed1"
    )

    /**
     * Needs the whole text to equal one label, ignoring case: "DIALING" matches, but " Dialing" or
     * "Dialing 555" do not, since nothing is trimmed and there is no substring search. A null text
     * returns false. The check scans every label in turn until one matches.
     */
    fun isDialingLabel(text: String?): Boolean {
        text ?: return false
        return DIALING_LABELS.any { it.equals(text, ignoreCase = true) }
    }
}
