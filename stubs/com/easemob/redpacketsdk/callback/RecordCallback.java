// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.callback;

import com.easemob.redpacketsdk.bean.PageInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;

import java.util.ArrayList;

/** Answers of RecordListPresenter: the first page with the header (totals), or a further page. */
public interface RecordCallback {
    void refreshListData(ArrayList<RedPacketInfo> records, RedPacketInfo header, PageInfo pageInfo);

    void addMoreListData(ArrayList<RedPacketInfo> records, PageInfo pageInfo);

    void onLoadError(String code, String message);
}
