// Stand-in for the support chat SDK (the outside chat service the menu's support entry opens):
// the service is not reachable here, so opening the chat does nothing.
package stubs.supportchat

import supportchat.SupportChatManager

class SupportChatStandIn : SupportChatManager {
    override fun open() {}
}
