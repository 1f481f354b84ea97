/*
 * Shows the detail page for one red packet, read from a RedPacketInfo in the arguments. initViews
 * fills the header with sender, greeting, avatar and background, then picks one of two layouts by
 * moneyMsgDirect. For SEND it shows a status line and, once the packet is taken, the receiver row.
 * For RECEIVE it shows the received amount and the records link. The RECEIVE branch also saves the
 * receiver's name and avatar URL, which onClick passes to RPRecordActivity.
 */
package com.easemob.redpacketui.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPRecordActivity;
import com.easemob.redpacketui.ui.base.BaseCaptchaFragment;
import com.easemob.redpacketui.utils.RPDateUtils;
import com.easemob.redpacketui.utils.RoundTransform;

/**
 * 单个红包详情
 */
public class SingleRedPacketDetailFragment extends BaseCaptchaFragment implements View.OnClickListener {

    /**
     * Starts as an empty RedPacketInfo so the field is non-null when the fragment has no
     * arguments.
     */
    private RedPacketInfo packetInfo = new RedPacketInfo();
    /**
     * Set only in the RECEIVE branch; in any other case the record extras are null.
     */
    private String receiverName;
    private String receiverAvatarUrl;

    /**
     * The packet is stored as a Parcelable under money_detail, the key initViews reads back.
     */
    public static SingleRedPacketDetailFragment newInstance(RedPacketInfo packetInfo) {
        SingleRedPacketDetailFragment fragment = new SingleRedPacketDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("money_detail", packetInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    protected void initViews(View view, @Nullable Bundle savedInstanceState) {
        // If arguments exist but hold no money_detail entry, getParcelable returns null and
        // replaces the default object.
        if (getArguments() != null)
            packetInfo = getArguments().getParcelable("money_detail");

        ImageView ivBg = (ImageView) view.findViewById(R.id.iv_detail_bg);
        ImageView ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
        TextView tvSender = (TextView) view.findViewById(R.id.tv_money_sender);
        TextView tvGreeting = (TextView) view.findViewById(R.id.tv_greeting);
        TextView tvAmount = (TextView) view.findViewById(R.id.tv_money_amount);
        TextView tvMoneyUse = (TextView) view.findViewById(R.id.tv_money_use);
        TextView tvMoneyCheck = (TextView) view.findViewById(R.id.tv_check_records);
        TextView tvMoneyStatus = (TextView) view.findViewById(R.id.tv_money_status);

        View llStatusLayout = view.findViewById(R.id.status_layout);
        View layoutItem = view.findViewById(R.id.layout_item);
        ImageView iconItem = (ImageView) view.findViewById(R.id.iv_item_avatar_icon);
        TextView tvMoneyToUser = (TextView) view.findViewById(R.id.tv_money_to_user);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        TextView tvMoneyItemAmount = (TextView) view.findViewById(R.id.tv_item_money_amount);

        tvMoneyCheck.setOnClickListener(this);

        // The background is loaded with Picasso only when a URL is stored in preferences, with the
        // placeholder drawable shown while it loads.
        if (!TextUtils.isEmpty(RPPreferenceManager.getInstance().getBgUrl()))
            com.squareup.picasso.Picasso.with(context).load(RPPreferenceManager.getInstance().getBgUrl()).placeholder(R.drawable
                    .rp_open_packet_bg).into(ivBg);

        // Only the exact strings SEND and RECEIVE are handled; any other value leaves the sender,
        // amount and status views as the layout defines them.
        if (packetInfo.moneyMsgDirect.equals("SEND")) {
            tvSender.setText(String.format(getResources().getString(R.string
                    .money_detail_nickname), packetInfo.fromNickName));
            tvGreeting.setText(packetInfo.moneyGreeting);

            // Only status 1 shows the receiver row; status 0 and any value other than 0 or 1 hide
            // it. Each branch formats moneyAmount into its own status string.
            if (packetInfo.status == 0) {
                tvMoneyStatus.setText(String.format(
                        getResources().getString(R.string.money_status_no_taken), packetInfo.moneyAmount));
                layoutItem.setVisibility(View.GONE);

            } else if (packetInfo.status == 1) {
                tvMoneyStatus.setText(String.format(
                        getResources().getString(R.string.money_status_taken), packetInfo.moneyAmount));
                layoutItem.setVisibility(View.VISIBLE);

            } else {
                tvMoneyStatus.setText(String.format(
                        getResources().getString(R.string.money_status_expired), packetInfo.moneyAmount));
                layoutItem.setVisibility(View.GONE);
            }

            // Avatars load only for non-empty URLs, with a round transform and the default avatar
            // used both as placeholder and on error.
            if (!TextUtils.isEmpty(packetInfo.fromAvatarUrl)) {
                com.squareup.picasso.Picasso.with(context)
                        .load(packetInfo.fromAvatarUrl).placeholder(R.drawable.rp_avatar)
                        .error(R.drawable.rp_avatar).transform(new RoundTransform()).into(ivAvatar);
            }
            if (!TextUtils.isEmpty(packetInfo.toAvatarUrl)) {
                com.squareup.picasso.Picasso.with(context)
                        .load(packetInfo.toAvatarUrl).placeholder(R.drawable.rp_avatar)
                        .error(R.drawable.rp_avatar).transform(new RoundTransform()).into(iconItem);
            }
            tvMoneyToUser.setText(packetInfo.toNickName);
            tvTime.setText(RPDateUtils.formatDate(packetInfo.date));
            tvMoneyItemAmount.setText(String.format(getString(R.string.money_detail_money_unit),
                    packetInfo.moneyAmount));

            // In SEND the large amount, the usage text and the records link are hidden, so onClick
            // cannot fire from this layout.
            tvAmount.setVisibility(View.GONE);
            llStatusLayout.setVisibility(View.VISIBLE);
            tvMoneyUse.setVisibility(View.GONE);
            tvMoneyCheck.setVisibility(View.GONE);

        } else if (packetInfo.moneyMsgDirect.equals("RECEIVE")) {
            llStatusLayout.setVisibility(View.GONE);
            layoutItem.setVisibility(View.GONE);
            tvMoneyUse.setVisibility(View.VISIBLE);

            tvSender.setText(String.format(getResources().getString(R.string
                    .money_detail_nickname), packetInfo.fromNickName));
            tvGreeting.setText(packetInfo.moneyGreeting);

            // For a group packet of type avg, the user's own share (myAmount) is shown; for an
            // empty or any other type, the packet's moneyAmount is shown.
            if (!TextUtils.isEmpty(packetInfo.groupMoneyType) && packetInfo.groupMoneyType.equals("avg")) {
                tvAmount.setText(String.format(getString(R.string.money_detail_money_unit),
                        packetInfo.myAmount));
            } else {
                tvAmount.setText(String.format(getString(R.string.money_detail_money_unit),
                        packetInfo.moneyAmount));
            }

            // Saved for onClick, which opens the record page for this receiver.
            receiverName = packetInfo.toNickName;
            receiverAvatarUrl = packetInfo.toAvatarUrl;

            if (!TextUtils.isEmpty(packetInfo.fromAvatarUrl)) {
                com.squareup.picasso.Picasso.with(context)
                        .load(packetInfo.fromAvatarUrl).placeholder(R.drawable.rp_avatar)
                        .error(R.drawable.rp_avatar).transform(new RoundTransform()).into(ivAvatar);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_single_packet_detail;
    }

    @Override
    public void onClick(View v) {
        // The records link is the only view registered with this listener, so it is the only id
        // handled.
        if (v.getId() == R.id.tv_check_records) {
            Intent intent = new Intent(getActivity(), RPRecordActivity.class);
            intent.putExtra("user_name", receiverName);
            intent.putExtra("user_to_avatar", receiverAvatarUrl);
            startActivity(intent);
        }
    }
}
