/*
 * Resolves a URI into an Action from the injected resolver's parse result. A payload that needs an
 * app fallback is logged but still processed. Null is returned when parsing gives nothing or there
 * is no regex match. Otherwise the action is built from the link's action config, with arguments
 * taken from the match groups. Any exception is logged and becomes null.
 */
package app.links

import android.net.Uri
import app.component.param.Action
import app.component.param.createAction
import app.logging.ExceptionLogger
import applinks.AppLinkParser
import pm.tech.core.sdui.config.app_links.AppLinkArgument

class DefaultAppLinkResolver(
    private val logger: ExceptionLogger,
    private val appLinkParser: AppLinkResolver
) : AppLinkParser {

    /**
     * Argument i reads group i+1, since group 0 is the whole match. Example: for arguments [id,
     * tags] where group 1 is "42" and group 2 is "a-b", with separator "-", tags becomes "a,b". An
     * unmatched single argument falls back to its default; an unmatched array argument gives null.
     */
    private fun AppLinkParsePayload.buildArguments(matchResult: MatchResult): Map<String, String?>? =
        appLink.matchArguments?.mapIndexed { index, arg ->
            val groupValue = matchResult.groups[index + 1]

            when (arg) {
                is AppLinkArgument.Single -> arg.key to (groupValue?.argumentValue() ?: arg.defaultValue)
                is AppLinkArgument.Array -> arg.key to groupValue?.argumentValue()?.replace(
                    arg.separator,
                    ","
                )
            }
        }?.toMap()

    override fun resolve(uri: Uri?): Action? {
        return try {
            val payload = appLinkParser.parse(uri) ?: return null

            if (payload.needsAppFallback) {
                logger.logException(
                    AppLinkFallbackException(payload.url)
                )
            }

            val result = payload.result ?: return null
            createAction(
                actionConfig = payload.appLink.actionConfig,
                arguments = payload.buildArguments(result)
            )

        } catch (e: Exception) {
            logger.logException(e)
            null
        }
    }
}
