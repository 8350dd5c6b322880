package app.bounty.otp

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The code field under the parameter names some views use: [numberOfDigits] cells showing
 * [otpCode]; [onFocusChanged] hears focus changes, [onTextChanged] each edit and whether the user
 * made it.
 */
@Composable
fun OtpInputFieldBounty(
    modifier: Modifier = Modifier,
    otpCode: String,
    numberOfDigits: Int,
    onFocusChanged: (Boolean) -> Unit = {},
    onTextChanged: (String, Boolean) -> Unit,
) = OtpInputFieldBounty(
    modifier = modifier,
    otpText = otpCode,
    length = numberOfDigits,
    onValueChange = onFocusChanged,
    onChangeListener = onTextChanged,
)
