/*
 * Wraps a BigDecimal so that it is encoded and decoded through BigDecimalSerializer.
 */
package pm.tech.network.serialisable

import kotlinx.serialization.Serializable
import java.math.BigDecimal

@Serializable
@JvmInline
public value class BigDecimalJson(
    @Serializable(BigDecimalSerializer::class)
    val value: BigDecimal,
)
