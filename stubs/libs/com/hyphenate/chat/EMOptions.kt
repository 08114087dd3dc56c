// Stand-in for com.hyphenate.chat.EMOptions (not served here): chat-service settings, kept as given.
package com.hyphenate.chat

/**
 * Keeps the three private settings without ever reading them, so unlike the Hyphenate SDK, which
 * applies such options to the chat service, setting them changes nothing here.
 */
class EMOptions {
    private var acceptInvitationAlways = false
    private var useRtcConfig = false
    private var deleteMessagesAsExitGroup = true

    var requireAck: Boolean = true
    var requireDeliveryAck: Boolean = false
    var isAutoAcceptGroupInvitation: Boolean = true

    fun setAcceptInvitationAlways(value: Boolean) {
        acceptInvitationAlways = value
    }

    fun setUseRtcConfig(value: Boolean) {
        useRtcConfig = value
    }

    fun setDeleteMessagesAsExitGroup(value: Boolean) {
        deleteMessagesAsExitGroup = value
    }
}
