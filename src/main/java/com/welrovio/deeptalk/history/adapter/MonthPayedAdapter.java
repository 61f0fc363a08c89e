/*
 * Lists one month's MonthPayedBean records, one row each, showing the order price, the largess
 * amount, the pay time and a payment-type label. PayedAdapter creates one of these per month row
 * and hands it that month's list.
 */
package com.welrovio.deeptalk.history.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.history.model.MonthPayedBean;

import java.util.List;

public class MonthPayedAdapter extends RecyclerView.Adapter<MonthPayedAdapter.MonthPayedHolder> {
    Context context;
    List<MonthPayedBean> monthPayedBeans;

    public MonthPayedAdapter(Context context, List<MonthPayedBean> monthPayedBeens) {
        this.context = context;
        this.monthPayedBeans = monthPayedBeens;
    }

    @Override
    public MonthPayedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MonthPayedHolder(View.inflate(context, R.layout.payed_month_item, null));
    }

    @Override
    public void onBindViewHolder(MonthPayedHolder holder, int position) {
        MonthPayedBean monthPayedBean = monthPayedBeans.get(position);
        // Amounts are joined to the ¥ sign exactly as the getters return them, with no rounding or
        // fixed decimals here. The pay time string is shown unchanged.
        holder.payed_item_orderprice.setText("¥"+monthPayedBean.getOrderprice());
        holder.payed_item_largess.setText("赠送：¥"+monthPayedBean.getLargess());
        holder.payed_item_paytime.setText(monthPayedBean.getPaytime());
        // Settlement types 1 and 2 each map to a fixed label. Other values set no text on this
        // row.
        if (monthPayedBean.getSettlementType()==1){
            holder.payed_item_settlementType.setText("微信支付");
        }else if (monthPayedBean.getSettlementType()==2){
            holder.payed_item_settlementType.setText("支付宝支付");
        }
    }

    @Override
    public int getItemCount() {
        // The list from the constructor is used as is, so it must not be null.
        return monthPayedBeans.size();
    }

    /**
     * Holds a row's text views, looked up once when the holder is created for an inflated view.
     */
    class MonthPayedHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView history_infolook_imageview;
        TextView payed_item_settlementType;
        TextView payed_item_paytime;
        TextView payed_item_orderprice;
        TextView payed_item_largess;

        public MonthPayedHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            payed_item_settlementType= (TextView) itemView.findViewById(R.id.payed_item_settlementType);
            payed_item_paytime= (TextView) itemView.findViewById(R.id.payed_item_paytime);
            payed_item_orderprice= (TextView) itemView.findViewById(R.id.payed_item_orderprice);
            payed_item_largess= (TextView) itemView.findViewById(R.id.payed_item_largess);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
