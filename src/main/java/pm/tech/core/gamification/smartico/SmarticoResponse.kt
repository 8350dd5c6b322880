/*
 * Defines the typed replies decoded from the gamification backend's JSON. They cover session
 * setup, user identification, an Unknown and a Ping object, and four families (achievements,
 * levels, mini-games, tournaments), each split into a data-carrying case and a singleton error
 * case. The top-level type is decoded through SmarticoResponseSerializer, while nested classes use
 * kotlinx.serialization's generated serializers, with @SerialName keys mapping wire fields to
 * properties. Properties that have defaults tolerate absent keys, and those without defaults make
 * decoding fail when their key is missing. Because the hierarchy is sealed, a when over it must
 * cover every case.
 */
package pm.tech.core.gamification.smartico

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.AchievementStatusSerializer

/**
 * The custom serializer replaces the default polymorphic one for this interface, so which subtype
 * a payload becomes is decided there.
 */
@Serializable(SmarticoResponseSerializer::class)
sealed interface SmarticoResponse {

    @Serializable
    @SerialName("pm.tech.core.gamification.smartico.SmarticoResponse.Unknown")
    data object Unknown : SmarticoResponse

    @Serializable
    @SerialName("pm.tech.core.gamification.smartico.SmarticoResponse.Ping")
    data object Ping : SmarticoResponse

    @Serializable
    data class SessionInitialised(
        val errCode: Int
    ) : SmarticoResponse

    /**
     * Every property here lacks a default, so a payload missing any of these five keys fails to
     * decode.
     */
    @Serializable
    data class UserIdentified(
        @SerialName("errCode") val errCode: Int,
        @SerialName("props") val props: Props,
        @SerialName("public_username") val publicUsername: String,
        @SerialName("avatar_id") val avatarId: String,
        @SerialName("native_app_gf_url") val nativeAppGfUrl: String
    ) : SmarticoResponse {
        /**
         * Each field defaults, so an empty props object yields 0, 0, 0 and false.
         * currentLevelProgress holds the value under ach_points_ever, not a per-level figure.
         */
        @Serializable
        data class Props(
            @SerialName("ach_points_ever") val currentLevelProgress: Int = 0,
            @SerialName("ach_level_current_id") val currentLevelId: Int = 0,
            @SerialName("ach_points_balance") val pointsBalance: Int = 0,
            @SerialName("ach_gamification_in_control_group") val achGamificationInControlGroup: Boolean = false,
        )
    }

    @Serializable
    sealed class AchievementsResponse : SmarticoResponse {
        @Serializable
        data class Achievements(
            val achievements: List<Achievement>
        ) : AchievementsResponse() {
            /**
             * Only id, achTypeId and isCompleted are required. The other fields decode to null
             * when absent.
             */
            @Serializable
            data class Achievement(
                @SerialName("ach_id") val id: Int,
                @SerialName("ach_type_id") val achTypeId: Int,
                @SerialName("ach_status_id") val achStatus: AchievementStatus? = null,
                @SerialName("isCompleted") val isCompleted: Boolean,
                @SerialName("progress") val progress: Int? = null,
                @SerialName("time_limit_ms") val timeLimitMs: Long? = null,
                @SerialName("active_till_ts") val activeTillTs: Long? = null,
                @SerialName("ach_public_meta") val publicMeta: PublicMeta? = null
            ) {
                @Keep
                @Serializable(AchievementStatusSerializer::class)
                enum class AchievementStatus(val value: Int) {
                    AVAILABLE(0),
                    AVAILABLE_ACTIVE(2),
                    AVAILABLE_WITH_ACTIVE_TILL(4),
                    AVAILABLE_LIMITED_ACTIVE(9),
                    /**
                     * UNKNOWN carries -1, a value outside the listed statuses.
                     */
                    UNKNOWN(-1)
                }

                @Serializable
                data class PublicMeta(
                    @SerialName("name") val name: String? = null,
                    @SerialName("description") val description: String? = null,
                    @SerialName("image_url") val image: String? = null,
                    @SerialName("reward") val reward: String? = null,
                )
            }
        }

