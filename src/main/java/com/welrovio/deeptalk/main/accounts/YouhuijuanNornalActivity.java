/*
 * Shows the normal ticket items, titled as the free top-up balance list, for the account saved in
 * the userinfo preferences. onCreate sets up the shared layout and inflates the empty-state stub.
 * Each onResume requests a NormalBean through PayService.getYouhuijuanNormal. The callback then
 * either fills the one ListView and stretches it to its full height, or hides it and shows the
 * empty tip.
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
import com.welrovio.deeptalk.main.accounts.adapter.Ticket_nomal_Adapter;
import com.welrovio.deeptalk.main.accounts.model.LiaotianBean;
import com.welrovio.deeptalk.main.accounts.model.NormalBean;
import com.welrovio.deeptalk.serverapi.pay.PayService;
import com.welrovio.deeptalk.serverapi.pay.YouhuijuanNormalListener;

/**
 * 免费充值余额清单
 * */
public class YouhuijuanNornalActivity extends MainBaseAcitivity {
    private String TAG = "LiaotianActivity";
    private ListView lv_youhuijuan_history;
    private Ticket_nomal_Adapter ticket_nomal_adapter;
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

        // This is the same layout the emcee screen inflates, so both rely on lv_youhuijuan_history
        // and on the viewStub ids found below.
        setContentView(R.layout.activity_youhuijuan);
        setTitle("免费充值余额清单");
        setBackText("关闭");
        hideMoreIcon();
        mContext = this;
        preferences = mContext.getSharedPreferences("userinfo", mContext.MODE_PRIVATE);


        // An empty default means a missing account leads onResume to skip the request entirely.
        account = preferences.getString("account", "");

        lv_youhuijuan_history= (ListView) findViewById(R.id.lv_youhuijuan_history);

        payService=PayService.getInstance(mContext);

        // Inflating the stub in onCreate makes rl_empty and tv_empty_tips available to every later
        // callback; a ViewStub cannot be inflated a second time.
        ViewStub viewStub= (ViewStub) findViewById(R.id.viewStub);
        View inflate = viewStub.inflate();
        rl_empty = (RelativeLayout) inflate.findViewById(R.id.rl_empty2);
        tv_empty_tips = (TextView) inflate.findViewById(R.id.tv_empty2);

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!TextUtils.isEmpty(account)) {

           payService.getYouhuijuanNormal(account, new YouhuijuanNormalListener() {
               @Override
               public void onSuccess(NormalBean normalBean) {

                   // Both a null list and a zero-length list fall through to the empty state.
                   if (normalBean.getTicketItems_normals() != null && (normalBean.getTicketItems_normals().size() != 0)) {
                       // The adapter is recreated on every successful reply rather than updated in
                       // place.
                       ticket_nomal_adapter = new Ticket_nomal_Adapter(mContext, normalBean.getTicketItems_normals());
                       lv_youhuijuan_history.setAdapter(ticket_nomal_adapter);
                       lv_youhuijuan_history.setVisibility(View.VISIBLE);
                       // setListViewHeight reads the adapter from the ListView, so it must run
                       // after setAdapter.
                       setListViewHeight(lv_youhuijuan_history);
                       rl_empty.setVisibility(View.GONE);
                   }else {
                       lv_youhuijuan_history.setVisibility(View.GONE);
                       rl_empty.setVisibility(View.VISIBLE);
                       tv_empty_tips.setText("暂无免费充值记录");
                   }

               }

               // A failed request changes nothing on screen and reports nothing.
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
     * Adds up the natural heights of all rows, each built without a recycled view and measured
     * with an unspecified zero spec, then adds one divider between each pair of rows. Example: 5
     * rows of 80 px with a 2 px divider give 400 + 4 × 2 = 408 px. The result is written back
     * through the list's layout params so the ListView shows every row without scrolling.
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
