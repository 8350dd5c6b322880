/*
 * Stores the phone number and the OTP send time in SharedPreferences, falling back to the cached
 * account info's phone when no number is saved. Writes use apply, and a restart clears both
 * values.
 */
package app.account

import android.content.SharedPreferences
import restart.Restartable

internal class PhoneNumberStorageImpl(
    private val appSharedPreferences: SharedPreferences,
    private val accountInfoManager: AccountInfoManager,
) : PhoneStorage, Restartable {

    override fun getPhoneNumber(): String? {
        val accountInfo = accountInfoManager.getAccountInfo()
        // A saved number wins over the account phone. The account info is deserialized on every
        // call, and null comes back only when neither value exists.
        return appSharedPreferences.getString("phone_number", accountInfo?.phone)
    }

    override fun setPhoneNumber(phoneNumber: String?) {
        appSharedPreferences
            .edit()
            .putString("phone_number", phoneNumber)
            .apply()
    }

    // -1 marks a missing send time.
    override fun getOtpSendTime(): Long? {
        return appSharedPreferences
            .getLong("otp_send_time", -1L).let { value ->
                if (value != -1L) value else null
            }
    }

    override fun setOtpSendTime(sendTime: Long?) {
        // Null is stored as -1, so a real send time of -1 would read back as null.
        appSharedPreferences
            .edit()
            .putLong("otp_send_time", sendTime ?: -1L)
            .apply()
    }

    override fun clearPhoneData() {
        // Putting a null string removes the key, so afterwards getPhoneNumber falls back to the
        // account info phone again.
        setPhoneNumber(null)
        setOtpSendTime(null)
    }

    /**
     * A restart forgets the number and the OTP send time.
     */
    override fun restart() {
        clearPhoneData()
    }
}
