/*
 * Shows one in-app dialog at a time as a fragment added over the activity's content view, in
 * message, alert or loading mode. The static init and show methods keep a single current fragment
 * and the mode it was built for. A fragment is replaced only when the requested mode differs or
 * none exists, and the message is passed on afterwards. SimpleDialogFragment reads the static mode
 * when its view is inflated to choose which parts to show. It routes button taps to the supplied
 * listeners and clears the static reference when it is dismissed or detached.
 */
package com.welrovio.linkmeeting.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;

public class SimpleDialog {

    private static final int DIALOG_MESSAGE = 1;
    private static final int DIALOG_ALERT = 2;
    private static final int DIALOG_LOADING = 3;
    /**
     * Mode of the current dialogFragment, read by prepareDialog when the fragment's view is built.
     */
    private static int dialogMode = DIALOG_MESSAGE;
    private static final String TAG = "SimpleDialog";
    /**
     * The single current dialog, or null once it is dismissed or detached. The show methods
     * without a FragmentManager throw while it is null.
     */
    private static SimpleDialogFragment dialogFragment;
    /**
     * Reset to false by every init method and every show method that takes a FragmentManager.
     * setCancelable must therefore be called after them for background taps to dismiss the dialog.
     */
    private static boolean mCancelable = false;

    /**
     * When a loading dialog already exists, nothing is replaced: the new icon and title are
     * ignored and only the cancelable flag is reset. For example, calling it with title A and then
     * with title B leaves title A on screen.
     */
    public static void initLoadingDialog(FragmentManager fragmentManager, int icon, String title) {
        mCancelable = false;
        if (dialogMode != DIALOG_LOADING || dialogFragment == null) {
            // The old fragment is removed before the new one is added, in separate transactions on
            // the same manager.
            if (dialogFragment != null) fragmentManager.beginTransaction().remove(dialogFragment).commit();
            dialogMode = DIALOG_LOADING;
            dialogFragment = SimpleDialogFragment.newInstance(icon, title);
            // commit only schedules the transaction, so the view does not exist yet on return.
            // setMessage stores the text until onCreateView applies it.
            fragmentManager.beginTransaction().add(android.R.id.content, dialogFragment).commit();
        }
    }

    public static void showLoadingDialog(String msg) {
        // Throws when no dialog is current, which includes any time after the dialog has dismissed
        // itself.
        if (dialogFragment == null) {
            throw new RuntimeException("you must call initLoadingDialog() first to get a dialogFragment instance");
        } else {
            dialogFragment.setMessage(msg);
        }
    }


    /**
     * An existing message dialog keeps its original OK listener; onOkClick is attached only when a
     * new fragment is created.
     */
    public static void initMessageDialog(FragmentManager fragmentManager, int icon, String title, String okText, SimpleDialogFragment.OnOkClickListener onOkClick) {
        mCancelable = false;
        if (dialogMode != DIALOG_MESSAGE || dialogFragment == null) {
            if (dialogFragment != null) fragmentManager.beginTransaction().remove(dialogFragment).commit();
            dialogMode = DIALOG_MESSAGE;
            dialogFragment = SimpleDialogFragment.newInstance(icon, title, okText, null);
            dialogFragment.setOnOkListener(onOkClick);
            fragmentManager.beginTransaction().add(android.R.id.content, dialogFragment).commit();
        }
    }

    /**
     * Does not check the mode, so it also sets the text of a current loading or alert dialog.
     */
    public static void showMessageDialog(String msg) {
        if (dialogFragment == null) {
            throw new RuntimeException("you must call initMessageDialog() first to get a dialogFragment instance");
        } else {
            dialogFragment.setMessage(msg);
        }
    }

