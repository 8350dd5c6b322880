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
}
