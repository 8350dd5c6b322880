package app.keyboard

/** The screen's keyboard controller under the name this package's users import. */
typealias KeyboardController = keyboard.KeyboardController
