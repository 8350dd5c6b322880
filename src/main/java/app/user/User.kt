package app.user

/**
 * The user a [app.session.Session] belongs to.
 */
interface User
