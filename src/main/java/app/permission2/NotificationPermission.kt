package app.permission2

import android.os.Build

/**
 * Checks if the local user allows notifications.
 */
fun StringAcceptor.allowsNotifications(): Boolean {
  // Below API 33 there's no runtime notification permission, so true.
  return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    accepts("android.permission.POST_NOTIFICATIONS")
  } else true
}
