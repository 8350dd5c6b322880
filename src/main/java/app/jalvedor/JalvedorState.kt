package app.jalvedor

/**
 * The bet slip's state, under the name the bet-slip helpers of this package use for it.
 */
typealias JalvedorState = JalvedorContract.JalvedorState
