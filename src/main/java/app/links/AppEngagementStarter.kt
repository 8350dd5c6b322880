/*
 * Forwards each engagement message from catfishEngagementManager to navigation as an action built
 * from the current app engagement config. Collection is set up inside the startStop block of the
 * wrapped Android lifecycle after the base class attaches. The config is read again for every
 * message, so a config change applies to the next message.
 */
package app.links

import androidx.lifecycle.Lifecycle
import app.engagement.iolite.CatfishEngagementManager
import app.selvara.startStop
import lifecycle.bridge.wrapLifecycle
import app.config.AppEngagementConfigProvider
import app.navigation2.EffectDispatcher
import app.component.param.createAction
import starter.BaseStarter

class AppEngagementStarter(
    private val catfishEngagementManager: CatfishEngagementManager,
    private val navigationDispatcher: EffectDispatcher,
    private val appEngagementConfigProvider: AppEngagementConfigProvider,
) : BaseStarter() {
    override fun attachToLifecycle(androidLifecycle: Lifecycle) {
        // The base attachment runs first, before this starter adds its own collection.
        super.attachToLifecycle(androidLifecycle)
        androidLifecycle.wrapLifecycle().startStop {
            collect(catfishEngagementManager.messages) {
                val appEngagementConfig = appEngagementConfigProvider.get()
                // If there is no config or it has no catfishOpenAction, the message is dropped and
                // collection continues.
                val catfishOpenAction = appEngagementConfig?.catfishOpenAction ?: return@collect
                navigationDispatcher.emit(
                    createAction(
                        config = catfishOpenAction,
                        args = mapOf(
                            "engagement_id" to it.engagementId
                        )
                    )
                )
            }
        }
    }
}