    /**
     * Init and message in one call. With no listener, a tap on OK simply dismisses. The message is
     * set whether or not a fragment was reused.
     */
    public static void showMessageDialog(FragmentManager fragmentManager, int icon, String title, String okText, String msg) {
        mCancelable = false;
        if (dialogMode != DIALOG_MESSAGE || dialogFragment == null) {
            if (dialogFragment != null) fragmentManager.beginTransaction().remove(dialogFragment).commit();
            dialogMode = DIALOG_MESSAGE;
            dialogFragment = SimpleDialogFragment.newInstance(icon, title, okText, null);
            fragmentManager.beginTransaction().add(android.R.id.content, dialogFragment).commit();
        }
        dialogFragment.setMessage(msg);
    }

    /**
     * Like the previous overload, but the listener can keep the dialog open by returning false.
     * The listener is ignored when a message dialog is reused.
     */
    public static void showMessageDialog(FragmentManager fragmentManager, int icon, String title, String okText, String msg, SimpleDialogFragment.OnOkClickListener onOkClick) {
        mCancelable = false;
        if (dialogMode != DIALOG_MESSAGE || dialogFragment == null) {
            if (dialogFragment != null) fragmentManager.beginTransaction().remove(dialogFragment).commit();
            dialogMode = DIALOG_MESSAGE;
            dialogFragment = SimpleDialogFragment.newInstance(icon, title, okText, null);
            dialogFragment.setOnOkListener(onOkClick);
            fragmentManager.beginTransaction().add(android.R.id.content, dialogFragment).commit();
        }
        dialogFragment.setMessage(msg);

    }

    /**
     * The cancel button stays visible only when cancelText is non-null, which prepareDialog
     * checks.
     */
    public static void initAlertDialog(FragmentManager fragmentManager, int icon, String title, String okText, String cancelText, SimpleDialogFragment.OnOkClickListener okListener, SimpleDialogFragment.OnCancelClickListener cancelListener) {
        mCancelable = false;
        if (dialogMode != DIALOG_ALERT || dialogFragment == null) {
            if (dialogFragment != null) fragmentManager.beginTransaction().remove(dialogFragment).commit();
            dialogMode = DIALOG_ALERT;
            dialogFragment = SimpleDialogFragment.newInstance(icon, title, okText, cancelText);
            dialogFragment.setOnOkListener(okListener);
            dialogFragment.setOnCancelListener(cancelListener);
            fragmentManager.beginTransaction().add(android.R.id.content, dialogFragment).commit();
        }
    }

    /**
     * The dismiss listener runs only when the fragment dismisses itself while attached, not when a
     * later init call removes it.
     */
    public static void initAlertDialog(FragmentManager fragmentManager, int icon, String title, String okText, String cancelText, SimpleDialogFragment.OnOkClickListener okListener, SimpleDialogFragment.OnCancelClickListener cancelListener, SimpleDialogFragment.OnDismissListener onDismissListener) {
        mCancelable = false;
        if (dialogMode != DIALOG_ALERT || dialogFragment == null) {
            if (dialogFragment != null) fragmentManager.beginTransaction().remove(dialogFragment).commit();
            dialogMode = DIALOG_ALERT;
            dialogFragment = SimpleDialogFragment.newInstance(icon, title, okText, cancelText);
            dialogFragment.setOnOkListener(okListener);
            dialogFragment.setOnCancelListener(cancelListener);
            dialogFragment.setOnDismissListener(onDismissListener);
            fragmentManager.beginTransaction().add(android.R.id.content, dialogFragment).commit();
        }
    }

    public static void showAlert(String msg) {
        if (dialogFragment == null) {
            throw new RuntimeException("you must call initAlertDialog() first to get a dialogFragment instance");
        } else {
            dialogFragment.setMessage(msg);
        }

    }

    /**
     * No effect when no dialog is current or when it is no longer attached to an activity.
     */
    public static void dismissDialog() {
        if (dialogFragment != null) dialogFragment.dismiss();

    }


    /**
     * Built only through newInstance, so the icon, title and button texts live in the arguments
     * bundle. The listeners and the message are plain fields and are not kept there.
     */
    public static class SimpleDialogFragment extends Fragment implements View.OnClickListener {

