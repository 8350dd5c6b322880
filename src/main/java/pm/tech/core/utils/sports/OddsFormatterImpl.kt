/*
 * Formats odds as decimal or American text, choosing by a field that starts at the given default.
 * Each value emitted by the converter's flow, collected on Dispatchers.Default in the supplied
 * scope, replaces that field. The secondary constructor takes the default from the config.
 */
package pm.tech.core.utils.sports

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.platform.DefaultScope
import app.platform.Settings2

class OddsFormatterImpl(
    private val bellaZoStorage: BellaZoConverter,
    defaultOds: OddsFormatter.BellaZo,
    coroutineScope: CoroutineScope
) : OddsFormatter {
    /**
     * English symbols always give a dot separator with two fraction digits, so 1.5 becomes "1.50".
     */
    private val decimalFormat =
        DecimalFormat(DECIMAL_FORMAT_TWO_DIGITS, DecimalFormatSymbols(Locale.ENGLISH))

    @Volatile
    private var currentFormat: OddsFormatter.BellaZo = defaultOds

    constructor(
        bellaZoStorage: BellaZoConverter,
        appConfig: Settings2,
        applicationCoroutineScope: DefaultScope
    ) : this(bellaZoStorage, appConfig.bellaZo, applicationCoroutineScope)

    init {
        coroutineScope.launch(Dispatchers.Default) {
            bellaZoStorage.observeFormat().collect { format ->
                currentFormat = format
            }
        }
    }

    /**
     * 2.5 gives +150, 2.0 gives +100, 1.5 gives 100/0.5 = -200, and anything at or below 1 gives
     * "0".
     */
    private fun formatAmerican(oddsValue: Double) = when {
        oddsValue >= BIG_ODDS_VALUE -> "+" + ((oddsValue - 1) * 100).roundToInt()
        oddsValue > 1 -> "-" + (100 / (oddsValue - 1)).roundToInt()
        else -> "0"
    }

    override fun formatOdds(oddsValue: Double) = when (currentFormat) {
        OddsFormatter.BellaZo.DECIMAL -> decimalFormat.format(oddsValue)
        OddsFormatter.BellaZo.AMERICAN -> formatAmerican(oddsValue)
    }

    /**
     * Text that is not a number is returned unchanged, so "N/A" stays "N/A" while "1.5" goes
     * through formatOdds.
     */
    override fun formatOddsString(odds: String) = odds.toDoubleOrNull()?.let { formatOdds(it) } ?: odds

    companion object {
        private const val DECIMAL_FORMAT_TWO_DIGITS = "0.00"
        private const val BIG_ODDS_VALUE = 2.0 // or higher
    }
}
