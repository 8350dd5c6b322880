/*
 * Reads a token from another app's content provider until refreshToken marks the migration
 * complete in private shared preferences; from then on fetchToken returns null without querying.
 */
package app.exchange

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.core.content.edit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContentProviderMigrationSource(
    private val context: Context,
    private val currentAppId: String,
    private val sourceAppId: String,
) : TokenDataSource {

    private val prefs by lazy {
        context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE)
    }

    /**
     * The completion flag is checked first, and any query or cursor failure becomes null.
     */
    override suspend fun fetchToken(): String? = withContext(Dispatchers.Default) {
        if (prefs.getBoolean(MIGRATION_COMPLETED_PREF, false)) {
            null
        } else {
            // Any failure while querying the source app yields no token
            runCatching { token }.getOrNull()
        }
    }

    /**
     * Only sets the completion flag; nothing is fetched here.
     */
    override suspend fun refreshToken() {
        withContext(Dispatchers.Default) {
            prefs.edit { putBoolean(MIGRATION_COMPLETED_PREF, true) }
        }
    }

    private val token: String?
        get() {
            // For source id a.b the authority is a.b.TokenProvider; the requester parameter
            // carries this app's id.
            val authority = "$sourceAppId.TokenProvider"
            val uri = Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(authority)
                .path("token")
                .appendQueryParameter("requester", currentAppId)
                .build()

            val cursor = context.contentResolver
                .query(uri, arrayOf("key", "value"), null, null, null)
                ?: return null
            // An empty result means no token; the cursor is closed here because the finally block
            // only guards the read.
            if (!cursor.moveToFirst()) {
                cursor.close()
                return null
            }

            // Only the first row's value column is read; a missing column throws.
            val tokenValue = try {
                cursor.getString(cursor.getColumnIndexOrThrow("value"))
            } finally {
                cursor.close()
            }
            return tokenValue
        }

    private companion object {
        private const val MIGRATION_COMPLETED_PREF = "migration_completed"
        private const val sharedPrefsName = "migration_content_provider_storage"
    }
}
