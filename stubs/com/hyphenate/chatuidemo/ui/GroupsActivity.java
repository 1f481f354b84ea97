// Stand-in for the chat demo's group list screen: only what the app calls (the instance and a public onResume).
package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.os.Bundle;

import com.hyphenate.easeui.utils.EaseCommonUtils;

public class GroupsActivity extends Activity {
    public static GroupsActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        EaseCommonUtils.getTopActivity(this); // starts tracking, so this screen's resume is seen
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
