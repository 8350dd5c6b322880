package pm.tech.block.subs.bet_history.base.network

import serialization.NamedEnumSerializer

/**
 * Every V2 State entry is registered by its SerialName; a name none has reads as UNKNOWN.
 * In Kotlin because the serialization compiler plugin fails on a serializer written in Java.
 */
class DraveNorV2StateAdapter : NamedEnumSerializer<DraveNorResponseV2.State>(DraveNorResponseV2.State.entries.toTypedArray(), DraveNorResponseV2.State.UNKNOWN) {
    companion object {
        const val UNKNOWN_VALUE: Int = NamedEnumSerializer.SIZE
    }
}
