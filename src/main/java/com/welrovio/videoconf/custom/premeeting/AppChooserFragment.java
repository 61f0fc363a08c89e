/*
 * A bottom sheet that lists the apps able to view one file of a given MIME type and passes the
 * chosen app's Intent to a listener, which is the parent fragment or else the host activity.
 * getAppCandidateList asks PackageManager for ACTION_VIEW handlers and builds one explicit Intent
 * per activity; the adapter shows these rows. One tap selects a row, and a second tap, or a tap
 * after either button, opens it. Choosing "always" saves the package under the MIME type in
 * preferences, and getChosenApp later reads that key so callers can open the saved app without
 * showing the sheet.
 */
package com.welrovio.videoconf.custom.premeeting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovio.videoconf.custom.R;
import com.zipow.videobox.util.PreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.AndroidAppUtil;

public class AppChooserFragment extends BottomSheetDialogFragment {
    private static final String TAG = "ItemListDialogFragment";
    /**
     * This is the only showType that makes the adapter load candidates; any other value leaves the
     * list empty.
     */
    public static final int SHOW_TYPE_APP_CHOOSER = 3;
    private static final String ARG_FILE_PATH = "file_path";
    private static final String ARG_MIME_TYPE = "mime_type";
    private static final String ARG_SHOW_TYPE = "show_type";

    private OnOptionSelectedListener mListener;
    /**
     * Replaced by getAppCandidateList's result, which is null when no app handles the file, so
     * getItemCount checks for null.
     */
    private List<Item> mData = new ArrayList<>();

    private int showType = SHOW_TYPE_APP_CHOOSER;
    private String filePath = null;
    private String mimeType = null;
    /**
     * Set by the buttons; when true, onAppChosen saves the chosen package as the default for
     * mimeType.
     */
    private boolean alwaysOpen = false;
    /**
     * Once either button is pressed, a single tap on any row opens that app instead of only
     * selecting it.
     */
    private boolean optionClicked = false;
    /**
     * The last tapped row. The buttons act on currentItem, and currentItemView lets the next
     * selection clear the old highlight.
     */
    private Item currentItem;
    private View currentItemView;
    private InviteOptions inviteOptions;

    public AppChooserFragment() {
    }

