package app.brick.subtitle

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme3.AppTheme

/** The room of a subtitle; as a [placeholder] it is the gap between two sections of a form. */
@Composable
fun SubtitleView(placeholder: Boolean) {
    if (placeholder) Spacer(Modifier.height(AppTheme.dimens.verticalSpacing))
}
