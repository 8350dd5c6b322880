package liveupdate

import countdown.PlaybackController

/** Builds the live update store factory over the countdown of the page's pollers. */
internal fun interface LiveUpdateFeatureFactory {
    fun create(countDownManager: PlaybackController): LiveUpdateStoreFactory
}
