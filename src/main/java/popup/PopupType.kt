package popup

/**
 * The kinds of engagement pop-up the engagement service sends; [code] is the kind's contract id
 * in the service's messages, limits and requests.
 */
enum class PopupType(val code: Int) {
    CATFISH(1),
    PUSH(2),
}
