/*
 * Binds a flat list of IListItem entries to a RecyclerView grid with two row kinds: label rows
 * (view type 0, item_date at the fixed photo_lable height) and content rows (view type 1,
 * item_photo_album at height + padding). The constructor and changeHeight derive the shared cell
 * size from a screen dimension, the padding resource and a column count. onCreateViewHolder and
 * onBindViewHolder read that size, so a new value only reaches rows created or bound afterwards.
 * mediaType 0 shows a square image loaded through GlideUtil, and any other value shows a name and
 * a formatted size instead. Taps and long presses on content rows go to two optional listeners.
 */
package com.welrovio.deeptalk.talk.meeting;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.talk.meeting.bean.IListItem;
import com.welrovio.deeptalk.tools.GlideUtil;
import com.welrovio.deeptalk.tools.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.MyViewHold> {

    /**
     * Backing list owned by the adapter; updateAll copies entries into it, so later adds or
     * removes on the caller's list are not seen here.
     */
    ArrayList<IListItem> mIListItemList = new ArrayList<>();
    Context context;
    int mediaType;
    /**
     * Side length in pixels of a square image cell; written by the constructor and changeHeight,
     * and read when rows are created and bound.
     */
    int height;
    int padding;
    OnItemClickListener<IListItem> listener;
    int lableHeight;
    private static final String TAG = "PhotoGridAdapter";
    OnItemLongClickListener longClickListener;
    /**
     * Reads padding and label height from dimension resources, then derives height. With mediaType
     * 0 the screen width minus the gaps between mColumnCount columns is split evenly: width 1080,
     * padding 8 and 4 columns give (1080 - 24) / 4 = 264. Other media types subtract the same gaps
     * but divide by 6 whatever the column count. With mediaType 0, a column count of 0 throws
     * ArithmeticException from the integer division.
     */
    public PhotoGridAdapter(Context context, int mColumnCount, int mediaType, OnItemClickListener<IListItem> listener) {
        this.context = context;
        this.listener = listener;
        this.mediaType = mediaType;
        padding = (int) context.getResources().getDimension(R.dimen.photo_padding);
        lableHeight = (int) context.getResources().getDimension(R.dimen.photo_lable);
        if (mediaType == 0){
            height = (ScreenUtil.getScreenWidth(context) - padding * (mColumnCount - 1)) / mColumnCount;
        }else {
            height = (ScreenUtil.getScreenWidth(context) - padding * ((mColumnCount-1))) / 6;

        }
    }

    public void setFragment(Fragment mFragment) {
    }

    /**
     * Recomputes height without notifying the adapter, so existing rows keep their size until they
     * are bound again. A count of 7 splits the screen height instead of the width: height 1920 and
     * padding 8 give (1920 - 48) / 7 = 267.
     */
    public void changeHeight(int columnCount) {
        if (columnCount == 7) {
            //图片之间的padding总和
            height = (ScreenUtil.getScreenHeight(context) - padding * ((columnCount - 1))) / columnCount;
        } else {
            //等同上面
            height = (ScreenUtil.getScreenWidth(context) - padding * ((columnCount - 1))) / columnCount;
        }
    }

    /**
     * A null list is ignored and the old contents stay, while an empty list clears the grid. The
     * whole data set is reported as changed, so every visible row is bound again.
     */
    public void updateAll(List<IListItem> IListItemList) {
        if (IListItemList != null) {
                mIListItemList.clear();
                mIListItemList.addAll(IListItemList);
                notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        IListItem item = mIListItemList.get(position);
        if (item.islabel()) {
            return 0;
        }else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return mIListItemList.size();
    }

    @Override
    public PhotoGridAdapter.MyViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHold myViewHold;
        if (viewType == 0) {
            View itemView = View.inflate(context, R.layout.item_date, null);
            // Label rows span the full width at the fixed label height from resources.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lableHeight);
            itemView.setLayoutParams(layoutParams);
            myViewHold = new MyViewHold(itemView, viewType);
        } else {
            View itemView = View.inflate(context, R.layout.item_photo_album, null);
            // Content rows are height + padding tall, one padding taller than the square image
            // that onBindViewHolder sizes.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height + padding);
            itemView.setLayoutParams(layoutParams);
            myViewHold = new MyViewHold(itemView, viewType);
            return myViewHold;
        }
        return myViewHold;
    }

    @Override
    public void onBindViewHolder(MyViewHold holder, int position) {
        // Asks getItemViewType again, so the branch matches the kind of holder that was built for
        // this position.
        if (getItemViewType(position) == 0) {
            holder.labelTextView.setText(mIListItemList.get(position).getLabelName());
            // Label rows get a fixed background color only for media types 1, 2 and 3; with type 0
            // the layout's own background stays.
            if (mediaType == 3 || mediaType == 2 || mediaType == 1){
                holder.itemView.setBackgroundColor(Color.parseColor("#efeff4"));
            }
        } else {
            final IListItem iListItem = mIListItemList.get(position);
            String path = iListItem.getPath();
            holder.itemView.setFocusable(true);
            holder.itemView.setClickable(true);
            // Both listeners capture this item and this bind's position, and they are replaced on
            // every bind, so a recycled view reports the item it currently shows.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener!=null){
                        longClickListener.onItemLongClick(v,iListItem,position);
                    }
                    // Returning true consumes the long press, so Android does not also deliver a
                    // click for the same gesture.
                    return true;
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, iListItem, position);
                    }
                }
            });
            // Type 0 sets a height-by-height square on every bind, so after changeHeight and a
            // refresh even reused holders resize. The text block is INVISIBLE rather than GONE, so
            // it keeps its place in the layout.
            if (mediaType == 0) {
                //图片加载
                holder.imageView.setVisibility(View.VISIBLE);
                holder.textLayout.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
                layoutParams.height = height;
                layoutParams.width = height;
                holder.imageView.setLayoutParams(layoutParams);
                GlideUtil.loadImageByUrl(listener, path, holder.imageView, R.mipmap.ic_default_photo);
            } else {
                holder.textLayout.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.INVISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                //文件之类的item

                String name = iListItem.getName();
                String date = iListItem.getDate();
                long size = iListItem.getSize();
                //获取KB
                int sizeKB = (int) (size / 1024);
                String sum = "";
                if (sizeKB < 1) {
                    sum = size + "B";
                } else {
                    sum = sizeKB + "KB";
                    int sizeM = sizeKB / 1024;
                    if (sizeM >= 1) {
                        sum = sizeM + "MB";
                    }
                }
                // A null or empty name is shown as a fixed placeholder string.
                holder.tvName.setText(TextUtils.isEmpty(name) ? "匿名" : name);
                holder.tvSum.setText(sum);
            }
        }
    }


    /**
     * Callback for long presses on content rows; label rows never get a long-press handler.
     */
    public interface OnItemLongClickListener{
        void onItemLongClick(View view,IListItem iListItem,int position);
    }


    /**
     * Can be set or replaced at any time. The bound handler reads this field only when a press
     * happens, so a new listener works without binding the rows again.
     */
    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Looks up only the views of its own row kind. Label holders fill labelTextView and content
     * holders fill the rest, so the other fields stay null and callers must check the view type
     * first.
     */
    class MyViewHold extends RecyclerView.ViewHolder {
        View textLayout;
        ImageView imageView;
        TextView tvSum;
        TextView tvName;
        TextView labelTextView;
        View line;

        public MyViewHold(final View itemView, int viewType) {
            super(itemView);
            if (viewType == 0) {
                labelTextView = (TextView) itemView.findViewById(R.id.tv_date);
            } else {
                textLayout = itemView.findViewById(R.id.text_layout);
                tvSum = (TextView) itemView.findViewById(R.id.tv_sum);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                imageView = (ImageView) itemView.findViewById(R.id.iv_photo);
                line = itemView.findViewById(R.id.line);
            }
        }
    }
}
