package api2

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/**
 * The installed app as the config and update requests describe it: its version code from the
 * package manager, and the config endpoint this build asks (v3).
 */
class PackageUpdateDependency(
    private val context: Context,
) : UpdateDependency {

    override val version: ConfigVersion
        get() = ConfigVersion.V3

    override fun appVersion(): Int =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toInt()
}
