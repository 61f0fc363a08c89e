/*
 * Shows the create-by-scene page, which has a vertical list of room models fetched from
 * ChatRoomService and, above it, a paged carousel of ads fetched from AdService. Both requests are
 * sent together from onResume with the account saved in the userinfo preferences, and each reply
 * fills its own part when it arrives. ad_list marks whether the ads have loaded for the current
 * view, and onDestroyView clears it so that a recreated view loads them again. Tapping a model
 * opens BannerDetailsActivity for a result, and an OK result tells the host MainTalkActivity to
 * show its main page. Tapping an ad opens WebActivity.
 */
package com.welrovio.deeptalk.main.welfare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.MainTalkActivity;
import com.welrovio.deeptalk.main.talk.mode.Modellist;
import com.welrovio.deeptalk.main.welfare.adapter.BannerAdapter;
import com.welrovio.deeptalk.main.welfare.model.AdBean;
import com.welrovio.deeptalk.serverapi.ad.AdListListener;
import com.welrovio.deeptalk.serverapi.ad.AdService;
import com.welrovio.deeptalk.shop.cycleview.MyRelativeLayout;
import com.welrovio.deeptalk.talk.RecycleViewDivider;
import com.welrovio.deeptalk.talk.service.ChatRoomService;
import com.welrovio.deeptalk.talk.service.ModellistListener;
import com.welrovio.deeptalk.tools.GlideUtil;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CreateBySceneFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CreateBySceneFragment extends Fragment implements BannerAdapter.BannerListener , MyRelativeLayout.MyLayoutListener {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.myRelativeLayout)
    MyRelativeLayout myRelativeLayout;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    /**
     * This is the adapter's backing list. Replies refill it in place, so it must not be reassigned
     * after initView.
     */
    private List<Modellist.ModelsBean> list_banner;
    private BannerAdapter adapter;
    private ListView lv_banner;
    LayoutInflater inflater;
    private Resources resources;
    Unbinder unbinder;
    private List<View> views;
    private int[] PicID = {R.drawable.tab_1, R.drawable.tab_2, R.drawable.tab_3, R.drawable.tab_4, R.drawable.tab_5};
    /**
     * Null until an ad reply arrives, and null again after onDestroyView.
     */
    private List<AdBean.AdItem> ad_list;

    private String account;
    private View view;
    private SharedPreferences sharedPreferences;


    public CreateBySceneFragment() {
        // Required empty public constructor
    }


    public static CreateBySceneFragment newInstance() {
        CreateBySceneFragment fragment = new CreateBySceneFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // initPic reads resources. It is assigned here, before onResume sends the request whose
        // reply calls initPic.
        resources = getResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Kept as a field because initPic runs from an ad reply and inflates its views outside
        // onCreateView.
        inflater = LayoutInflater.from(getContext());
        sharedPreferences = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Holds an empty string when no account is stored, and both requests are sent with it.
        account = sharedPreferences.getString("account", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.banner_main, container, false);
        // Binding has to come before initView, which uses the bound mRecyclerView.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests run until ads have loaded once for the current view. After an ad error ad_list
        // stays null, so every later resume repeats both the ad and the model-list requests.
        if (ad_list == null)
            getAdList();

    }

    private void initView() {
        // Each new view gets a fresh list and adapter, which is why onDestroyView resets ad_list
        // so the data reloads.
        list_banner = new ArrayList<>();
        adapter = new BannerAdapter(getContext(), list_banner);
        adapter.setBannerListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // With nested scrolling off, the list takes no part in nested scrolling with an enclosing
        // scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, R.drawable.divider_mileage1));
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onItemClick(Modellist.ModelsBean bannerInfo) {
        Intent intent = new Intent(getContext(),BannerDetailsActivity.class);
        intent.putExtra("bannerInfo",bannerInfo);
        // Request code 7894 is matched in onActivityResult.
        startActivityForResult(intent,7894);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting this makes the next onResume of a recreated view fetch the data again.
        ad_list = null;
    }

    private void getAdList() {
        // The two requests are independent. Either may finish first or fail alone, and a failure
        // only shows its message as a toast.
        AdService.getInstance(getContext()).getADlist(account, "0", new AdListListener() {
            @Override
            public void onSuccess(AdBean adBean) {
                // Storing the list before calling initPic lets onResume skip later requests, and
                // an empty or null list makes initPic return.
                ad_list = adBean.getAditems();
                initPic();
            }

            @Override
            public void onError(int errCode, String msg) {
                ToastUtils.toast(getContext(), msg);
            }
        });
        ChatRoomService.getInstance(getContext()).chatroom_modellist(account, new ModellistListener() {
            @Override
            public void onSuccess(Modellist modellist) {
                // An empty reply keeps the list already shown instead of clearing it.
                if (modellist.getModels().size() != 0) {
                    list_banner.clear();
                    list_banner.addAll(modellist.getModels());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                ToastUtils.toast(getContext(), msg);
            }
        });
    }

    @Override
    public void onPageSelcted(int position) {

    }

    public void initPic() {
        // With no ads there are no pages to build, and the carousel keeps what it already had.
        if (ad_list == null || ad_list.size() == 0) return;
        if (inflater == null) return;
        views = new ArrayList<>();
        views.clear();
        for (int i = 0; i < ad_list.size(); i++) {
            // adItem is final for each iteration, so each image's click opens its own ad.
            final AdBean.AdItem adItem = ad_list.get(i);
            ImageView view1 = (ImageView) inflater.inflate(R.layout.image_item, null);
            GlideUtil.loadImageByUrl2(adItem.getSpic(), view1);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("aditem", adItem);
                    startActivity(intent);
                }
            });
            views.add(view1);
        }
        // Dimensions are cast to int, which drops any fraction, so 8.5 pixels becomes 8.
        int dot_w_h_small = (int) resources.getDimension(R.dimen.point_radiu8);
        int dot_w_h_big = (int) resources.getDimension(R.dimen.point_radiu10);
        int dot_margin = (int) resources.getDimension(R.dimen.point_margin6);
        int[] size = {dot_w_h_small, dot_w_h_big};
        int[] color = {Color.parseColor("#c9c9c9"), Color.parseColor("#ff6c00")};
        myRelativeLayout.setAdapter(false, views, size, color, dot_margin);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 7894 acts here. BannerDetailsActivity returns OK after a
        // room has been created through it.
        if (resultCode == Activity.RESULT_OK && requestCode == 7894) {
            // The host activity must be a MainTalkActivity, or the cast below throws
            // ClassCastException.
            if (getActivity() != null) {
                ((MainTalkActivity) (getActivity())).show_main();
            }
        }
    }
}
