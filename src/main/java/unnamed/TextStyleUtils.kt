/*
 * Builds styled text. highlightWord underlines and colors every whole-word match of a word.
 * setBoldText bolds the first case-insensitive occurrence of one string resource inside another,
 * falling back to the plain text.
 */
package unnamed

import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.widget.TextView
import androidx.annotation.StringRes

fun highlightWord(fullText: String, wordToStyle: String?, color: Int): SpannableStringBuilder {
    val builder = SpannableStringBuilder(fullText)

    if (wordToStyle.isNullOrEmpty()) return builder

    // Escaping makes regex characters in the word literal, and the word boundaries skip partial
    // hits: for "cat" in "cat concat", only the first is styled.
    val pattern = "\\b${Regex.escape(wordToStyle)}\\b"
    val regex = pattern.toRegex()

    regex.findAll(fullText).forEach { matchResult ->
        val start = matchResult.range.first
        // range.last is inclusive while setSpan takes an exclusive end, so a match at 0..2 spans 0
        // to 3.
        val end = matchResult.range.last + 1
        builder.setSpan(
            UnderlineSpan(),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(color),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    return builder
}


fun TextView.setBoldText(
    @StringRes textRes: Int,
    @StringRes boldWordRes: Int
) {
    val fullText = context.getString(textRes)

    val boldWord = context.getString(boldWordRes)
    // The search ignores case; an empty bold word is given -1 so it falls into the plain-text
    // branch.
    val start = if (boldWord.isEmpty()) -1 else fullText.indexOf(boldWord, 0, true)

    if (start < 0) {
        text = fullText
        return
    }

    val spannable = SpannableString(fullText)
    spannable.setSpan(
        StyleSpan(Typeface.BOLD),
        start,
        start + boldWord.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    text = spannable
}
