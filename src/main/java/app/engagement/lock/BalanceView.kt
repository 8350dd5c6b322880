package app.engagement.lock

/**
 * An engagement that a screen can hold back, under the name the catfish manager takes it by.
 */
interface BalanceView : CashierV2View
