package app.jalvedor.mapper2

import app.jalvedor.JalvedorContract

/**
 * Makes a bet slip feature that no key holds: the slip blocks take it where the slip strategy is
 * set, and cancel it with the block.
 */
fun interface JalvedorFeatureModel {
    fun create(): JalvedorContract
}
