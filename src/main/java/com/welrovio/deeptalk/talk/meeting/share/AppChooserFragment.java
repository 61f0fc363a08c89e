/*
 * Shows a bottom sheet of installed apps that can view a given file with a given MIME type, and
 * hands the picked app's launch intent to a listener. getAppCandidateList asks the package manager
 * for matching activities and builds one explicit ACTION_VIEW intent for each; the adapter loads
 * that list when the view is created. A first row tap selects the row, and a second tap or a
 * button press launches it. The "always" button stores the package under the MIME type key in
 * PreferenceUtil, so getChosenApp can later return that app's intent without showing the sheet.
 */
package com.welrovio.deeptalk.talk.meeting.share;

import android.content.Context;
import android.content.Intent;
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

import com.welrovio.deeptalk.R;
import com.zipow.videobox.util.PreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import us.zoom.androidlib.util.AndroidAppUtil;

/**
 * fragment to choose app to open target file
 */
public class AppChooserFragment extends BottomSheetDialogFragment {
    /**
     * Argument keys written by newInstance and read back in onViewCreated.
     */
    private static final String ARG_SHOW_TYPE = "show_type";
    private static final String ARG_FILE_PATH = "file_path";
    private static final String ARG_MIME_TYPE = "mime_type";

    /**
     * The only show type for which the adapter loads candidate apps; any other value leaves the
     * list empty.
     */
    public static final int SHOW_TYPE_APP_CHOOSER = 3;

    private int showType;
    private String filePath;
    private String mimeType;
    /**
     * Set by either button; once true, any row tap launches at once instead of only selecting.
     */
    private boolean optionClicked = false;
    /**
     * When true at launch time, onAppChosen saves the chosen package as the default for mimeType.
     */
    private boolean alwaysOpen = false;

    private List<Item> mData = new ArrayList<>();
    private OnOptionSelectedListener mListener;
    /**
     * The last tapped row's item and view; the view is kept so the previous row's selection
     * highlight can be cleared.
     */
    private Item currentItem;
    private View currentItemView;

    private InviteOptions inviteOptions;

    private static final String TAG = "ItemListDialogFragment";

    public AppChooserFragment() {
        showType = SHOW_TYPE_APP_CHOOSER;
        filePath = null;
        mimeType = null;
    }

