package app.core

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.platform.Callback

/**
 * Asks the user to review the app on the Play Store: opens the app's page in the Play Store app,
 * or on the Play Store web site when that app is missing.
 */
class PlayStoreReviewCallback(
    private val context: Context,
) : Callback {

    override fun run() {
        val packageName = context.packageName
        try {
            open(Uri.parse("market://details?id=$packageName"))
        } catch (e: ActivityNotFoundException) {
            open(Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
        }
    }

    private fun open(uri: Uri) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
