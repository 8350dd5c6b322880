package launch

import android.content.Context
import android.content.Intent
import update.LaunchCallback
import update.UpdateNodeParam
import update.UpdateRequester
import update.createNodeIntent

/**
 * What LaunchActivity hands to the update flow: its meta-data merged with the intent's extras,
 * the intent's link, and the callback that holds the activity.
 */
typealias LaunchConfig = UpdateNodeParam

typealias ActivityHolder = LaunchCallback

/**
 * Builds the update flow's node for a launch.
 */
typealias UpdateNodeBuilder = UpdateRequester

/**
 * The intent of the launch's next activity; an activity context is finished first.
 */
fun buildStartIntent(context: Context, config: LaunchConfig): Intent = context.createNodeIntent(config)
