package com.welrovio.videoconf;

/**
 * Base of the meeting fragments: the shell's tab fragment (visibility callbacks, loading dialog,
 * network and dp helpers). These fragments confirm no dialogs of their own, so that hook does
 * nothing here.
 */
public abstract class BaseFragment extends com.welrovio.deeptalk.base.BaseFragment {

    @Override
    protected void onDialogConfirm(String operation) {
    }
}
