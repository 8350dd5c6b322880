package app.permission2

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * The [StringAcceptor] implementation
 * that checks whether a permission is granted to [context].
 */
class ContextPermissionChecker(private val context: Context) : StringAcceptor {

  override fun accepts(permission: String): Boolean {
    // True only when the result equals PackageManager.PERMISSION_GRANTED.
    return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
  }
}
