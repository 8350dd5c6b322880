package pm.tech.verification_gh

import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.block.FieldConfig
import pm.tech.core.sdui.config.block.SideEffectActionable

/**
 * The account verification form (Ghana): four text fields, the birth date, the identity document
 * (its type and number), the apply button, and the actions once the account is verified or not.
 * Each version of the block says which of its fields fills which place; the properties read the
 * same places (but for the birth date and document configs, which the versions keep under those
 * names: read them with getBirthDateConfig() and getDocumentConfig()).
 */
abstract class AccountVerificationGhNodeAppearanceConfig : AppearanceConfig() {

    abstract fun getPrimaryFieldConfig(): FieldConfig.Default
    abstract fun getSecondaryFieldConfig(): FieldConfig.Default
    abstract fun getTertiaryFieldConfig(): FieldConfig.Default
    abstract fun getQuaternaryFieldConfig(): FieldConfig.Default
    abstract fun getBirthDateConfig(): BirthDateConfig
    abstract fun getDocumentConfig(): DocumentConfig
    abstract fun getButtonConfig(): ButtonConfig
    abstract fun getSideEffectActionable(): SideEffectActionable
    abstract fun getPrimaryBehaviorConfig(): BehaviorConfig
    abstract fun getSecondaryBehaviorConfig(): BehaviorConfig
    abstract fun getLabel(): String

    val primaryFieldConfig: FieldConfig.Default @JvmName("primaryFieldConfig") get() = getPrimaryFieldConfig()
    val secondaryFieldConfig: FieldConfig.Default @JvmName("secondaryFieldConfig") get() = getSecondaryFieldConfig()
    val tertiaryFieldConfig: FieldConfig.Default @JvmName("tertiaryFieldConfig") get() = getTertiaryFieldConfig()
    val quaternaryFieldConfig: FieldConfig.Default @JvmName("quaternaryFieldConfig") get() = getQuaternaryFieldConfig()
    val buttonConfig: ButtonConfig @JvmName("buttonConfig") get() = getButtonConfig()
    val sideEffectActionable: SideEffectActionable @JvmName("sideEffectActionable") get() = getSideEffectActionable()
    val primaryBehaviorConfig: BehaviorConfig @JvmName("primaryBehaviorConfig") get() = getPrimaryBehaviorConfig()
    val secondaryBehaviorConfig: BehaviorConfig @JvmName("secondaryBehaviorConfig") get() = getSecondaryBehaviorConfig()
    val label: String @JvmName("label") get() = getLabel()

    /**
     * The birth date field; the user must be at least minAge years old.
     */
    @Serializable
    data class BirthDateConfig(
        val fieldConfig: FieldConfig.Default,
        val minAge: Int,
    ) {
        fun defaultField(): FieldConfig.Default = fieldConfig
    }

    /**
     * The document type field (behaviorConfig opens the type picker) and the document types
     * offered, each with its own number field.
     */
    @Serializable
    data class DocumentConfig(
        val fieldConfig: FieldConfig.Default,
        val behaviorConfig: BehaviorConfig,
        val documentItems: List<DocumentItem>,
    ) {
        /** The name of each document type by its id, in the configured order. */
        val translations: Map<DocumentId, String>
            get() = documentItems.associate { it.documentId to it.translation }

        @Serializable
        data class DocumentItem(
            val documentId: DocumentId,
            val translation: String,
            val fieldConfig: FieldConfig.Default,
        )
    }
}
