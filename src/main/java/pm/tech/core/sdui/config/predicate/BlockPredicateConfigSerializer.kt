package pm.tech.core.sdui.config.predicate

import kotlinx.serialization.KSerializer

/**
 * BlockPredicateConfig's own sealed serializer ("default" or "expression" by type), as an object
 * that @Serializable(with) and @UseSerializers can name.
 */
object BlockPredicateConfigSerializer : KSerializer<BlockPredicateConfig> by BlockPredicateConfig.serializer()
