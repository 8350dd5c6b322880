/*
 * Reads the build's version code from its own package info, which is looked up once on first use
 * and then kept.
 */
package api2

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build

/**
 * Reads the app's metadata from its own package info.
 */
class PackageAppMetadata(private val context: Context) : AppMetadata {
    private val packageInfo: PackageInfo by lazy {
        context.packageManager.getPackageInfo(context.packageName, 0)
    }

    override val versionCode: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Narrowed to Int; a code past Int's range keeps only its low 32 bits.
            packageInfo.longVersionCode.toInt()
        } else {
            @Suppress("DEPRECATION")
            packageInfo.versionCode
        }
}
