package com.welrovio.linkmeeting.projection.control;

import com.welrovio.linkmeeting.projection.BaseFragment;

/**
 * Common base type for the projection control fragments. It adds nothing to BaseFragment.
 */
public class BaseControlFragment extends BaseFragment {
}