    public static AppChooserFragment newInstance(int showType, String path, String mimeType) {
        AppChooserFragment fragment = new AppChooserFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SHOW_TYPE, showType);
        args.putString(ARG_FILE_PATH, path);
        args.putString(ARG_MIME_TYPE, mimeType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the saved default app's intent for this file, or null. It rebuilds the candidate
     * list, reads the package saved under the MIME type, and returns the first candidate whose
     * package matches. The result is null when nothing is saved, when no app handles the file, or
     * when the saved app is no longer a candidate.
     */
    public static Intent getChosenApp(Context context, String filePath, String mimeType) {
        Intent launcher = null;
        List<Item> list = getAppCandidateList(context, filePath, mimeType);
        // check if already set
        String mainPkg = PreferenceUtil.readStringValue(mimeType, null);
        Log.i(TAG, "openApp, mainPkg: " + mainPkg);
        if (mainPkg == null) {
            return null;
        }
        if (list == null) {
            return null;
        }

        Iterator<Item> it = list.iterator();
        while(it.hasNext()) {
            Item item = it.next();
            // Every candidate carries an explicit component set by setClassName, so getComponent
            // is non-null here.
            String pkg = item.intent.getComponent().getPackageName();
            if (mainPkg.equals(pkg)) {
                return item.intent;
            }
        }

        return launcher;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_chooser, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The arguments must be read before the adapter is built, because ItemAdapter's
        // constructor uses showType, filePath and mimeType to load the list.
        showType = getArguments().getInt(ARG_SHOW_TYPE);
        filePath = getArguments().getString(ARG_FILE_PATH);
        mimeType = getArguments().getString(ARG_MIME_TYPE);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new ItemAdapter());
        Button btnOnlyOnce = (Button)view.findViewById(R.id.btnOnlyOnce);
        Button btnAlways = (Button)view.findViewById(R.id.btnAlways);


        // Both buttons act on the row already selected. With no selection they only set the flags,
        // and the next row tap then launches that row directly.
        btnOnlyOnce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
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

        // A parent fragment takes priority as the listener, and the host activity is used only
        // when the fragment is not nested. Without a listener an "always" choice is still saved,
        // but no one receives the intent.
        Fragment parent = getParentFragment();
        if (parent != null) {
            if (parent instanceof OnOptionSelectedListener) {
                mListener = (OnOptionSelectedListener) parent;
            } else {
                Log.e(TAG, "onAttach: OnOptionSelectedListener not registered");
            }
        } else if (context instanceof OnOptionSelectedListener){
            mListener = (OnOptionSelectedListener) context;
        } else {
            Log.e(TAG, "onAttach: OnOptionSelectedListener not registered");
        }
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    /**
     * Notifies the listener first. For the "always" choice it then saves the package keyed by MIME
     * type, which is the value getChosenApp reads later.
     */
    private void onAppChosen(Intent launcher) {
       if (mListener != null) {
           mListener.onOptionSelected(launcher);
       }
       if (alwaysOpen) {
           PreferenceUtil.saveStringValue(mimeType, launcher.getComponent().getPackageName());
       }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final CheckBox checkBox;
        final ImageView imageView;

        ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.fragment_item_app_chooser, parent, false));
            this.text = (TextView) itemView.findViewById(R.id.txt);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.chk);
            this.imageView = (ImageView) itemView.findViewById(R.id.imageView);

            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            checkBox.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap on an unselected row moves the highlight to it. Tapping the
                    // row that is already selected, or any row after a button was pressed,
                    // launches that row and closes the sheet.
                    int index = getAdapterPosition();
                    Item item = mData.get(index);
                    currentItem = item;
                    if (!optionClicked && !itemView.isSelected()) {
                        if (currentItemView != null) {
                            currentItemView.setSelected(false);
                        }
                        itemView.setSelected(true);
                        currentItemView = itemView;
                    } else {
                        onAppChosen(item.intent);
                        dismiss();
                    }

                }
            });
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {
        ItemAdapter() {
            // For other show types mData keeps its empty initial list. getAppCandidateList may
            // also return null, which getItemCount treats as zero rows.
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
            Item item = mData.get(position);
            holder.text.setText(item.toString());
            if (item.icon != null) {
                holder.imageView.setImageDrawable(item.icon);
            }
        }

        @Override
        public int getItemCount() {
            return mData != null ? mData.size() : 0;
        }
    }

    /**
     * Builds one Item per activity that can view the file. The query intent is used only to find
     * handlers. Each Item gets a fresh intent pinned to that activity's package and class, so
     * launching it skips the system chooser, and the intent carries the read-URI grant and the
     * CLEAR_TOP and NEW_TASK flags. When nothing matches, the method returns null rather than an
     * empty list.
     */
    public static List<Item> getAppCandidateList(Context context, String path, String mime) {
        Log.i(TAG, "getAppCandidateList, path: " + path);
        List<Item> list = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), mime);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> resolveInfoList = null;
        resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
        if (resolveInfoList == null || resolveInfoList.size() <= 0) {
            return null;
        }

        for(Iterator<ResolveInfo> it = resolveInfoList.iterator(); it.hasNext();) {
            ResolveInfo resolve = it.next();
            Drawable drawable = AndroidAppUtil.getActivityIcon(context, resolve);
            String text = AndroidAppUtil.getApplicationLabel(context, resolve);
            Intent newIntent = new Intent(Intent.ACTION_VIEW);
            newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            newIntent.setDataAndType(Uri.fromFile(new File(path)), mime);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            newIntent.setClassName(resolve.activityInfo.packageName,
                    resolve.activityInfo.name);
            Item item = new Item(drawable, text, newIntent);
            list.add(item);
        }

        return list;
    }

    /**
     * One chooser row: the activity's icon, its label, which toString supplies as the row text,
     * and the explicit intent that opens the file in it.
     */
    static class Item {
        Drawable icon;
        String text;
        Intent intent;

        public Item(Drawable icon, String text, Intent intent) {
            this.icon = icon;
            this.text = text;
            this.intent = intent;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Implemented by the parent fragment or the host activity to receive the chosen app's intent;
     * this fragment never starts the activity itself.
     */
    public interface OnOptionSelectedListener {
        void onOptionSelected(Intent intent);
    }
}
