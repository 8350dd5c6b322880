package logging

typealias Logger = app.logging.Logger

typealias LogLevel = app.logging.LogLevel
