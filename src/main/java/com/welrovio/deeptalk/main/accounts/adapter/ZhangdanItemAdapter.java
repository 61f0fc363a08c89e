/*
 * Renders a flat list of finance records as rows showing the amount, the date and clock time, an
 * optional duration, and a label, icon, sign and color picked by the record's type and subtype.
 * The adapter keeps the list by reference. updateUI swaps in a new list and refreshes every row.
 * Each bind rewrites the amount, background and time text (when parsing succeeds), while label,
 * icon and amount color change only in the branch that matches the record.
 */
package com.welrovio.deeptalk.main.accounts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.accounts.model.FinanceBean;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ZhangdanItemAdapter extends RecyclerView.Adapter<ZhangdanItemAdapter.TicketHolder> {
    Context context;
    List<FinanceBean.FinanceItem> financeItems;
    /**
     * Two decimals with half-up rounding and at least one integer digit, e.g. 7 shows as 7.00 and
     * 2.346 as 2.35.
     */
    DecimalFormat df;

    public ZhangdanItemAdapter(Context context, List<FinanceBean.FinanceItem> financeItems) {
        this.context = context;
        this.financeItems = financeItems;

        df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
    }

    /**
     * Replaces the backing list and redraws all rows. Passing null shows nothing, because
     * getItemCount treats null as zero.
     */
    public void updateUI(List<FinanceBean.FinanceItem> financeItemList) {
        this.financeItems = financeItemList;
        notifyDataSetChanged();
    }

    @Override
    public TicketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 将item布局转换成View对象
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.zhangdan_item, parent, false);
        return new TicketHolder(v);
    }

    @Override
    public void onBindViewHolder(TicketHolder holder, int position) {
        FinanceBean.FinanceItem financeItem = financeItems.get(position);
        // This unsigned amount stays only for types outside 1 to 15; every switch branch below
        // overwrites it with a signed one.
        holder.finance_num.setText(df.format(financeItem.getOrderprice()) + "元");
        // Both timestamps must match yyyy-MM-dd HH:mm, so they carry minute precision only. A
        // ParseException skips the time text for this bind, leaving whatever the holder showed
        // before.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date d = sdf.parse(financeItem.getDate_time());
            if (financeItem.getEnd_time() != null && !"".equals(financeItem.getEnd_time())) {
                Date d1 = sdf.parse(financeItem.getEnd_time());
                long from = d.getTime();
                long to = d1.getTime();
                // The duration is in whole minutes, truncated. For example, a start of 10:05 and
                // an end of 11:30 give 85, so hh=1, mm=25 and the text 1时25分. Exactly 60 minutes
                // gives 1时, and under one minute gives an empty string.
                int interval = (int) ((to - from) / (1000 * 60));
                int hh = interval / 60;
                int mm = interval % 60;
                String str = "";
                if (hh != 0) {
                    str += (hh + "时");
                }
                if (mm != 0) {
                    str += (mm + "分");
                }
                // Formatting the start back and splitting on whitespace separates the date from
                // the clock time. The pattern holds one space, so two parts are expected, and the
                // length check guards both setText calls.
                String simple = sdf.format(d);
                String a[] = simple.split("\\s+");
                if (a.length == 2) {
                    holder.finance_time.setText(a[0] + "    时间:" + a[1] + "    时长:" + str);
                }
            } else {
                String simple = sdf.format(d);
                String a[] = simple.split("\\s+");
                if (a.length == 2) {
                    holder.finance_time.setText(a[0] + "    时间:" + a[1]);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Zebra striping: position 0 is white, 1 grey, 2 white, and so on. It is set on every bind
        // so recycled rows never keep the wrong shade.
        if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(Color.parseColor("#f6f6f6"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // Branches 1, 2, 3, 5, 11 and 14 prefix a minus and use #333333. Branches 4, 6 to 10, 12,
        // 13 and 15 prefix a plus and use #FF8A03. A type outside 1 to 15 keeps the label, icon
        // and color last set on this holder, together with the unsigned amount from above.
        switch (financeItem.getFinanceType()) {
            case 1: {
                // Subtypes 8 and 9 each pick a label. Any other subtype leaves the label from the
                // holder's previous bind, while icon, color and amount are still set.
                if (financeItem.getFinanceSubType() == 8) {
                    holder.finance_tpye.setText("优惠券支出(移动端)");
                } else if (financeItem.getFinanceSubType() == 9) {
                    holder.finance_tpye.setText("优惠券支出(大屏)");
                }
                holder.imageView.setImageResource(R.mipmap.zhangdan_yhjzc);
                holder.finance_num.setTextColor(Color.parseColor("#333333"));
                holder.finance_num.setText("-" + df.format(financeItem.getOrderprice()) + "元");
            }
            break;
            case 2: {
                if (financeItem.getFinanceSubType() == 12) {
                    holder.finance_tpye.setText("免费充值支出(移动端)");
                } else if (financeItem.getFinanceSubType() == 13) {
                    holder.finance_tpye.setText("免费充值支出(大屏)");
                }
                holder.imageView.setImageResource(R.mipmap.zhangdan_mfczzc);
                holder.finance_num.setTextColor(Color.parseColor("#333333"));
                holder.finance_num.setText("-" + df.format(financeItem.getOrderprice()) + "元");
            }
            break;
            case 3: {
                holder.finance_tpye.setText("补贴支出");
                holder.imageView.setImageResource(R.mipmap.zhangdan_btzc);
                holder.finance_num.setTextColor(Color.parseColor("#333333"));
                holder.finance_num.setText("-" + df.format(financeItem.getOrderprice()) + "元");
            }
            break;
            case 4: {
                holder.finance_tpye.setText("补贴收入");
                holder.imageView.setImageResource(R.mipmap.zhangdan_btsr);
                holder.finance_num.setTextColor(Color.parseColor("#FF8A03"));
                holder.finance_num.setText("+" + df.format(financeItem.getOrderprice()) + "元");
            }
            break;
            case 5: {
                holder.finance_tpye.setText("打赏支出");
                holder.imageView.setImageResource(R.mipmap.zhangdan_dszc);
                holder.finance_num.setTextColor(Color.parseColor("#333333"));
                holder.finance_num.setText("-" + df.format(financeItem.getOrderprice()) + "元");
            }
            break;
            case 6: {
                holder.finance_tpye.setText("打赏收入");
                holder.imageView.setImageResource(R.mipmap.zhangdan_dssr);
                holder.finance_num.setTextColor(Color.parseColor("#FF8A03"));
                holder.finance_num.setText("+" + df.format(financeItem.getOrderprice()) + "元");
            }
            break;
            case 7: {
                holder.finance_tpye.setText("分享奖励");
                holder.imageView.setImageResource(R.mipmap.zhangdan_xxjl);
                holder.finance_num.setTextColor(Color.parseColor("#FF8A03"));
                holder.finance_num.setText("+" + df.format(financeItem.getOrderprice()) + "元");
            }
            break;
            case 8: {
                holder.finance_tpye.setText("创聊回馈");
                holder.imageView.setImageResource(R.mipmap.zhangdan_clhk);
                holder.finance_num.setTextColor(Color.parseColor("#FF8A03"));
                holder.finance_num.setText("+" + df.format(financeItem.getOrderprice()) + "元");
            }
            break;
            case 9: {
                holder.finance_tpye.setText("推广奖励");
                holder.imageView.setImageResource(R.mipmap.zhangdan_tgjl);
                holder.finance_num.setTextColor(Color.parseColor("#FF8A03"));
                holder.finance_num.setText("+" + df.format(financeItem.getOrderprice()) + "元");
            }
            break;
            case 10: {
                // Subtypes 5, 6 and 7 each pick a label. For any other subtype, only icon, color
                // and amount change.
                if (financeItem.getFinanceSubType() == 5) {
                    holder.finance_tpye.setText("现金充值(余额)");
                } else if (financeItem.getFinanceSubType() == 6) {
                    holder.finance_tpye.setText("现金充值(微信)");
                } else if (financeItem.getFinanceSubType() == 7) {
                    holder.finance_tpye.setText("现金充值(支付宝)");
                }
                holder.imageView.setImageResource(R.mipmap.zhangdan_xjcz);
                holder.finance_num.setTextColor(Color.parseColor("#FF8A03"));
                holder.finance_num.setText("+" + df.format(financeItem.getOrderprice()) + "元");
            }
            break;
            case 11: {
                holder.finance_tpye.setText("现金提取");
                holder.imageView.setImageResource(R.mipmap.zhangdan_xjtx);
                holder.finance_num.setTextColor(Color.parseColor("#333333"));
                holder.finance_num.setText("-" + df.format(financeItem.getOrderprice()) + "元");
            }
            break;
            case 12: {
                // Subtypes 1 to 4 map to four labels here. Other values leave the label as it was.
                if (financeItem.getFinanceSubType() == 1) {
                    holder.finance_tpye.setText("优惠券收入(注册)");
                } else if (financeItem.getFinanceSubType() == 2) {
                    holder.finance_tpye.setText("优惠券收入(充值)");
                } else if (financeItem.getFinanceSubType() == 3) {
                    holder.finance_tpye.setText("优惠券收入(平台赠送)");
                } else if (financeItem.getFinanceSubType() == 4) {
                    holder.finance_tpye.setText("优惠券收入(分享)");
                }
                holder.imageView.setImageResource(R.mipmap.zhangdan_tyyhjzc);
                holder.finance_num.setTextColor(Color.parseColor("#FF8A03"));
                holder.finance_num.setText("+" + df.format(financeItem.getOrderprice()) + "元");
            }
            break;
            case 13: {
                holder.finance_tpye.setText("免费充值收入");
                holder.imageView.setImageResource(R.mipmap.zhangdan_zcyhjsr);
                holder.finance_num.setTextColor(Color.parseColor("#FF8A03"));
                holder.finance_num.setText("+" + df.format(financeItem.getOrderprice()) + "元");
            }
            break;
            case 14: {
                // Only subtypes 10 and 11 set a label in this branch.
                if (financeItem.getFinanceSubType() == 10) {
                    holder.finance_tpye.setText("现金支出(移动端通讯费)");
                } else if (financeItem.getFinanceSubType() == 11) {
                    holder.finance_tpye.setText("现金支出(大屏通讯费)");
                }
                holder.imageView.setImageResource(R.mipmap.zhangdan_zcyhjzc);
                holder.finance_num.setTextColor(Color.parseColor("#333333"));
                holder.finance_num.setText("-" + df.format(financeItem.getOrderprice()) + "元");
            }
            break;
            case 15: {
                holder.finance_tpye.setText("可提现金（收入）");
                holder.imageView.setImageResource(R.mipmap.zhangdan_kjxj);
                holder.finance_num.setTextColor(Color.parseColor("#FF8A03"));
                holder.finance_num.setText("+" + df.format(financeItem.getOrderprice()) + "元");
            }
            break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder only runs while financeItems is
        // non-null.
        return financeItems == null ? 0 : financeItems.size();
    }

    /**
     * Caches the four row views, looked up once per inflated row. The holder also registers itself
     * as the row's click listener.
     */
    class TicketHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView finance_num;
        TextView finance_time;
        TextView finance_tpye;
        ImageView imageView;

        public TicketHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            // The field names differ from the ids: finance_time holds the end-date view,
            // finance_num the price view, and finance_tpye the type view.
            finance_time = (TextView) itemView.findViewById(R.id.zhangdan_item_enddate);
            finance_num = (TextView) itemView.findViewById(R.id.zhangdan_item_pirce);
            finance_tpye = (TextView) itemView.findViewById(R.id.zhangdan_item_tpye);
            imageView = (ImageView) itemView.findViewById(R.id.zhangdan_item_icon);
        }

        @Override
        public void onClick(View view) {
        }
    }

}
