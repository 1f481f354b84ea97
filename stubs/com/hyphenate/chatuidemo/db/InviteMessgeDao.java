// Stand-in for the chat demo's invitation store: the invitations come from the chat stand-in's contact manager.
package com.hyphenate.chatuidemo.db;

import android.content.Context;

import com.hyphenate.chat.EMClient;

public class InviteMessgeDao {
    public InviteMessgeDao(Context context) {
    }

    /** Invitations not answered yet. */
    public int getUnreadMessagesCount() {
        return EMClient.getInstance().contactManager().getInvitations().size();
    }
}
