/*
 * Shows a bottom sheet that lists either meeting repetition choices, with check boxes, or invite
 * routes, with app icons. newInstance stores the show type in the arguments. onViewCreated reads
 * it before building ItemAdapter, whose constructor fills mData for that type. Each ViewHolder
 * shows the check box or the icon according to the type. A tap on a row works in this order: in
 * icon mode it first sends the invitation for that position, then it reports the choice to the
 * listener found in onAttach, then it dismisses the sheet.
 */
package com.welrovio.videoconf.custom.premeeting;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovio.videoconf.custom.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项列表：重复选项或邀请方式
 */
public class ItemListDialogFragment extends BottomSheetDialogFragment {

	private static final String TAG = "ItemListDialogFragment";
	private static final String ARG_SHOW_TYPE = "show_type";
	private OnOptionSelectedListener mListener;
	/**
	 * Filled once, by the ItemAdapter constructor; a row's adapter position indexes into it on
	 * both bind and click.
	 */
	private List<Item> mData = new ArrayList<Item>();
	/**
	 * Created only in icon mode; the click path uses it only when showType is SHOW_TYPE_ICON.
	 */
	private InviteOptions inviteOptions;

	public static final int
		SHOW_TYPE_CHECKBOX = 1,
		SHOW_TYPE_ICON = 2;

	class Item{
		Drawable icon;
		String text;
		public Item(String text) {
			this.text=text;
		}

		public Item(Drawable icon, String text) {
			this.icon = icon;
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}

	}
	/**
	 * Default only; onViewCreated overwrites it from the arguments.
	 */
	private int showType = SHOW_TYPE_CHECKBOX; 

	/**
	 * onViewCreated reads the type from the arguments, so instances are meant to be created here
	 * rather than through the bare constructor.
	 */
	public static ItemListDialogFragment newInstance(int showType) {
		ItemListDialogFragment fragment = new ItemListDialogFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SHOW_TYPE, showType);
		fragment.setArguments(args);
		return fragment;
	}

	public ItemListDialogFragment() {
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The root of this layout is cast to RecyclerView in onViewCreated.
		return inflater.inflate(R.layout.fragment_item_list_dialog, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// Set the adapter
		showType = getArguments().getInt(ARG_SHOW_TYPE);
		// showType, assigned just above, must be set before ItemAdapter is built, because its
		// constructor and every ViewHolder read it.
		final RecyclerView recyclerView = (RecyclerView) view;
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(new ItemAdapter());
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A parent fragment takes precedence; if it does not implement the listener, an error is
		// logged and the host context is not checked.
		Fragment parentFragment = getParentFragment();
		if (parentFragment != null) {
			if (parentFragment instanceof OnOptionSelectedListener) {
				mListener = (OnOptionSelectedListener) parentFragment;
			}
			else {
				Log.e(TAG, "onAttach: OnOptionSelectedListener not registered");
			}
		}
		else if (context instanceof OnOptionSelectedListener) {
			mListener = (OnOptionSelectedListener) context;
		}
		else {
			Log.e(TAG, "onAttach: OnOptionSelectedListener not registered");
		}
	}

	@Override
	public void onDetach() {
		// Cleared so that a tap after detaching does not call back into the old host.
		mListener = null;
		super.onDetach();
	}

	public interface OnOptionSelectedListener {
		void onOptionSelected(int position, String str, int showType);
	}

	private class ViewHolder extends RecyclerView.ViewHolder {
		final TextView text;
		final CheckBox checkBox;
		final ImageView imageView;

		ViewHolder(LayoutInflater inflater, ViewGroup parent) {
			super(inflater.inflate(R.layout.fragment_item_list_dialog_item, parent, false));
			
			text = (TextView) itemView.findViewById(R.id.txt);
			checkBox = (CheckBox)itemView.findViewById(R.id.chk);
			imageView= (ImageView) itemView.findViewById(R.id.imageView);
			
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

			// Visibility is fixed once per holder, because showType does not change after the
			// adapter is built.
			checkBox.setVisibility(showType == SHOW_TYPE_CHECKBOX ? View.VISIBLE : View.GONE);
			imageView.setVisibility(showType == SHOW_TYPE_ICON ? View.VISIBLE : View.GONE);
			
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getAdapterPosition is read at click time, so it gives the row's current
					// position rather than the one it was bound at.
					int position = getAdapterPosition();
					String optionStr = mData.get(position).toString();
					if (showType == SHOW_TYPE_ICON) {
						// These indexes match getInviteList's order when both an SMS and an email
						// app are found: 0 SMS, 1 email, 2 clipboard.
						if (position == 0) {
							inviteOptions.sendSms(getActivity());
						} else if (position == 1) {
							inviteOptions.sendEmail(getActivity());
						} else if (position == 2)  
							inviteOptions.copyToClipboard(getContext());
					}

					if (null != mListener) {
						// Notify the active callbacks interface (the activity, if the
						// fragment is attached to one) that an item has been selected.
						mListener.onOptionSelected(position, optionStr, showType);
					}
					// Dismissed only after the listener has been notified, so the callback runs
					// while the dialog is still attached.
					dismiss();
				}
			});
		}
	}

	private class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {
		ItemAdapter() {
			if (showType == SHOW_TYPE_CHECKBOX) {
				// Each repetition label from the string array becomes one row without an icon.
				String[] strings = getContext().getResources().getStringArray(R.array.meeting_schedule_repetition);
				for (String s : strings) {
					mData.add(new Item(s));
				}
			} else if (showType == SHOW_TYPE_ICON) {
				inviteOptions = new InviteOptions();
				List<InviteOptions.InviteAppItem> appItems = inviteOptions.getInviteList(getContext());
				for (InviteOptions.InviteAppItem appItem : appItems) {
					mData.add(new Item(appItem.appIcon, appItem.label));
				}
			}
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			Item item = mData.get(position);
			holder.text.setText(item.toString());
			// Rows without an icon leave the image view untouched; in checkbox mode it is hidden
			// anyway.
			if (item.icon != null) {
				holder.imageView.setImageDrawable(item.icon);
			}
		}

		@Override
		public int getItemCount() {
			return mData.size();
		}
	}
}
