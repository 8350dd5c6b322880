package toastmodel

/**
 * What a screen's toast view shows.
 */
object ToastModel {
    data class Toast(
        val message: String,
        val type: Type,
        val iconRes: Int? = null,
        val isDismissible: Boolean = true,
    ) {
        enum class Type {
            Success,
            Error,
        }
    }
}
