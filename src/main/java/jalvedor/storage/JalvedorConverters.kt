/*
 * Room type converters turn bet-related values into string columns and back. Most use kotlinx JSON
 * with the default Json settings, and BigDecimal uses its plain string form. Each encode function
 * has a matching decode function, and each pair must stay symmetric so that a stored row reads
 * back as the same value.
 */
package jalvedor.storage

import androidx.room.TypeConverter

import jalvedor.OutcomeStore.Outcome.ProcessingState
import jalvedor.bet.BetRequest

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import java.math.BigDecimal

import pm.tech.block.subs.jalvedor_v2.common.network.FreebetBetType
import pm.tech.block.subs.jalvedor_v2.common.network.OddsChangePolicy
import pm.tech.block.subs.jalvedor_v2.common.network.SportStage

object JalvedorConverters {
    @TypeConverter
    fun encodeBetType(value: BetRequest): String {
        // The default Json rejects unknown keys, so decodeBetType fails on rows written with
        // fields this model lacks.
        return Json.encodeToString(value)
    }

    @TypeConverter
    fun encodeBigDecimal(decimal: BigDecimal?): String? {
        // toString may use exponent form such as 1E+3, and the BigDecimal(String) constructor
        // reads that back with the same scale.
        return decimal?.toString()
    }

    @TypeConverter
    fun encodeItemList(value: List<Item>): String {
         return Json.encodeToString(value)
    }

    @TypeConverter
    fun encodeFreebetBetTypes(value: List<FreebetBetType>): String {
        return Json.encodeToString(ListSerializer(FreebetBetType.serializer()), value)
    }

    @TypeConverter
    fun encodeOddsChangePolicy(policy: OddsChangePolicy?): String {
        // A null policy is stored as the JSON text null, not as SQL NULL, so this column never
        // holds NULL.
        return Json.encodeToString(OddsChangePolicy.serializer().nullable, policy)
    }

    @TypeConverter
    fun encodeProcessingState(processingState: ProcessingState): String {
        return Json.encodeToString(processingState)
    }

    @TypeConverter
    fun encodeSportStage(stage: SportStage?): String {
        return Json.encodeToString(SportStage.serializer().nullable, stage)

    }

    @TypeConverter
    fun encodeNameList(value: List<InitiatingSource>): String {
        return Json.encodeToString(value)
    }

    @TypeConverter
    fun decodeBetType(value: String): BetRequest {
        return Json.decodeFromString(value)
    }

    @TypeConverter
    fun decodeBigDecimal(s: String?): BigDecimal? {
        // Text that is not a number throws NumberFormatException.
        return if (s != null) BigDecimal(s) else null
    }

    @TypeConverter
    fun decodeItemList(value: String): List<Item> {
        return Json.decodeFromString(value)
    }

    @TypeConverter
    fun decodeFreebetBetTypes(value: String): List<FreebetBetType> {
        return Json.decodeFromString(ListSerializer(FreebetBetType.serializer()), value)
    }

    @TypeConverter
    fun decodeOddsChangePolicy(s: String?): OddsChangePolicy? {
        // A SQL NULL maps straight to null, and the JSON text null decodes to null through the
        // nullable serializer.
        return if (s != null) Json.decodeFromString(OddsChangePolicy.serializer().nullable, s) else null
    }

    @TypeConverter
    fun decodeProcessingState(value: String): ProcessingState {
        return Json.decodeFromString(value)
    }

    @TypeConverter
    fun decodeSportStage(s: String?): SportStage? {
        // Either a SQL NULL or the stored text null reads back as a null stage.
        return if (s != null) Json.decodeFromString(
            SportStage.serializer().nullable,
            s
        ) else null
    }

    @TypeConverter
    fun decodeNameList(value: String): List<InitiatingSource> {
        return Json.decodeFromString(value)
    }
}
