package countdown.header

import app.animation2.RelayObserver

/** Builds the countdown header's feature factory over the progress relay of its screen. */
internal interface CountdownHeaderFeatureFactoryProvider : ViewFactory {
    fun createFeatureFactory(progressRelay: RelayObserver): CountdownHeaderFeatureFactory = create(progressRelay)
}
