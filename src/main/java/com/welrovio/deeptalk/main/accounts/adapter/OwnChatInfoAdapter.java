/*
 * Shows the per-participant details of one chat as rows: name, total online time, avatar, a
 * communication fee rate and several money amounts. The caller supplies the details list and the
 * viewer's account, and sets a mode through setPayType that decides which money lines appear. For
 * each row, onBindViewHolder compares the row's account with the viewer's account and checks the
 * mode to choose labels and visibility. setPayType changes no rows by itself, so rows already on
 * screen keep their old layout until they are bound again.
 */
package com.welrovio.deeptalk.main.accounts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.accounts.model.OwnChatInfoBean;
import com.welrovio.deeptalk.tools.GlideUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class OwnChatInfoAdapter extends RecyclerView.Adapter<OwnChatInfoAdapter.ViewHolder> {
    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * This mode is read on every bind: 1 shows the butieprice line, and any other value shows the
     * dashangincome line.
     */
    private int payType;

    private List<OwnChatInfoBean.Detail> details;//当前数据集合
    /**
     * The viewer's account must be non-null, because each bind calls equals on it.
     */
    private String account;

    private static final String TAG = "JoinRecordAdapter";
    private final Context context;

    public OwnChatInfoAdapter(List<OwnChatInfoBean.Detail> details, Context context, String account) {
        this.details = details;
        this.context = context;
        this.account = account;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ownchat_detail_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        OwnChatInfoBean.Detail detail = details.get(position);
        // A null entry leaves the recycled row showing whatever it displayed last.
        if (detail != null) {
            // A new formatter is built on each bind, with two fixed fraction digits and half-up
            // rounding, so 7 shows as 7.00 and 2.456 as 2.46.
            DecimalFormat df = new DecimalFormat("0.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            df.setMaximumFractionDigits(2);

            if (1 == detail.getIsyb()) {
                holder.name.setText(detail.getName() + "(大屏参会)");
            } else {
                holder.name.setText(detail.getName());
            }


            // getDuration is treated as minutes and split into hours and leftover minutes, and
            // each part is left out when zero. For example, 125 gives 2小时5分钟, 60 gives 1小时, and 0
            // leaves the text empty, so the branch below prints 0分钟.
            int minutes = detail.getDuration();
            int hh = minutes / 60;
            int mm = minutes % 60;
            String last_time = "";
            if (hh != 0) {
                last_time = hh + "小时";
            }
            if (mm != 0) {
                last_time += mm + "分钟";
            }
            if ("".equals(last_time)) {
                holder.time.setText("在线总时长：" + 0 + "分钟");
            } else {
                holder.time.setText("在线总时长：" + last_time);
            }

            // On the viewer's own row, the butieprice line is labelled as spending and the
            // dashangincome line as income. On everyone else's row the same two fields are
            // labelled the other way round, and the divider is made invisible rather than gone, so
            // the row keeps its spacing.
            if (account.equals(detail.getAccount())) {
                holder.textv_hksr.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                holder.textv_hksr.setText("回馈收入 ：" + df.format(Double.valueOf(detail.getLiaotianincome())) + " 元");
                if (payType == 1) {
                    holder.textv_btzc.setVisibility(View.VISIBLE);
                    holder.textv_btzc.setText("补贴支出 ：" + df.format(Double.valueOf(detail.getButieprice())) + " 元");

                    holder.textv_dssr.setVisibility(View.GONE);
                } else {
                    holder.textv_btzc.setVisibility(View.GONE);
                    holder.textv_dssr.setText("打赏收入 ：" + df.format(Double.valueOf(detail.getDashangincome())) + " 元");
                    holder.textv_dssr.setVisibility(View.VISIBLE);

                }
            } else {
                holder.textv_hksr.setVisibility(View.GONE);
                holder.line.setVisibility(View.INVISIBLE);
                if (payType == 1) {
                    holder.textv_btzc.setVisibility(View.VISIBLE);

                    holder.textv_btzc.setText("补贴收入 ：" + df.format(Double.valueOf(detail.getButieprice())) + " 元");
                    holder.textv_dssr.setVisibility(View.GONE);
                } else {
                    holder.textv_btzc.setVisibility(View.GONE);
                    holder.textv_dssr.setText("打赏支出 ：" + df.format(Double.valueOf(detail.getDashangincome())) + " 元");
                    holder.textv_dssr.setVisibility(View.VISIBLE);
                }
            }

            holder.textv_hksr.setVisibility(View.GONE);

            holder.textView_clhk.setVisibility(View.GONE);

            // A null value leaves the text empty rather than showing a label with no number.
            holder.textView_tx.setText(detail.getPrice_platform() == null ? "" : "通讯费率：" + df.format(Double.valueOf(detail.getPrice_platform())) + "元/分钟");
            DecimalFormat df1 = new DecimalFormat("0%");
            // The rate is shown as a whole percentage, so 0.35 becomes 35%; a null rate gives
            // empty text.
            holder.textView_clhk.setText(detail.getLiaotian_rate() == null ? "" : "创聊回馈比率：" + df1.format(Double.valueOf(detail.getLiaotian_rate())));
            holder.textv_txzc.setText("通讯支出 ：" + df.format(Double.valueOf(detail.getOrderprice())) + " 元");
            com.welrovio.deeptalk.tools.GlideUtil.loadImageByUrl2(detail.getPicurl(), holder.imageView_head);


        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return details == null ? 0 : details.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.textv_txzc)
        TextView textv_txzc;
        @BindView(R.id.textv_btzc)
        TextView textv_btzc;
        @BindView(R.id.textv_dssr)
        TextView textv_dssr;
        @BindView(R.id.textv_hksr)
        TextView textv_hksr;
        @BindView(R.id.imageView_head)
        CircleImageView imageView_head;
        @BindView(R.id.line)
        TextView line;
        @BindView(R.id.textView_tx)
        TextView textView_tx;
        @BindView(R.id.textView_clhk)
        TextView textView_clhk;

        ViewHolder(View view) {
            super(view);
            // This one call fills all the @BindView fields from the row view.
            ButterKnife.bind(this, view);
        }
    }


}