        private FrameLayout backgroudLayout;
        private LinearLayout titleLayout;
        private LinearLayout btnLayout;
        private ImageView iconIV;
        private TextView titleTV;
        private TextView msgTV;
        private TextView btnOk;
        private TextView btnCancel;
        private ProgressBar progressBar;
        private View rootView;
        private OnOkClickListener mOkListener;
        private OnCancelClickListener mCancelListener;

        private OnDismissListener onDismissListener;

        private int icon;
        private String title;
        private String message;
        private String okText;
        private String cancelText;

        @Override
        public void onClick(View view) {
            // OK and Cancel share this handler. A listener that returns true dismisses the dialog,
            // one that returns false keeps it open, and no listener means dismiss.
            if (view.getId() == R.id.btnOk) {
                if (mOkListener != null) {
                    boolean willhide = mOkListener.onClick(this, view);
                    //yes : hide dialog
                    if (willhide) dismiss();
                } else {
                    dismiss();
                }


            } else if (view.getId() == com.android.zhumu.R.id.btnCancel) {
                if (mCancelListener != null) {
                    boolean willhide = mCancelListener.onClick(this, view);
                    //yes : hide dialog
                    if (willhide) dismiss();
                } else {
                    dismiss();
                }
            }
        }

        /**
         * Return true to dismiss the dialog after the click.
         */
        public interface OnOkClickListener {
            boolean onClick(SimpleDialogFragment simpleDialogFragment, View view);
        }

        public interface OnCancelClickListener {
            boolean onClick(SimpleDialogFragment simpleDialogFragment, View view);
        }

        public interface OnDismissListener {
            void onDismissDialog();
        }


        private void setOnOkListener(OnOkClickListener onOkClickListener) {
            mOkListener = onOkClickListener;
        }

        private void setOnCancelListener(OnCancelClickListener onCancelClickListener) {
            mCancelListener = onCancelClickListener;
        }

        public void setOnDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
        }

        private static final String PARAM_ICON = "icon";
        private static final String PARAM_TITLE = "title";
        private static final String PARAM_OK_TEXT = "ok_text";
        private static final String PARAM_CANCEL_TEXT = "cancel_text";
        private static final String TAG = "SimpleDialogFragment";

        /**
         * Loading form: the button texts are absent from the bundle, so onCreate reads them as
         * null and the layout's own texts stay.
         */
        private static SimpleDialogFragment newInstance(int icon, String title) {
            SimpleDialogFragment fragment = new SimpleDialogFragment();
            Bundle args = new Bundle();
            args.putInt(PARAM_ICON, icon);
            args.putString(PARAM_TITLE, title);
            fragment.setArguments(args);
            return fragment;
        }

        private static SimpleDialogFragment newInstance(int icon, String title, String okBtnText, String cancelBtnText) {
            SimpleDialogFragment fragment = new SimpleDialogFragment();
            Bundle args = new Bundle();
            args.putInt(PARAM_ICON, icon);
            args.putString(PARAM_TITLE, title);
            args.putString(PARAM_OK_TEXT, okBtnText);
            args.putString(PARAM_CANCEL_TEXT, cancelBtnText);
            fragment.setArguments(args);
            return fragment;
        }


