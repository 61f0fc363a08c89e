/*
 * RecyclerView adapter showing one row per Album with a square thumbnail, the name and an item
 * count worded by media type. updateAll replaces the contents with a copy sorted by name and
 * redraws. Row and thumbnail sizes come from a height computed once in the constructor, and the
 * view holder reads that height and mediaType as each row is built. Clicking a row hands its Album
 * and position to the OnItemClickListener.
 */
package com.welrovio.deeptalk.talk.meeting;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.talk.meeting.bean.Album;
import com.welrovio.deeptalk.talk.meeting.bean.IListItem;
import com.welrovio.deeptalk.tools.GlideUtil;
import com.welrovio.deeptalk.tools.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotoAlbumAdapter extends RecyclerView.Adapter<PhotoAlbumAdapter.MyViewHold> {
    private static final String TAG = "PhotoAlbumAdapter";
    Fragment mFragment;

    Context context;

    /**
     * updateAll clears and refills this list, and getAlbumList returns it directly.
     */
    List<Album> albumList = new ArrayList<>();

    OnItemClickListener listener;

    int padding;

    int mediaType;
    int height;

    public PhotoAlbumAdapter(Context context, int column, int type, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        padding = (int) context.getResources().getDimension(R.dimen.photo_padding);
        mediaType = type;
        // Thumbnail side is the screen width minus column + 1 gaps of photo_padding, divided by 6.
        // Example: width 1080, padding 12 and column 3 give (1080 - 48) / 6 = 172 px.
        if (type == 0) {
            height = (ScreenUtil.getScreenWidth(context) - padding * (column + 1)) / 6;
        } else {
            height = (ScreenUtil.getScreenWidth(context) - padding * (column + 1)) / 6;
        }

    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    public void updateAll(List<Album> albums) {
        albumList.clear();
        albumList.addAll(albums);

        // Case-insensitive by name, so "beta" sorts before "Gamma". Every album name must be
        // non-null here.
        Collections.sort(albumList, new Comparator<Album>() {
            @Override
            public int compare(Album s, Album t1) {
                String name = s.getName();
                String name1 = t1.getName();
                return (name.compareToIgnoreCase(name1));
            }
        });
        notifyDataSetChanged();
    }

    public List<Album> getAlbumList() {
        return albumList;
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    @Override
    public MyViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_photo_album2, null);
        // Row height is the thumbnail side plus 48 px, and the width fills the list.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height + 48);

        view.setLayoutParams(params);
        return new MyViewHold(view);
    }

    @Override
    public void onBindViewHolder(MyViewHold holder, final int position) {

        ImageView imageView = holder.imageView;
        final Album album = albumList.get(position);
        List<IListItem> items = album.getList();
        Log.d(TAG, "onBindViewHolder: position:" + position);
        holder.tvName.setText(album.getName());

        // 0: image, 1: video, 2: music, 3: file
        switch (mediaType) {
            case 0: {
                // Image albums show their first item's picture, so each such album needs at least
                // one item. The other types show a fixed icon.
                GlideUtil.loadImageByUrl(listener, items.get(0).getPath(), imageView, R.mipmap.ic_default_photo);
                holder.tvSum.setText("共" + items.size() + "张相册");
                break;
            }
            case 1: {
                GlideUtil.loadImageById(R.mipmap.ic_default_video, imageView);
                holder.tvSum.setText("共" + items.size() + "个视频");
                break;
            }
            case 2: {
                GlideUtil.loadImageById(R.mipmap.ic_music, imageView);
                holder.tvSum.setText("共" + items.size() + "首音乐");
                break;
            }
            case 3: {
                GlideUtil.loadImageById(R.mipmap.ic_file, imageView);
                holder.tvSum.setText("共" + items.size() + "篇文章");
                break;
            }
            default:
                break;
        }

        holder.line.setVisibility(View.VISIBLE);

        holder.itemView.setFocusable(true);
        holder.itemView.setClickable(true);
        // The handler captures the album and position as bound, and the null check on the listener
        // runs at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view,album,position);
                }
            }
        });
    }


    /**
     * A non-static inner class, because it reads the adapter's height and mediaType when each row
     * is built.
     */
    class MyViewHold extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvName;
        TextView tvSum;
        TextView tvDate;

        View line;

        RelativeLayout relativeLayout;

        public MyViewHold(View itemView) {
            super(itemView);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
            relativeLayout.setVisibility(View.VISIBLE);

            tvSum = itemView.findViewById(R.id.tv_sum);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvName = itemView.findViewById(R.id.tv_name);

            line = itemView.findViewById(R.id.line);

            imageView = itemView.findViewById(R.id.iv_photo);
            // The cast needs iv_photo to sit in a LinearLayout. The thumbnail is forced to a
            // height × height square.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            params.height = height;
            params.width = height;
            Log.d(TAG, "MyViewHold: height:" + height);
            imageView.setLayoutParams(params);
            // Non-image types show icons, which get 15 px of inner padding.
            if (mediaType != 0) {
                imageView.setPadding(15, 15, 15, 15);
            }
        }
    }
}
