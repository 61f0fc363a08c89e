/*
 * Connects LinkMeetingActivity's fields to views found in the source view, and sends clicks on its
 * left button and control button to the target's onViewClicked. The constructor does all lookups
 * and wiring in one pass. unbind undoes them and can run only once.
 */
package com.welrovio.linkmeeting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.welrovio.deeptalk.R;

public class LinkMeetingActivity_ViewBinding<T extends LinkMeetingActivity> implements Unbinder {
    protected T target;

    /**
     * Holds the left button's view so unbind can detach its click listener.
     */
    private View view2131820939;

    private View view2131820941;

    @UiThread
    public LinkMeetingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", CommonTabLayout.class);
        target.tabLayoutHolder = Utils.findRequiredViewAsType(source, R.id.padding_view, "field 'tabLayoutHolder'", RelativeLayout.class);
        View view;
        // The view is kept as a plain View so the listener can be stored and cleared later, and it
        // is cast separately for the typed field.
        view = Utils.findRequiredView(source, R.id.left_button, "field 'left_button' and method 'onViewClicked'");
        target.left_button = Utils.castView(view, R.id.left_button, "field 'left_button'", ImageView.class);
        view2131820939 = view;
        // Both buttons route to the same onViewClicked, so the target must tell them apart by the
        // view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.contentFrameLayout = Utils.findRequiredViewAsType(source, R.id.contentFrameLayout, "field 'contentFrameLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.control_btn, "field 'controlBtn' and method 'onViewClicked'");
        target.controlBtn = Utils.castView(view, R.id.control_btn, "field 'controlBtn'", ImageButton.class);
        view2131820941 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of this method, so a second call throws here instead of
        // dereferencing cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTabLayout = null;
        target.tabLayoutHolder = null;
        target.left_button = null;
        target.contentFrameLayout = null;
        target.controlBtn = null;

        // Clearing the listeners drops the anonymous classes' references to the target, so the
        // views no longer keep the activity reachable.
        view2131820939.setOnClickListener(null);
        view2131820939 = null;
        view2131820941.setOnClickListener(null);
        view2131820941 = null;

        this.target = null;
    }
}
