/*
 * Analytics events for a slider being viewed or clicked; both carry id, analytics title, slider
 * index and block index.
 */
package app.event

interface SliderEvent: AnalyticsEvent {

    data class SliderViewed(
        val id: String,
        val analyticsTitle: String,
        val sliderIndex: Int,
        val blockIndex: Int,
    ): SliderEvent
    data class SliderClicked(
        val id: String,
        val analyticsTitle: String,
        val sliderIndex: Int,
        val blockIndex: Int,
    ): SliderEvent
}
