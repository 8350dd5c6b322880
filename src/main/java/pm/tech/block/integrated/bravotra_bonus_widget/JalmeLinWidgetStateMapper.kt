/*
 * Turns a JalmeLinWidget.State into the trail widget's display state, taking the style from the
 * appearance config. Loading and Loaded carry that style, and Hidden maps straight to Hidden. A
 * Loaded state gets its bonus and progress parts from two separate helpers, and each part is null
 * when its source is null. The style is worked out once and passed to the bonus helper, so the
 * trailing button shows only in the DEFAULT style.
 */
package pm.tech.block.integrated.bravotra_bonus_widget

import app.amounts.CurrencyFormatter
import app.image.ImageAdapter
import app.image.ImageSource
import app.util.render
import kotlin.math.roundToInt

internal class JalmeLinWidgetStateMapper(
    private val imageAdapter: ImageAdapter,
    private val amountFormatter: CurrencyFormatter,
    private val widgetConfig: IntegratedJalmeLinWidgetAppearanceConfig,
) : JalmeLinWidgetFactory {

    /**
     * The subtitle falls back to an empty string when the config has none, and the trailing button
     * is visible only for the DEFAULT style.
     */
    private fun JalmeLinWidget.State.Loaded.mapToBonus(
        style: JalmeLinTrailWidget.TrailState.Style,
    ) = bonus?.let { source ->
        JalmeLinTrailWidget.TrailState.Loaded.Bonus(
            leadingIcon = imageAdapter.resolveUrl(source.imageUrl),
            title = source.title,
            subTitle = widgetConfig.config.subTitle.orEmpty(),
            isTrailingButtonVisible = style == JalmeLinTrailWidget.TrailState.Style.DEFAULT,
        )
    }

    /**
     * The ratio is current divided by target, for example 250.0 / 1000.0 gives 0.25. A 0/0 NaN
     * becomes 0.0, and the result is clamped to 0..1 before it is converted to Float.
     */
    private fun JalmeLinWidget.State.Loaded.mapToProgress() = progress?.let { source ->
        val progress = source.currentBravotraAmount
            .div(source.targetBravotraAmount)
            .let { if (it.isNaN()) 0.0 else it }
            .coerceIn(0.0, 1.0)
            .toFloat()

        // Rounding up to 100% is only allowed when the progress is complete
        // e.g. limit output value to 99% unless it's 100%
        val percentage = when {
            // Only an exact 1f shows 100. For example, 0.996 rounds to 100 but is capped to 99, so
            // an unfinished goal never shows as complete.
            progress == 1f -> 100
            else -> 100f.times(progress).roundToInt().coerceAtMost(99)
        }

        // The "percent", "currentAmount" and "totalAmount" placeholders are filled by render. Both
        // amounts are divided by 100 before formatting, and only the total uses the code currency
        // type.
        JalmeLinTrailWidget.TrailState.Loaded.Progress(
            leadingLabel = widgetConfig.config.progressLeadingText.render(
                "percent" to percentage.toString(),
            ),
            trailingLabel = widgetConfig.config.progressTrailingText.render(
                "currentAmount" to amountFormatter.format2(source.currentBravotraAmount.div(100.0), showSign = false),
                "totalAmount" to amountFormatter.format2(
                    amount = source.targetBravotraAmount.div(100.0),
                    currencyType = CurrencyFormatter.CurrencyType.CodeType,
                    showSign = false,
                ),
            ),
            progress = progress,
        )
    }

    private fun config(): IntegratedJalmeLinWidgetAppearanceConfig.Config {
        return widgetConfig.config
    }

    /**
     * Each config style maps to the trail style of the same name, and the when covers both values,
     * so adding a style requires a new branch here.
     */
    private fun mapStyle(): JalmeLinTrailWidget.TrailState.Style {
        return when (config().style) {
            IntegratedJalmeLinWidgetAppearanceConfig.Style.DEFAULT -> JalmeLinTrailWidget.TrailState.Style.DEFAULT
            IntegratedJalmeLinWidgetAppearanceConfig.Style.DETAILED -> JalmeLinTrailWidget.TrailState.Style.DETAILED
        }
    }

    override fun create(
        widgetState: JalmeLinWidget.State,
    ): JalmeLinTrailWidget.TrailState {
        return when (widgetState) {
            is JalmeLinWidget.State.Loading -> {
                JalmeLinTrailWidget.TrailState.Loading(style = mapStyle())
            }
            is JalmeLinWidget.State.Loaded -> {
                val style = mapStyle()

                JalmeLinTrailWidget.TrailState.Loaded(
                    bonus = widgetState.mapToBonus(style),
                    progress = widgetState.mapToProgress(),
                    style = style,
                )
            }
            JalmeLinWidget.State.Hidden -> JalmeLinTrailWidget.TrailState.Hidden
        }
    }
}
