package insets

/**
 * Where LaunchActivity reports the bottom bar insets: the app's padding sink.
 */
typealias WindowInsetsEmitter = app.padding.PaddingValuesSink
