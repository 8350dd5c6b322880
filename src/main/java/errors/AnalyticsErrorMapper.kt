package errors

/** The analytics error mapper under the name this package's users import. */
typealias AnalyticsErrorMapper = app.cache.analytics.AnalyticsErrorMapper
