/*
 * Shows the user's chat rooms as a wrap-around carousel of page fragments, with a circle indicator
 * under it. refreshinfo asks ChatRoomService for the rooms of the stored account and rebuilds
 * chatroomsBeans. It hands that list to FPagerAdapter1, which turns each bean into a page
 * fragment, and then moves back to the page kept in the static LinkMeetingActivity.selectPosition.
 * Selecting a page writes that shared position back and silently jumps from the wrap copies to the
 * matching real page. A parent fragment gets page changes through OnChildrenSelectPageChange. Once
 * resumed inside a LinkMeetingFragment, the parent also sends click actions through a registered
 * listener, which are routed to the page fragment at the given index.
 */
package com.welrovio.deeptalk.main.talk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.BaseFragment;
import com.welrovio.deeptalk.main.JoinFragment;
import com.welrovio.deeptalk.main.welfare.CreateByPersonalityFragment;
import com.welrovio.deeptalk.talk.model.Chatrooms;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.talk.model.NoUseChatroomsBean;
import com.welrovio.deeptalk.talk.service.ChatRoomService;
import com.welrovio.deeptalk.talk.service.ChatroomsListener;
import com.welrovio.deeptalk.view.YLCircleNavigator;
import com.welrovio.linkmeeting.LinkMeetingActivity;
import com.welrovio.linkmeeting.define.OnChildrenSelectPageChange;
import com.welrovio.linkmeeting.define.OnFragmentInteractionListener;
import com.welrovio.linkmeeting.linkmeeting.LinkMeetingFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class ChatHallFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach only when the parent fragment implements the interface; otherwise it stays
     * null and every parent notification below is skipped.
     */
    private OnChildrenSelectPageChange mListener;
    /**
     * Opened in onCreate and read by refreshinfo for the "account" key, so it must be set before
     * the first load starts.
     */
    private SharedPreferences preferences;

    /**
     * Static shared instance handed out by newInstance; onDestroy clears it only when the
     * destroyed fragment is this same instance.
     */
    private static ChatHallFragment fragment;
    /**
     * Bean list that the pages are built from; the page listener indexes into it, so it must stay
     * in the same order as the adapter's fragment list.
     */
    private ArrayList<ChatroomsBean> chatroomsBeans;

    /**
     * Container holding the pager; it is shown after a successful load and hidden on a load error.
     */
    @BindView(R.id.content)
    RelativeLayout content;

    /**
     * Found in the inflated view stub, so these stay null until onCreateView runs; the load
     * callbacks check them for that reason.
     */
    private RelativeLayout rl_empty;
    private TextView tv_empty_tips;

    @BindView(R.id.viewStub)
    ViewStub viewStub;


    /**
     * Returns one shared instance until that instance is destroyed; the arguments Bundle is set
     * only when it is first created.
     */
    public static ChatHallFragment newInstance() {

        if (fragment == null) {
            fragment = new ChatHallFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            Log.i("ChatHallFragment","fragment == null");
        }

        return fragment;
    }

    public ChatHallFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // onCreate runs after onAttach, so the activity is present here, and the preferences must
        // exist before refreshinfo reads the account below.
        preferences = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        Log.i("ChatHallFragment","onCreate");
        // Starts the first load from onCreate; its callback relies on the adapter and views that
        // onCreateView creates.
        refreshinfo();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a parent fragment is checked, not the activity, so a fragment hosted directly by an
        // activity never notifies anyone.
        if (getParentFragment() instanceof OnChildrenSelectPageChange) {
            mListener = (OnChildrenSelectPageChange) getParentFragment();
        }
    }

    private View view;
    Unbinder unbinder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chat_hall, container, false);

        // Binds content, viewStub, mViewPager and magicIndicator; this must come before
        // initViewPager, which uses mViewPager at once.
        unbinder = ButterKnife.bind(this, view);

        ViewStub viewStub = (ViewStub) view.findViewById(R.id.viewStub);
        // The stub replaces itself with its layout; the empty-state views are looked up in that
        // inflated layout rather than in the root view.
        View viewStubinflate = viewStub.inflate();
        rl_empty = (RelativeLayout) viewStubinflate.findViewById(R.id.rl_empty2);
        tv_empty_tips = (TextView) viewStubinflate.findViewById(R.id.tv_empty2);

        initViewPager();

        return view;
    }



    @BindView(R.id.mpager)
    ViewPager mViewPager;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    /**
     * Null until onCreateView has run, so updateUI and the pop methods use a null adapter to mean
     * "no view yet".
     */
    private FPagerAdapter1 adapter;

    /**
     * Recreated on each load, so the delayed page restore always works on the navigator built by
     * the latest load.
     */
    private YLCircleNavigator ircleNavigator;


    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onDialogConfirm(String operation) {

    }


    private void initViewPager() {
        // The pager starts with an empty list and therefore no pages; real pages appear only once
        // refreshinfo calls updateData.
        chatroomsBeans = new ArrayList<>();
        adapter = new FPagerAdapter1(getChildFragmentManager(), chatroomsBeans);
        mViewPager.setAdapter(adapter);

        mViewPager.setOffscreenPageLimit(2); //ViewPager的缓存为2帧
        // The gap between pages is 10 pixels.
        mViewPager.setPageMargin(10); //主要是两个页面间的间隔

        // Turning clipping off lets the neighbour pages, shrunk by the transformer, still draw
        // beside the current one.
        mViewPager.setClipChildren(false);
        // The first argument reverses the drawing order of the pages before the transformer is
        // applied.
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Both lookups below use the pager position as an index into chatroomsBeans, so
                // pages and beans must line up.
                Logger.t("onPageSelected").i("" + chatroomsBeans.get(position));
                if (mListener != null) {
                    mListener.notifyCheckState(position, chatroomsBeans.get(position));
                }
                LinkMeetingActivity linkMeetingActivity = (LinkMeetingActivity) getActivity();
                // Stored in a static field so that the next refreshinfo can return to the same
                // page after rebuilding the list.
                LinkMeetingActivity.selectPosition = position;
                // The first and last pages are copies used to wrap around
                if (position == 0) {
                    // With 3 rooms the list has 7 entries: selecting 0 jumps to 5 and selecting 6
                    // jumps to 1. Each jump calls this method again, which then stores the real
                    // position. In the two-page empty layout, both targets are the page already
                    // shown, so no jump happens.
                    mViewPager.setCurrentItem(chatroomsBeans.size() - 2, false);
                } else if (position == chatroomsBeans.size() - 1) {
                    mViewPager.setCurrentItem(1, false);
                }

                // Asks every room page to refresh, not only the one that was selected.
                adapter.updateUI();
            }


            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                Logger.t("onPageScrolled").i("" + position);
                if (chatroomsBeans.size() == 1 || positionOffset != 0.0d) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Scales and fades each page by its distance from the centre, linearly between the MIN and MAX
     * values.
     */
    class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.35f;
        private static final float MAX_SCALE = 1f;
        private static final float MAX_ALPHA = 1f;

        @Override
        public void transformPage(View view, float position) {

            if (position == 0 && view.getLeft() == 0) {
                transformPage(view, 1);
            }

            // Pages further left than one page width are left untouched and keep the values they
            // were last given.
            if (position < -1) {    // [-Infinity,-1)

            } else if (position <= 1) { // [-1,1] //只对[-1,1] 处理

                // Worked example: at position 0.5 the scale is 0.85 + 0.5 × 0.15 = 0.925 and the
                // alpha is 0.35 + 0.5 × 0.65 = 0.675. At 0 both are 1, and at ±1 they fall to 0.85
                // and 0.35.
                float scaleFactor = MIN_SCALE
                        + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);

                float alphaFactor = MIN_ALPHA + (1 - Math.abs(position))
                        * (MAX_ALPHA - MIN_ALPHA);

                view.setScaleX(scaleFactor);
                view.setAlpha(alphaFactor);
                view.setScaleY(scaleFactor);
                view.setAlpha(alphaFactor);

            }

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mViewPager != null) {
            // Detaching the adapter first lets the pager release its pages before the views are
            // unbound.
            mViewPager.setAdapter(null);
        }
        // Unbinding sets the bound view fields back to null, which is why the delayed runnables
        // and load callbacks test mViewPager, magicIndicator and content for null.
        unbinder.unbind();

        try {
            // Clears the support Fragment's private child manager field through reflection, so
            // that the next getChildFragmentManager in initViewPager starts with a new manager. A
            // missing or unwritable field is rethrown as an unchecked exception.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    protected void refreshinfo() {
        Log.i("ChatHallFragment","refreshinfo");
        // The account falls back to the default number when none is stored. The callbacks run
        // independently of the view, which is why they check each view before using it.
        ChatRoomService.getInstance(getContext()).getchatroomlist(preferences.getString("account", "10000000000"), new ChatroomsListener() {
            @Override
            public void onSuccess(Chatrooms chatrooms) {
                if (chatrooms.getChatrooms() != null && chatrooms.getChatrooms().size() > 0) {
                    // The list is rebuilt below as one leading copy of the join page, then every
                    // room, a create page and a join page, then a trailing copy of the first room,
                    // so a full list always holds rooms + 4 entries
                    // (3 rooms give 7). A different total means the room count changed, so the
                    // stored page goes back to 1, the first real room; on the very first load the
                    // size is 0 and the stored page is kept if it still fits the new list.
                    if ((chatroomsBeans.size() != 0 && chatrooms.getChatrooms().size() + 4 != chatroomsBeans.size())
                            || LinkMeetingActivity.selectPosition >= chatrooms.getChatrooms().size() + 4) {
                        // Logs the new room count next to the old list size when the stored page
                        // is reset.
                        Log.i("fx", "size" + chatrooms.getChatrooms().size() + "size" + chatroomsBeans.size());
                        LinkMeetingActivity linkMeetingActivity = (LinkMeetingActivity) getActivity();
                        LinkMeetingActivity.selectPosition = 1;
                    }
                    // Cleared and refilled in place, so the page listener, which reads the same
                    // field, sees the new order.
                    chatroomsBeans.clear();
                    chatroomsBeans.add(new NoUseChatroomsBean(NoUseChatroomsBean.ADD));
                    chatroomsBeans.addAll(chatrooms.getChatrooms());
                    chatroomsBeans.add(new NoUseChatroomsBean(NoUseChatroomsBean.CREATE));
                    chatroomsBeans.add(new NoUseChatroomsBean(NoUseChatroomsBean.ADD));
                    chatroomsBeans.add(chatrooms.getChatrooms().get(0));
                    if (mListener != null) {
                        // Runs after the rebuild, so the stored index refers to the new list; the
                        // reset above keeps that index below its size.
                        mListener.notifyCheckState(LinkMeetingActivity.selectPosition,
                                chatroomsBeans.get(((LinkMeetingActivity) getActivity()).selectPosition));
                    }
                    // Rebuilds all page fragments from the new list and drops the old ones.
                    adapter.updateData(chatroomsBeans);

                    if (getContext() != null) {
                        ircleNavigator = new YLCircleNavigator(getContext());
                        ircleNavigator.setFollowTouch(false);
                        ircleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
                            @Override
                            public void onClick(int index) {
                                // A circle tap moves straight to the pager page with the same
                                // index.
                                mViewPager.setCurrentItem(index);
                            }
                        });

                        // Worked example: with 3 rooms the list has 7 entries, so 5 circles are
                        // shown, one for each entry other than the two wrap copies.
                        ircleNavigator.setCircleCount(chatroomsBeans.size() - 2);

                        if (magicIndicator != null) {
                            magicIndicator.setNavigator(ircleNavigator);
                            ViewPagerHelper.bind(magicIndicator, mViewPager);
                        }
                    }

                    if (mViewPager != null) {

                        // Runs 20 ms later on the pager's queue, and the view may be gone by then,
                        // so it checks again before touching anything.
                        mViewPager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mViewPager != null && ircleNavigator != null) {
                                    // The stored position is read when the runnable runs, not when
                                    // it is posted. If it is 0 or the last index, onPageSelected
                                    // jumps again to the real page.
                                    mViewPager.setCurrentItem(((LinkMeetingActivity) getActivity()).selectPosition, false);
                                    // The navigator is told separately because this move is made
                                    // without a scroll.
                                    ircleNavigator.onPageSelected(((LinkMeetingActivity) getActivity()).selectPosition);

                                }
                            }
                        }, 20);

                    }
                    // Only the success path shows the content again; the error path hides it.
                    if (rl_empty != null && content != null) {
                        rl_empty.setVisibility(View.GONE);
                        content.setVisibility(View.VISIBLE);
                    }

                } else {
                    // With no rooms there are no wrap copies, so the list holds only the create
                    // page followed by the join page.
                    chatroomsBeans.clear();
                    if (mListener != null) {
                        // The parent is told the list is empty instead of getting a page
                        // selection.
                        mListener.notifyEmptyListsState();
                    }
                    if (rl_empty != null && content != null) {
                        // The pages are rebuilt only once the views exist; the content stays
                        // visible, showing the create and join pages.
                        tv_empty_tips.setText("暂无会议室");

                        chatroomsBeans.add(new NoUseChatroomsBean(NoUseChatroomsBean.CREATE));
                        chatroomsBeans.add(new NoUseChatroomsBean(NoUseChatroomsBean.ADD));
                        adapter.updateData(chatroomsBeans);
                    }

                    if (getContext() != null) {
                        ircleNavigator = new YLCircleNavigator(getContext());
                        // Two circles, one for each of the two pages added above.
                        ircleNavigator.setCircleCount(2);

                        if (magicIndicator != null) {
                            magicIndicator.setNavigator(ircleNavigator);
                            ViewPagerHelper.bind(magicIndicator, mViewPager);
                        }
                    }

                    if (mViewPager != null) {

                        mViewPager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mViewPager != null && ircleNavigator != null) {
                                    // Page 0 is the create page in this layout.
                                    mViewPager.setCurrentItem(0, false);
                                    ircleNavigator.onPageSelected(0);
                                }
                            }
                        }, 20);

                    }
                }
            }

            @Override
            public void onError(int errCode, String mes) {
                // The bean list and pages are left as they were; only the visible panels are
                // swapped.
                if (mListener != null) {
                    mListener.notifyEmptyListsState();
                }

                if (rl_empty != null && content != null) {
                    content.setVisibility(View.GONE);
                    rl_empty.setVisibility(View.VISIBLE);
                    tv_empty_tips.setText("暂无会议室");
                }
            }
        });

    }


    /**
     * Reloads the room list only once the view has been built, because the load callback uses the
     * adapter.
     */
    public void updateUI() {
        Log.i("updateUI", (adapter == null) + "");
        if (adapter != null) {
            refreshinfo();
        }

    }

    /**
     * Same body as updateUI: a reload that runs only after the adapter exists.
     */
    public void updateUIWithCallBack() {
        Log.i("updateUI", (adapter == null) + "");
        if (adapter != null) {
            refreshinfo();
        }

    }



    /**
     * Pager adapter over a fixed list of fragments; returning POSITION_NONE makes the pager
     * rebuild every page on each data change.
     */
    public class FragAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments;

        public FragAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            mFragments = list;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    /**
     * Pager adapter that builds its pages from chatroom beans and replaces them all whenever the
     * data changes.
     */
    public class FPagerAdapter1 extends FragmentPagerAdapter {


        private ArrayList<Fragment> mFragmentList;
        private FragmentManager mFragmentManager;

        /**
         * Every bean becomes a room page; the constructor builds no type-specific pages. With the
         * empty list from initViewPager, the adapter starts with no pages.
         */
        public FPagerAdapter1(FragmentManager fm, List<ChatroomsBean> types) {
            super(fm);
            mFragmentManager = fm;
            mFragmentList = new ArrayList<>();
            int size = types.size();
            for (int i = 0; i < size; i++) {
                mFragmentList.add(TalkInfoFragment.newInstance(types.get(i)));
            }
            setFragments(mFragmentList);
        }

        /**
         * Builds a new fragment for each bean and hands the whole set to setFragments; existing
         * fragments are never reused.
         */
        public void updateData(List<ChatroomsBean> dataList) {

            ArrayList<Fragment> fragments = new ArrayList<>();
            int size = dataList.size();
            for (int i = 0; i < size; i++) {

                // Logs each bean at error level as the pages are built.
                Log.e("FPagerAdapter1", dataList.get(i).toString());
                // ADD becomes a JoinFragment and CREATE a CreateByPersonalityFragment. Any
                // other type adds no page, so the fragment list can be shorter than the bean list
                // and indexes would then no longer match.
                if (dataList.get(i) instanceof NoUseChatroomsBean) {

                    switch (((NoUseChatroomsBean) dataList.get(i)).getType()) {
                        case NoUseChatroomsBean.ADD:
                            fragments.add(JoinFragment.newInstance());
                            break;
                        case NoUseChatroomsBean.CREATE:
                            fragments.add(CreateByPersonalityFragment.newInstance());
                            break;
                        default:
                            break;
                    }

                } else {

                    fragments.add(TalkInfoFragment.newInstance(dataList.get(i)));
                }
            }
            setFragments(fragments);
        }

        @SuppressLint("RestrictedApi")
        private void setFragments(ArrayList<Fragment> mFragmentList) {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            if (mFragmentManager.getFragments() != null) {
                for (Fragment f : mFragmentManager.getFragments()) {
                    if (f != null) {
                        fragmentTransaction.remove(f);
                    }
                }
            }

            try {
                fragmentTransaction.commitAllowingStateLoss();
                mFragmentManager.executePendingTransactions();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mFragmentList = mFragmentList;
            // Together with getItemPosition returning POSITION_NONE, this makes the pager drop and
            // recreate every page.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mFragmentList.size(); //页面数量
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            return super.instantiateItem(container, position);
        }


        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance; the pager calls this only when no fragment with the
            // page's tag is found in the manager.
            return mFragmentList.get(position);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // The base commits the pending page transaction here; any failure is printed instead
            // of being thrown to the pager.
            try {
                super.finishUpdate(container);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void updateUI() {
            // Applies to every TalkInfoFragment in the list, not only the page shown; the other
            // page types are skipped.
            if (mFragmentList != null)

                for (Fragment f : mFragmentList) {
                    if (f instanceof TalkInfoFragment) {
                        ((TalkInfoFragment) f).updateUI();
                    }
                }
        }

        public void showleftPop() {
            // Each of the four pop methods forwards one call to every TalkInfoFragment page and
            // skips the join and create pages.
            if (mFragmentList != null)

                for (Fragment f : mFragmentList) {
                    if (f instanceof TalkInfoFragment) {
                        ((TalkInfoFragment) f).show_left_pop();
                    }
                }
        }

        public void showRightPop() {
            if (mFragmentList != null)

                for (Fragment f : mFragmentList) {
                    if (f instanceof TalkInfoFragment) {
                        ((TalkInfoFragment) f).show_right_pop();
                    }
                }
        }

        public void holdleftPop() {
            if (mFragmentList != null)

                for (Fragment f : mFragmentList) {
                    if (f instanceof TalkInfoFragment) {
                        ((TalkInfoFragment) f).hold_left_pop();
                    }
                }
        }

        public void holdRightPop() {
            if (mFragmentList != null)

                for (Fragment f : mFragmentList) {
                    if (f instanceof TalkInfoFragment) {
                        ((TalkInfoFragment) f).hold_right_pop();
                    }
                }
        }

    }


    public void showleftPop() {
        // The show and hold methods forward to the adapter only after the view has created it;
        // before that they do nothing.
        if (adapter != null) {
            adapter.showleftPop();
        }
    }

    public void showrightPop() {
        if (adapter != null) {
            adapter.showRightPop();
        }
    }

    public void holdleftPop() {
        if (adapter != null) {
            adapter.holdleftPop();
        }
    }

    public void holdrightPop() {
        if (adapter != null) {
            adapter.holdRightPop();
        }
    }

    /**
     * Built and registered in onResume, then unregistered in onDestroy.
     */
    OnFragmentInteractionListener listener;

    @Override
    public void onResume() {
        super.onResume();
        // A new listener is built and registered on each resume, but only when the parent is a
        // LinkMeetingFragment.
        if (getParentFragment() instanceof LinkMeetingFragment) {
            listener = new OnFragmentInteractionListener() {
                @Override
                public void onFragmentInteraction(String action, int position, Map<String, String> params,
                                                  CallBack callback) {
                    if (action.equals("onEnterClickAction")) {
                        if (adapter != null) {
                            // No pages yet, so there is nothing the position could refer to.
                            if (adapter.mFragmentList.isEmpty()) {
                                return;
                            }

                            // The position is an index into the adapter's fragment list. The
                            // "isOpenCanera" and "isOpenMicrophone" values are parsed as ints, so
                            // a missing or non-numeric value throws NumberFormatException.
                            if (adapter.mFragmentList.get(position) instanceof TalkInfoFragment) {
                                if (adapter.mFragmentList.size() == 1) {
                                    ((TalkInfoFragment) adapter.mFragmentList.get(0)).updateBean(Integer.parseInt(params.get("isOpenCanera")), Integer.parseInt(params.get("isOpenMicrophone")));

                                    ((TalkInfoFragment) adapter.mFragmentList.get(0)).goinRoom();
                                } else if (adapter.mFragmentList.size() > 1) {
                                    ((TalkInfoFragment) adapter.mFragmentList.get(position)).updateBean(Integer.parseInt(params.get("isOpenCanera")), Integer.parseInt(params.get("isOpenMicrophone")));

                                    ((TalkInfoFragment) adapter.mFragmentList.get(position)).goinRoom();
                                }
                            } else if (adapter.mFragmentList.get(position) instanceof JoinFragment) {
                            } else if (adapter.mFragmentList.get(position) instanceof CreateByPersonalityFragment) {
                                ((CreateByPersonalityFragment) adapter.mFragmentList.get(position)).doCreateRoom(new CallBack() {
                                    // Once the create page reports a change, the room list is
                                    // reloaded so that the new room appears as a page.
                                    @Override
                                    public void onChangeToFreshState(boolean refresh) {
                                        refreshinfo();
                                    }
                                });

                            }
                        }
                    } else if (action.equals("onInviteClickAction")) {
                        // Only room pages act on an invite; the join and create pages ignore it.
                        if (adapter != null) {
                            if (adapter.mFragmentList.size() == 1) {
                                if (adapter.mFragmentList.get(0) instanceof TalkInfoFragment) {
                                    ((TalkInfoFragment) adapter.mFragmentList.get(0)).goinPersonActivity();
                                }
                            } else if (adapter.mFragmentList.size() > 1) {
                                if (adapter.mFragmentList.get(position) instanceof TalkInfoFragment) {
                                    ((TalkInfoFragment) adapter.mFragmentList.get(position)).goinPersonActivity();
                                }
                            }
                        }
                    } else if (action.equals("onShowInfoClickAction")) {
                        // Shows the info dialog of the room page at the given position, or of the
                        // only page when there is one.
                        if (adapter != null) {
                            if (adapter.mFragmentList.size() == 1) {
                                if (adapter.mFragmentList.get(0) instanceof TalkInfoFragment) {
                                    ((TalkInfoFragment) adapter.mFragmentList.get(0)).showInfoDialog();
                                }
                            } else if (adapter.mFragmentList.size() > 1) {
                                if (adapter.mFragmentList.get(position) instanceof TalkInfoFragment) {
                                    ((TalkInfoFragment) adapter.mFragmentList.get(position)).showInfoDialog();
                                }
                            }
                        }
                    }
                }
            };

            ((LinkMeetingFragment) getParentFragment()).registerListener(listener);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the instance that newInstance handed out resets the shared field, so a stray second
        // instance cannot clear it.
        if (fragment == this) {
            fragment = null;
        }
        ((LinkMeetingFragment) getParentFragment()).unregisterListener(listener);
        listener = null;
    }
}
