package app.animation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.TextStyle

/** [animateTextStyleAsState] under the name and parameter the filters' view uses. */
@Composable
fun animateTextStyle(targetStyle: TextStyle): State<TextStyle> = animateTextStyleAsState(targetStyle)
