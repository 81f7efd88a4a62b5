/*
 * Draws a row of one-digit boxes for entering a code and keeps the boxes and one combined code
 * string in step. Each OtpBox filters raw keyboard edits and passes accepted text to
 * OtpInputField. That either spreads a full-length paste over all boxes or applies a single-box
 * edit, then rebuilds the code string and moves focus. A LaunchedEffect keyed on that string
 * writes it back into every box, marks the box at the string's length as focused, and reports the
 * code to the caller once every box holds a digit. Box state lives in remembered MutableState
 * values that both composables read and write.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@Composable
fun OtpBox(
    modifier: Modifier,
    state: MutableState<OtpFieldState>,
    keyboardType: KeyboardType,
    color: Color,
    index: Int,
    count: Int,
    onValueChange: (String) -> Unit,
    onRequesterPositioned: (FocusRequester) -> Unit,
    onDone: () -> Unit
) {
    // A snapshot taken at composition; the callbacks below compare against it and copy from it,
    // not from state.value at the time they run.
    val otpFieldState = state.value
    val isLastBox = index == (count - 1)
    val focusManager = LocalFocusManager.current
    // When the state holds no requester, a fresh one is made for this composition, and
    // onGloballyPositioned reports it upward so it can be stored in the state.
    val focusRequester = otpFieldState.focusRequester ?: FocusRequester()
    val keyboardController = LocalSoftwareKeyboardController.current

    val borderColor = if (otpFieldState.isFocused)
        MaterialTheme.colorScheme.primary
    else
        Color.LightGray

    val boxModifier = modifier
        .border(1.dp, borderColor, RoundedCornerShape(8.dp))
        .width(42.dp)
        .height(48.dp)

    Box(
        modifier = boxModifier,
        contentAlignment = Alignment.Center
    ) {
        // The cursor is always placed after the existing text, so typing into a box that holds "3"
        // produces two characters such as "37", which the caller reduces to the last digit.
        BasicTextField(
            value = TextFieldValue(
                text = otpFieldState.text,
                selection = TextRange(otpFieldState.text.length)
            ),
            onValueChange = { otpInput ->
                val currentText = otpInput.text
                val previousText = otpFieldState.text
                // Accept a single-character edit or a full-length paste, only when it is all digits
                when {
                    // Covers one character added or removed. An empty result passes the digit
                    // check, because all() is true on an empty string, so deleting a digit is
                    // forwarded.
                    currentText.length in (previousText.length - 1)..(previousText.length + 1) -> {
                        if (currentText != otpFieldState.text && currentText.all { it.isDigit() }) {
                            onValueChange(otpInput.text)
                        }
                    }
                    // A paste of exactly count digits is forwarded whole, even though it is longer
                    // than a single-character edit; any other length is dropped.
                    currentText.length == count -> {
                        if (currentText.all { it.isDigit() }) {
                            onValueChange(otpInput.text)
                        }
                    }
                }
            },
            modifier = Modifier
                .focusRequester(focusRequester)
                .onFocusChanged {
                    // The write is skipped when the flag already matches, so a focus event does
                    // not replace the state with an identical copy.
                    if (it.isFocused != otpFieldState.isFocused) {
                        state.value = otpFieldState.copy(isFocused = it.isFocused)
                    }
                }
                .onGloballyPositioned {
                    onRequesterPositioned(focusRequester)
                },
            textStyle = MaterialTheme.typography.titleLarge.copy(color = color, textAlign = TextAlign.Center),
            keyboardOptions = KeyboardOptions(
                keyboardType = keyboardType,
                imeAction = if (isLastBox) ImeAction.Done else ImeAction.Next
            ),
            keyboardActions = KeyboardActions(
                onNext = { focusManager.moveFocus(FocusDirection.Next) },
                onDone = {
                    keyboardController?.hide()
                    focusManager.clearFocus()
                }
            ),
            singleLine = true,
            visualTransformation = if (keyboardType == KeyboardType.NumberPassword || keyboardType == KeyboardType.Password)
                PasswordVisualTransformation()
            else
                VisualTransformation.None
        )
    }
}

@Composable
fun OtpInputField(
    count: Int = 5,
    keyboardType: KeyboardType = KeyboardType.Number,
    color: Color = MaterialTheme.colorScheme.onSurface,
    isError: Boolean,
    onValueChange: (String) -> Unit = {}
) {
    // The whole code as one string, with a space for each empty box before the last filled one,
    // for example "1 3".
    val otp = remember { mutableStateOf("") }
    val focusedIndex = remember { mutableStateOf(0) }
    val scope = rememberCoroutineScope()

    val otpFieldsValues = remember {
        (0 until count).map { i ->
            mutableStateOf(
                OtpFieldState(
                    text = otp.value.getOrNull(i)?.toString().orEmpty(),
                    index = i,
                    focusRequester = FocusRequester()
                )
            )
        }
    }

    // Runs after every change to the code string. Trimming turns the placeholder spaces back into
    // empty boxes, and the box at index length is marked focused, so "12" marks box 2.
    LaunchedEffect(otp.value) {
        focusedIndex.value = otp.value.length
        otpFieldsValues.forEachIndexed { index, field ->
            field.value = field.value.copy(
                text = otp.value.getOrNull(index)?.toString().orEmpty().trim(),
                isFocused = index == focusedIndex.value
            )
        }

        if (otp.value.isBlank()) {
            otpFieldsValues[0].value.requestFocus()
        }

        // A code with a gap still holds a space, so it is not reported even when its length equals
        // count.
        if (otp.value.length == count && otp.value.all { it.isDigit() }) {
            onValueChange(otp.value)
        }
    }

    // Expects value no longer than count; it is only called with a full-length paste.
    fun setOtpFromText(value: String) {
        value.forEachIndexed { index, c ->
            otpFieldsValues[index].value = otpFieldsValues[index].value.copy(text = c.toString())
        }
        otp.value = value
    }

    // Handles one box's edit. A single character or an empty string replaces the box text. Two
    // characters keep the last one. Longer text is written from index onward, cut to the boxes
    // that remain: at index 3 with count 5, "5678" fills box 3 with "5" and box 4 with "6".
    fun applyDigitEdit(index: Int, oldText: String, value: String) {
        val field = otpFieldsValues[index]
        when {
            value.length <= 1 -> {
                field.value = field.value.copy(
                    text = value,
                    isFocused = false
                )
            }
            value.length == 2 -> {
                field.value = field.value.copy(
                    text = value.lastOrNull()?.toString().orEmpty()
                )
            }
            value.isNotEmpty() -> {
                value.take(count - index).forEachIndexed { pasteIndex, c ->
                    val nextIndex = pasteIndex + index
                    if (nextIndex < count) {
                        otpFieldsValues[nextIndex].value = otpFieldsValues[nextIndex].value.copy(text = c.toString())
                    }
                }
            }
        }

        // The code is rebuilt from every box in order, and empty boxes keep their place with a
        // space, except at the end.
        otp.value = otpFieldsValues.joinToString(separator = "") { it.value.text.ifEmpty { " " } }.trimEnd()

        // After a deletion, focus stays on this box if it had held a digit; if it was already
        // empty, focus moves to the previous box.
        if (value.isEmpty() && index >= 0) {
            val previousIndex = if (oldText.isNotBlank()) index else index - 1
            otpFieldsValues.getOrNull(previousIndex)?.value?.requestFocus()
        } else if (index < count - 1 && value.isNotEmpty()) {
            otpFieldsValues.getOrNull(index + 1)?.value?.requestFocus()
        }
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        for (i in 0 until count) {
            val otpFieldState = otpFieldsValues[i].value
            // The error color overrides the focus color for every box.
            val borderColor = when {
                isError -> Color.Red
                otpFieldState.isFocused -> MaterialTheme.colorScheme.primary
                else -> Color.LightGray
            }

            val modifier = Modifier
                .padding(horizontal = 5.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colorScheme.surface)
                .border(1.dp, borderColor, RoundedCornerShape(8.dp))
                .onKeyEvent { keyEvent ->
                    if (keyEvent.key == Key.Backspace && otp.value.lastIndex < i && i > 0) {
                        applyDigitEdit(i, otpFieldState.text, "")
                        true
                    } else {
                        false
                    }
                }

            OtpBox(
                modifier = modifier,
                state = otpFieldsValues[i],
                keyboardType = keyboardType,
                color = color,
                index = i,
                count = count,
                onValueChange = {
                    scope.launch {
                        if (it.length == count) {
                            setOtpFromText(it)
                        } else {
                            applyDigitEdit(i, otpFieldState.text, it)
                        }
                    }
                },
                onRequesterPositioned = { requester ->
                    otpFieldsValues[i].value = otpFieldState.copy(focusRequester = requester)
                },
                onDone = { }
            )
        }
    }
}
