package cashierlink

/** Which cashier a link manager leads to: its path on the site. */
enum class CashierLinkType(val path: String) {
    DEPOSIT("deposit"),
    WITHDRAW("withdrawal"),
}
