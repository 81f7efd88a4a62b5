/*
 * Recognises missed-call notifications in many languages. matchesMissedCallText looks for whole
 * phrases anywhere in a text, and matchesMissedCallTag tests shorter keywords against a tag. The
 * regex list is handed to callers that need the number of missed calls. All string tests ignore
 * case and match substrings, with no tokenising or word boundaries.
 */
package unnamed

import kotlin.text.RegexOption

object MissedCallTextMatcher {

    internal val MISSED_CALL_PHRASES: Set<String> = setOf(
        "missed call", "missed voice call", "missed video call",
        "llamada perdida", "appel manqué", "anruf in abwesenheit",
        "chiamata persa", "oproep gemist", "nem hívás", "upozorenje na propušteni poziv",
        "propušteni poziv", "anruf verpasst", "apel pierdut", "neodgovoren poziv",
        "пропущенный звонок", "пропущений дзвінок", "непропущен повик",
        "anrop missat", "tapad kõne", " пропуштени позиви", "着信なし",
        "未接来电", "未接來電", "부재중 전화", "panggilan tidak terjawab",
        "panggilan terlepas", "panggilan terlewat", "panggilan tidak dijawab",
        "missed call", "কল মিসড",
        "\u0d15\u0d3e\u0d7e \u0d28\u0d37\u0d4d\u0d1f\u0d2a\u0d4d\u0d2a\u0d46\u0d1f\u0d4d\u0d1f\u0d41",
        "பதில் அளிக்காத அழைப்பு",
        "मिस्ड कॉल", "छूटी हुई कॉल", "மிஸ்ட் கால்",
        "\u1000\u1031\u102c\u103a\u101c\u103a\u1019\u1016\u103c\u1031\u1015\u102b",
        "ไม่รับสาย", "לא נענתה שיחה", "não atendida", "chamada perdida",
        "anrop ubesvart", "połączenie nieodebrane", "arapka girmeyen çağrı",
        "arapka kaçırılmış çağrı", "تماس از دست رفته", "مكالمة فائتة",
        "مكالمة لم يرد عليها", "aramayan çağrı",
    )

    /**
     * Short stems such as "missed" or "пропущ" match any tag that contains them, so a tag
     * "missed_call_group" matches through both "missed" and "missed_call".
     */
    internal val MISSED_CALL_KEYWORDS: Set<String> = setOf(
        "missed", "missed_call", "perdida", "perdu", "manqué", "verpasst", "persa",
        "gemist", "propusten", "propusteni", "propusteni poziv", "pierdut", "пропущ",
        "неотговорен", "połączenie nieodebrane", "nieodebrany", "nieodebrane",
        "anrop", "ubesvart", "chamada perdida", "appel manqué", "neodgovoren",
        "arapka kaçırılmış", "kaçırılan", "cevapsız", "未接来电", "未接來電", "着信なし",
        "부재중", "tidak terjawab", "tidak dijawab", "terlepas", "மிஸ்ட்", "அழைப்பு",
        "முடக்கப்பட்டது", "मिस्ड", "कॉल", "छूटी", "ไม่รับสาย", "מענה", "שיחה שלא נענתה",
        "تماس از دست رفته", "مكالمة فائتة",
    )

    /**
     * Group 1 of each pattern captures the digits before the phrase: "3 missed calls" yields "3",
     * and "5个未接来电" yields "5" through the Chinese pattern. The patterns are unanchored, so a
     * search finds them inside longer text.
     */
    private val MISSED_CALL_REGEXES: List<Regex> = listOf(
        // English
        Regex("""(\d+)\s*missed\s*call[s]?""", RegexOption.IGNORE_CASE),
        // Spanish
        Regex("""(\d+)\s*llamada[s]?\s*perdida[s]?""", RegexOption.IGNORE_CASE),
        // French
        Regex("""(\d+)\s*appel[s]?\s*manqu[ée]s?""", RegexOption.IGNORE_CASE),
        // German
        Regex("""(\d+)\s*verpasste[r]?\s*anruf[e]?""", RegexOption.IGNORE_CASE),
        // Italian
        Regex("""(\d+)\s*chiamat[ae]\s*pers[ae]?""", RegexOption.IGNORE_CASE),
        // Portuguese
        Regex("""(\d+)\s*chamada[s]?\s*perdida[s]?""", RegexOption.IGNORE_CASE),
        // Russian
        Regex("""(\d+)\s*пропущенн(?:ых|ый|ого)\s*звон[коа]+""", RegexOption.IGNORE_CASE),
        // Ukrainian
        Regex("""(\d+)\s*пропущен(?:их|ий|ого)\s*дзв[іо]нок""", RegexOption.IGNORE_CASE),
        // Polish
        Regex("""(\d+)\s*nieodebrane\s*połączeni[ea]?""", RegexOption.IGNORE_CASE),
        // Chinese
        Regex("""(\d+)[个]?\s*(?:未接|未接来电|未接电话)""", RegexOption.IGNORE_CASE),
        // Japanese
        Regex("""(\d+)[件]?\s*(?:着信なし|着信無)""", RegexOption.IGNORE_CASE),
        // Korean
        Regex("""(\d+)[통]?\s*부재중(?:\s*전화)?""", RegexOption.IGNORE_CASE),
    )

    /**
     * Returns the shared list itself; each Regex is compiled once, when the object is initialised.
     */
    fun getMissedCallRegexes(): List<Regex> = MISSED_CALL_REGEXES

    /**
     * "You have 2 missed calls" matches because it contains "missed call".
     */
    fun matchesMissedCallText(text: String): Boolean =
        MISSED_CALL_PHRASES.any { text.contains(it, ignoreCase = true) }

    /**
     * A null tag never matches; otherwise a single keyword found anywhere in the tag is enough.
     */
    fun matchesMissedCallTag(tag: String?): Boolean =
        tag != null && MISSED_CALL_KEYWORDS.any { tag.contains(it, ignoreCase = true) }
}
