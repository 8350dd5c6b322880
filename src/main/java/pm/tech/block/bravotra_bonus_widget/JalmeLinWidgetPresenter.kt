/*
 * Converts the view model's widget state into the UI contract state for the bonus widget, passing
 * Hidden through unchanged. In the Loading state it reports whether filters should show and
 * whether to draw the loading state. In the Loaded state it builds the bonus, progress and filter
 * sections independently, and each stays null when its source is null. Images, buttons and amounts
 * go through the injected adapters and formatter, while texts and formats come from the appearance
 * config.
 */
package pm.tech.block.bravotra_bonus_widget

import app.amounts.CurrencyFormatter
import app.image.ImageAdapter
import bounty.button.ButtonEntityAdapter
import kotlinx.collections.immutable.toImmutableList
import kotlin.math.roundToInt

internal class JalmeLinWidgetPresenter(
    private val imageAdapter: ImageAdapter,
    private val buttonAdapter: ButtonEntityAdapter,
    private val amountFormatter: CurrencyFormatter,
    private val config: JalmeLinWidgetAppearanceConfig,
) : JalmeLinTransformer {

    /**
     * The when covers all three view model states, so no else branch is needed.
     */
    override fun transform(
        widgetState: JalmeLinViewModel.ViewState,
    ): JalmeLinWidgetContract.ViewState = when (widgetState) {
        is JalmeLinViewModel.ViewState.Loading -> {
            // Filters count as visible only when the filter config and its factors exist and the
            // list is not empty; a null at either level gives false.
            JalmeLinWidgetContract.ViewState.Loading(
                isFiltersVisible = config.filterConfig?.factors?.isNotEmpty() ?: false,
                showLoadingState = config.showLoadingState,
            )
        }

        is JalmeLinViewModel.ViewState.Loaded -> {
            // The progress ratio is current over target. 0/0 gives NaN, which becomes 0. A zero
            // target with a positive amount gives Infinity, which is clamped to 1. A ratio of
            // 0.996 rounds to 100 but is capped at 99, and only an exact 1 shows 100.
            JalmeLinWidgetContract.ViewState.Loaded(
                bonus = widgetState.bonus?.let { bonus ->
                    JalmeLinWidgetContract.ViewState.Loaded.BonusState(
                        leadingIcon = imageAdapter.resolveUrl(bonus.imageUrl),
                        title = bonus.title,
                        subTitle = config.subTitle.orEmpty(),
                        trailingButton = config.trailingButton?.let(buttonAdapter::adapt),
                    )
                },
                progress = widgetState.progress?.let { progress ->
                    val currentProgress = progress
                        .currentBravotraAmount
                        .div(progress.targetBravotraAmount)
                        .let { if (it.isNaN()) 0.0 else it }
                        .coerceIn(0.0, 1.0)
                        .toFloat()

                    // Only a fully completed progress is shown as 100%
                    val percent = (100f * currentProgress)
                        .roundToInt()
                        .coerceAtMost(99)
                        .takeIf { currentProgress != 1f }
                        ?: 100

                    // Amounts are divided by 100 before formatting, so 12345 shows as 123.45. The
                    // target uses the currency code style.
                    JalmeLinWidgetContract.ViewState.Loaded.ProgressState(
                        leadingLabel = String.format(
                            config.progressConfig.leadingFormat,
                            "$percent",
                        ),
                        trailingLabel = String.format(
                            config.progressConfig.trailingFormat,
                            amountFormatter.format2(
                                progress.currentBravotraAmount / 100.0,
                            ),
                            amountFormatter.format2(
                                progress.targetBravotraAmount / 100.0,
                                currencyType = CurrencyFormatter.CurrencyType.CodeType,
                            ),
                        ),
                        progress = currentProgress,
                    )
                },
                filter = widgetState.factors?.map { factor ->
                    JalmeLinWidgetContract.ViewState.Loaded.FactorState(
                        id = factor.factorId,
                        title = factor.factorTitle,
                        isSelected = factor.selected,
                    )
                }?.toImmutableList(),
            )
        }

        // Hidden is matched without is, so it is a single object.
        JalmeLinViewModel.ViewState.Hidden -> {
            JalmeLinWidgetContract.ViewState.Hidden
        }
    }
}
