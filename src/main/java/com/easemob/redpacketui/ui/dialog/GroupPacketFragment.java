/*
 * Builds the group packet form and turns a valid entry into a send request. initViews binds the
 * views, leaves the send button disabled and attaches AmountTextWatcher and CountTextWatcher,
 * which read and write the package-visible fields here directly. isRandom decides whether the
 * amount field holds the total (random) or the per-packet sum (average). The type toggle flips
 * isRandom and then animates the amount row, and TypeSwitchAnimatorListener rewrites the amount
 * for the new mode when the animation ends. A send click re-reads both fields, checks them with
 * checkInput and fills moneyInfo before requesting pay info.
 */
package com.easemob.redpacketui.ui.dialog;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.impl.PayInfoPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.netstatus.NetworkStatusUtils;
import com.easemob.redpacketui.utils.ClickUtils;

public class GroupPacketFragment extends BaseMoneyFragment {

    /**
     * Fields without a modifier are shared with the watchers and the animator listener in this
     * package.
     */
    EditText amountEdit;
    ImageView randomIcon;
    TextView changeTypeText;
    TextView moneyText;
    TextView totalText;
    TextView typeInfoText;
    EditText countEdit;
    Button sendButton;
    private EditText greetingEdit;
    private View amountLayout;
    private String moneyInput;
    /**
     * Starts at 1; CountTextWatcher overwrites it on every parsed count edit, and a send click
     * parses it again from countEdit.
     */
    int packetCount = 1;
    /**
     * True means the amount field holds the total to split at random; false means it holds the sum
     * each packet gets.
     */
    boolean isRandom = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            // moneyInfo must be present before initViews, which reads groupMemberCount from it.
            moneyInfo = getArguments().getParcelable("money_info");
        }
    }

    /**
     * The RedPacketInfo is stored under "money_info" in the arguments and read back in onCreate.
     */
    public static GroupPacketFragment newInstance(RedPacketInfo redPacketInfo) {
        GroupPacketFragment fragment = new GroupPacketFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("money_info", redPacketInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View getTargetView() {
        // getView() returns the fragment's inflated view, so this lookup works only once that view
        // exists.
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected void initViews(View mView, Bundle savedInstanceState) {
        super.initViews(mView, savedInstanceState);
        //随机红包图标
        randomIcon = (ImageView) mView.findViewById(R.id.iv_random_icon);
        //群数量布局
        TextView groupCountText = (TextView) mView.findViewById(R.id.tv_group_count);
        groupCountText.setText(String.format(getResources().getString(R.string.group_member_count), moneyInfo.groupMemberCount));
        //随机、平均按钮
        amountLayout = mView.findViewById(R.id.money_amount_layout);
        // The title bar is looked up in the hosting activity, not in this fragment's layout, and
        // is passed to showTip together with tipView.
        titleBar = getActivity().findViewById(R.id.title_bar);
        sendButton = (Button) mView.findViewById(R.id.btn_group_put_money);
        sendButton.setOnClickListener(this);
        changeTypeText = (TextView) mView.findViewById(R.id.tv_change_type);
        changeTypeText.setOnClickListener(this);
        typeInfoText = (TextView) mView.findViewById(R.id.tv_type_info);
        mView.findViewById(R.id.btn_layout).setOnClickListener(this);

        // Sending stays disabled until a watcher finds both fields valid.
        sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
        sendButton.setClickable(false);

        //红包个数
        final TextView moneyCountText = (TextView) mView.findViewById(R.id.tv_money_count);
        //输入红包个数单位
        final TextView countUnitText = (TextView) mView.findViewById(R.id.tv_count_unit);
        //总金额
        totalText = (TextView) mView.findViewById(R.id.tv_total_money);
        //输入金额单位
        final TextView moneyUnitText = (TextView) mView.findViewById(R.id.tv_money_unit);
        amountEdit = (EditText) mView.findViewById(R.id.et_money_amount);
        countEdit = (EditText) mView.findViewById(R.id.et_money_count);
        moneyText = (TextView) mView.findViewById(R.id.tv_money);
        greetingEdit = (EditText) mView.findViewById(R.id.et_greetings);
        greetingEdit.setHint(greetings[0]);
        updateSendState();

        // 金额监听
        amountEdit.addTextChangedListener(new AmountTextWatcher(this, moneyUnitText, moneyCountText, countUnitText));

        // 数量监听
        countEdit.addTextChangedListener(new CountTextWatcher(this, moneyCountText, countUnitText, moneyUnitText));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_group_chat_packet;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_group_put_money) {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            moneyInput = amountEdit.getText().toString().trim();
            // The count is parsed again from the text here rather than taken from the packetCount
            // the watcher stored.
            packetCount = Integer.valueOf(countEdit.getText().toString());
            String greetingInput = greetingEdit.getText().toString();
            // checkInput returns true on failure, so true stops the send.
            boolean b = checkInput();
            if (b) {
                return;
            }
            // An empty greeting sends the hint text, which initViews set to greetings[0].
            if (TextUtils.isEmpty(greetingInput)) {
                greetingInput = greetingEdit.getHint().toString();
            }
            moneyInfo.moneyGreeting = greetingInput;
            double sendMoney = 0;
            String moneyType = "";
            // Average mode sends the total, so 2.50 per packet with 4 packets gives 10; random
            // mode sends the typed total as it is.
            if (isRandom) {// 随机
                moneyType = "rand";
                sendMoney = Double.valueOf(moneyInput);
            } else {// 普通
                moneyType = "avg";
                sendMoney = Double.valueOf(moneyInput) * packetCount;
            }
            moneyInfo.moneyAmount = formatMoney(sendMoney);
            moneyInfo.groupMoneyType = moneyType;
            moneyInfo.totalCount = packetCount;
            //获取支付信息
            new PayInfoPresenter(context, this).getPayInfo(moneyInfo);
            if (NetworkStatusUtils.isNetworkAvailable(context)) {
                submitPacket();
            }
        }
        if (v.getId() == R.id.btn_layout) {
            //依次切换红包祝福语
            String greet;
            // greetingIndex walks the greetings array and wraps: with 3 greetings, an index of 3
            // resets to 0, shows greetings[0] and leaves the index at 1.
            if (greetingIndex < greetings.length) {
                greet = greetings[greetingIndex];
                greetingIndex++;
            } else {
                greetingIndex = 0;
                greet = greetings[greetingIndex];
                greetingIndex++;
            }
            greetingEdit.setText(greet);
        }
        if (v.getId() == R.id.tv_change_type) {
            // isRandom is flipped before the animation starts, so the listener sees the new mode
            // when it converts the amount.
            isRandom = !isRandom;
            // Slides the amount row in from its own width to 0 over 300 ms; the listener added
            // after start() still gets the end callback, which fires on a later frame.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(amountLayout, "translationX", amountLayout.getWidth(), 0);
            objectAnimator.setDuration(300);
            objectAnimator.start();
            objectAnimator.addListener(new TypeSwitchAnimatorListener(this));
        }
    }

    /**
     * Returns true on failure. The limit check divides the total by the count in random mode and
     * takes the per-packet sum as it is in average mode.
     */
    private boolean checkInput() {
        boolean b = false;
        if (TextUtils.isEmpty(moneyInput)) {
            showTip(titleBar, tipView, context.getString(R.string.input_money_amount));
            b = true;
        } else {
            double inputDouble = Double.valueOf(moneyInput);
            if (inputDouble <= 0) {
                showTip(titleBar, tipView, context.getString(R.string.input_money_zero));
                b = true;
            } else {
                // Example: 300 typed in random mode with 2 packets is checked as 150, while 300 in
                // average mode is checked as 300, so the same text can pass in one mode and fail
                // in the other.
                if ((isRandom ? inputDouble / packetCount : inputDouble) > maxAmount) {
                    String message = String.format(context.getResources().getString(R.string.input_money_limited), formatMoney(maxAmount));
                    showTip(titleBar, tipView, message);
                    b = true;
                }
            }
        }
        return b;
    }
}
