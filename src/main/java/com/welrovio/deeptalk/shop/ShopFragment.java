/*
 * Shop tab: inflates a layout holding an image carousel, a pull-to-refresh wrapper and a product
 * list. onCreateView binds the views and the list adapter, then onViewCreated fills the carousel
 * from the pics drawables. Any list tap opens ShopContentActivity, and refreshing only stops the
 * spinner. onStart reads the stored account from the userinfo preferences opened in onCreate.
 */
package com.welrovio.deeptalk.shop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.BaseFragment;
import com.welrovio.deeptalk.setting.adapter.ShopAdapter;
import com.welrovio.deeptalk.shop.cycleview.MyRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private ShopAdapter shopAdapter;
    private static List<LinearLayout> layoutList = new ArrayList<>();
    private MyRelativeLayout myRelativeLayout;
    private List<View> views;
    private SharedPreferences preferences;

    public static ShopFragment newInstance() {
        ShopFragment fragment = new ShopFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Three carousel images; initPic creates one page per entry, in this order.
     */
    int pics[] = {R.drawable.ic_guide1, R.drawable.ic_guide2, R.drawable.ic_guide2};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened here so onStart can read the account each time the fragment starts.
        preferences = getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        String account = preferences.getString("account", "");
        if (TextUtils.isEmpty(account)) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_shop_main, container, false);
        myRelativeLayout = (MyRelativeLayout) view.findViewById(R.id.myRelativeLayout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.shop_main_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        listView = (ListView) view.findViewById(R.id.shop_main_listview);
        shopAdapter = new ShopAdapter(getContext());
        listView.setAdapter(shopAdapter);
        // Every row opens the same ShopContentActivity; position and id are not passed on.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getContext(),ShopContentActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {
    }

    @Override
    protected void onDialogConfirm(String msg) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has assigned myRelativeLayout, which initPic needs.
        initPic();
    }

    /**
     * Inflates one image_item ImageView per drawable in pics and hands the pages to the carousel
     * together with indicator sizes and colours.
     */
    public void initPic() {
        if (pics == null || pics.length == 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        views = new ArrayList<View>();
        for (int i = 0; i < pics.length; i++) {
            ImageView imageView = (ImageView) inflater.inflate(R.layout.image_item, null);
            imageView.setImageResource(pics[i]);
            views.add(imageView);
        }
        // Sizes and colours are passed as pairs ordered normal then selected: sizes come from
        // point_radiu8 and point_radiu10, and the colours are white and a green.
        int normalSize = (int) getResources().getDimension(R.dimen.point_radiu8);
        int selectedSize = (int) getResources().getDimension(R.dimen.point_radiu10);
        int pointSpace = (int) getResources().getDimension(R.dimen.point_margin6);
        myRelativeLayout.setAdapter(true, views, new int[]{normalSize, selectedSize},
                new int[]{Color.parseColor("#ffffff"), Color.parseColor("#1cbc73")}, pointSpace);
    }

    @Override
    public void onRefresh() {
        // Nothing is reloaded; the spinner is stopped straight away.
        swipeRefreshLayout.setRefreshing(false);
    }
}
