package config

/** The app's settings that the web blocks read (the region they send as the channel). */
typealias Settings = app.platform.Settings2
