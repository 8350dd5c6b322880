package app.platform

/** The bet slip's outcome strategy, under the name the top events block gives it. */
typealias JalvedorStrategy = Sentinel
