/*
 * Fills a ListView with bank card rows. Each row shows the bank name, the card number text after a
 * fixed prefix, and an icon looked up from BankCardUtils.BankPic by bank name. A check mark
 * appears only on the row whose card id equals cardId. Taps and long presses on a row are passed
 * to the registered CardlistListener, if one is set, and updateListView swaps the data and calls
 * notifyDataSetChanged so the list redraws.
 */
package com.welrovio.deeptalk.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.pay.model.CardItem;
import com.welrovio.deeptalk.pay.utils.BankCardUtils;

import java.util.List;

public class CardlistAdapter extends BaseAdapter {
	private Context mContext; 
	private List<CardItem> mDatas;
	private LayoutInflater mInflater;
	/**
	 * Id of the selected card, compared with equals against each item's card id; null means no row
	 * shows the check mark.
	 */
	private String cardId;
	 
	private CardlistListener cardlistListener;
	/**
	 * Keeps the given list by reference, so later changes to it show on the next redraw; a null
	 * list gives a count of zero.
	 */
	public void updateListView(List<CardItem> cardItems) {
		mDatas = cardItems;
        notifyDataSetChanged();
    }
	
	public CardlistAdapter(Context context, List<CardItem> mDatass) {
		super();
		this.mContext = context;
		this.mDatas = mDatass;
		mInflater = LayoutInflater.from(mContext);
	}

	public CardlistListener getCardlistListener() {
		return cardlistListener;
	}

	public void setCardlistListener(CardlistListener cardlistListener) {
		this.cardlistListener = cardlistListener;
	}

	public String getCardId() {
		return cardId;
	}
	/**
	 * Does not notify the list, so the check mark moves only when rows are next bound, for example
	 * after updateListView.
	 */
	public void setCardId(String id) {
		this.cardId = id;
	}
	@Override
	public int getCount() {
		// A null list counts as empty here, but getItem and getView still call get on it and need
		// a non-null list.
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a different card once updateListView
		// changes the order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A holder is built once per inflated row and stored as the view's tag, so recycled rows
		// skip the findViewById lookups.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.card_listitem, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.cardlistitem_tv_name);
			holder.tvNum = (TextView) convertView.findViewById(R.id.cardlistitem_tv_content);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.cardlistitem_iv_pic);
			holder.cbSelect = (ImageView) convertView.findViewById(R.id.cardlistitem_iv_selected);
			holder.lin_item = (RelativeLayout)convertView.findViewById(R.id.card_list_layout);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final CardItem cardItem = mDatas.get(position);
		holder.tvName.setText(cardItem.getBankname());

		holder.tvNum.setText("尾号为" + cardItem.getCardno());
		// The hide branches are needed because convertView may be a recycled row that was showing
		// the mark for another card.
		if(cardId != null){
			if (cardId.equals(cardItem.getCardid())) {
				holder.cbSelect.setVisibility(View.VISIBLE);
			}else{
				holder.cbSelect.setVisibility(View.GONE);
			}
		}else{
			holder.cbSelect.setVisibility(View.GONE);
		}
		
		// Listeners are set again on every bind, so a recycled row reports the card and position
		// it shows now, not those from its earlier use.
		holder.lin_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(cardlistListener != null){
					cardlistListener.onSelect(cardItem, position);
				}
			}
		});
		
		holder.lin_item.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(cardlistListener != null){
					cardlistListener.onLongClick(cardItem);
				}
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;
			}
		});
		
		// The icon is only set when the bank name has an entry in BankPic. Otherwise the image
		// view is cleared, so a recycled row does not keep another card's icon.
		if(BankCardUtils.BankPic.get(cardItem.getBankname()) != null){
			holder.ivIcon.setImageResource(BankCardUtils.BankPic.get(cardItem.getBankname()));
		}else{
			holder.ivIcon.setImageDrawable(null);
		}
		return convertView;
	}

	class ViewHolder{
		TextView tvName;
		TextView tvNum;
		ImageView ivIcon;
		ImageView cbSelect;
		RelativeLayout lin_item;
	}
	
	/**
	 * Callbacks for row input: onSelect gets the card and its list position, and onLongClick gets
	 * only the card.
	 */
	public interface CardlistListener{
		void onSelect(CardItem cardItem, int position);
		void onLongClick(CardItem cardItem);
		
	}
}
