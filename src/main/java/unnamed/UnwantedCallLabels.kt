/*
 * Recognizes the phrase "Unwanted Call" in many languages by exact, case-insensitive comparison.
 */
package unnamed

object UnwantedCallLabels {

    /**
     * Localized spellings of the same label; supporting another language means adding its exact
     * text here.
     */
    private val labels = arrayOf(
        "Unwanted Call",
        "Llamada no deseada",
        "Appel indésirable",
        "Unerwünschter Anruf",
        "Chiamata indesiderata",
        "Chamada indesejada",
        "Ongewenste oproep",
        "Niechciane połączenie",
        "İstenmeyen arama",
        "Нежелательный звонок",
        "Небажаний дзвінок",
        "مكالمة غير مرغوب فيها",
        "שיחה לא רצויה",
        "अनचाहा कॉल",
        "অবাঞ্ছিত কল",
        "不要な通話",
        "不需要的来电",
        "不需要的來電",
        "원치 않는 전화",
        "Cuộc gọi không mong muốn",
        "สายเรียกเข้าไม่พึงประสงค์",
        "Panggilan tidak diinginkan",
        "Hindi gustong tawag",
        "Uønsket opkald",
        "Oönskat samtal",
        "Uønsket anrop",
        "Ei-toivottu puhelu",
        "Κλήση ανεπιθύμητη",
        "Apel nedorit",
        "Nem kívánt hívás",
        "Nezaželen klic",
        "Nevyžiadaný hovor",
        "Nežádoucí hovor",
        "Neželjeni poziv",
        "Нежељени позив",
        "Қажетсіз қоңырау",
        "Қаламаған қоңырау",
        "Keraksiz qo‘ng‘iroq",
        "خاسته نه شوی زنګ",
        "تماس ناخواسته"
    )

    /**
     * Compares the whole string ignoring case, so text that merely contains a label does not
     * match, and null never matches.
     */
    fun matchesLabel(text: String?) = text != null && labels.any { it.equals(text, ignoreCase = true) }

    /**
     * True if at least one argument matches; an empty argument list gives false.
     */
    fun containsAnyLabel(vararg texts: String?) = texts.any{ matchesLabel(it) }
}
