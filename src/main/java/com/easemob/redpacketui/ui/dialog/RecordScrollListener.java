/*
 * Load-more driver for RecordListFragment that changes the fragment's paging fields directly. When
 * no load is running and a mostly vertical scroll reaches the last item, it advances one page if
 * totalPage allows, appends a loading row and requests that page with 30. Without a network it
 * undoes those steps.
 */
package com.easemob.redpacketui.ui.dialog;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.R;
import android.support.v7.widget.RecyclerView;
import com.easemob.redpacketui.netstatus.NetworkStatusUtils;

class RecordScrollListener extends RecyclerView.OnScrollListener{
    final RecordListFragment fragment;

    RecordScrollListener(RecordListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // load the next page once the last item is reached by a mostly vertical scroll
        if (!fragment.loadingMore && fragment.layoutManager.findLastVisibleItemPosition() == fragment.adapter.getItemCount() - 1 && dy * dy > dx * dx) {
            boolean hasMorePage = false;
            // From page 1 with offset 0 and length 12, one step gives page 2, offset 12 and length
            // 24; with totalPage 1 nothing happens.
            if (fragment.currentPage < fragment.totalPage){
                fragment.currentPage++;
                fragment.offset = fragment.offset + 12;
                fragment.pageLength = fragment.pageLength + 12;
                hasMorePage = true;

                RedPacketInfo loadingItem = new RedPacketInfo();
                // itemType 2 marks the loading row that addMoreListData and onLoadError remove as
                // the last item.
                loadingItem.itemType = 2;
                fragment.adapter.addItem(loadingItem);
                // loadingMore blocks further requests until addMoreListData or onLoadError clears
                // it.
                fragment.loadingMore = true;
            }

            if (hasMorePage) {
                if (NetworkStatusUtils.isNetworkAvailable(fragment.context)) {
                    fragment.presenter.loadListData(30, fragment.offset, fragment.pageLength);
                } else {
                    fragment.showToastMsg(fragment.getString(R.string.no_network_conected));
                    // Without a network the placeholder is removed again, and currentPage and
                    // offset go back so the next scroll asks for the same page.
                    fragment.adapter.removeItem(fragment.adapter.getItemCount() - 1);
                    fragment.loadingMore = false;
                    fragment.currentPage--;
                    fragment.offset = fragment.offset - 12;
                    fragment.pageLength = fragment.pageLength - 12;
                }
            }
        }
    }
}
