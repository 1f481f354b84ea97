// Stand-in for the Hyphenate (Easemob) chat SDK's chat manager: conversations kept in memory.
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();

    /** Adds the message to the conversation with its receiver. */
    public void sendMessage(EMMessage message) {
        conversation(message.getTo(), EMConversation.EMConversationType.Chat).appendMessage(message);
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /** The conversation with that user or group, or null if there is none yet. */
    public EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    EMConversation conversation(String id, EMConversation.EMConversationType type) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /** What the service would push: an unread text from that user into the conversation of that type. */
    void receiveMessage(String from, String text, EMConversation.EMConversationType type) {
        EMMessage message = new EMMessage(from, null, text);
        message.unread = true;
        conversation(from, type).appendMessage(message);
    }
}
