package com.welrovio.linkmeeting.phonecontrol;

import com.umeng.analytics.MobclickAgent;

/**
 * Base of the phone-control fragments (voice): what the projection fragments have, and the page
 * name under which the analytics count the time spent on the fragment.
 */
public abstract class BaseFragment extends com.welrovio.linkmeeting.projection.BaseFragment {

    /** Name of the page in the usage statistics. */
    protected abstract String getPageName();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(getPageName());
        super.onPause();
    }
}
