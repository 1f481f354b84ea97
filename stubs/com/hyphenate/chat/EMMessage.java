// Stand-in for the Hyphenate (Easemob) chat SDK's message: a text message between this user and another.
package com.hyphenate.chat;

public class EMMessage {
    private final String from;
    private final String to;
    private final String text;
    boolean unread;

    EMMessage(String from, String to, String text) {
        this.from = from;
        this.to = to;
        this.text = text;
    }

    /** A text message from this user to toUser. */
    public static EMMessage createTxtSendMessage(String content, String toUser) {
        return new EMMessage(null, toUser, content);
    }

    /** The sender of a received message; null for a message this user sends. */
    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }

    public boolean isUnread() {
        return unread;
    }
}
