/*
 * Stored record pairing an idempotency key with the latest input and an optional calculated input.
 */
package jalvedor.input

data class JalvedorUserInputEntity(
    val id: Int = 0,
    val idempotencyKey: String,
    val latestUserInput: UserInputEmbeddable,
    val calculatedUserInput: UserInputEmbeddable? = null
)
