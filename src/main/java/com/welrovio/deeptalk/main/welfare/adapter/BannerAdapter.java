/*
 * Binds a list of scene models to banner rows, each showing the model's picture and topic. A click
 * forwards that row's model to an optional listener. The adapter keeps the list it is given and
 * never changes it. The caller must call a notify method after changing the list.
 */
package com.welrovio.deeptalk.main.welfare.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.talk.mode.Modellist;
import com.welrovio.deeptalk.tools.GlideUtil;

import java.util.List;

/**
 * The room scenes to create from, one banner each (its picture and topic); a tap hands the scene
 * to the BannerListener.
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.Holder> {

    private final Context context;
    /**
     * Kept as given, not copied; a null list counts as empty.
     */
    private final List<Modellist.ModelsBean> items;
    /**
     * Optional. With none set, taps do nothing.
     */
    private BannerListener bannerListener;

    public BannerAdapter(Context context, List<Modellist.ModelsBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Clicks read this field when they happen, so setting or changing it after rows are bound
     * still takes effect.
     */
    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. The parent is
        // still passed so the row's layout params are resolved.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Modellist.ModelsBean bean = items.get(position);
        GlideUtil.loadImageByUrl2(bean.getSpic(), holder.picture);
        // A null topic shows as blank instead of leaving the recycled row's old text.
        holder.topic.setText(bean.getTopic() == null ? "" : bean.getTopic());
        // The listener is rebuilt on each bind around this position's bean, so recycled rows
        // report the model they now show.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerListener != null) {
                    bannerListener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface BannerListener {
        void onItemClick(Modellist.ModelsBean bannerInfo);
    }

    /**
     * Looks up the picture and topic views once per inflated row, so binding does no further
     * findViewById calls.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView topic;

        Holder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.banner_picture);
            topic = (TextView) itemView.findViewById(R.id.banner_topic);
        }
    }
}
