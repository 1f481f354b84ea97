/*
 * Sets the layout, sends the title bar's back button to onBackPressed, and puts a
 * RecordListFragment built from the "user_name" and "user_to_avatar" extras into
 * record_fragment_container. The refresh bar stays visible until stopRefreshing hides it.
 */
package com.easemob.redpacketui.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.easemob.redpacketui.R;
import com.easemob.redpacketui.base.BaseActivity;
import com.easemob.redpacketui.ui.dialog.RecordListFragment;
import com.easemob.redpacketui.widget.RPTitleBar;

/**
 * Red packet records (extras "user_name", "user_to_avatar"), shown by RecordListFragment; the
 * refresh bar under the title runs until the first answer.
 */
public class RPRecordActivity extends BaseActivity {

    /**
     * Found after setContentView in onCreate; stopRefreshing needs onCreate to have run.
     */
    private View refreshBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_record);
        refreshBar = findViewById(R.id.record_refresh_bar);
        ((RPTitleBar) findViewById(R.id.title_bar)).setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Added only on first creation, because a recreated activity gets its fragment back from
        // the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.record_fragment_container,
                    RecordListFragment.newInstance(getIntent().getStringExtra("user_name"),
                            getIntent().getStringExtra("user_to_avatar"))).commit();
        }
    }

    /**
     * GONE also frees the bar's space under the title; calling this again changes nothing.
     */
    public void stopRefreshing() {
        refreshBar.setVisibility(View.GONE);
    }
}
