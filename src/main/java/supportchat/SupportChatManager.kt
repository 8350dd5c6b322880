package supportchat

/**
 * Opens the support chat.
 */
interface SupportChatManager {
    fun open()
}
