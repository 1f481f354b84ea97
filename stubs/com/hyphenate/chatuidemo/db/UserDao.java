// Stand-in for the chat demo's user store (the app only creates it; contacts live in the chat stand-in).
package com.hyphenate.chatuidemo.db;

import android.content.Context;

public class UserDao {
    public UserDao(Context context) {
    }
}
