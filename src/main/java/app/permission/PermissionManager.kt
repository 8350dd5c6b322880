/*
 * Requests Android runtime permissions from an activity and tracks analytics around them.
 * requestPermission skips permissions already granted, registers a result callback, may track a
 * shown event, then launches the system request. The callback tracks grants. On a denial where the
 * system still offers a rationale, it stores a per-permission flag in SharedPreferences, and later
 * requests read that flag back. Permissions whose sdkVersion is above the running API level count
 * as granted and are never requested.
 */
package app.permission

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import analytics.Analytics
import app.event.AppStartEvent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import java.util.Calendar

/**
 * @param sharedPreferences Preferences that store whether the permission rationale was shown for a permission
 */
internal class PermissionManager(
    private val sharedPreferences: SharedPreferences,
    private val analytics: Analytics,
) : PermissionRequester {

    /**
     * Epoch millis of midnight on a fixed calendar date in the device's default time zone,
     * computed once on first use and compared against the app's first install time.
     */
    private val cutoffMillis by lazy {
        Calendar.getInstance().apply {
            set(2025, 4, 30, 0, 0, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }

    private fun handlePermissionResult(
        appPermission: PermissionRequester.AppPermission,
        activity: AppCompatActivity,
        granted: Boolean,
    ) {
        if (granted) {
            analytics.track(AppStartEvent.PermissionGranted(appPermission.permissionGroup))
        } else {
            // A denial while a rationale is still offered is remembered, so wasRationaleShown
            // returns true on later requests.
            if (!granted && activity.shouldShowRequestPermissionRationale(appPermission.permissionName)) {
                markRationaleShown(appPermission)
            }
        }
    }

    private fun markRationaleShown(appPermission: PermissionRequester.AppPermission) {
        val editor = sharedPreferences.edit()
        // The key is the permission name plus a fixed suffix, giving each permission its own flag;
        // wasRationaleShown must build the same key.
        editor.putBoolean(appPermission.permissionName + "_shouldShowRationaleWasTrue", true)
        editor.apply()
    }

    private fun wasRationaleShown(appPermission: PermissionRequester.AppPermission): Boolean {
        return sharedPreferences.getBoolean(
            appPermission.permissionName + "_shouldShowRationaleWasTrue",
            false
        )
    }

    private fun isFreshInstall(context: Context): Boolean {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // Installs made after the cutoff date count as fresh installs
            packageInfo.firstInstallTime > cutoffMillis
        } catch (e: PackageManager.NameNotFoundException) {
            // If the package lookup fails, the install counts as not fresh and no shown event is
            // tracked.
            false
        }
    }

    override fun requestPermission(
        activity: AppCompatActivity,
        permission: PermissionRequester.AppPermission
    ) {
        if (Build.VERSION.SDK_INT >= permission.sdkVersion) {
            val requestForPermission =
                activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                    handlePermissionResult(permission, activity, granted)
                }

            val isGranted = isPermissionGranted(activity, permission)
            val shouldShowRequestPermissionRationale: Boolean =
                activity.shouldShowRequestPermissionRationale(permission.permissionName)
            if (!isGranted) {
                // The shown event is skipped only when the flag is already set and the system no
                // longer offers a rationale; the request itself launches in every case where the
                // permission is missing.
                if (shouldShowRequestPermissionRationale || !wasRationaleShown(permission)) {
                    if (isFreshInstall(activity)) {
                        analytics.track(AppStartEvent.PermissionShown(permission.permissionGroup))
                    }
                }
                requestForPermission.launch(permission.permissionName)
            }
        }
    }

    override fun isPermissionGranted(
        context: Context,
        permission: PermissionRequester.AppPermission
    ): Boolean {
        return if (Build.VERSION.SDK_INT >= permission.sdkVersion) {
            context.checkSelfPermission(permission.permissionName) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }
}
