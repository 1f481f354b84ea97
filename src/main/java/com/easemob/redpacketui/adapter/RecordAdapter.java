/*
 * Turns an optional header RedPacketInfo and a growing list of record RedPacketInfo objects into
 * RecyclerView rows. Each position is offset by headerCount(): with a header set, position 0 is
 * the header and position p is records[p - 1]; without one, p is records[p]. getItemViewType uses
 * that offset to choose the header, record or loading row. onCreateViewHolder inflates or builds
 * that row, and onBindViewHolder fills header and record rows by the same offset. addData appends
 * a page, while addItem and removeItem insert or drop one row at a time, such as a record of
 * itemType 2.
 */
package com.easemob.redpacketui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.utils.RPDateUtils;
import com.easemob.redpacketui.utils.RoundTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Rows of the records list: the header with the user and the totals, then the records; a record
 * of itemType 2 is the loading row at the end while a further page loads.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_RECORD = 1;
    private static final int TYPE_LOADING = 2;

    private final Context context;
    private final String userName;
    private final String userAvatar;
    /**
     * Null until setHeaderData is called; while it is null there is no header row and records
     * start at position 0.
     */
    private RedPacketInfo header;
    private final ArrayList<RedPacketInfo> records = new ArrayList<>();

    public RecordAdapter(Context context, String userName, String userAvatar) {
        this.context = context;
        this.userName = userName;
        this.userAvatar = userAvatar;
    }

    /**
     * notifyDataSetChanged is used because adding or dropping the header moves every record one
     * position.
     */
    public void setHeaderData(RedPacketInfo header) {
        this.header = header;
        notifyDataSetChanged();
    }

    /**
     * start is read before addAll so the inserted range begins right after the current rows,
     * header included; with a header and 10 records, start is 11 and 5 new records fill positions
     * 11 to 15.
     */
    public void addData(ArrayList<RedPacketInfo> list) {
        int start = getItemCount();
        records.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * After the add, the new record is the last row, so its position is getItemCount() - 1.
     */
    public void addItem(RedPacketInfo info) {
        records.add(info);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * position is an adapter position, so the header offset is subtracted; with a header, position
     * 11 removes records[10].
     */
    public void removeItem(int position) {
        records.remove(position - headerCount());
        notifyItemRemoved(position);
    }

    private int headerCount() {
        return header == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return headerCount() + records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only when one is set.
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        return records.get(position - headerCount()).itemType == 2 ? TYPE_LOADING : TYPE_RECORD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(context).inflate(R.layout.rp_record_header, parent, false);
        } else if (viewType == TYPE_RECORD) {
            view = LayoutInflater.from(context).inflate(R.layout.rp_record_item, parent, false);
        } else {
            // The loading row is built in code as centred text with vertical padding and full
            // width, so it spans the list.
            TextView loading = new TextView(context);
            loading.setId(R.id.tv_record_loading);
            loading.setGravity(Gravity.CENTER);
            loading.setPadding(0, 24, 0, 24);
            loading.setText(R.string.rp_record_loading);
            loading.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view = loading;
        }
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used; binding
        // finds each view by id on itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        // Loading rows match neither branch below, so nothing is bound to them.
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            ((TextView) view.findViewById(R.id.tv_record_user_name)).setText(userName);
            ((TextView) view.findViewById(R.id.tv_record_count)).setText(
                    context.getString(R.string.rp_record_count, header.totalCount));
            ((TextView) view.findViewById(R.id.tv_record_total)).setText(
                    context.getString(R.string.rp_record_total, header.moneyAmount));
            // With no avatar URL, the image the layout already holds stays. Otherwise Picasso
            // shows rp_avatar while loading and on failure, and RoundTransform rounds the result.
            if (!TextUtils.isEmpty(userAvatar)) {
                Picasso.with(context).load(userAvatar).placeholder(R.drawable.rp_avatar)
                        .error(R.drawable.rp_avatar).transform(new RoundTransform())
                        .into((ImageView) view.findViewById(R.id.iv_record_avatar));
            }
        } else if (type == TYPE_RECORD) {
            // Direction "RECEIVE" shows the sender's nickname; any other value, null included,
            // shows the receiver's.
            RedPacketInfo info = records.get(position - headerCount());
            ((TextView) view.findViewById(R.id.tv_record_item_name)).setText("RECEIVE".equals(info.moneyMsgDirect)
                    ? context.getString(R.string.rp_record_from, info.fromNickName)
                    : context.getString(R.string.rp_record_to, info.toNickName));
            ((TextView) view.findViewById(R.id.tv_record_item_greeting)).setText(info.moneyGreeting);
            ((TextView) view.findViewById(R.id.tv_record_item_time)).setText(RPDateUtils.formatDate(info.date));
            ((TextView) view.findViewById(R.id.tv_record_item_amount)).setText(
                    context.getString(R.string.money_detail_money_unit, info.moneyAmount));
        }
    }
}
