/*
 * Paged list of red packet records in a RecyclerView. initViews requests the first page with 20 as
 * the presenter's first argument and shows a loading view. refreshListData fills the header, the
 * items and totalPage, and addMoreListData appends later pages. RecordScrollListener shares the
 * package-visible paging fields: it requests further pages with 30, appending a loading row that
 * addMoreListData or onLoadError removes. Results and errors also stop the hosting
 * RPRecordActivity's refresh indicator.
 */
package com.easemob.redpacketui.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.easemob.redpacketsdk.bean.PageInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.callback.RecordCallback;
import com.easemob.redpacketsdk.presenter.impl.RecordListPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.adapter.RecordAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.easemob.redpacketui.ui.activity.RPRecordActivity;
import com.easemob.redpacketui.ui.base.BaseCaptchaFragment;
import com.easemob.redpacketui.utils.PageCalculator;

import java.util.ArrayList;

public class RecordListFragment extends BaseCaptchaFragment implements RecordCallback {

    RecordListPresenter presenter;
    RecordAdapter adapter;
    LinearLayoutManager layoutManager;
    boolean loadingMore;
    /**
     * Each page step moves offset and pageLength by 12, the starting pageLength. totalPage stays 0
     * until refreshListData runs, so currentPage 1 < 0 fails and no further page is requested
     * before that.
     */
    int currentPage = 1, offset = 0, pageLength = 12, totalPage = 0;
    private String userName, userAvatar;

    public static RecordListFragment newInstance(String userName, String userAvatar){
        RecordListFragment fragment = new RecordListFragment();
        Bundle args = new Bundle();
        args.putString("user_name", userName);
        args.putString("user_avatar", userAvatar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_record_fragment;
    }


    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.record_list);
        listView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        adapter = new RecordAdapter(context, userName, userAvatar);
        listView.setLayoutManager(layoutManager);
        listView.addOnScrollListener(new RecordScrollListener(this));
        listView.setAdapter(adapter);
        presenter = new RecordListPresenter(context, this, 1);
        // The first request uses offset 0 and length 12.
        presenter.loadListData(20, offset, pageLength);
        showLoading();
    }

    @Override
    protected View getTargetView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            userName = getArguments().getString("user_name");
            userAvatar = getArguments().getString("user_avatar");
        }
    }

    @Override
    public void addMoreListData(ArrayList<RedPacketInfo> redPacketList, PageInfo pageInfo) {
        // Paging values returned with the data replace the locally advanced ones.
        pageLength = pageInfo.length;
        offset = pageInfo.offset;
        if (!loadingMore) {
            adapter.addData(redPacketList);
        } else {
            //remove loading hint
            adapter.removeItem(adapter.getItemCount() - 1);
            adapter.addData(redPacketList);
        }
        // Clearing the flag lets the next scroll to the end request another page.
        loadingMore = false;
    }

    @Override
    public void onLoadError(String errorCode, String errorMessage) {
        hideLoading();
        ((RPRecordActivity)getActivity()).stopRefreshing();
        // A failed load-more drops its loading row; unless code 20's reload fetches it, its page
        // goes back so that the next scroll at the end asks for it again.
        if (loadingMore) {
            adapter.removeItem(adapter.getItemCount() - 1);
            loadingMore = false;
            if (!errorCode.equals("20")) {
                currentPage--;
                offset = offset - 12;
                pageLength = pageLength - 12;
            }
        }
        // For code 20, the content is replaced by an error view whose reload repeats the request
        // with the current offset and pageLength; other codes show only a toast.
        if (errorCode.equals("20")){
            showErrorView(true, "", new ShowNetSettingDialogListener() {
                @Override
                public void onReload() {
                    presenter.loadListData(20, offset, pageLength);
                    hideLoading();
                }
            });
        }else{
            // An empty message shows no toast.
            if (!TextUtils.isEmpty(errorMessage))
            showToastMsg(errorMessage);
        }
    }

    @Override
    public void refreshListData(ArrayList<RedPacketInfo> redPacketList, RedPacketInfo redPacketInfo, PageInfo pageInfo) {
        hideLoading();
        ((RPRecordActivity)getActivity()).stopRefreshing();
        adapter.setHeaderData(redPacketInfo);
        // addData appends, so the records are added after whatever the adapter already holds.
        adapter.addData(redPacketList);
        pageLength = pageInfo.length;
        offset = pageInfo.offset;
        // totalPage limits how far RecordScrollListener pages.
        totalPage = PageCalculator.getInstance().getPageCount(redPacketInfo.totalCount);
    }
}
