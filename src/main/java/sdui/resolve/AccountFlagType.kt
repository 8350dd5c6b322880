package sdui.resolve

/**
 * The flag kinds under the name the country providers import.
 */
typealias AccountFlagType = AccountFlag.AccountFlagType
