/*
 * Wraps an account id string in a value class with two reserved accounts, visitor and undefined;
 * the private constructor means callers get instances only from those constants or
 * accountIdOrDefault.
 */
package intercom

@JvmInline
public value class IntercomAccount private constructor(public val accountId: String) {

    /**
     * Value-class equality compares accountId, so any account whose id equals the undefined
     * constant's id also counts as undefined.
     */
    public fun isUndefined(): Boolean = this == undefinedAccountId

    public fun isVisitor(): Boolean = this == visitorAccountId

    public override fun toString(): String = "IntercomAccount(accountId=$accountId)"

    public companion object {
        public val visitorAccountId: IntercomAccount = IntercomAccount("visitor_account")
        public val undefinedAccountId: IntercomAccount = IntercomAccount("undefined_account")

        /**
         * Only null falls back: accountIdOrDefault(null) gives undefinedAccountId, while an empty
         * string is still wrapped as an account.
         */
        public fun accountIdOrDefault(
            accountId: String?,
            default: IntercomAccount = undefinedAccountId,
        ): IntercomAccount = if (accountId != null) IntercomAccount(accountId) else default
    }
}
