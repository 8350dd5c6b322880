package app.account

import android.content.SharedPreferences
import database.Reader

/**
 * Keeps the session code of a password recovery between its steps (phone, code, new password):
 * the restore request writes it, the confirmation and the reset read it. An unset code reads as "".
 */
internal class RecoverySessionCodeStorage(
    private val preferences: SharedPreferences,
) : Reader {

    override fun write(key: String) {
        preferences.edit().putString(KEY_SESSION_CODE, key).apply()
    }

    override fun get(): String = preferences.getString(KEY_SESSION_CODE, null).orEmpty()

    private companion object {
        const val KEY_SESSION_CODE = "restore_password_session_code"
    }
}
