/*
 * Shows chat rooms by category in tabs, with an ad carousel and sort buttons in a list header, and
 * lets the user collect, uncollect, share, view and join rooms. After the view is built,
 * onViewCreated loads ads and asks CategoryManager for the user's categories, and resetTabTitle
 * turns their titles into tabs. Selecting a tab draws that tab's cached rooms at once, then pulls
 * fresh rooms and draws again on success. CategoryManager's per-tab content holds each tab's room
 * list and sort state, and updateListView copies both into the header and adapter. Server calls
 * answer through callbacks that update a bean, change the adapter or show a toast.
 */
package com.welrovio.deeptalk.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.join.adapter.ChatRoomInfoAdapter;
import com.welrovio.deeptalk.main.join.model.CategoryManager;
import com.welrovio.deeptalk.main.view.ChannelPopupWindow;
import com.welrovio.deeptalk.main.view.EnterChatRoomPopupWindow;
import com.welrovio.deeptalk.main.view.JoinListViewHeaderView;
import com.welrovio.deeptalk.main.view.SocialSharePopWindow;
import com.welrovio.deeptalk.main.welfare.WebActivity;
import com.welrovio.deeptalk.main.welfare.model.AdBean;
import com.welrovio.deeptalk.serverapi.ad.AdListListener;
import com.welrovio.deeptalk.serverapi.ad.AdService;
import com.welrovio.deeptalk.serverapi.chatroom.ChatRoomService;
import com.welrovio.deeptalk.shop.cycleview.MyRelativeLayout;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.talk.service.RoomAddListener;
import com.welrovio.deeptalk.tools.GlideUtil;
import com.welrovio.deeptalk.tools.ToastUtils;
import com.welrovio.deeptalk.view.AddRoomFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself in onCreateView as the header carousel's page listener, but takes no action
 * when the page changes.
 */
public class JoinFragment2 extends Fragment implements MyRelativeLayout.MyLayoutListener {
    private TabLayout categaryTablayout;
    private JoinListViewHeaderView joinListViewHeaderView;
    private ChatRoomInfoAdapter chatRoomInfoAdapter;
    private ListView rootListView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SharedPreferences preferences;

