/*
 * Models server-driven UI navigation and system actions as a sealed hierarchy that
 * kotlinx.serialization decodes polymorphically, with each @SerialName giving the type name
 * written in the payload. Every behavior carries an id, optional string arguments and an optional
 * nextAction, so one payload can describe a chain of behaviors linked through nextAction until one
 * is null. Behaviors that target a screen share screenId through WithScreen, while TabBarRoot and
 * System add fields of their own. mutate lets callers rewrite the arguments or the chain on any
 * subtype without knowing its concrete class.
 */
package pm.tech.core.sdui.config.action

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sealed, so the serializer knows every subtype at compile time; the subtypes declared in this
 * class, including those nested inside WithScreen, are the ones it can decode.
 */
@Serializable
sealed class BehaviorConfig {

    /**
     * Required in every payload, since no subtype gives it a default.
     */
    abstract val id: String
    /**
     * Null when the payload omits the field; a null map and an empty map are different values, and
     * mutate keeps whichever is present unless a new one is passed.
     */
    abstract val arguments: Map<String, String>?
    abstract val nextAction: BehaviorConfig?

    // Returns a copy with the given arguments and next action, keeping all other fields.
    abstract fun mutate(
        arguments: Map<String, String>? = this.arguments,
        nextAction: BehaviorConfig? = this.nextAction,
    ): BehaviorConfig

    /**
     * Groups the nine behaviors that name a target screen, so code can test for WithScreen and
     * read screenId without matching each subtype.
     */
    sealed class WithScreen : BehaviorConfig() {
        /**
         * No subtype gives this a default, so a payload for one of these types that lacks screenId
         * fails to decode.
         */
        abstract val screenId: String

    @SerialName("stackRoot")
    @Serializable
    data class StackRoot(
        override val id: String,
        override val arguments: Map<String, String>? = null,
        override val nextAction: BehaviorConfig? = null,
        override val screenId: String,
    ) : WithScreen() {
        /**
         * Overrides inherit the defaults from the abstract declaration, so mutate(arguments =
         * newArgs) keeps the existing nextAction, while passing nextAction = null explicitly cuts
         * the chain after this behavior; id and screenId keep their values.
         */
        override fun mutate(arguments: Map<String, String>?, nextAction: BehaviorConfig?): StackRoot =
            copy(arguments = arguments, nextAction = nextAction)
    }

    @SerialName("present")
    @Serializable
    data class Present(
        override val id: String,
        override val arguments: Map<String, String>? = null,
        override val nextAction: BehaviorConfig? = null,
        override val screenId: String,
    ) : WithScreen() {
        override fun mutate(arguments: Map<String, String>?, nextAction: BehaviorConfig?): Present =
            copy(arguments = arguments, nextAction = nextAction)
    }

    @SerialName("modal")
    @Serializable
    data class Modal(
        override val id: String,
        override val arguments: Map<String, String>? = null,
        override val nextAction: BehaviorConfig? = null,
        override val screenId: String,
    ) : WithScreen() {
        override fun mutate(arguments: Map<String, String>?, nextAction: BehaviorConfig?): Modal =
            copy(arguments = arguments, nextAction = nextAction)
    }

    @SerialName("bottomSheet")
    @Serializable
    data class BottomSheet(
        override val id: String,
        override val arguments: Map<String, String>? = null,
        override val nextAction: BehaviorConfig? = null,
        override val screenId: String,
    ) : WithScreen() {
        override fun mutate(arguments: Map<String, String>?, nextAction: BehaviorConfig?): BottomSheet =
            copy(arguments = arguments, nextAction = nextAction)
    }

    @SerialName("push")
    @Serializable
    data class Push(
        override val id: String,
        override val arguments: Map<String, String>? = null,
        override val nextAction: BehaviorConfig? = null,
        override val screenId: String,
    ) : WithScreen() {
        override fun mutate(arguments: Map<String, String>?, nextAction: BehaviorConfig?): Push =
            copy(arguments = arguments, nextAction = nextAction)
    }

    @SerialName("replace")
    @Serializable
    data class Replace(
        override val id: String,
        override val arguments: Map<String, String>? = null,
        override val nextAction: BehaviorConfig? = null,
        override val screenId: String,
    ) : WithScreen() {
        override fun mutate(arguments: Map<String, String>?, nextAction: BehaviorConfig?): Replace =
            copy(arguments = arguments, nextAction = nextAction)
    }

    @SerialName("singleTop")
    @Serializable
    data class SingleTop(
        override val id: String,
        override val arguments: Map<String, String>? = null,
        override val nextAction: BehaviorConfig? = null,
        override val screenId: String,
    ) : WithScreen() {
        override fun mutate(arguments: Map<String, String>?, nextAction: BehaviorConfig?): SingleTop =
            copy(arguments = arguments, nextAction = nextAction)
    }

