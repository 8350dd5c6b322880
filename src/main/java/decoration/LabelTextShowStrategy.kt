/*
 * Decides whether a field's label is shown and whether it sits inline in the input or floats above
 * it. Each strategy reads the label from the field's common decoration and returns null when the
 * label is absent or empty. Default chooses from preferInline and the input state. The two BasedOn
 * strategies float the label under their own conditions and otherwise defer to a fallback, which
 * is Default unless another strategy is given. BasedOnSupportTextAndInputEmpty keeps remembered
 * composition state, so its result depends on earlier recompositions.
 */
package decoration

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.input.decoration.Decoration
import app.input.field.InputField

internal interface LabelTextShowStrategy {
    @Composable
    fun invoke(
        description: InputField,
        inputState: Decoration.Input?,
        isFocused: Boolean,
        isInputEmpty: Boolean,
        isHidden: Boolean,
        preferInline: Boolean
    ): Decoration.Label?

    /** Shows the label above the input in every state, whenever the field has one. */
    class Always : LabelTextShowStrategy {
        // Unlike Default, this ignores preferInline, so the label floats even when inline
        // placement is preferred.
        @Composable
        override fun invoke(
            description: InputField,
            inputState: Decoration.Input?,
            isFocused: Boolean,
            isInputEmpty: Boolean,
            isHidden: Boolean,
            preferInline: Boolean
        ): Decoration.Label? = description.commonDecoration?.labelText
            ?.takeIf { it.isNotEmpty() }
            ?.let { Decoration.Label.Floating(it) }
    }

    /**
     * When preferInline is set, the label is always Inline. Otherwise it floats only for Filled
     * input. For example, preferInline=false with Empty input gives Inline.
     */
    data object Default : LabelTextShowStrategy {
        @Composable
        override fun invoke(
            description: InputField,
            inputState: Decoration.Input?,
            isFocused: Boolean,
            isInputEmpty: Boolean,
            isHidden: Boolean,
            preferInline: Boolean
        ): Decoration.Label? {
            val text = description.commonDecoration?.labelText

            return if (text.isNullOrEmpty()) {
                null
            } else if (preferInline) {
                Decoration.Label.Inline(text)
            } else {
                when (inputState) {
                    is Decoration.Input.Filled -> Decoration.Label.Floating(text)
                    is Decoration.Input.Other, is Decoration.Input.Empty, null -> Decoration.Label.Inline(text)
                }
            }
        }
    }

    data class BasedOnSupportTextAndMaskVisibility(
        private val fallback: LabelTextShowStrategy = Default
    ) : LabelTextShowStrategy {
        @Composable
        override fun invoke(
            description: InputField,
            inputState: Decoration.Input?,
            isFocused: Boolean,
            isInputEmpty: Boolean,
            isHidden: Boolean,
            preferInline: Boolean
        ): Decoration.Label? {
            val text = description.commonDecoration?.labelText

            return if (text.isNullOrEmpty()) {
                null
            } else {
                when (inputState) {
                    is Decoration.Input.Filled -> {
                        // The label floats only when the Filled text is non-empty and the field is
                        // focused. An unfocused filled field, or Filled input with empty text,
                        // goes to the fallback. Default then still floats Filled input unless
                        // preferInline is set.
                        if (inputState.text.isNotEmpty() && isFocused) {
                            Decoration.Label.Floating(text)
                        } else {
                            fallback.invoke(
                                description,
                                inputState,
                                isFocused,
                                isInputEmpty,
                                isHidden,
                                preferInline,
                            )
                        }
                    }
                    is Decoration.Input.Other, is Decoration.Input.Empty, null -> {
                        fallback.invoke(
                            description,
                            inputState,
                            isFocused,
                            isInputEmpty,
                            isHidden,
                            preferInline,
                        )
                    }
                }
            }
        }
    }

    data class BasedOnSupportTextAndInputEmpty(
        private val fallback: LabelTextShowStrategy = Default
    ) : LabelTextShowStrategy {
        @Composable
        override fun invoke(
            description: InputField,
            inputState: Decoration.Input?,
            isFocused: Boolean,
            isInputEmpty: Boolean,
            isHidden: Boolean,
            preferInline: Boolean
        ): Decoration.Label? {
            // The state is remembered across recompositions and starts false. Because of that, the
            // result comes from the fallback until the latch is set.
            val shown = remember { mutableStateOf(false) }

            // Latches once the input has been empty; until then the fallback decides.
            LaunchedEffect(isInputEmpty) {
                // The effect runs after composition. So even when the input starts empty, the
                // first pass returns the fallback, and setting the state then triggers a
                // recomposition.
                if (isInputEmpty) {
                    shown.update(true)
                }
            }

            if (shown.isShown().not()) {
                return fallback.invoke(
                    description,
                    inputState,
                    isFocused,
                    isInputEmpty,
                    isHidden,
                    preferInline
                )
            }

            val text = description.commonDecoration?.labelText

            return if (text.isNullOrEmpty()) {
                null
            } else {
                // Filled input whose text is empty counts as not filled here.
                val isFilled = when (inputState) {
                    is Decoration.Input.Filled -> inputState.text.isNotEmpty()
                    is Decoration.Input.Other, is Decoration.Input.Empty, null -> false
                }

                when {
                    // For example, with preferInline=false and Filled text "abc", the label
                    // floats. With preferInline=true it floats only if isInputEmpty is also true;
                    // otherwise the fallback decides, and Default returns Inline.
                    preferInline.not() && isFilled -> Decoration.Label.Floating(text)
                    isInputEmpty && isFilled -> Decoration.Label.Floating(text)
                    else -> {
                        fallback.invoke(
                            description,
                            inputState,
                            isFocused,
                            isInputEmpty,
                            isHidden,
                            preferInline,
                        )
                    }
                }
            }
        }

        private fun MutableState<Boolean>.isShown() = this.value

        /**
         * In this code, update is only ever called with true, so the latch is never cleared.
         */
        private fun MutableState<Boolean>.update(isShown: Boolean) {
            this.value = isShown
        }
    }
}
