package tabbar

import androidx.compose.runtime.Composable
import com.bumble.appyx.core.navigation.transition.ModifierTransitionHandler
import com.bumble.appyx.navmodel.spotlight.Spotlight
import com.bumble.appyx.navmodel.spotlight.transitionhandler.rememberSpotlightFader

/**
 * Switching tabs cross-fades the tab contents.
 */
@Composable
fun <T> rememberTabTransitionHandler(): ModifierTransitionHandler<T, Spotlight.State> =
    rememberSpotlightFader()
