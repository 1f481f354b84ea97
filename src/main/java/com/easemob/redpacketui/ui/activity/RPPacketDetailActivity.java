/*
 * Sets the layout, sends the title bar's back button to onBackPressed, and puts a
 * SingleRedPacketDetailFragment built from the "money_info" parcelable into
 * packet_detail_container.
 */
package com.easemob.redpacketui.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.easemob.redpacketui.R;
import com.easemob.redpacketui.base.BaseActivity;
import com.easemob.redpacketui.ui.dialog.SingleRedPacketDetailFragment;
import com.easemob.redpacketui.widget.RPTitleBar;

/**
 * Detail of one red packet (extra "money_info").
 */
public class RPPacketDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_packet_detail);
        ((RPTitleBar) findViewById(R.id.title_bar)).setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // After recreation the fragment manager brings back the fragment it had, so adding one
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.packet_detail_container,
                    SingleRedPacketDetailFragment.newInstance(getIntent().getParcelableExtra("money_info"))).commit();
        }
    }
}