    /**
     * The values travel in a Bundle so they survive re-creation of the fragment; onViewCreated
     * reads them back.
     */
    public static AppChooserFragment newInstance(int showType, String filePath, String mimeType) {
        AppChooserFragment fragment = new AppChooserFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SHOW_TYPE, showType);
        args.putString(ARG_FILE_PATH, filePath);
        args.putString(ARG_MIME_TYPE, mimeType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the Intent for the package saved as default for mimeType. It returns null when
     * nothing was saved, when no app handles the file, or when the saved package is not among the
     * candidates. For example, a saved "pkg.a" with candidates pkg.b and pkg.a returns pkg.a's
     * Intent.
     */
    public static Intent getChosenApp(Context context, String filePath, String mimeType) {

        List<Item> listApp = getAppCandidateList(context, filePath, mimeType);
        Intent intent = null;
        // The MIME type string itself is the preference key, which matches what onAppChosen
        // writes.
        String mainPkg = PreferenceUtil.readStringValue(mimeType, null);
        Log.i(TAG, "openApp, mainPkg: " + mainPkg);
        if (mainPkg != null && listApp != null) {
            for (Item item : listApp) {
                // Candidate intents are built with setClassName, so getComponent is set here.
                String currentPkg = item.intent.getComponent().getPackageName();
                if (mainPkg.equals(currentPkg)) {
                    intent = item.intent;
                    break;
                }
            }
        }
        return intent;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_chooser, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // These must be read before the adapter is built, because its constructor uses them. They
        // exist only when the fragment was made through newInstance.
        showType = getArguments().getInt(ARG_SHOW_TYPE);
        filePath = getArguments().getString(ARG_FILE_PATH);
        mimeType = getArguments().getString(ARG_MIME_TYPE);

        final RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ItemAdapter adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);

        Button btnOnlyOnce = view.findViewById(R.id.btnOnlyOnce);
        Button btnAlways = view.findViewById(R.id.btnAlways);
        // With no row selected, a button only sets the flags. Because optionClicked is then true,
        // the next row tap opens that app directly.
        btnOnlyOnce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alwaysOpen = false;
                optionClicked = true;
                if (currentItem != null) {
                    onAppChosen(currentItem.intent);
                    dismiss();
                }
            }
        });
        btnAlways.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alwaysOpen = true;
                optionClicked = true;
                if (currentItem != null) {
                    onAppChosen(currentItem.intent);
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent fragment takes priority. If the parent does not implement the interface, the
        // activity is not tried and no listener is set.
        Fragment parent = getParentFragment();
        if (parent != null) {
            if (parent instanceof OnOptionSelectedListener) {
                mListener = (OnOptionSelectedListener) parent;
            } else {
                Log.e(TAG, "onAttach: OnOptionSelectedListener not registered");
            }
        } else if (context instanceof OnOptionSelectedListener) {
            mListener = (OnOptionSelectedListener) context;
        } else {
            Log.e(TAG, "onAttach: OnOptionSelectedListener not registered");
        }
    }

    @Override
    public void onDetach() {
        // onAppChosen checks for null, so clearing the listener here stops calls into a host that
        // has gone.
        mListener = null;
        super.onDetach();
    }

    /**
     * Notifies the listener first. For "always" it then stores the package under mimeType, which
     * is what getChosenApp looks up.
     */
    private void onAppChosen(Intent intent) {
        if (mListener != null) {
            mListener.onOptionSelected(intent);
        }
        if (alwaysOpen) {
            PreferenceUtil.saveStringValue(mimeType, intent.getComponent().getPackageName());
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {

        ItemAdapter() {
            // Queries the package manager through the fragment's context, so the adapter must be
            // created after the fragment is attached.
            if (showType == SHOW_TYPE_APP_CHOOSER) {
                mData = getAppCandidateList(getContext(), filePath, mimeType);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final Item item = mData.get(position);
            // Item.toString returns the app label.
            holder.text.setText(item.toString());
            if (item.icon != null) {
                holder.imageView.setImageDrawable(item.icon);
            }
        }

        @Override
        public int getItemCount() {
            return (mData != null) ? mData.size() : 0;
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        final TextView text;
        final CheckBox checkBox;
        final ImageView imageView;

        ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.fragment_item_app_chooser, parent, false));
            text = itemView.findViewById(R.id.txt);
            checkBox = itemView.findViewById(R.id.chk);
            imageView = itemView.findViewById(R.id.imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The shared row layout has a checkbox that is hidden here; rows show their selection
            // through the icon and the selected state instead.
            checkBox.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    final Item item = mData.get(adapterPosition);
                    currentItem = item;
                    // A second tap on the selected item, or any tap after a button was used, opens the app
                    if (optionClicked || itemView.isSelected()) {
                        onAppChosen(item.intent);
                        dismiss();
                    } else {
                        // Only one row is highlighted at a time, because the previous view is
                        // cleared before this one is marked.
                        if (currentItemView != null) {
                            currentItemView.setSelected(false);
                        }
                        itemView.setSelected(true);
                        currentItemView = itemView;
                    }
                }
            });
        }
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(Intent intent);
    }

    static class Item {
        Drawable icon;
        String text;
        Intent intent;

        public Item(Drawable drawable, String text, Intent intent) {
           this.icon = drawable;
           this.text = text;
           this.intent = intent;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Returns null rather than an empty list when no activity matches. Each Item carries an
     * explicit ACTION_VIEW Intent with a file Uri, a read-URI grant and NEW_TASK|CLEAR_TOP flags.
     */
    public static List<Item> getAppCandidateList(Context context, String filePath, String mimeType) {
        Log.i(TAG, "getAppCandidateList, path: " + filePath);
        List<Item> listApp = new ArrayList<>();
        // A probe intent, used only to ask PackageManager which activities accept this data and
        // type.
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setDataAndType(Uri.fromFile(new File(filePath)), mimeType);
        testIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> listCast = pm.queryIntentActivities(testIntent, 0);
        if (listCast != null && listCast.size() > 0) {
            for (ResolveInfo ri : listCast) {
                Drawable icon;
                icon = AndroidAppUtil.getActivityIcon(context, ri);
                String appname =AndroidAppUtil.getApplicationLabel(context, ri);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(Uri.fromFile(new File(filePath)), mimeType);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Pins the intent to this one activity, so launching it skips the system chooser.
                intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
                Item item = new Item(icon, appname, intent);
                listApp.add(item);
            }
        }
        else {
            listApp = null;
        }
        return listApp;
    }
}
