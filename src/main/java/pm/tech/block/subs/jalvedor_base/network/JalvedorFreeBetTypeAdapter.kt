package pm.tech.block.subs.jalvedor_base.network

import serialization.NamedEnumSerializer

/**
 * Every free bet BetType entry is registered by its SerialName; a name none has reads as UNKNOWN.
 * In Kotlin because the serialization compiler plugin fails on a serializer written in Java.
 */
class JalvedorFreeBetTypeAdapter : NamedEnumSerializer<JalvedorResponse.FreeBetMode.FreeBet.BetType>(JalvedorResponse.FreeBetMode.FreeBet.BetType.entries.toTypedArray(), JalvedorResponse.FreeBetMode.FreeBet.BetType.UNKNOWN) {
    companion object {
        const val UNKNOWN_VALUE: Int = NamedEnumSerializer.SIZE
    }
}
