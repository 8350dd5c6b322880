/*
 * Describes one account attribute: its kind, and its current value exposed as a StateFlow. The
 * nested enum lists fifteen kinds, and each kind carries the string it is known by.
 */
package sdui.resolve;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlinx.coroutines.flow.StateFlow;

public interface AccountFlag {
	AccountFlagType type();

	StateFlow getValue();

	public static enum AccountFlagType {
		AUTHENTICATED("authenticated"),
		EMAIL_SET("emailSet"),
		EMAIL_CONFIRMED("emailConfirmed"),
		PHONE_CONFIRMED("phoneConfirmed"),
		NAME_SET("nameSet"),
		PLATFORM("platform"),
		IS_DEPOSIT_ALLOWED("isDepositAllowed"),
		IS_WITHDRAWAL_ALLOWED("isWithdrawalAllowed"),
		ACCOUNT_VERIFIED("accountVerified"),
		UPDATE_AVAILABLE("updateAvailable"),
		LOCALE("locale"),
		APP_VERSION_CODE("appVersionCode"),
		USER_COUNTRY_BY_TELEPHONY("userCountryByTelephony"),
		USER_COUNTRY_BY_IP("userCountryByIp"),
		IS_PROFILE_COMPLETED("isProfileCompleted");

		/**
		 * Holds every constant in declaration order, built from values() once when the enum class
		 * is initialized.
		 */
		private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
		private final String serialName;

		/**
		 * Each constant carries a camelCase string that differs from its Java name.
		 */
		AccountFlagType(String serialName) {
			this.serialName = serialName;
		}

		public final String getSerialName() {
			return this.serialName;
		}

		@Override
		public String toString() {
			// Returns serialName, so EMAIL_SET prints as "emailSet"; use name() to get
			// "EMAIL_SET".
			return this.serialName;
		}
	}
}
