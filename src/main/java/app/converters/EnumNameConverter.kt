/*
 * Maps NotificationStatus to its constant name and back; unknown names make fromName throw
 * IllegalArgumentException.
 */
package app.converters

import app.notification2.NotificationStatus

class EnumNameConverter {

    fun toName(value: NotificationStatus) =
        value.name

    fun fromName(value: String) =
        NotificationStatus.valueOf(value)
}
