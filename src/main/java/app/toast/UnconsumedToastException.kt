/*
 * Reported when no consumer accepts a toast; the message embeds the toast's string form.
 */
package app.toast

public class UnconsumedToastException(
    toast: ToastHost.Toast,
) : RuntimeException("Toast with $toast was not consumed by any consumer") {
}
