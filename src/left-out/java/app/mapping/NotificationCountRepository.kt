package app.mapping

import pm.tech.network.MwResult
import pm.tech.network.NetworkError

class NotificationCountRepository(private val api: NotificationApi) : Mapper {

    override suspend fun map(): MwResult<Int, out NetworkError<Unit>> {
        val result = api.fetchCount()

        return when (result) {
            is MwResult.Failure -> result
            is MwResult.Success -> MwResult.Success(result.result.count)
        }
    }
}
