/*
 * Shows the emcee ticket items for the account saved in the userinfo preferences. onCreate binds
 * the single ListView and inflates the empty-state stub. Each onResume asks
 * PayService.getYouhuijuanEmcee for an EmceeBean. It then either fills the list, sized to all its
 * rows by setListViewHeight, or shows the empty tip.
 */
package com.welrovio.deeptalk.main.accounts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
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
import com.welrovio.deeptalk.main.accounts.model.EmceeBean;
import com.welrovio.deeptalk.main.accounts.model.LiaotianBean;
import com.welrovio.deeptalk.serverapi.pay.PayService;
import com.welrovio.deeptalk.serverapi.pay.YouhuijuanEmceeListener;

/**
 * 优惠券余额清单
 * */
public class YouhuijuanEmceeActivity extends MainBaseAcitivity {
    private String TAG = "LiaotianActivity";
    private ListView lv_youhuijuan_history;
    private Ticket_emcee_Adapter ticket_emcee_adapter;
    private RelativeLayout rl_empty;
    private TextView tv_empty_tips;
    private String account;

    private Context mContext;
    private SharedPreferences preferences;
    private LiaotianBean mliaotianBean;
    private PayService payService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // YouhuijuanNornalActivity uses this same layout; the two screens differ in their title,
        // request and adapter.
        setContentView(R.layout.activity_youhuijuan);
        setTitle("优惠券余额清单");
        setBackText("关闭");
        hideMoreIcon();
        mContext = this;
        preferences = mContext.getSharedPreferences("userinfo", mContext.MODE_PRIVATE);


        account = preferences.getString("account", "");

        lv_youhuijuan_history= (ListView) findViewById(R.id.lv_youhuijuan_history);

        payService=PayService.getInstance(mContext);

        // The stub is inflated once here, so the views it produces exist before any callback shows
        // or hides them.
        ViewStub viewStub= (ViewStub) findViewById(R.id.viewStub);
        View inflate = viewStub.inflate();
        rl_empty = (RelativeLayout) inflate.findViewById(R.id.rl_empty2);
        tv_empty_tips = (TextView) inflate.findViewById(R.id.tv_empty2);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // An empty saved account skips the request, so the list and the empty view keep their
        // layout state.
        if (!TextUtils.isEmpty(account)) {

           payService.getYouhuijuanEmcee(account, new YouhuijuanEmceeListener() {
               @Override
               public void onSuccess(EmceeBean emceeBean) {

                   // A null item list and an empty one give the same result: the list is hidden
                   // and the empty tip is shown.
                   if (emceeBean.getTicketItems_emcees() != null && (emceeBean.getTicketItems_emcees().size() != 0)) {
                       // Each successful reply gets a new adapter, which replaces the one set on
                       // the previous resume.
                       ticket_emcee_adapter = new Ticket_emcee_Adapter(mContext, emceeBean.getTicketItems_emcees());
                       lv_youhuijuan_history.setAdapter(ticket_emcee_adapter);
                       lv_youhuijuan_history.setVisibility(View.VISIBLE);
                       // The height is set after the adapter is attached, because
                       // setListViewHeight measures the rows of the current adapter.
                       setListViewHeight(lv_youhuijuan_history);
                       rl_empty.setVisibility(View.GONE);
                   }else {
                       lv_youhuijuan_history.setVisibility(View.GONE);
                       rl_empty.setVisibility(View.VISIBLE);
                       tv_empty_tips.setText("暂无优惠券");
                   }

               }

               // Errors are ignored, and the screen keeps its previous state.
               @Override
               public void onError(int errCode, String msg) {

               }
           });

        }
    }

    private void loge(String s) {
        Log.e("PayedActivity", s);
    }

    /**
     * Makes the ListView exactly as tall as its rows and dividers, so no row is cut off or
     * scrolled inside it. Rows are built with no recycled view and measured with a zero spec,
     * which means unspecified. For 4 rows of 100 px with a 1 px divider the height is 400 + 3 =
     * 403 px. Without an adapter the layout params are left untouched.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter != null) {
            int totalHeight = 0;
            int len = mAdapter.getCount();
            for (int i = 0; i < len; i++) {
                View listItem = mAdapter.getView(i, null, listView);
                listItem.measure(0,0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }
}
