package app.account

interface AccountInfoStorage {
    /**
     * Null removes the stored JSON.
     */
    fun saveAccountInfoJson(json: String?)

    fun getAccountInfoJson(): String?
}
