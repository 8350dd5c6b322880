package app.input.field

import masking.CharMasker
import masking.Masker
import masking.SeparatorMasker

/**
 * Decoration of an input field's text: optional prefix and postfix text
 * and the [Masker] built by [createDecoration].
 */
sealed interface InputDecoration {

    val prefixText: String?
    val postfixText: String?
    val isVisible: Boolean

    fun countMaskSlots(): Int

    fun createDecoration(): Masker

    data class InputMergeWithMaskDecoration(
        private val maskText: String,
        val separators: Set<Char>,
        override val prefixText: String? = null,
        override val postfixText: String? = null,
        override val isVisible: Boolean = true,
        private val maskResolverProvider: (MaskChars, Separators, Placeholder) -> Masker = { maskBody, maskSeparators, placeholder ->
            SeparatorMasker(maskBody, maskSeparators, keepMaskChars = placeholder)
        },
    ) : InputDecoration {

        /**
         * A mask from a field config: [maskDecoration] is the mask text and [acceptedChars] the
         * characters of it that are shown as they are (the separators). The decoration characters
         * and [modifyMask] ask nothing more of the separator masker.
         */
        constructor(
            maskDecoration: String,
            acceptedChars: Set<Char>,
            @Suppress("UNUSED_PARAMETER") maskDecorationChar: Char?,
            @Suppress("UNUSED_PARAMETER") maskDecorationChar2: Char?,
            @Suppress("UNUSED_PARAMETER") modifyMask: Boolean,
        ) : this(maskText = maskDecoration, separators = acceptedChars)

        private fun maskChars(): MaskChars {
            // Removes as many characters from the end of maskText as prefixText has, and a null
            // prefix keeps the whole mask. Example: "##-##" with prefix "ab" gives "##-".
            return maskText.dropLast(n = prefixText?.length ?: 0).toCharArray()
        }

        override fun countMaskSlots(): Int {
            // Slots are the mask characters that are not separators, so "##-##" with separators
            // {'-'} gives 4.
            val slots = maskChars().count { it !in separators }
            return slots
        }
            
        override fun createDecoration(): Masker {
            // isVisible is passed as the placeholder argument, which the default provider hands to
            // SeparatorMasker as visible.
            return maskResolverProvider(maskChars(), separators, isVisible)
        }
    }

    data class ReplaceInputMaskDecoration(
        private val replacementChar: Char,
        override val prefixText: String? = null,
        override val postfixText: String? = null,
        override val isVisible: Boolean = true,
        private val maskResolverProvider: (Char, Boolean) -> Masker = { char, visible -> CharMasker(char, maskWholeInput = visible) },
    ) : InputDecoration {

        private val separators: Set<Char> = emptySet()

        // Fixes the replacement character to '@' and visibility to false, and the given provider
        // receives these values.
        constructor(
            prefix: String?,
            suffix: String?,
            visualTransformationProvider: (Char, Boolean) -> Masker,
        ) : this('@', prefix, suffix, false, visualTransformationProvider)

        /**
         * Every character shows as [maskDecorationChar]. [showLastChar] asks for the last typed one to
         * stay readable; the char masker hides the whole input, so it is shown masked too.
         */
        constructor(
            maskDecorationChar: Char,
            prefix: String?,
            suffix: String?,
            @Suppress("UNUSED_PARAMETER") showLastChar: Boolean,
        ) : this(replacementChar = maskDecorationChar, prefixText = prefix, postfixText = suffix, isVisible = true)

        override fun countMaskSlots(): Int {
            // no limit on the number of slots
            return Int.MAX_VALUE
        }

        override fun createDecoration(): Masker {
            return maskResolverProvider(replacementChar, isVisible)
        }
    }
}
