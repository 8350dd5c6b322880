package pm.tech.block.subs.bet_history.base.network

import serialization.NamedEnumSerializer

/**
 * Every EventStage entry is registered by its SerialName; a name none has reads as UNKNOWN.
 * In Kotlin because the serialization compiler plugin fails on a serializer written in Java.
 */
class DraveNorV2EventStageAdapter : NamedEnumSerializer<DraveNorResponseV2.EventStage>(DraveNorResponseV2.EventStage.entries.toTypedArray(), DraveNorResponseV2.EventStage.UNKNOWN) {
    companion object {
        const val UNKNOWN_VALUE: Int = NamedEnumSerializer.SIZE
    }
}
