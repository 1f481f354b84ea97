// Stand-in for the chat demo's settings page (the app only names its type).
package com.hyphenate.chatuidemo.ui;

import android.support.v4.app.Fragment;

public class SettingsFragment extends Fragment {
}
