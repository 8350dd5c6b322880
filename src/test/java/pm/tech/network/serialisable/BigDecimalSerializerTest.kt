/*
 * Round-trips a list of amounts through BigDecimalSerializer. JSON numbers and strings both
 * decode, and trailing zeros and digits beyond a Double's precision survive both ways. A JSON null
 * is rejected with NumberFormatException.
 */
package pm.tech.network.serialisable

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigDecimal

class BigDecimalSerializerTest {

    @Test
    fun amountsKeepTheirDigitsBothWays() {
        val list = ListSerializer(BigDecimalSerializer)
        val decoded = Json.decodeFromString(list, """[1.50, "0.10", 12345678901234567890.01]""")
        assertEquals(listOf(BigDecimal("1.50"), BigDecimal("0.10"), BigDecimal("12345678901234567890.01")), decoded)
        // "0.10" was read as a string but is written as a bare number.
        assertEquals("[1.50,0.10,12345678901234567890.01]", Json.encodeToString(list, decoded))
    }

    @Test(expected = NumberFormatException::class)
    fun nullAmountIsRejected() {
        Json.decodeFromString(ListSerializer(BigDecimalSerializer), "[null]")
    }
}
