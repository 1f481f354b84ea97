// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPAccount;
import com.easemob.redpacketsdk.bean.PageInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.callback.RecordCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The red-packet records from the data file, a page at a time. */
public class RecordListPresenter {
    private final RecordCallback callback;

    /** The stand-in keeps one list of records, whatever the record type asked for. */
    public RecordListPresenter(Context context, RecordCallback callback, int recordType) {
        this.callback = callback;
    }

    /**
     * Mode 20 loads the first page with the header (the totals), 30 a further page. The page is
     * the records from offset up to (not including) length.
     */
    public void loadListData(final int mode, final int offset, final int length) {
        RPData.answer(new Runnable() {
            @Override
            public void run() {
                JSONArray records = RPData.array("records");
                int from = Math.min(Math.max(offset, 0), records.length());
                int to = Math.min(Math.max(length, from), records.length());
                ArrayList<RedPacketInfo> page = new ArrayList<>();
                for (int i = from; i < to; i++) {
                    page.add(record(records.optJSONObject(i)));
                }
                PageInfo pageInfo = new PageInfo(offset, length);
                if (mode != 20) {
                    callback.addMoreListData(page, pageInfo);
                    return;
                }
                double total = 0;
                for (int i = 0; i < records.length(); i++) {
                    total += RPData.amount(records.optJSONObject(i).optString("amount"));
                }
                RedPacketInfo header = new RedPacketInfo();
                header.itemType = 0;
                header.totalCount = records.length();
                header.moneyAmount = RPAccount.formatAmount(total);
                callback.refreshListData(page, header, pageInfo);
            }
        });
    }

    private static RedPacketInfo record(JSONObject json) {
        RedPacketInfo info = new RedPacketInfo();
        info.itemType = 1;
        info.moneyMsgDirect = json.optString("direct");
        info.fromNickName = json.optString("from");
        info.toNickName = json.optString("to");
        info.moneyAmount = json.optString("amount");
        info.myAmount = info.moneyAmount;
        info.moneyGreeting = json.optString("greeting");
        info.groupMoneyType = json.optString("type");
        info.status = json.optInt("status");
        info.date = json.optString("date");
        return info;
    }
}
