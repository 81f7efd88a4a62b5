package unnamed

import com.dormezo.db.wrong_matches.WrongMatchesDTO

/**
 * What the user decided on the matches screen: the matches marked wrong.
 */
class ManualMatchResult {
    var wrongMatches: List<WrongMatchesDTO>? = null
        private set

    fun setMatches(wrongMatches: List<WrongMatchesDTO>) {
        this.wrongMatches = wrongMatches
    }
}
