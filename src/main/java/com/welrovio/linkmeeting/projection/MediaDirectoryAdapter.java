/*
 * Shows one row per album in a RecyclerView, with the album's name, an icon chosen by the media
 * type fixed at construction, and the album's item count in parentheses. The caller fills the rows
 * through replaceAll, and taps are passed to the OnMediaItemClickListener given to the
 * constructor.
 */
package com.welrovio.linkmeeting.projection;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.talk.meeting.bean.Album;
import com.welrovio.deeptalk.talk.meeting.bean.IListItem;
import com.welrovio.deeptalk.tools.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class MediaDirectoryAdapter extends RecyclerView.Adapter<MediaDirectoryAdapter.CustomViewHolder> {
    /**
     * The adapter's own backing list: replaceAll copies the caller's albums into it instead of
     * keeping the caller's list, and getItemCount and onBindViewHolder both read from it.
     */
    private final ArrayList<Album> albumArrayList;
    private Context context = null;
    /**
     * Fixed for the adapter's lifetime, so every row shows the same icon; onBindViewHolder handles
     * the values 0 to 3.
     */
    private final int mediaType;

    /**
     * Receives the album bound to the tapped row.
     */
    public interface OnMediaItemClickListener {
        void onClickItem(Album album);
    }

    private OnMediaItemClickListener mediaItemClickListener =  null;

    public MediaDirectoryAdapter(Context context, int mediaType, OnMediaItemClickListener mediaItemClickListener) {
        this.context = context;
        this.mediaType = mediaType;
        this.mediaItemClickListener = mediaItemClickListener;
        albumArrayList = new ArrayList<>();
    }

    /**
     * A null or empty list is ignored and the current rows stay on screen, so this cannot clear
     * the adapter; any other list replaces the contents and redraws the whole list.
     */
    public void replaceAll(List<Album> list) {
        if(list != null && !list.isEmpty()) {
            albumArrayList.clear();
            albumArrayList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_media_directory_layout, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        // The album is held in a final local so the click listener below reports the album bound
        // at this position.
        final Album album = albumArrayList.get(position);
        List<IListItem> list = album.getList();
        holder.titleTextView.setText(album.getName());

        // 0: image, 1: video, 2: music, 3: document
        switch(mediaType) {
            case 0:
                GlideUtil.loadImageById(R.mipmap.ic_v1_photo, holder.iconImageView);
                // The count is the size of the album's item list, so 12 items gives "(12)". A
                // mediaType outside 0 to 3 matches no case and sets neither the icon nor the
                // subtitle.
                holder.subtitleTextView.setText("(" + list.size() + "" + ")");
                break;
            case 1:
                GlideUtil.loadImageById(R.mipmap.ic_v1_video, holder.iconImageView);
                holder.subtitleTextView.setText("(" + list.size() + "" + ")");
                break;
            case 2:
                GlideUtil.loadImageById(R.mipmap.ic_v1_music, holder.iconImageView);
                holder.subtitleTextView.setText("(" + list.size() + "" + ")");
                break;
            case 3:
                GlideUtil.loadImageById(R.mipmap.ic_v1_file, holder.iconImageView);
                holder.subtitleTextView.setText("(" + list.size() + "" + ")");
                break;
        }

        holder.itemView.setFocusable(true);
        holder.itemView.setClickable(true);
        // A new listener is set on each bind because holders are recycled across positions; the
        // null check lets the adapter run without a listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mediaItemClickListener != null) {
                    mediaItemClickListener.onClickItem(album);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumArrayList.size();
    }

    /**
     * Looks up the icon, name and count views once for each inflated row.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImageView;
        TextView titleTextView;
        TextView subtitleTextView;
        public CustomViewHolder(View itemView) {
            super(itemView);
            iconImageView = itemView.findViewById(R.id.iv_photo);
            titleTextView = itemView.findViewById(R.id.tv_name);
            subtitleTextView =itemView.findViewById(R.id.tv_sum);
        }
    }
}
