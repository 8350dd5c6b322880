package pm.tech.block.bravotra_bonus_widget

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import serialization.NamedEnumSerializer

/**
 * The casino wagering bonus widget: the bonus, its wagering progress (formats taking the percent,
 * and the current and target amounts) and, with filterConfig, the wager factor filters. The
 * bonus shown is for all products or for one product type (showStrategy).
 */
@Serializable
@SerialName("jalmeLinWidget")
data class JalmeLinWidgetAppearanceConfig(
    override val id: String,
    val subTitle: String? = null,
    val trailingButton: ButtonConfig? = null,
    val progressConfig: ProgressConfig,
    val filterConfig: FilterConfig? = null,
    val showLoadingState: Boolean = false,
    val showStrategy: JalmeLinStrategy? = null,
) : AppearanceConfig() {

    @Serializable
    data class ProgressConfig(
        val leadingFormat: String,
        val trailingFormat: String,
    )

    @Serializable
    data class FilterConfig(
        val factors: List<BravotraFactor>,
        val initialFactor: BravotraFactor,
    ) {

        @Serializable
        data class BravotraFactor(
            val id: String,
            val type: WageFactorType,
            val label: String,
        ) {

            @Serializable(with = WageFactorType.WageFactorTypeSerializer::class)
            enum class WageFactorType {
                Percent,
                All,
                Unknown;

                object WageFactorTypeSerializer :
                    NamedEnumSerializer<WageFactorType>(entries.toTypedArray(), Unknown)
            }
        }
    }

    @Serializable
    sealed class JalmeLinStrategy {

        @Serializable
        @SerialName("all")
        data object All : JalmeLinStrategy()

        @Serializable
        @SerialName("productSpecific")
        data class ProductSpecific(
            val productType: String? = null,
        ) : JalmeLinStrategy()
    }
}
