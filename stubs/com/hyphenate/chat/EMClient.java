// Stand-in for the Hyphenate (Easemob) chat SDK's client: one in-memory chat and contact manager, no network.
package com.hyphenate.chat;

public class EMClient {
    // package-private so a test in this package can start from a fresh client
    static EMClient instance;

    private final EMChatManager chatManager = new EMChatManager();
    private final EMContactManager contactManager = new EMContactManager();

    public static EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }
}
