/*
 * Lists the account's coupons in two stacked ListViews, one for the normal ticket items and one
 * for the emcee ticket items, both taken from a single LargessBean reply. onCreate reads the
 * account from the userinfo preferences and inflates the shared empty-state view. Each onResume
 * calls getTickets, which requests the tickets from PayService and fills whichever list is
 * non-empty. setListViewHeight then sizes each filled ListView to the full height of its rows.
 */
package com.welrovio.deeptalk.main.accounts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.main.accounts.adapter.Ticket_emcee_Adapter;
import com.welrovio.deeptalk.main.accounts.adapter.Ticket_nomal_Adapter;
import com.welrovio.deeptalk.main.accounts.model.EmceeBean;
import com.welrovio.deeptalk.main.accounts.model.LargessBean;
import com.welrovio.deeptalk.main.accounts.model.NormalBean;
import com.welrovio.deeptalk.serverapi.pay.PayService;
import com.welrovio.deeptalk.serverapi.pay.TicketlistListener;
import com.welrovio.deeptalk.tools.JsonUtils;
import com.welrovio.deeptalk.tools.MultiScreenUtils;

import java.util.List;

public class YouhuijuanActivity extends MainBaseAcitivity {

    private ListView lv_youhuijuandate;
    private ListView lv_youhuijuan_history;
    private List<LargessBean.TicketItems_normal> list_nomal;
    private List<LargessBean.TicketItems_emcee> list_emcee;
    private String account;
    private Context mContext;
    private SharedPreferences preferences;
    /**
     * Holds the last ticket reply; it is overwritten on each success and read only inside that
     * callback.
     */
    private LargessBean mLargessBean;
    private Ticket_nomal_Adapter adapter_nomal;
    private Ticket_emcee_Adapter adapter_emcee;
    private RelativeLayout rl_empty;
    private TextView tv_empty_tips;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.youhuijuan);

        MultiScreenUtils.resizeView(getContentview());

        setBackIcon(R.mipmap.actionbar_back);
        setTitle("优惠券");

        mContext = this;
        preferences = getSharedPreferences("userinfo", mContext.MODE_PRIVATE);

        account = preferences.getString("account", "");

        lv_youhuijuandate = (ListView) findViewById(R.id.lv_youhuijuandate);
        lv_youhuijuan_history = (ListView) findViewById(R.id.lv_youhuijuan_history);

        ViewStub viewStub= (ViewStub) findViewById(R.id.viewStub);
        View inflate = viewStub.inflate();
        rl_empty = (RelativeLayout) inflate.findViewById(R.id.rl_empty2);
        tv_empty_tips = (TextView) inflate.findViewById(R.id.tv_empty2);


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the coupons are fetched again whenever the screen returns to
        // the front.
        getTickets(account);
    }

    /**
     * 获取优惠券
     */
    private void getTickets(String account) {
        // With no saved account no request is made, and the views stay as the layout declared
        // them.
        if (!TextUtils.isEmpty(account)) {
            PayService.getInstance(this).ticketList(account, new TicketlistListener() {
                @Override
                public void onSuccess(LargessBean largessBean) {

                    mLargessBean = largessBean;
                    // The empty tip is shown here only when both lists are null. If both lists are
                    // present but empty, the else branch hides both ListViews and leaves the empty
                    // view's visibility as it was.
                    if (mLargessBean.getTicketItems_normal() == null && mLargessBean.getTicketItems_emcee() == null) {
                        lv_youhuijuandate.setVisibility(View.GONE);
                        lv_youhuijuan_history.setVisibility(View.GONE);
                        rl_empty.setVisibility(View.VISIBLE);
                        tv_empty_tips.setText("暂无优惠券记录");
                    } else {
                        // The reply's items have the fields of NormalBean's and EmceeBean's, which
                        // the adapters take.
                        String tickets = JsonUtils.toJson(mLargessBean);
                        // Each list is handled on its own, so one can show while the other is
                        // hidden; filling either one is enough to hide the empty view.
                        if (mLargessBean.getTicketItems_normal() != null && (mLargessBean.getTicketItems_normal().size() != 0)) {
                            // The adapter takes its items from a NormalBean parsed from the JSON
                            // string, not from the LargessBean list checked above.
                            adapter_nomal = new Ticket_nomal_Adapter(mContext, JsonUtils.toEntity(tickets, NormalBean.class).getTicketItems_normals());
                            lv_youhuijuandate.setAdapter(adapter_nomal);
                            lv_youhuijuandate.setVisibility(View.VISIBLE);
                            // Sizing has to follow setAdapter, because it measures rows taken from
                            // the adapter that is attached at that moment.
                            setListViewHeight(lv_youhuijuandate);

                            rl_empty.setVisibility(View.GONE);
                        } else {
                            lv_youhuijuandate.setVisibility(View.GONE);

                        }

                        if (mLargessBean.getTicketItems_emcee() != null && (mLargessBean.getTicketItems_emcee().size() != 0)) {
                            adapter_emcee = new Ticket_emcee_Adapter(mContext, JsonUtils.toEntity(tickets, EmceeBean.class).getTicketItems_emcees());
                            lv_youhuijuan_history.setAdapter(adapter_emcee);
                            lv_youhuijuan_history.setVisibility(View.VISIBLE);
                            setListViewHeight(lv_youhuijuan_history);

                            rl_empty.setVisibility(View.GONE);
                        } else {
                            lv_youhuijuan_history.setVisibility(View.GONE);
                        }

                    }


                }

                // Neither error overload does anything, so a failed request leaves the screen as
                // it was.
                @Override
                public void onError(int errCode, String msg) {

                }

                @Override
                public void onError(int errCode) {

                }
            });
        }
    }

    /**
     * Sets the list's height to the sum of its rows plus the dividers between them, so every row
     * shows at once and the ListView does not scroll by itself. Each row is built fresh with a
     * null convertView and measured with spec 0, an unspecified size, which gives its natural
     * height. For 3 rows of 120 px and a 2 px divider: 360 + 2 × 2 = 364 px. With no adapter
     * nothing changes.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter != null) {
            int totalHeight = 0;
            int len = mAdapter.getCount();
            for (int i = 0; i < len; i++) {
                View listItem = mAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }
}
