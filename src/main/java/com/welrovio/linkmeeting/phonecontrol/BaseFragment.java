package com.welrovio.linkmeeting.phonecontrol;

/**
 * Base of the phone-control fragments (voice); it has what the projection fragments have.
 */
public class BaseFragment extends com.welrovio.linkmeeting.projection.BaseFragment {
}
