package bravotra

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import pm.tech.block.subs.games_basic.bravotra.data.BravotraStatus
import pm.tech.block.subs.games_basic.bravotra.data.PromotionStatus

/** The offer statuses read by their serial names; one the app does not know reads as Unknown. */
class StatusSerializersTest {

    @Test
    fun statusesReadByTheirSerialNames() {
        assertEquals(BravotraStatus.PendingConfirmed, Json.decodeFromString(BravotraStatus.serializer(), "\"Pending_confirmed\""))
        assertEquals(BravotraStatus.Unknown, Json.decodeFromString(BravotraStatus.serializer(), "\"PendingConfirmed\""))
        assertEquals(PromotionStatus.Active, Json.decodeFromString(PromotionStatus.serializer(), "\"Active\""))
        assertEquals(PromotionStatus.Unknown, Json.decodeFromString(PromotionStatus.serializer(), "\"Closed\""))
    }
}