    public JoinFragment2() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty argument bundle; nothing below reads arguments, so the fragment needs no
     * input to start.
     */
    public static JoinFragment2 newInstance() {
        JoinFragment2 fragment = new JoinFragment2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every server call below sends the "account" value from this file, or "" when none is
        // stored.
        preferences = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, because the fragment manager adds the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.fragment_join_2, container, false);
        categaryTablayout = rootView.findViewById(R.id.categary_tablayout);
        categaryTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Draws right away from what the manager already holds for the new tab, so the
                // previous tab's rooms don't stay on screen while the pull runs; if the pull
                // fails, that first drawing stays.
                updateListView();
                final CategoryManager.CategoryContent categoryContent = CategoryManager.getInstance().getCategoryContentList(tab.getPosition());
                categoryContent.pullData(getContext(), new CategoryManager.OnPullCallback() {
                    @Override
                    public void onCallback(boolean isSuccess) {
                        if (isSuccess) {
                            updateListView();
                        }
                    }
                });
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshes only the selected tab's content; the other tabs keep the data they
                // already have.
                final CategoryManager.CategoryContent categoryContent =
                        CategoryManager.getInstance().getCategoryContentList(categaryTablayout.getSelectedTabPosition());
                categoryContent.pullData(getContext(), new CategoryManager.OnPullCallback() {
                    @Override
                    public void onCallback(boolean isSuccess) {
                        // Stops the spinner on success and on failure alike, so a failed pull
                        // still ends the pull-to-refresh gesture.
                        swipeRefreshLayout.setRefreshing(false);
                        if (isSuccess) {
                            updateListView();
                        }
                    }
                });

            }
        });

        rootListView = rootView.findViewById(R.id.root_listview);
        joinListViewHeaderView = new JoinListViewHeaderView(getContext());
        joinListViewHeaderView.setOnSortListener(new JoinListViewHeaderView.OnSortTypeSelectedListener() {
            @Override
            public void onSortTypeSelected(boolean asc) {
                // Ignores sort taps while no tab exists, for example before resetTabContent's
                // callback has added titles, when TabLayout reports the selected position as -1.
                if (categaryTablayout.getTabCount() == 0) {
                    return;
                }

                final CategoryManager.CategoryContent categoryContent = CategoryManager.getInstance().getCategoryContentList(categaryTablayout.getSelectedTabPosition());
                if (asc) {
                    // This listener writes a popularity code and the second a time code, so
                    // each sort state keeps its own code.
                    categoryContent.setSortType(CategoryManager.CategoryContent.BIT_POPULARITY_ASC);
                } else {
                    categoryContent.setSortType(CategoryManager.CategoryContent.BIT_POPULARITY_DESC);
                }
                // Changing the sort only sets local state on the content object; no server pull is
                // made here.
                updateListView();
            }
        }, new JoinListViewHeaderView.OnSortTypeSelectedListener() {
            @Override
            public void onSortTypeSelected(boolean asc) {
                if (categaryTablayout.getTabCount() == 0) {
                    return;
                }

                final CategoryManager.CategoryContent categoryContent = CategoryManager.getInstance().getCategoryContentList(categaryTablayout.getSelectedTabPosition());
                if (asc) {
                    categoryContent.setSortType(CategoryManager.CategoryContent.BIT_TIME_ASC);
                } else {
                    categoryContent.setSortType(CategoryManager.CategoryContent.BIT_TIME_DESC);
                }
                updateListView();
            }
        });
        joinListViewHeaderView.setOnPageSelectedListener(JoinFragment2.this);
        // Added as a non-selectable header before setAdapter, so the list's row positions include
        // this extra first row.
        rootListView.addHeaderView(joinListViewHeaderView, null, false);

        chatRoomInfoAdapter = new ChatRoomInfoAdapter(getContext());
        chatRoomInfoAdapter.setOnCollectiontListener(new ChatRoomInfoAdapter.OnItemContentClickListener() {
            @Override
            public void onCollect(final ChatroomsBean bean) {
                // The bean's collected flag is set only after the server confirms, and
                // notifyDataSetChanged then redraws the row; on error the flag is left alone and
                // the message is shown.
                String collectCategoryId = CategoryManager.getInstance().getCollectCategoryId();
                ChatRoomService.getInstance(getContext()).addCategoryToCollect(preferences.getString("account", ""),
                        bean.getChatroom_id(), collectCategoryId, new ChatRoomService.OnCollectListener() {
                            @Override
                            public void onSuccess() {
                                bean.setIscollected(1);
                                chatRoomInfoAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(int errCode, String mes) {
                                ToastUtils.toast(getContext(), mes);
                            }
                        });
            }

            @Override
            public void onRemove(final ChatroomsBean bean) {
                // Mirrors onCollect against the same collect category, clearing the flag to 0 once
                // the server agrees.
                String collectCategoryId = CategoryManager.getInstance().getCollectCategoryId();
                ChatRoomService.getInstance(getContext()).removeCategoryFromCollect(preferences.getString("account", ""),
                        bean.getChatroom_id(), collectCategoryId, new ChatRoomService.OnCollectListener() {
                            @Override
                            public void onSuccess() {
                                bean.setIscollected(0);
                                chatRoomInfoAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(int errCode, String mes) {
                                ToastUtils.toast(getContext(), mes);
                            }
                        });
            }

            @Override
            public void onRemoveInFavorit(final ChatroomsBean bean) {
                // Unlike onRemove, success removes the bean from the adapter instead of clearing
                // its flag, so the row disappears from the list.
                String collectCategoryId = CategoryManager.getInstance().getCollectCategoryId();
                ChatRoomService.getInstance(getContext()).removeCategoryFromCollect(preferences.getString("account", ""),
                        bean.getChatroom_id(), collectCategoryId, new ChatRoomService.OnCollectListener() {
                            @Override
                            public void onSuccess() {
                                chatRoomInfoAdapter.removeItem(bean);
                            }

                            @Override
                            public void onError(int errCode, String mes) {
                                ToastUtils.toast(getContext(), mes);
                            }
                        });
            }

            @Override
            public void onAvatarClick(final ChatroomsBean bean) {
                // Joining waits for the user to confirm in a centred popup; addChatroom runs only
                // from onConfirm, so dismissing the popup joins nothing.
                EnterChatRoomPopupWindow enterChatRoomPopupWindow = new EnterChatRoomPopupWindow(getContext(), new EnterChatRoomPopupWindow.OnCallback() {
                    @Override
                    public void onConfirm() {
                        addChatroom(bean.getChatroom_id());
                    }
                });
                enterChatRoomPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            }

            @Override
            public void onDetailClick(ChatroomsBean bean) {
                // Hands the room's introduction URL to the detail activity.
                EditDetailContentActivity.newInstanceForView(getContext(), bean.getIntructionurl());
            }

            @Override
            public void onSocialShareClick(ChatroomsBean bean) {
                SocialSharePopWindow socialSharePopWindow = new SocialSharePopWindow(getContext(), bean);
                socialSharePopWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
            }
        });
        rootListView.setAdapter(chatRoomInfoAdapter);

        // 频道按钮的监听器
        rootView.findViewById(R.id.open_channel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelPopupWindow channelPopupWindow = new ChannelPopupWindow(getContext());
                channelPopupWindow.setOnChannelPopWinDismissListener(new ChannelPopupWindow.OnChannelPopWinDismissListener() {
                    @Override
                    public void onDismissNeedRefresh(boolean needRefresh) {
                        // A dismiss that reports no change keeps the current tabs. Otherwise the
                        // tabs are rebuilt from the server, which also resets the selection to the
                        // first tab.
                        if (needRefresh) {
                            resetTabContent();
                        }
                    }
                });
                channelPopupWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
            }
        });

        // 加入的监听器
        rootView.findViewById(R.id.open_join_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openJoinDialog();
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so the header, adapter and tab layout all exist by
        // the time these callbacks arrive.
        getAdList();
        resetTabContent();
    }

    /**
     * Every sort button is cleared first, then the content's sort state decides which one to
     * light. Example: content in the time-descending state leaves the popularity button off and
     * marks the time button as descending.
     */
    private void updateListView() {
        final CategoryManager.CategoryContent categoryContent = CategoryManager.getInstance().getCategoryContentList(categaryTablayout.getSelectedTabPosition());
        ArrayList<ChatroomsBean> chatRoomList = categoryContent.getChatRoomList();

        joinListViewHeaderView.resetSortButtonStatus();
        if (categoryContent.isPopularityAsc()) {
            joinListViewHeaderView.setPopularSelected(true);
        }
        // Popularity-descending is tested on its own, and the time states are examined only when
        // it is false.
        if (categoryContent.isPopularityDesc()) {
            joinListViewHeaderView.setPopularSelected(false);
        } else {
            if (categoryContent.isTimeAsc()) {
                joinListViewHeaderView.setTimeSortSelected(true);
            } else if (categoryContent.isTimeDesc()) {
                joinListViewHeaderView.setTimeSortSelected(false);
            }
        }

        joinListViewHeaderView.setChatRoomCount(chatRoomList.size());
        // Position 0 is treated as the favourites tab and switches the adapter into its favourites
        // mode; every other position turns that mode off.
        chatRoomInfoAdapter.setServiceForFavrite(categaryTablayout.getSelectedTabPosition() == 0);
        chatRoomInfoAdapter.replaceData(chatRoomList);
    }

    private void resetTabContent() {
        // On success the category titles become tabs; on failure a toast says the data could not
        // be fetched and the old tabs stay.
        CategoryManager.getInstance().pullCategoryListForMyself(getContext(), new CategoryManager.OnPullCallback() {
            @Override
            public void onCallback(boolean isSuccess) {
                if (isSuccess) {
                    String[] categoryList = CategoryManager.getInstance().getCategoryTitleArray();
                    resetTabTitle(categoryList);
                } else {
                    ToastUtils.toast(getContext(), "数据获取失败");
                }
            }
        });
    }

    private void resetTabTitle(String[] titles) {
        // Clearing first keeps repeated calls from stacking duplicate tabs. Adding the first tab
        // to the empty layout selects it, which fires onTabSelected and loads that tab's rooms.
        categaryTablayout.removeAllTabs();
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab categoryTab = categaryTablayout.newTab();
            categoryTab.setText(titles[i]);
            categaryTablayout.addTab(categoryTab);
        }
    }

    /**
     * 加入房间对话框
     */
    private void openJoinDialog() {
        // The dialog hands back a typed room id, which goes through the same addChatroom path as
        // the confirm popup.
        AddRoomFragment addRoomFragment = new AddRoomFragment();
        addRoomFragment.setAddRoom(new AddRoomFragment.DoAddRoom() {
            @Override
            public void doAdd(String chatroomid) {
                addChatroom(chatroomid);
            }
        });
        // Shown through the child fragment manager, so the dialog is tied to this fragment's
        // lifecycle.
        addRoomFragment.show(getChildFragmentManager(), "addRoomFragment");
    }


    private void addChatroom(String chatroomid) {
        // Uses the ChatRoomService from the talk package, not the serverapi one imported above.
        // Both outcomes only show the server's message; nothing in this fragment changes.
        com.welrovio.deeptalk.talk.service.ChatRoomService.getInstance(getContext()).chatroomAdd(
                preferences.getString("account", ""), chatroomid, new RoomAddListener() {
                    @Override
                    public void onSuccess(String msg) {
                        ToastUtils.toast(getContext(), msg);
                    }

                    @Override
                    public void onError(int errCode, String mes) {
                        ToastUtils.toast(getContext(), mes);
                    }
                });
    }

    /**
     * Required by MyLayoutListener; the ad carousel's page changes need no action here.
     */
    @Override
    public void onPageSelcted(int pos) {

    }

    /**
     * 获取广告
     */
    private void getAdList() {
        AdService.getInstance(getContext()).getADlist(preferences.getString("account", ""), "5", new AdListListener() {
            @Override
            public void onSuccess(AdBean adBean) {
                // Any exception while building the ad views is printed and swallowed, so a bad ad
                // payload leaves the carousel as it was instead of crashing the fragment.
                try {
                    refreshAdList(adBean.getAditems());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errCode, String mes) {
                ToastUtils.toast(getContext(), mes);
            }
        });
    }

    private void refreshAdList(final List<AdBean.AdItem> ad_list) {
        // A null or empty list returns early and leaves the carousel unchanged.
        if (ad_list == null || ad_list.size() == 0) {
            return;
        }
        ArrayList<View> adViews = new ArrayList<View>();
        // Page dots show only with two or more ads; a single ad has nothing to page between.
        if (ad_list.size() > 1) {
            joinListViewHeaderView.getAdRelativeLayout().setPointVisible(true);
        } else {
            joinListViewHeaderView.getAdRelativeLayout().setPointVisible(false);
        }
        for (int i = 0; i < ad_list.size(); i++) {
            final AdBean.AdItem adItem = ad_list.get(i);
            // Each ad gets one ImageView that fills the carousel and is stretched with FIT_XY, so
            // the image may lose its aspect ratio.
            ImageView adImageView = new ImageView(getContext());
            adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            adImageView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            GlideUtil.loadImageByUrl2(adItem.getSpic(), adImageView); //设置广告图片
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    // The whole ad item goes to WebActivity as an extra, which the putExtra
                    // overload allows only for Serializable or Parcelable values.
                    intent.putExtra("aditem", adItem);
                    startActivity(intent);
                }
            });
            adViews.add(adImageView);
        }
        // Hands over the views together with the pair of sizes 9 and 12, a grey and an orange
        // colour, and 18; the carousel decides how these are used.
        joinListViewHeaderView.getAdRelativeLayout().setAdapter(false, adViews, new int[]{9, 12},
                new int[]{Color.parseColor("#c9c9c9"), Color.parseColor("#ff6c00")}, 18);
    }

}
