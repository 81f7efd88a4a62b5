package unnamed

import android.widget.EditText
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.dormezo.utils.Debug
import com.dormezo.utils.getUnicodeFormatted
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * A helper class to translate query string or text changed into a valid phone number that can be searched for.
 *
 * How to use:
 * 1. To operate on a plain String flow of queries, use [observeQueries].
 * 2. To operate on a `EditText`, use [observeEditText].
 */
class PhoneNumberSearcher @Inject constructor() {

  private val phoneUtil = PhoneNumberUtil.getInstance()

  /**
   * Written in onEach on the collector's thread but read in filter, which flowOn moves to the IO
   * dispatcher, so both threads need to see the latest value.
   */
  @Volatile
  private var resultPending = false

  /**
   * [resultPending] will be set [true] for:
   * 1. When a [result.formatterPhoneNumber] is not `null`, and
   * 2. When we sets [editText] after getting result.
   *
   * We reset [resultPending] to [false] for:
   * 1. For the first time that is incoming, thus this is the first emission from editText, and
   * 2. After subsequent [resultPending] incoming, thus this can be last event from querying.
   *
   * This [resultPending] trick is to prevent re-triggering search when the UI sets [editText] to a new value,
   * thus "cycling" the upstream flow to a second query
   */
  fun observeQueries(
      queryFlow: Flow<String>,
      onResult: (result: PhoneTextChangedResult) -> Unit = {},
  ): Flow<PhoneTextChangedResult> {
    return queryFlow.onStart { resultPending = false }.filter {
          // Reads and clears the flag in one step. Nothing here writes a formatted number back
          // into the queries, so no echo is ever pending and every query passes.
          val pending = resultPending
          resultPending = false
          !pending
        }
        .map { query -> processPhoneNumberInput(query.trim()) }.flowOn(DispatcherProvider.io()).onEach { result ->
          // Called for every result, including ones whose number fields are null.
          onResult(result)
        }.catch { cause -> CrashlyticsHelper.recordException(cause) }.onCompletion { resultPending = false }
  }

  /**
   * Observes the text of [phoneNumberEditText] and writes the formatted number back into it.
   */
  fun observeEditText(
      phoneNumberEditText: EditText,
      onResult: (result: PhoneTextChangedResult) -> Unit,
  ): Flow<*> {
    return phoneNumberEditText.textChanges().onStart { resultPending = false }
        .filter {
          // Same one-shot skip as in observeQueries.
          val pending = resultPending
          resultPending = false
          !pending
        }.map { editableText ->
          processPhoneNumberInput((editableText?.toString() ?: "").trim())
        }.flowOn(DispatcherProvider.io()).onEach { result ->
          result.formatterPhoneNumber?.let { number ->
            resultPending = true
            // This write makes textChanges emit again; the flag set just above makes the filter
            // drop that echo, so the number is not processed a second time.
            phoneNumberEditText.updateText(number.getUnicodeFormatted())
          }
          onResult(result)
        }.catch { cause -> CrashlyticsHelper.recordException(cause) }.onCompletion { resultPending = false }
  }

  /**
   * Trims the query the same way both flows do before parsing.
   */
  fun processQuery(query: String): PhoneTextChangedResult = processPhoneNumberInput(query.trim())

  fun processPhoneNumberInput(enteredText: String): PhoneTextChangedResult {
    Debug.Log.v("Search", "processPhoneNumberInput input: $enteredText")
    var countryCode: String? = null
    var numericCountryCode: String? = null
    var numericNationNumber: String? = null
    val isBlank = enteredText.isBlank()
    val phoneNumber = PhoneHelper.getPhone(enteredText)
    // Blank, unparsed or invalid input leaves all three number fields null, so the result then
    // holds only the entered text.
    if (!isBlank && phoneNumber != null && PhoneHelper.isValidPhone(phoneNumber)) {
      numericCountryCode = phoneNumber.countryCode.toString()
      countryCode = phoneUtil.getRegionCodeForNumber(phoneNumber)
      numericNationNumber = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
    }
    Debug.Log.v("Search",
        "processPhoneNumberInput: $enteredText -> $numericCountryCode :: $countryCode :: $numericNationNumber")
    return PhoneTextChangedResult(enteredText, numericCountryCode, countryCode, numericNationNumber)
  }
}
