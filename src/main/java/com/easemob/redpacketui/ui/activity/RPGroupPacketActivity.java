package com.easemob.redpacketui.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.easemob.redpacketui.R;
import com.easemob.redpacketui.base.BaseActivity;
import com.easemob.redpacketui.ui.dialog.GroupPacketFragment;
import com.easemob.redpacketui.widget.RPTitleBar;

/**
 * Sends a group red packet (extra "money_info"); finishes with RESULT_OK, the packet id ("ID") and
 * the greeting ("money_greeting") once it is sent.
 */
public class RPGroupPacketActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_group_packet);
        ((RPTitleBar) findViewById(R.id.title_bar)).setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.group_packet_container,
                    GroupPacketFragment.newInstance(getIntent().getParcelableExtra("money_info"))).commit();
        }
    }
}
