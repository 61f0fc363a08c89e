package com.welrovio.linkmeeting.projection;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the projection and remote-control fragments: the host activity, the inflated root view,
 * one reused toast, and a pool for calls to the box that must stay off the main thread.
 */
public class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    /** Set in onAttach, kept after detach so late callbacks still have a context. */
    protected Activity mActivity;

    /** The view a subclass inflates in onCreateView. */
    protected View rootView;

    /** Shared by all fragments; tasks may run in parallel, so ordered steps go in one runnable. */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private Toast currentToast;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    /** One toast reused, so quick messages replace each other instead of queueing. */
    protected void toast(String content) {
        Context context = mActivity != null ? mActivity.getApplicationContext() : getContext();
        if (context == null) {
            return;
        }
        if (currentToast == null) {
            currentToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        currentToast.setText(content);
        currentToast.show();
    }

    protected void toast(@StringRes int stringRes) {
        if (mActivity != null) {
            toast(mActivity.getString(stringRes));
        }
    }

    protected void executeTask(Runnable runnable) {
        executor.execute(runnable);
    }
}