        /**
         * The serial name ends in Error rather than AchievementsError, so it differs from the name
         * the class would otherwise get.
         */
        @Serializable
        @SerialName("pm.tech.core.gamification.smartico.SmarticoResponse.AchievementsResponse.Error")
        data object AchievementsError : AchievementsResponse() {
            /**
             * toString returns the same Error text as the other error objects, so logs cannot tell
             * the families apart by this string alone.
             */
            override fun toString(): String = "Error"
        }
    }

    @Serializable
    sealed class LevelsResponse : SmarticoResponse {
        @Serializable
        @SerialName("pm.tech.core.gamification.smartico.SmarticoResponse.LevelsResponse.Error")
        data object LevelsError : LevelsResponse() {
            override fun toString(): String = "Error"
        }

        @Serializable
        data class Levels(
            val levels: List<Level>
        ) : LevelsResponse() {
            /**
             * All three fields are required, and meta must contain name, so one incomplete level
             * makes the whole Levels list fail to decode.
             */
            @Serializable
            data class Level(
                @SerialName("level_id") val id: Int,
                @SerialName("level_public_meta") val meta: Metadata,
                @SerialName("required_points") val pointRequired: Int,
            ) {
                @Serializable
                data class Metadata(
                    @SerialName("name") val name: String
                )
            }
        }
    }

    @Serializable
    sealed class MiniGamesResponse : SmarticoResponse {
        @Serializable
        data class MiniGames(
            val templates: List<MiniGame>
        ) : MiniGamesResponse() {
            /**
             * Every field is nullable with a null default, so an empty object decodes to a
             * MiniGame with all nulls.
             */
            @Serializable
            data class MiniGame(
                @SerialName("saw_template_id") val id: Int? = null,
                @SerialName("saw_template_ui_definition") val uiDefinition: UiDefinition? = null,
                @SerialName("next_available_spin_ts") val nextAvailableSpinTs: Long? = null,
                @SerialName("buyin_cost_points") val buyinCostPoints: Int? = null,
                @SerialName("sawStatusId") val sawStatusId: Int? = null
            ) {
                @Serializable
                data class UiDefinition(
                    @SerialName("name") val name: String? = null,
                    @SerialName("description") val description: String? = null,
                    @SerialName("thumbnail") val thumbnail: String? = null
                )
            }
        }

        @Serializable
        @SerialName("pm.tech.core.gamification.smartico.SmarticoResponse.MiniGamesResponse.Error")
        data object MiniGamesError : MiniGamesResponse() {
            override fun toString(): String = "Error"
        }
    }

    @Serializable
    sealed class TournamentsResponse : SmarticoResponse {
        @Serializable
        data class Tournaments(
            val tournaments: List<Tournament>
        ) : TournamentsResponse() {
            /**
             * All fields are optional. isUserRegistered is a nullable Boolean, so an absent key
             * gives null and not false.
             */
            @Serializable
            data class Tournament(
                @SerialName("tournamentId") val tournamentId: Int? = null,
                @SerialName("publicMeta") val publicMeta: PublicMeta? = null,
                @SerialName("startTimeTs") val startTimeTs: Long? = null,
                @SerialName("endTimeTs") val endTimeTs: Long? = null,
                @SerialName("isUserRegistered") val isUserRegistered: Boolean? = null,
            ) {
                /**
                 * The image_url key decodes into image1.
                 */
                @Serializable
                data class PublicMeta(
                    @SerialName("name") val name: String? = null,
                    @SerialName("description") val description: String? = null,
                    @SerialName("prize_pool_short") val prizePoolShort: String? = null,
                    @SerialName("image_url") val image1: String? = null,
                )
            }
        }

        @Serializable
        @SerialName("pm.tech.core.gamification.smartico.SmarticoResponse.TournamentsResponse.Error")
        data object TournamentsError : TournamentsResponse() {
            override fun toString(): String = "Error"
        }
    }
}
