package bounty.segment

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/**
 * This class encapsulates the state and behavior needed for rendering and interacting with a
 * segmented control. It provides properties and functions to manage the segment count, selected
 * index, segment tap callback, focused index, items, and scale.
 *
 * The state and behavior are represented using mutable state objects and functions that can trigger
 * recompositions and react to user interactions.
 *
 * The [scaleModifier] function is used to apply animations and transformations to the segments
 * based on the selected state.
 */
internal class SegmentedControlState {

  /**
   * Each property reads through Compose state, so changes recompose readers.
   */
  private var segmentCountState by mutableIntStateOf(0)
  var segmentCount: Int
    get() = segmentCountState
    set(value) { segmentCountState = value }

  private var selectedIndexState by mutableIntStateOf(0)

  var selectedIndex: Int
    get() = selectedIndexState
    set(value) { selectedIndexState = value }

  private var onSegmentSelectedState by mutableStateOf<(index: Int) -> Unit>({})

  var onSegmentSelected: (index: Int) -> Unit
    get() = onSegmentSelectedState
    set(value) { onSegmentSelectedState = value }

  /**
   * -1 means no segment is currently pressed.
   */
  private var focusedIndexState by mutableIntStateOf(-1)

  var focusedIndex: Int
    get() = focusedIndexState
    set(value) { focusedIndexState = value }

  private var itemsState by mutableStateOf<Set<Int>>(emptySet())

  var items: Set<Int>
    get() = itemsState
    set(value) { itemsState = value }

  private var scaleState by mutableFloatStateOf(1f)

  /**
   * Starts at 1, meaning no shrink. It changes only through updateScaleForWidth.
   */
  var scale: Float
    get() = scaleState
    private set(value) { scaleState = value }

  /**
   * Only the selected segment scales to scale. The first segment pivots on its left edge and the
   * last on its right, so they shrink inward and then shift 1dp inward. With one segment, itemId 0
   * takes the first-segment branches.
   */
  internal fun scaleModifier(selected: Boolean, itemId: Int): Modifier = Modifier.composed {
    val animatedScale = animateFloatAsState(if (selected) scale else 1f)
    val offset = animateDpAsState(if (selected) 1.dp else 0.dp)

    graphicsLayer {
      scaleX = animatedScale.value
      scaleY = animatedScale.value
      transformOrigin = TransformOrigin(
        pivotFractionX = when (itemId) {
          0 -> 0f
          segmentCount - 1 -> 1f
          else -> 0.5f
        },
        pivotFractionY = 0.5f
      )
      translationX = when(itemId) {
        0 -> offset.value.toPx()
        segmentCount - 1 -> -offset.value.toPx()
        else -> 0f
      }
    }
  }

  // Modifier for the gesture
  internal val pointerModifier: Modifier = Modifier.pointerInput(segmentCount) {
    // Integer division, for example width 300 with 3 segments gives 100 px. segmentCount must be
    // positive here, since Int division by zero throws.
    val segmentSize = size.width / segmentCount

    fun segmentAtX(change: PointerInputChange): Int {
      // Maps x to an index, for example 150 / 300 * 3 = 1.5, which gives 1. coerceIn clamps
      // presses at or past either edge.
      return (change.position.x / size.width * segmentCount)
        .toInt()
        .coerceIn(0, segmentCount - 1)
    }

    awaitEachGesture {
      val down = awaitFirstDown()
      focusedIndex = segmentAtX(down)
      val up = waitForUpOrCancellation()
      // Select only when released inside the pressed segment
      if (up != null &&
        up.position.x.toInt() in focusedIndex * segmentSize until (focusedIndex + 1) * segmentSize
      ) {
        onSegmentSelected(focusedIndex)
      }
      // Cleared after every gesture, including a cancelled one.
      focusedIndex = -1
    }
  }

  internal fun updateScaleForWidth(
    width: Int,
    density: Density,
  ) {
    // Shrinks by the 2dp divider. For example, width 200 px at density 2 gives (200 - 4) / 200 =
    // 0.98. width must be positive.
    scale = with(density) {
      val innerDivider = 2.dp
      (width - innerDivider.toPx()) / width
    }
  }
}
