/*
 * Each call returns a new random UUID string as the key.
 */
package jalvedor.input

import java.util.UUID

class UuidIdempotencyKeyGenerator : IdempotencyKeySource {
    override fun getIdempotencyKey() = UUID.randomUUID().toString()
}
