/*
 * Feeds a media-picking grid with the same two row kinds as PhotoGridAdapter: label items become
 * item_date rows at the label height, and content items become item_photo_album rows. The square
 * image size is fixed once, when each content holder is created. onBindViewHolder chooses the
 * picture by mediaType: a Glide load for 0 and 2, a fixed audio icon for 1, and an icon matched
 * from the MIME type for 3. For any type other than 0, the row also fills a details block with
 * name, date and a formatted size. updateAll replaces the list, getIListItemList exposes the same
 * list object, and taps on content rows go to the single click listener.
 */
package com.welrovio.deeptalk.talk.meeting;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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

/**
 * 选择图片界面的适配器
 */
public class PhotoGridAdapter2 extends RecyclerView.Adapter<PhotoGridAdapter2.MyViewHold> {

    /**
     * Live backing list. getIListItemList returns this same object, so changes made from outside
     * alter what the adapter shows but trigger no refresh.
     */
    ArrayList<IListItem> mIListItemList = new ArrayList<>();
    Fragment mFragment;
    Context context;
    int mediaType;
    /**
     * Square image side in pixels. MyViewHold reads it in its constructor, so a new value only
     * affects holders created afterwards.
     */
    int height;
    int padding;
    OnItemClickListener listener;
    int lableHeight;
    private static final String TAG = "PhotoGridAdapter";

    /**
     * @param context     上下文
     * @param mColumnCount      一行显示多少个图片
     * @param mediaType   显示层的类型
     * @param listener    显示层图片的item点击事件的监听
     *
     */
    public PhotoGridAdapter2(Context context, int mColumnCount, int mediaType, OnItemClickListener listener) {
        // Unlike PhotoGridAdapter, the size here ignores mediaType: (screen width - padding *
        // (columns - 1)) / columns. A width of 1080, padding 10 and 3 columns give (1080 - 20) / 3
        // = 353.
        this.context = context;
        this.listener = listener;
        this.mediaType = mediaType;
        padding = (int) context.getResources().getDimension(R.dimen.photo_padding);
        lableHeight = (int) context.getResources().getDimension(R.dimen.photo_lable);
        //计算单个图片的大小
        height = (ScreenUtil.getScreenWidth(context) - padding * ((mColumnCount -1))) / mColumnCount;

        Log.d(TAG, "PhotoGridAdapter: hei:"+height);
    }

    public void setFragment(Fragment mFragment) {
        this.mFragment = mFragment;
    }


    /**
     * Counts the padding columns + 1 times, so both outer edges are included: width 1080, padding
     * 10 and 4 columns give (1080 - 50) / 4 = 257. Holders that already exist keep the old image
     * size, because MyViewHold applies the size only when it is constructed.
     */
    public void changeHeight(int columnCount) {
        if (columnCount == 7) {
            //图片之间及两侧的padding总和
            height = (ScreenUtil.getScreenHeight(context) - padding * (columnCount + 1)) / columnCount;
        } else {
            //等同上面
            height = (ScreenUtil.getScreenWidth(context) - padding * (columnCount + 1)) / columnCount;
        }
    }

    /**
     * Unlike PhotoGridAdapter, both null and empty lists are ignored, so this method cannot clear
     * the grid and the previous items stay shown.
     */
    public void updateAll(List<IListItem> IListItemList) {
        Log.d(TAG, "updateAll: hei:"+height+",size:"+(IListItemList == null ? 0 : IListItemList.size()));
        if (IListItemList != null&&IListItemList.size()!=0) {
            mIListItemList.clear();
            mIListItemList.addAll(IListItemList);
            notifyDataSetChanged();
        }


    }

    public List<IListItem> getIListItemList() {
        return mIListItemList;
    }


