package app.event

/**
 * Something that happened in the app and is worth reporting to the analytics trackers. Each
 * tracker picks the events it knows and drops the rest.
 */
sealed interface AnalyticsEvent
