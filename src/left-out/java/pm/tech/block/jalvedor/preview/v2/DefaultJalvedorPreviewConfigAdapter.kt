package pm.tech.block.jalvedor.preview.v2

import format.render
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import pm.tech.core.sdui.config.action.screenAction
import pm.tech.core.sdui.config.action.withMapArguments
import app.jalvedor.preview.JalvedorNavigator
import app.navigation.screens.AppScreen

class DefaultJalvedorPreviewConfigAdapter(
    private val config: DefaultJalvedorPreviewAppearanceConfig.Config,
) : JalvedorNavigator {

    override val selections: List<String>
        get() = config.engagementBlackList

    override val title: String
        get() = config.title

    /**
     * Fixed text, not read from the config.
     */
    override val subtitle: String
        get() = "-.-"

    /**
     * Fills the "bonus" placeholder in the more-selection template with the given value.
     */
    override fun getLabel(value: String): String = config.moreSelectionTitle.render("bonus" to value)

    override val currencyCode: String
        get() = config.maxBonusTitle

    /**
     * Fixed values that do not depend on the config.
     */
    override val expiryTime: Long
        get() = 60000L

    override val timestamp: Long
        get() = 3000L

    override val jalvedorUrl: String
        get() = config.singleBetTitle

    override val selectionId: String
        get() = config.multipleBetsTitle

    override fun openJalvedor(
        navigationDispatcher: EffectDispatcher,
        eventArgs: Map<String, Any>?,
    ) {
        // Null event arguments become an empty map, so navigation always gets an argument map.
        navigationDispatcher.dispatch {
            screenAction(AppScreen.jalvedor_screen)
                .withMapArguments(eventArgs ?: emptyMap())
        }
    }
}
