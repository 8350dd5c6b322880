/*
 * Checks the slip's Room database on Robolectric. Each test opens the database the way
 * JalvedorDataModule builds it, writes through one DAO and reads the result back, so the
 * converters for enums, BigDecimal, nullable fields and lists must return exactly what was stored.
 * The selection DAO case saves a row and then applies a partial update addressed by row id 0. The
 * bet DAO case reads the settings while empty, then saves settings with their freebets and reads
 * them back. open() and close() give each test its own database instance.
 */
package jalvedor

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import jalvedor.bet.BetRequest
import jalvedor.db.BetPresetsEmbeddable
import jalvedor.db.Freebet
import jalvedor.db.JalvedorSettings
import jalvedor.db.JalvedorSettingsWithFreebets
import jalvedor.input.JalvedorUserInputEntity
import jalvedor.input.UserInputEmbeddable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pm.tech.block.subs.jalvedor_v2.common.network.FreebetBetType
import pm.tech.block.subs.jalvedor_v2.common.storage.JalvedorDatabase
import java.math.BigDecimal

/**
 * The bet slip's Room database under the served Room: it opens (schema created and validated by
 * the hand-written open delegate), and what the DAOs write reads back through the converters.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [34], application = Application::class)
class JalvedorDatabaseTest {

    /**
     * Assigned in open() before every test; because it is lateinit, any use outside a test throws.
     */
    private lateinit var db: JalvedorDatabase

    @Before
    fun open() {
        // The database as the app builds it: the "jalvedor_database" file.
        db = JalvedorDataModule().provideDatabase(ApplicationProvider.getApplicationContext<Application>())
    }

    @After
    fun close() {
        // Closing releases this instance's connection before the next test's open() builds a new
        // one.
        db.close()
    }

    @Test
    fun userInputKeepsStakeAndBetTypeAcrossUpdates() = runBlocking {
        val dao = db.getSelectionDao()
        val saved = JalvedorUserInputEntity(
            idempotencyKey = "key-1",
            latestUserInput = UserInputEmbeddable(amount = 25.0, betTypeDto = BetRequest.Singlebet, selectedFreebetId = null),
        )
        dao.saveUserInput(saved)
        // Only the bet type and the key of row 0 change. The assertions below expect the 25.0
        // amount to survive, so the update must not replace the embedded input as a whole.
        dao.updateBetType(BetRequest.Parlay, "key-2", 0)

        // Row 0 is the row that both the update and this read address. The !! fails the test if
        // the saved row is not there.
        val read = dao.getUserInput(0)!!
        assertEquals("key-2", read.idempotencyKey)
        assertEquals(25.0, read.latestUserInput.amount, 0.0)
        assertEquals(BetRequest.Parlay, read.latestUserInput.betTypeDto)
        // Nothing wrote the calculated input, so it must come back null rather than as a default.
        assertNull(read.calculatedUserInput)
    }

    @Test
    fun settingsReadBackWithTheirFreebets() = runBlocking {
        val store = db.getBetDao()
        // Before any save, the flow's first value is null, which is why the later read needs !!.
        assertNull(store.getSettingsWithFreebets().first())
        // BigDecimal equality counts scale, so 5.50 must come back as 5.50 and not 5.5. The null
        // maximum odd and the empty lists must also come back as they went in.
        val freebet = Freebet(
            id = "fb-1",
            amount = BigDecimal("5.50"),
            expireDate = "2027-01-01T00:00:00Z",
            minimalBetOdd = BigDecimal("1.5"),
            maximalBetOdd = null,
            betTypes = listOf(FreebetBetType.ParsedBetType(FreebetBetType.ParsedBetType.BetKind.Multi)),
            lineType = null,
            sports = listOf("football"),
            tournaments = emptyList(),
            eventIds = emptyList(),
            channels = listOf("app"),
            offerId = "offer",
            playerOfferId = "player-offer",
        )
        val settings = JalvedorSettings(
            betPresets = BetPresetsEmbeddable(stakeInput = 10.0, bubbles = listOf("10", "50"), isMaxPresetEnabled = true, arePresetsAccumulative = false),
            parlayBoostSettings = null,
            oddsChangePolicy = null,
        )
        // Settings and freebets are saved in one call and read back together through
        // getSettingsWithFreebets.
        store.saveSettingsAndFreebets(JalvedorSettingsWithFreebets(settings, listOf(freebet)))

        val read = store.getSettingsWithFreebets().first()!!
        // Data-class equality compares every field, including the presets' bubbles list.
        assertEquals(settings, read.settings)
        assertEquals(listOf(freebet), read.freebets)
    }
}
