package pm.tech.block.subs.bet_history.base.network

import serialization.NamedEnumSerializer

/**
 * Every State entry is registered by its SerialName; a name none has reads as UNKNOWN.
 * In Kotlin because the serialization compiler plugin fails on a serializer written in Java.
 */
class DraveNorStateAdapter : NamedEnumSerializer<DraveNorResponse.State>(DraveNorResponse.State.entries.toTypedArray(), DraveNorResponse.State.UNKNOWN) {
    companion object {
        const val UNKNOWN_VALUE: Int = NamedEnumSerializer.SIZE
    }
}
