/*
 * Reports root when any package from a fixed list is installed, probing each name through the
 * package manager.
 */
package root.detection

import android.content.Context
import android.content.pm.PackageManager

/**
 * Checks if any package root is installed on the machine.
 */
internal class PackageRootChecker(private val context: Context) : RootCheck {

    private val knownRootPackages = listOf(
        "com.thirdparty.superuser",
        "eu.chainfire.supersu",
        "com.noshufou.android.su",
        "com.koushikdutta.superuser",
        "com.zachspong.temprootremovejb",
        "com.ramdroid.appquarantine",
        "com.topjohnwu.magisk"
    )

    override suspend fun isRooted(): Boolean {
        val pm = context.packageManager

        for (packageName in knownRootPackages) {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, so
            // a normal return means the package exists and ends the search at the first hit. If no
            // package is found, the result is false.
            try {
                pm.getPackageInfo(packageName, 0)
                return true
            } catch (e: PackageManager.NameNotFoundException) {
                // ignore
            }
        }

        return false
    }
}
