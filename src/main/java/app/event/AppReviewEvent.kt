package app.event

sealed class AppReviewEvent : AnalyticsEvent {

    /**
     * The app asked the store to show its review dialog.
     */
    data object AppReviewRequest : AppReviewEvent()
}
