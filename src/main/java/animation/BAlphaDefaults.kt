package animation

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween

/** The fade of a block's sections as they come in. */
object BAlphaDefaults {
    fun animation(): AnimationSpec<Float> = tween()
}
