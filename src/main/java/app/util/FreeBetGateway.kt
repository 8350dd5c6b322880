package app.util

import java.io.IOException

/** Every one of [callAttempts] attempts failed with an [IOException]; [cause] is the last one. */
class FreeBetGateway(
    val callAttempts: Int,
    cause: IOException?,
) : IOException("Failed after $callAttempts attempts", cause)
