/*
 * Sets up a screen with two ListViews that both use one MianchongAdapter over a single list
 * created empty here. Because the adapter and list are shared, any items added to list_youhuijuan
 * and announced through the adapter appear in both lists. Nothing in this class fills the list, so
 * both start with no rows.
 */
package com.welrovio.deeptalk.main.accounts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.main.accounts.adapter.MianchongAdapter;
import com.welrovio.deeptalk.main.accounts.model.Mianchong;
import com.welrovio.deeptalk.tools.MultiScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CrashActivity extends MainBaseAcitivity {
    private ListView lv_youhuijuan_history, lv_youhuijuandate;
    private List<Mianchong> list_youhuijuan;
    private MianchongAdapter adapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mianchong);
        MultiScreenUtils.resizeView(getContentview());
        setBackIcon(R.mipmap.actionbar_back);
        setTitle("免费充值");
        list_youhuijuan = new ArrayList<>();
        lv_youhuijuandate = ((ListView) findViewById(R.id.lv_youhuijuandate));
        lv_youhuijuan_history = ((ListView) findViewById(R.id.lv_youhuijuan_history));
        // One adapter instance backs both views, so they always show identical rows.
        adapter = new MianchongAdapter(this, list_youhuijuan);
        lv_youhuijuandate.setAdapter(adapter);
        lv_youhuijuan_history.setAdapter(adapter);
    }
}
