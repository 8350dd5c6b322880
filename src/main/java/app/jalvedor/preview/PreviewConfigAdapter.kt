/*
 * Implements JalvedorNavigator by reading fields straight from the appearance config; only the
 * navigation and label methods do work beyond returning a field.
 */
package app.jalvedor.preview

import app.component.param.createAction
import app.navigation2.EffectDispatcher
import pm.tech.block.jalvedor.preview.v2.JalvedorPreviewV2AppearanceConfig

internal class PreviewConfigAdapter(
    private val config: JalvedorPreviewV2AppearanceConfig,
) : JalvedorNavigator {
    /**
     * The presenter passes these two values, in milliseconds, as the first and second Start
     * durations.
     */
    override fun getTimestamp(): Long = config.jalvedorExistFetchIntervalMs
    override fun getExpiryTime(): Long = config.jalvedorNotExistFetchIntervalMs

    override fun openJalvedor(navigationDispatcher: EffectDispatcher, origin: Map<String, Any?>?) {
        val action = config.jalvedorAction.createAction(origin)
        navigationDispatcher.emit(action)
    }

    override fun getTitle(): String = config.title
    override fun getJalvedorUrl(): String = config.singleBet
    override fun getSelectionId(): String = config.multiBet
    override fun getSubtitle(): String = config.oddPlaceholder
    override fun getSelections(): List<String> = config.engagementBlacklist
    /**
     * The config text is used as a format string; the presenter passes a percent such as "15%" as
     * its argument.
     */
    override fun getLabel(value: String): String {
        return config.moreSelectionsTitle.format(value)
    }
    override fun getCurrencyCode(): String = config.maxBonusTitle
}
