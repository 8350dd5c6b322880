package pm.tech.block.account_section.beans

import kotlinx.serialization.Serializable
import serialization.NamedEnumSerializer

/**
 * The menu rows the app knows by id; any other id is OTHER.
 */
@Serializable(with = AccountSectionMenuItemId.AccountSectionMenuItemIdSerializer::class)
enum class AccountSectionMenuItemId {
    PERSONAL_DATA_ID,
    PAYMENT_HISTORY_ID,
    SPECIAL_OFFER_ID,
    LOGOUT_ID,
    ACCEPT_ODD_CHANGES_ID,
    ACCEPT_CASHOUT_CHANGES_ID,
    OTHER;

    object AccountSectionMenuItemIdSerializer :
        NamedEnumSerializer<AccountSectionMenuItemId>(entries.toTypedArray(), OTHER)
}
