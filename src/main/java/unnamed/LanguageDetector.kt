/*
 * Identifies a text's language with ML Kit and passes a Locale to the callback, falling back to
 * Locale.US when the language is undetermined or identification fails.
 */
package unnamed

import com.google.mlkit.nl.languageid.LanguageIdentification
import java.util.Locale

class LanguageDetector {
    fun detectLanguage(text: String, onLocaleFound: (Locale) -> Unit) {
        val languageIdentifier = LanguageIdentification.getClient()
        // "und" means the language could not be identified
        val handleLanguageTag: (String) -> Unit = { languageTag ->
            onLocaleFound(if (languageTag == "und") Locale.US else Locale.forLanguageTag(languageTag))
        }
        // The client is closed whatever the outcome, and the callback runs later, not during this
        // call.
        languageIdentifier.identifyLanguage(text)
            .addOnSuccessListener(handleLanguageTag)
            .addOnFailureListener { onLocaleFound(Locale.US) }
            .addOnCompleteListener { languageIdentifier.close() }
    }
}
