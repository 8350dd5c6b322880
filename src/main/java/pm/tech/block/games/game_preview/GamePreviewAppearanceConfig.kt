/*
 * Describes a game preview block as serializable data: button configs, side-effect actions for the
 * not-found and error states, a behavior for opening provider games, and optional defaults, with
 * two derived button properties kept out of the encoded form.
 */
package pm.tech.block.games.game_preview

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.block.SideEffectActionable

/**
 * Absent demoBtn, defaultProductType or defaultGameId keys decode as null, and every other field
 * must be present.
 */
@Serializable
@SerialName("gamePreview")
data class GamePreviewAppearanceConfig(
    override val id: String,
    val playBtn: ButtonConfig,
    val demoBtn: ButtonConfig?= null,
    val notFoundState: SideEffectActionable,
    val errorState: SideEffectActionable,
    val openProviderGamesAction: BehaviorConfig,
    val defaultProductType: String?=null,
    val defaultGameId: String?=null,
) : AppearanceConfig() {
    /** The play button, as the preview presenter names it. */
    val playButton: ButtonConfig get() = playBtn

    /** The demo button, as the preview presenter names it. */
    @kotlinx.serialization.Transient
    val demoButton: ButtonConfig? = demoBtn
}
