/*
 * Subclasses the AndroidX FileProvider without adding or overriding anything.
 */
package pm.tech.core.utils.file

import androidx.core.content.FileProvider

class MilkyWayFileProvider : FileProvider() {
    companion object
}
