package app.cashout

/** Builds the cash-out offers' poller that asks at the config's interval. */
fun interface CashoutObserverFactory {
    fun create(config: CheckIntervalConfig): CashoutGateway
}

/** Builds the cash-out features' factory over [observer]. */
fun interface CashoutFeatureFactory2 {
    fun create(observer: CashoutGateway): CashoutFeatureFactory
}
