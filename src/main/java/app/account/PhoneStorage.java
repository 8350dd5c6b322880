package app.account;

/**
 * The phone number the user signs in with and when the last OTP was sent to it.
 */
public interface PhoneStorage {
    String getPhoneNumber();

    /**
     * Null removes the stored number.
     */
    void setPhoneNumber(String phoneNumber);

    /**
     * Milliseconds, or null when no OTP send time is stored.
     */
    Long getOtpSendTime();

    void setOtpSendTime(Long sendTime);

    void clearPhoneData();

    /** The OTP send time under the name the confirmation block reads it. */
    default Long getOtpSentTimeMs() {
        return getOtpSendTime();
    }

    default void saveOtpSentTimeMs(long sendTime) {
        setOtpSendTime(sendTime);
    }

    /** The phone and the time the last code was sent, under the names the blocking confirmation uses. */
    default String getPhone() {
        return getPhoneNumber();
    }

    default Long getResendTimestamp() {
        return getOtpSendTime();
    }

    default void setResendTimestamp(long timestampMs) {
        setOtpSendTime(timestampMs);
    }
}
