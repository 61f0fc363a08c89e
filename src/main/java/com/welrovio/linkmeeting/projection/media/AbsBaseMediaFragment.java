/*
 * Base fragment for one media-directory tab. It inflates a list with swipe-to-refresh and checks
 * storage permissions on every start, calling the subclass's readIsGranted once they are held.
 * Subclasses push loaded albums into the adapter with updateData and keep a copy with
 * saveArrayList. After the view is rebuilt, reloadArrayList puts that cached copy back. Clicking
 * an album opens a PVADListFragment on the child fragment manager's back stack, and onBackPressed
 * pops that single entry.
 */
package com.welrovio.linkmeeting.projection.media;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.talk.meeting.bean.Album;
import com.welrovio.linkmeeting.projection.BaseFragment;
import com.welrovio.linkmeeting.projection.LinkMeFragment;
import com.welrovio.linkmeeting.projection.MediaDirectoryAdapter;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class AbsBaseMediaFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
        , MediaDirectoryAdapter.OnMediaItemClickListener
        , EasyPermissions.PermissionCallbacks {
    private final String TMP = "AbsBaseMediaFragment";
    /**
     * Shared by all instances; both read and write storage access must be held before any loading
     * starts.
     */
    private static String[] requestPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Lives on the fragment instance, while the views below are rebuilt in each onCreateView, so
     * it can refill a fresh adapter.
     */
    protected ArrayList<Album> currentArrayList;
    private MediaDirectoryAdapter mediaDirectoryAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "AbsBaseMediaFragment onCreateView " + this);
        // rootView is a field inherited from BaseFragment.
        rootView = inflater.inflate(R.layout.fragment_media_layout, container, false);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter needs the subclass's media type and uses this fragment as its item-click
        // listener, so getMediaType must work before any data loads.
        mediaDirectoryAdapter = new MediaDirectoryAdapter(getActivity(), getMediaType(), this);
        mRecyclerView.setAdapter(mediaDirectoryAdapter);
        mRecyclerView.setHasFixedSize(true);

        mRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        // Pull-to-refresh gestures reach onRefresh, which subclasses override.
        mRefreshLayout.setOnRefreshListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "AbsBaseMediaFragment onViewCreated " + this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsGranted");
        // Same entry point onStart uses when the permissions were already held.
        readIsGranted();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied");
        // A toast appears only for a permanent denial; a plain denial does nothing here, and the
        // request is made again on the next onStart.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            toast("存储权限被禁止");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "AbsBaseMediaFragment onActivityCreated " + this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "AbsBaseMediaFragment onStart " + this);
        // Runs on every start, so readIsGranted can be called many times; subclasses must guard
        // one-time setup themselves. 16 is the request code.
        if (EasyPermissions.hasPermissions(getContext(), requestPermissions)) {
            readIsGranted();
        } else {
            EasyPermissions.requestPermissions(this, "展示SD卡文件需要此权限", 16, requestPermissions);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "AbsBaseMediaFragment onResume " + this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "AbsBaseMediaFragment onPause " + this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "AbsBaseMediaFragment onStop " + this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "AbsBaseMediaFragment onDestroy " + this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "AbsBaseMediaFragment onDetach " + this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "AbsBaseMediaFragment onDestroyView " + this);
    }

    //保存数组
    protected void saveArrayList(ArrayList<Album> data) {
        this.currentArrayList = data;
    }

    //用新数据替换列表
    protected void updateData(ArrayList<Album> data) {
        // Replaces the adapter contents only; the cache is updated separately through
        // saveArrayList.
        mediaDirectoryAdapter.replaceAll(data);
    }

    //刷新数据
    protected void notifyDataSetChanged() {
        mediaDirectoryAdapter.notifyDataSetChanged();
    }

    //从保存的的缓存数组进行读取
    protected void reloadArrayList() {
        // No-op until a load has been saved.
        if (currentArrayList != null) updateData(currentArrayList);
    }

    //停止刷新
    protected void stopRefresh() {
        mRefreshLayout.setRefreshing(false);
    }

    //判断是否有数据
    protected boolean hasData() {
        // Checks the adapter's item count, not the cached list.
        return mediaDirectoryAdapter.getItemCount() != 0;
    }

    protected void startRefresh() {
        mRefreshLayout.setRefreshing(true);
    }

    protected abstract void readIsGranted();

    protected abstract int getMediaType();

    @Override
    public void onRefresh() {

    }

    /**
     * Consumes back only when this fragment is visible and exactly one child entry is stacked,
     * which is the single list opened by openListFragment. The directory list is redrawn, then the
     * entry is popped right away, and true is returned. With zero or two entries it returns false
     * and leaves back handling to the caller.
     */
    public boolean onBackPressed() {
        boolean isPop = false;
        if (isVisible()) {
            int size = getChildFragmentManager().getBackStackEntryCount();
            if (size == 1) {
                isPop = true;
                refreshTheDocument();
                getChildFragmentManager().popBackStackImmediate();
            }
        }
        return isPop;
    }

    protected void refreshTheDocument() {
        mediaDirectoryAdapter.notifyDataSetChanged();
    }

    protected void openListFragment(Album album, int mediaType) {
        Fragment fragment = getParentFragment();
        // The back button is shown only when the parent is a LinkMeFragment.
        if (fragment != null && fragment instanceof LinkMeFragment)
            ((LinkMeFragment) fragment).showBackButton();
        // Passes both the item's media type argument and this tab's own type.
        PVADListFragment listFragment = PVADListFragment.getInstance(album, mediaType, getMediaType());
        // addToBackStack creates the entry that onBackPressed counts; the list fragment replaces
        // whatever is in R.id.root_layout.
        getChildFragmentManager().beginTransaction().replace(R.id.root_layout, listFragment, "PVADListFragment").addToBackStack(null).commit();
    }
}
