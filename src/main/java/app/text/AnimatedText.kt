/*
 * Composables that slide and fade text when its value changes. AnimatedText passes the string to
 * AnimatedContent, which runs the enter and exit transitions together and centres the label.
 * AnimatedCountText compares the new count with the last one it saw to pick direction-dependent
 * transitions, then shows the number and optional suffix through AnimatedText.
 */
package app.text

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import app.ui.ext.testTag

@Composable
fun AnimatedText(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle,
    enter: EnterTransition = slideInHorizontally(initialOffsetX = { it }) + fadeIn(),
    exit: ExitTransition = slideOutHorizontally(targetOffsetX = { -it }) + fadeOut(),
    tag: String? = null,
) {
    // Keyed on text, so the state is rebuilt for each new string and its value equals text; a new
    // text therefore changes targetState and starts a transition.
    val currentText = remember(text) { mutableStateOf(text) }
    AnimatedContent(
        targetState = currentText.value,
        modifier = modifier,
        transitionSpec = { enter togetherWith exit },
        contentAlignment = Alignment.Center,
        label = "",
    ) { target ->
        Box {
            Text(
                text = target,
                modifier = Modifier.testTag(tag).align(Alignment.Center),
                textAlign = TextAlign.Center,
                style = style,
            )
        }
    }
}

@Composable
fun AnimatedCountText(
    modifier: Modifier = Modifier,
    count: Int,
    style: TextStyle,
    enter: (Boolean) -> EnterTransition = { increasing ->
        if (increasing) slideInHorizontally { it } + fadeIn() else slideInHorizontally { -it } + fadeIn()
    },
    exit: (Boolean) -> ExitTransition = { increasing ->
        if (increasing) slideOutHorizontally { -it } + fadeOut() else slideOutHorizontally { it } + fadeOut()
    },
    suffix: String? = null,
    tag: String? = null,
) {
    // Rebuilt whenever count changes, so it holds the newest value.
    val currentCount = remember(count) { mutableIntStateOf(count) }
    // Created once and changed only by the effect below, so it holds the previously shown count.
    val targetCount = remember { mutableIntStateOf(count) }
    
    // Runs after the composition that saw a new count and copies it into targetCount, so the next
    // change is compared against it.
    LaunchedEffect(currentCount.intValue) {
        if (currentCount.intValue != targetCount.intValue) {
            targetCount.intValue = currentCount.intValue
        }
    }
    
    // Example: count goes from 3 to 5 while targetCount is still 3, so this is true and
    // enter(true) slides in from the right. Once the effect syncs the values, it is false, as it
    // is for a decrease.
    val isIncreasing = currentCount.intValue > targetCount.intValue
    
    // The transitions are rebuilt only when the direction flag flips.
    val currentEnter = remember(isIncreasing) { mutableStateOf(enter(isIncreasing)) }
    val currentExit = remember(isIncreasing) { mutableStateOf(exit(isIncreasing)) }
    
    AnimatedText(
        modifier = modifier,
        text = currentCount.intValue.toString() + (suffix ?: ""),
        style = style,
        enter = currentEnter.value,
        exit = currentExit.value,
        tag = tag,
    )
}
