/*
 * Decodes server-driven UI config JSON into AppSduiConfig or MetaConfig and returns null on
 * failure instead of throwing. A single Json instance, built at construction, joins a polymorphic
 * module for behaviors, predicates, guards and fields with the injected appearance module, and it
 * ignores unknown keys. An unknown behavior type is logged and decoded as UnknownBehavior, so one
 * unsupported behavior does not fail the whole config.
 */
package sdui.config

import logging.ExceptionLogger

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.plus
import kotlinx.serialization.modules.polymorphic

import pm.tech.core.sdui.config.AppSduiConfig
import pm.tech.core.sdui.config.MetaConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.FieldConfig
import pm.tech.core.sdui.config.predicate.BlockPredicateConfig
import pm.tech.core.sdui.config.predicate.ScreenPredicateConfig
import pm.tech.core.sdui.guard.GuardConfig

class SduiConfigParser(
    private val appearanceModule: SerializersModule,
    private val exceptionLogger: ExceptionLogger,
) {

    /**
     * This must be declared before json, because configureJson reads it while json is being
     * initialized; swapping the two would pass null into plus.
     */
    private val serializersModule: SerializersModule = SerializersModule {
        polymorphic(BehaviorConfig::class) {
            defaultDeserializer(::unknownBehaviorSerializer)
        }
        polymorphic(ScreenPredicateConfig::class)
        polymorphic(BlockPredicateConfig::class)
        polymorphic(GuardConfig::class)
        polymorphic(FieldConfig::class)
    }

    private val json = Json {
        configureJson(this)
    }

    /**
     * Receives the type discriminator, which is null when the type key is missing.
     */
    private fun unknownBehaviorSerializer(behaviorType: String?): DeserializationStrategy<BehaviorConfig> {
        exceptionLogger.log(UnknownBehaviorException(behaviorType))
        return BehaviorConfig.UnknownBehavior.serializer()
    }

    private fun configureJson(jsonBuilder: JsonBuilder) {
        jsonBuilder.apply {
            // plus throws if both modules register a serializer for the same class.
            serializersModule = this@SduiConfigParser.serializersModule + appearanceModule
            // ignore unknown fields
            ignoreUnknownKeys = true
        }
    }

    fun parseAppSduiConfig(
        jsonString: String,
    ): AppSduiConfig? = runCatching {
        // runCatching catches every Throwable, logs it, and yields null.
        json.decodeFromString(AppSduiConfig.serializer(), jsonString)
    }.onFailure { exceptionLogger.log(it) }.getOrNull()

    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    fun parseMetaConfig(jsonString: String): MetaConfig? {
        return try {
            // Only the object under the top-level config key is decoded. For example, {"other":1}
            // yields null, and a root that is not an object throws and also yields null, without
            // logging.
            val jsonObject = json.parseToJsonElement(jsonString).jsonObject
            val configElement = jsonObject["config"]
            configElement?.let { json.decodeFromJsonElement(MetaConfig.serializer(), it) }
        } catch (e: Throwable) {
            null
        }
    }


}
