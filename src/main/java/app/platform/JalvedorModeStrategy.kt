package app.platform

/** The bet slip's strategy: [Sentinel.Absent] for the slip's own keyed features. */
typealias JalvedorModeStrategy = Sentinel