    /**
     *  因为界面使用了RecyclerView展示图片，RecyclerView有一个特性就是复用布局，
     *    也就是有重复的数据的item他显示的是同一个view给他设置颜色会有问题
     *     那么就需要记录是否是显示层的item
     * @param position  index
     * @return 1证明是内容item 0证明是是显示层item
     */
    @Override
    public int getItemViewType(int position) {
        IListItem item = mIListItemList.get(position);
        if (item.islabel()) {
            Log.d(TAG, "getItemViewType: position:" + position);
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return mIListItemList.size();
    }

    @Override
    public MyViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHold myViewHold;
        Log.d(TAG, "onCreateViewHolder: viewType:" + viewType);
        if (viewType == 0) {
            //得到显示层的布局文件
            View itemView = View.inflate(context, R.layout.item_date, null);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lableHeight);
            //主要设置他显示层items的高度
            itemView.setLayoutParams(layoutParams);
            myViewHold = new MyViewHold(itemView, viewType);
        } else {
            View itemView = View.inflate(context, R.layout.item_photo_album, null);
            //主要设置内容items的高度
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height + padding);
            itemView.setLayoutParams(layoutParams);
            myViewHold = new MyViewHold(itemView, viewType);
            return myViewHold;
        }
        return myViewHold;
    }

    @Override
    public void onBindViewHolder(MyViewHold holder, int position) {
        Log.e(TAG, "onBindViewHolder: "+",position:"+position+",标题："+mIListItemList.get(position).islabel());
        Log.d(TAG, "onBindViewHolder: getItemViewType(position)" + getItemViewType(position));
        // Label holders keep their text in textView, which comes from tv_date in the label layout.
        if (getItemViewType(position) == 0) {
          //显示层的view设置显示的层名字
            holder.textView.setText(mIListItemList.get(position).getLabelName());
            // Only mediaType 3 colors label rows; other types keep the layout's own background.
            if (mediaType == 3 ){
               //显示层的背景色，这里看界面需求自已设定
                holder.itemView.setBackgroundColor(Color.parseColor("#efeff4"));
            }
        } else {
            //得到数图片的对象
            final IListItem iListItem = mIListItemList.get(position);
            ImageView imageView = holder.imageView;
            Log.d(TAG, "onBindViewHolder: imageView:" + imageView);
            Log.e(TAG, "onBindViewHolder: uri:" + mIListItemList.get(position).getPath()+",名称:"+mIListItemList.get(position).getName()+",日期:"+mIListItemList.get(position).getDate());

            //得到图片路径（绝对路径，这个是使用Glide 请求的方式来显示图片）
            String path = iListItem.getPath();
            Log.d(TAG, "onBindViewHolder: path:" + path);
            //item的点击事件回调
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, iListItem, position);
                    }
                }
            });

            //当是媒体文件的时候需要使用默认的图片替换，这个看界面的需求
            if (mediaType == 0) {
                // Types 0 and 2 both load the path through GlideUtil, with a photo and an audio
                // resource respectively, while type 1 never loads the path and just sets the audio
                // icon.
                GlideUtil.loadImageByUrl(listener, path, imageView, R.mipmap.ic_default_photo);
            } else {
                if (mediaType == 1) {
                    imageView.setImageResource(R.mipmap.ic_default_audio);
                } else if (mediaType == 2) {
                    GlideUtil.loadImageByUrl(listener, path, imageView, R.mipmap.ic_default_audio);
                } else if (mediaType == 3) {
                    //显示分隔线
                    holder.line.setVisibility(View.VISIBLE);

                    String mimeType = iListItem.getMimeType();
                    // The scale type is set on every type-3 bind and never reset. Since mediaType
                    // is fixed for the adapter, every holder ends up with the same value.
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    // Matching uses substrings in this order, so a MIME type containing both "doc"
                    // and "pdf" gets the doc icon. Anything unmatched gets the txt icon, and a
                    // null or empty MIME type leaves the image view unchanged.
                    if (!TextUtils.isEmpty(mimeType)) {
                        if (mimeType.contains("doc")) {
                            imageView.setImageResource(R.mipmap.ic_file_doc);
                        } else if (mimeType.contains("pdf")) {
                            imageView.setImageResource(R.mipmap.ic_file_pdf);
                        } else if (mimeType.contains("ppt")) {
                            imageView.setImageResource(R.mipmap.ic_file_ppt);
                        } else if (mimeType.contains("xls")) {
                            imageView.setImageResource(R.mipmap.ic_file_xls);
                        } else {
                            imageView.setImageResource(R.mipmap.ic_file_txt);
                        }
                    }
                }

                String name = iListItem.getName();
                String date = iListItem.getDate();
                // Uses the same truncating format as PhotoGridAdapter: 1023 bytes gives "1023B",
                // 1024 gives "1KB", and 1,048,576 gives "1MB".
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


                holder.tvName.setText(TextUtils.isEmpty(name) ? "匿名" : name);
                // Shows the date string exactly as the item stores it, with no formatting here.
                holder.tvDate.setText(date);
                holder.tvSum.setText(sum);
            }
        }
    }

    /**
     * Builds the views for one row kind. For content rows it sizes the image to a height-by-height
     * square once, which is why changeHeight does not resize holders that already exist.
     */
    class MyViewHold extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvSum;
        TextView tvDate;
        TextView tvName;
        TextView textView;
        View line;
        RelativeLayout relativeLayout;
        int viewType;


        public MyViewHold(final View itemView, int viewType) {
            super(itemView);
            Log.d(TAG, "MyViewHold: viewType:" + viewType);

            if (viewType == 0) {
                textView = (TextView) itemView.findViewById(R.id.tv_date);
            } else {
                relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
                // Makes the details block visible for any non-image media type; with type 0 it
                // keeps whatever visibility the layout gives it.
                if (mediaType!=0){
                    relativeLayout.setVisibility(View.VISIBLE);
                }
                tvSum = (TextView) itemView.findViewById(R.id.tv_sum);
               tvDate = (TextView) itemView.findViewById(R.id.tv_date);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                imageView = (ImageView) itemView.findViewById(R.id.iv_photo);
                line = itemView.findViewById(R.id.line);
                // The cast requires iv_photo's layout params to be RelativeLayout params; any
                // other parent layout throws ClassCastException here.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.height = height;
                layoutParams.width = height;
                imageView.setLayoutParams(layoutParams);
            }
        }
    }
}
