package com.easemob.redpacketui.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the red-packet activities.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * How an activity slides in when it asks for a transition.
     */
    public enum TransitionMode {
        LEFT, RIGHT, TOP, BOTTOM, SCALE, FADE
    }
}
