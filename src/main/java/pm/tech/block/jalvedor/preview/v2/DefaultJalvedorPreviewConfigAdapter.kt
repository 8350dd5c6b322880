/*
 * Adapts a DefaultJalvedorPreviewAppearanceConfig.Config to the JalvedorNavigator the preview
 * block reads. Most getters return a config field, some return fixed literals, and openJalvedor
 * pushes the jalvedor screen through the dispatcher it is given.
 */
package pm.tech.block.jalvedor.preview.v2

import app.util.render
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import pm.tech.core.sdui.config.action.pushScreen
import pm.tech.core.sdui.config.action.withMapArguments
import app.jalvedor.preview.JalvedorNavigator
import app.navigation.screens.AppScreen

class DefaultJalvedorPreviewConfigAdapter(
    private val config: DefaultJalvedorPreviewAppearanceConfig.Config,
) : JalvedorNavigator {

    override fun getSelections(): List<String> = config.engagementBlackList

    override fun getTitle(): String = config.title

    override fun getSubtitle(): String = "-.-"

    /**
     * Passes the value to render under the "bonus" key of moreSelectionTitle.
     */
    override fun getLabel(value: String): String = config.moreSelectionTitle.render("bonus" to value)

    override fun getCurrencyCode(): String = config.maxBonusTitle

    override fun getExpiryTime(): Long = 60000L

    override fun getTimestamp(): Long = 3000L

    override fun getJalvedorUrl(): String = config.singleBetTitle

    override fun getSelectionId(): String = config.multipleBetsTitle

    override fun openJalvedor(
        navigationDispatcher: EffectDispatcher,
        eventArgs: Map<String, Any>?,
    ) {
        // A null eventArgs becomes an empty map, so the screen is pushed with an argument map in
        // every case.
        navigationDispatcher.dispatch {
            pushScreen(AppScreen.jalvedor_screen)
                .withMapArguments(eventArgs ?: emptyMap())
        }
    }
}
