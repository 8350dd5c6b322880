// Stand-in for the app's backend (not the app's code): the launcher's update check. The builds it
// knows (latest and minimum version code, where the APK of a build lies) come from
// stubs/resources/stubs/backend/config/app-update.json; a test may set them.
package stubs.backend

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class AppBuilds(
    @Volatile var latestVersionCode: Int,
    @Volatile var minimumVersionCode: Int,
    /** With %d for the version code; under the base URL. */
    val downloadPath: String,
) {
    companion object {
        fun fromResources(): AppBuilds {
            val root = readJsonResource("stubs/backend/config/app-update.json").jsonObject
            return AppBuilds(
                latestVersionCode = root.getValue("latestVersionCode").jsonPrimitive.int,
                minimumVersionCode = root.getValue("minimumVersionCode").jsonPrimitive.int,
                downloadPath = root.getValue("downloadPath").jsonPrimitive.content,
            )
        }
    }
}

class UpdateRoutes(private val builds: AppBuilds) {

    fun register(router: Router) {
        router.get("api/v2/mobile-update/information", ::information)
        router.get(builds.downloadPath.substringBeforeLast('/') + "/{file}", ::download)
    }

    /**
     * The package of a build up to the latest, under the name downloadPath gives it: a zip archive
     * (as an APK is) that holds the build's version code; no real build can be served here.
     */
    private fun download(call: Call): Reply {
        val file = call.params["file"].orEmpty()
        val code = (1..builds.latestVersionCode).firstOrNull { builds.downloadPath.format(it).endsWith("/$file") }
            ?: throw ApiError(404, "NOT_FOUND", "No such build: $file")
        val bytes = java.io.ByteArrayOutputStream()
        java.util.zip.ZipOutputStream(bytes).use { zip ->
            zip.putNextEntry(java.util.zip.ZipEntry("META-INF/build.txt"))
            zip.write("versionCode=$code\n".toByteArray())
            zip.closeEntry()
        }
        return Reply(200, bytes = bytes.toByteArray(), contentType = "application/vnd.android.package-archive")
    }

    /**
     * Below the minimum version the update is forced, below the latest it is offered, else there
     * is none. The app adds downloadAppPath to its base URL.
     */
    private fun information(call: Call): Reply {
        for (name in listOf("appVersion", "appType")) {
            if (call.queryValue(name).isNullOrBlank()) throw ApiError(400, "FIELD_REQUIRED", "Query '$name' is required")
        }
        val version = call.queryValue("appVersion")!!.toIntOrNull()
            ?: throw ApiError(400, "BAD_REQUEST", "appVersion must be a number")
        val latest = builds.latestVersionCode
        val status = when {
            version < builds.minimumVersionCode -> "Force"
            version < latest -> "Available"
            else -> "Idle"
        }
        return Reply.ok(buildJsonObject {
            put("updateStatus", status)
            if (status != "Idle") put("downloadAppPath", builds.downloadPath.format(latest))
        })
    }
}
