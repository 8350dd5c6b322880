package app.navigation2

/**
 * Opens a link: inside the app when it is an app link, else outside.
 */
interface LinkManager {
    fun open(link: String)
}
