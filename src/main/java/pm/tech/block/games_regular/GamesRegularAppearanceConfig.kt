/*
 * Describes, as serializable server-driven UI data, how a games block appears: which discovery
 * service it shows, an error screen with a button, the behaviors it triggers for its actions, and
 * whether it runs as a lobby. The outer class and its two nested classes are plain value holders.
 * Their hand-written equals, hashCode and toString cover every property, so configs decoded from
 * identical payloads compare equal.
 */
package pm.tech.block.games_regular

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The serial name marks this subclass among AppearanceConfig types in serialized form, so payloads
 * using that value decode to this class. Because openSupport and openPromo default to null,
 * payloads may omit them.
 */
@SerialName("aba")
@Serializable
public class GamesRegularAppearanceConfig(
    override val id: String,
    public val service: DiscoveryServiceAppearanceConfig,
    public val errorState: ErrorState,
    public val openService: BehaviorConfig,
    public val openLogin: BehaviorConfig,
    public val openInAppBrowser: BehaviorConfig,
    public val openDeposit: BehaviorConfig,
    public val openSupport: BehaviorConfig? = null,
    public val openPromo: BehaviorConfig? = null,
    public val isLobby: Boolean,
) : AppearanceConfig() {
    /**
     * Names a service by name and path. Two instances are equal only when both strings match.
     */
    @Serializable
    public class DiscoveryServiceAppearanceConfig(
        public val name: String,
        public val path: String,
    ) {
        override fun toString(): String =
            "DiscoveryServiceAppearanceConfig(name=$name, path=$path)"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DiscoveryServiceAppearanceConfig) return false

            if (name != other.name) return false
            if (path != other.path) return false

            return true
        }

        /**
         * Folds the fields with the usual 31 multiplier; for example, name hash 1 and path hash 2
         * give 31 * 1 + 2 = 33.
         */
        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + path.hashCode()
            return result
        }
    }

    /**
     * Holds the text and button shown when the block is in its error state.
     */
    @Serializable
    public class ErrorState(
        public val title: String,
        public val message: String,
        public val button: ButtonConfig,
    ) {
        override fun toString(): String =
            "ErrorState(title=$title, message=$message, button=$button)"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ErrorState) return false

            if (title != other.title) return false
            if (message != other.message) return false
            if (button != other.button) return false

            return true
        }

        /**
         * Hashes the same three fields that equals compares, in declaration order.
         */
        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + message.hashCode()
            result = 31 * result + button.hashCode()
            return result
        }
    }

    /**
     * Any property added to the class must also be added here, in equals and in hashCode.
     */
    override fun toString(): String =
        "GamesRegularAppearanceConfig(id=$id, service=$service, errorState=$errorState, openService=$openService, openLogin=$openLogin, openInAppBrowser=$openInAppBrowser, openDeposit=$openDeposit, openSupport=$openSupport, openPromo=$openPromo, isLobby=$isLobby)"

    /**
     * Compares each property through its own equals, so nested and behavior configs must implement
     * value equality for this to hold.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GamesRegularAppearanceConfig) return false

        if (id != other.id) return false
        if (service != other.service) return false
        if (errorState != other.errorState) return false
        if (openService != other.openService) return false
        if (openLogin != other.openLogin) return false
        if (openInAppBrowser != other.openInAppBrowser) return false
        if (openDeposit != other.openDeposit) return false
        if (openSupport != other.openSupport) return false
        if (openPromo != other.openPromo) return false
        if (isLobby != other.isLobby) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + service.hashCode()
        result = 31 * result + errorState.hashCode()
        result = 31 * result + openService.hashCode()
        result = 31 * result + openLogin.hashCode()
        result = 31 * result + openInAppBrowser.hashCode()
        result = 31 * result + openDeposit.hashCode()
        // A null optional behavior contributes 0 to the hash and matches another null in equals.
        result = 31 * result + (openSupport?.hashCode() ?: 0)
        result = 31 * result + (openPromo?.hashCode() ?: 0)
        result = 31 * result + isLobby.hashCode()
        return result
    }
}
