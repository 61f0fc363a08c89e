/*
 * Fills an adapter-backed list with one line per Detail: the name with the duration in minutes,
 * and the order price under one of two payment labels. The label depends on whether the detail's
 * account equals the account given to the constructor. updateListView swaps in a new list and
 * redraws, and getView reuses rows through a ViewHolder kept in the view's tag.
 */
package com.welrovio.deeptalk.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.history.model.Detail;

import java.text.DecimalFormat;
import java.util.List;

public class HistoryDetailListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Detail> mDatas;
    private Context mContext;
    private String account;

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so the attached list asks
     * getCount and getView again with the new data. A null list shows no rows.
     */
    public void updateListView(List<Detail> list_detail){
        this.mDatas =list_detail;
        notifyDataSetChanged();
    }
    public HistoryDetailListAdapter(Context context, List<Detail> list_detail, String account) {
        mContext = context;
        mDatas = list_detail;
        this.account=account;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only when
        // a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.history_detaillist_item, null);
            holder.tvNameandTime = (TextView) convertView.findViewById(R.id.histroy_detaillist_tv_nameandtime);
            holder.tv_price = (TextView) convertView.findViewById(R.id.histroy_detaillist_tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Detail detail = mDatas.get(position);
        holder.tvNameandTime.setText(detail.getName() + "  (" + detail.getDuration() + "分钟)");
        // The 0.00 pattern always prints two decimals, so 3.5 shows as 3.50 and 12 as 12.00.
        DecimalFormat format = new DecimalFormat("0.00");
        format.setMaximumFractionDigits(2);
        // account is dereferenced here, so it must not be null. A detail whose account matches
        // gets the first label, and any other, including a null account, gets the second.
        if(account.equals(detail.getAccount())){
            holder.tv_price.setText("通信支付 " + format.format(detail.getOrderprice()) + "元");
        }else {
            holder.tv_price.setText("现金支付 " + format.format(detail.getOrderprice()) + "元");
        }

        return convertView;
    }


    class ViewHolder {
        TextView tvNameandTime;//姓名及时长
        TextView tv_price;
    }

}
