package app.links

import android.net.Uri
import app.component.param.Action
import pm.tech.core.sdui.SduiConfigRepository
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.app_links.AppLink

/**
 * Finds the first of the config's app links whose pattern matches a uri.
 */
interface AppLinkResolver {
    fun resolve(uri: Uri?): AppLinkParsePayload?

    fun parse(uri: Uri?): AppLinkParsePayload? = resolve(uri)
}

/** The app links of the config now in use. */
internal fun SduiConfigRepository.getAppLinks2(): List<AppLink> = appLinks

/** The base URLs a link's %HOST% may stand for, read anew on each call. */
internal fun AppLinkDependencies.getAvailableBaseUrls(): List<String> = availableBaseUrls()

internal fun AppLink.getPattern(): String = pattern

/** A captured part of a link, url-decoded. */
internal fun MatchGroup.argumentValue(): String = Uri.decode(value)

/** The action of an app link's config, given the arguments read from the link. */
@JvmName("createAppLinkAction")
internal fun createAction(
    actionConfig: BehaviorConfig,
    arguments: Map<String, String?>?,
): Action = app.component.param.createAction(config = actionConfig, args = arguments)