    @SerialName("windowRoot")
    @Serializable
    data class WindowRoot(
        override val id: String,
        override val arguments: Map<String, String>? = null,
        override val nextAction: BehaviorConfig? = null,
        override val screenId: String,
    ) : WithScreen() {
        override fun mutate(arguments: Map<String, String>?, nextAction: BehaviorConfig?): WindowRoot =
            copy(arguments = arguments, nextAction = nextAction)
    }

    @SerialName("switchTab")
    @Serializable
    data class SwitchTab(
        override val id: String,
        override val arguments: Map<String, String>? = null,
        override val nextAction: BehaviorConfig? = null,
        override val screenId: String,
    ) : WithScreen() {
        override fun mutate(arguments: Map<String, String>?, nextAction: BehaviorConfig?): SwitchTab =
            copy(arguments = arguments, nextAction = nextAction)
    }
    }

    /**
     * Like Finish and PopToWindowRoot below, this carries no screenId and so sits outside
     * WithScreen.
     */
    @SerialName("pop")
    @Serializable
    data class Pop(
        override val id: String,
        override val arguments: Map<String, String>? = null,
        override val nextAction: BehaviorConfig? = null,
    ) : BehaviorConfig() {
        override fun mutate(arguments: Map<String, String>?, nextAction: BehaviorConfig?): Pop =
            copy(arguments = arguments, nextAction = nextAction)
    }

    @SerialName("finish")
    @Serializable
    data class Finish(
        override val id: String,
        override val arguments: Map<String, String>? = null,
        override val nextAction: BehaviorConfig? = null,
    ) : BehaviorConfig() {
        override fun mutate(arguments: Map<String, String>?, nextAction: BehaviorConfig?): Finish =
            copy(arguments = arguments, nextAction = nextAction)
    }

    @SerialName("popToWindowRoot")
    @Serializable
    data class PopToWindowRoot(
        override val id: String,
        override val arguments: Map<String, String>? = null,
        override val nextAction: BehaviorConfig? = null,
    ) : BehaviorConfig() {
        override fun mutate(arguments: Map<String, String>?, nextAction: BehaviorConfig?): PopToWindowRoot =
            copy(arguments = arguments, nextAction = nextAction)
    }

    @Serializable
    data class UnknownBehavior(
        override val id: String,
        override val arguments: Map<String, String>? = null,
        override val nextAction: BehaviorConfig? = null,
    ) : BehaviorConfig() {
        override fun mutate(arguments: Map<String, String>?, nextAction: BehaviorConfig?): UnknownBehavior =
            copy(arguments = arguments, nextAction = nextAction)
    }

    @SerialName("tabBarRoot")
    @Serializable
    data class TabBarRoot(
        override val id: String,
        override val arguments: Map<String, String>? = null,
        override val nextAction: BehaviorConfig? = null,
        val tabConfigs: List<TabConfig>,
    ) : BehaviorConfig() {

        /**
         * tabConfigs is not a parameter of mutate, so it stays as it was.
         */
        override fun mutate(arguments: Map<String, String>?, nextAction: BehaviorConfig?): TabBarRoot =
            copy(arguments = arguments, nextAction = nextAction)

        /**
         * Describes one tab: link, icon and text are required, while badgeConditions falls back to
         * an empty list when absent, so callers can iterate it without a null check.
         */
        @Serializable
        data class TabConfig(
            val id: String,
            val link: String,
            val icon: Icon,
            val text: String,
            val badgeConditions: List<String> = emptyList()
        ) {
            // selected defaults to default, so {"default": "home"} decodes as default = "home" and
            // selected = "home", and only a payload that sends both fields gets a distinct
            // selected icon.
            @Serializable
            data class Icon(
                val default: String,
                val selected: String = default
            )
        }
    }

    /**
     * data defaults to an empty string when the payload omits it, while action has no default and
     * must be present.
     */
    @SerialName("system")
    @Serializable
    data class System(
        override val id: String,
        override val arguments: Map<String, String>? = null,
        override val nextAction: BehaviorConfig? = null,
        val data: String = "",
        val action: Action,
    ) : BehaviorConfig() {

        override fun mutate(arguments: Map<String, String>?, nextAction: BehaviorConfig?): System =
            copy(arguments = arguments, nextAction = nextAction)

        /**
         * Decoded by constant name, such as "OPEN_LINK"; a name not listed here matches no
         * constant.
         */
        enum class Action {
            OPEN_LINK,
            SEND_EMAIL,
            CALL_PHONE,
            UPDATE_APP,
            OPEN_SUPPORT_CHAT,
            SHOW_IN_APP_REVIEW
        }
    }

}
