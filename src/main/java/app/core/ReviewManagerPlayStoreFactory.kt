package app.core

import android.content.Context

/**
 * Makes the callback that the SDUI action SHOW_IN_APP_REVIEW runs.
 */
class ReviewManagerPlayStoreFactory(
    private val context: Context,
) {
    fun create(): PlayStoreReviewCallback = PlayStoreReviewCallback(context.applicationContext)
}
