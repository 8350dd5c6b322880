/*
 * Analytics events for a QAB being viewed or clicked; both carry id, analytics title, QAB index
 * and block index.
 */
package app.event

interface QabEvent: AnalyticsEvent {

    data class QabViewed(
        val id: String,
        val analyticsTitle: String,
        val qabIndex: Int,
        val blockIndex: Int,
    ): QabEvent
    data class QabClicked(
        val id: String,
        val analyticsTitle: String,
        val qabIndex: Int,
        val blockIndex: Int,
    ): QabEvent
}
