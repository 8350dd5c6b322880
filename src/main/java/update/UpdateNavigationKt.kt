/*
 * Builds an intent for the activity class named in an UpdateNodeParam, first closing a calling
 * activity without transition animation.
 */
package update

import android.app.Activity
import android.content.Context
import android.content.Intent

public fun Context.createNodeIntent(param: UpdateNodeParam): Intent {
    if (this is Activity) {
        finish()
        overridePendingTransition(
            /* enterAnim = */ 0,
            /* exitAnim = */ 0,
        )
    }
    return Intent(this, Class.forName(param.nextActivity)).apply {
        data = param.data
    }
}
