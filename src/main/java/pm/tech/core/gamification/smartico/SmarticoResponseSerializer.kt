/*
 * Picks the response subtype from the JSON content before decoding. The integer "cid" field
 * chooses the message kind, and for cid 501, 503, 518 and 701 the "errCode" field chooses between
 * the data and error variants. Missing or unmatched cid values fall back to Unknown, so unexpected
 * messages still decode.
 */
package pm.tech.core.gamification.smartico

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal object SmarticoResponseSerializer :
    JsonContentPolymorphicSerializer<SmarticoResponse>(SmarticoResponse::class) {
    /**
     * Success only when errCode is exactly the integer 0; a missing field, null or non-integer
     * value selects failure, e.g. {"errCode":3} picks the error serializer.
     */
    private fun selectByErrCode(
        element: JsonElement,
        success: KSerializer<out SmarticoResponse>,
        failure: KSerializer<out SmarticoResponse>,
    ): KSerializer<out SmarticoResponse> {
        val errCode = element.jsonObject["errCode"]?.jsonPrimitive?.intOrNull
        return if (errCode == 0) success else failure
    }

    /**
     * jsonObject and jsonPrimitive throw if the message is not an object or cid is an array or
     * object; an absent cid gives null and goes to Unknown.
     */
    override fun selectDeserializer(element: JsonElement) = when (val cid = element.jsonObject["cid"]?.jsonPrimitive?.intOrNull) {
        1 -> SmarticoResponse.Ping.serializer()

        4 -> SmarticoResponse.SessionInitialised.serializer()

        6 -> SmarticoResponse.UserIdentified.serializer()

        501 -> selectByErrCode(
            element = element,
            success = SmarticoResponse.LevelsResponse.Levels.serializer(),
            failure = SmarticoResponse.LevelsResponse.LevelsError.serializer(),
        )

        503 -> selectByErrCode(
            element = element,
            success = SmarticoResponse.AchievementsResponse.Achievements.serializer(),
            failure = SmarticoResponse.AchievementsResponse.AchievementsError.serializer(),
        )

        518 -> selectByErrCode(
            element = element,
            success = SmarticoResponse.TournamentsResponse.Tournaments.serializer(),
            failure = SmarticoResponse.TournamentsResponse.TournamentsError.serializer(),
        )

        701 -> selectByErrCode(
            element = element,
            success = SmarticoResponse.MiniGamesResponse.MiniGames.serializer(),
            failure = SmarticoResponse.MiniGamesResponse.MiniGamesError.serializer(),
        )

        else -> SmarticoResponse.Unknown.serializer()
    }
}
