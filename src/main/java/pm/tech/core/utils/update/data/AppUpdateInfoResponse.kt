package pm.tech.core.utils.update.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The backend's answer to "is there a newer app build": its status and, when there is one, the
 * path of the APK under the base URL.
 */
@Serializable
data class AppUpdateInfoResponse(
    @SerialName("updateStatus") val updateStatus: UpdateStatus,
    @SerialName("downloadAppPath") val downloadAppPath: String = "",
) {
    @Serializable
    enum class UpdateStatus {
        @SerialName("Idle") Idle,
        @SerialName("Available") Available,
        @SerialName("Force") Force,
    }
}
