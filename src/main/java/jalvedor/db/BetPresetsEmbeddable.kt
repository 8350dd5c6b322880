package jalvedor.db

/**
 * Held in JalvedorSettings as betPresets; it has no id of its own.
 */
data class BetPresetsEmbeddable(
    val stakeInput: Double,
    val bubbles: List<BubbleValue>,
    val isMaxPresetEnabled: Boolean,
    val arePresetsAccumulative: Boolean
)