        /**
         * 此处主要用于Message需要在显示之后更新的情况.
         */
        public void setMessage(String msg) {
            // Before onCreateView, the text is kept in message and applied there. Afterwards the
            // view is updated directly and message is left unchanged.
            if (msgTV != null) {
                msgTV.setText(msg);
            } else {
                message = msg;
            }

        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without arguments, icon stays 0 and all texts stay null.
            if (getArguments() != null) {
                icon = getArguments().getInt(PARAM_ICON);
                title = getArguments().getString(PARAM_TITLE);
                okText = getArguments().getString(PARAM_OK_TEXT);
                cancelText = getArguments().getString(PARAM_CANCEL_TEXT);
            }

        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_loading_dialog, container, false);
            backgroudLayout = (FrameLayout) rootView.findViewById(R.id.backgroudLayout);
            titleLayout = (LinearLayout) rootView.findViewById(R.id.titleLayout);
            btnLayout = (LinearLayout) rootView.findViewById(R.id.btnLayout);
            btnOk = (TextView) rootView.findViewById(R.id.btnOk);
            btnCancel = (TextView) rootView.findViewById(com.android.zhumu.R.id.btnCancel);
            titleTV = (TextView) rootView.findViewById(com.android.zhumu.R.id.title);
            msgTV = (TextView) rootView.findViewById(R.id.msgTV);
            iconIV = (ImageView) rootView.findViewById(com.android.zhumu.R.id.icon);
            progressBar = (ProgressBar) rootView.findViewById(com.android.zhumu.R.id.progressBar);
            // The layout for the current mode is applied first, and the texts are filled in
            // afterwards.
            prepareDialog();
            btnOk.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
            if (title != null) titleTV.setText(title);
            // A resource id of 0 or less hides the icon, so 0 means no icon.
            if (icon > 0) {
                iconIV.setVisibility(View.VISIBLE);
                iconIV.setImageDrawable(getResources().getDrawable(icon));
            } else {
                iconIV.setVisibility(View.GONE);
            }
            if (message != null) msgTV.setText(message);
            if (okText != null) btnOk.setText(okText);
            if (cancelText != null) btnCancel.setText(cancelText);


            // The background consumes every touch by returning true, so views beneath the dialog
            // never receive it. It dismisses only when setCancelable(true) was called after the
            // last init.
            backgroudLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if(mCancelable)
                    dismiss();
                    return true;
                }
            });
            return rootView;
        }


        /**
         * Without an activity nothing happens, the static reference is kept and the dismiss
         * listener is not called. Otherwise the static reference is cleared before the listener
         * runs, so the listener can open a fresh dialog.
         */
        private void dismiss() {
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                dialogFragment = null;
                if (onDismissListener != null) onDismissListener.onDismissDialog();
            }
        }

        private void prepareDialog() {
            // INVISIBLE rather than GONE keeps the title row's space when there is no title.
            if (title == null) titleLayout.setVisibility(View.INVISIBLE);
            switch (dialogMode) {
                case DIALOG_MESSAGE:
                    msgTV.setVisibility(View.VISIBLE);
                    btnLayout.setVisibility(View.VISIBLE);
                    btnOk.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.GONE);
                    msgTV.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    break;
                // Alert mode leaves the OK button in its layout state and hides Cancel only when
                // no cancel text was given.
                case DIALOG_ALERT:
                    msgTV.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    btnLayout.setVisibility(View.VISIBLE);
                    msgTV.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    if (cancelText == null) btnCancel.setVisibility(View.GONE);

                    break;
                case DIALOG_LOADING:
                    msgTV.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    btnLayout.setVisibility(View.GONE);
                    // The cast requires msgTV's parent to be a RelativeLayout. Pinning the view to
                    // the parent's bottom, together with bottom gravity, places the loading text
                    // at the foot of the dialog.
                    RelativeLayout.LayoutParams msgTVparams = (RelativeLayout.LayoutParams) msgTV.getLayoutParams();

                    msgTVparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    msgTV.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                    break;
            }

        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
        }

        @Override
        public void onDetach() {
            // Listeners are dropped on detach. The static reference is cleared only while it still
            // points here, so an old fragment detaching after a replacement leaves the new one
            // current. For example, initMessageDialog followed by initAlertDialog removes the
            // first fragment, whose onDetach then sees the alert as current and leaves it.
            super.onDetach();
            mOkListener = null;
            mCancelListener = null;
            if (dialogFragment == this) dialogFragment = null;
        }
    }

    /**
     * Affects background taps on the current dialog only until the next init call or show call
     * that takes a FragmentManager resets it to false.
     */
    public static void setCancelable(boolean b) {
        mCancelable = b;
    }
}
