package app.annotations

import okhttp3.HttpUrl
import okhttp3.Request

internal fun HttpUrl.toServerErrorRequest(): BaseUrl = ServerErrorUtils.toServerErrorRequest(this)

/**
 * A builder for this request with scheme and host taken from [baseUrl]; the rest of the URL stays.
 */
internal fun Request.newBuilderWithBaseUrl(baseUrl: BaseUrl): Request.Builder =
    ServerErrorUtils.toServerErrorResult(this, baseUrl)

internal val serverErrorRange: IntRange
    get() = ServerErrorUtils.getServerErrorRange()
