package uuid

import java.util.UUID

/**
 * Makes ids that no other call gives.
 */
class UuidGenerator {
    fun generate(): String = UUID.randomUUID().toString()
}
