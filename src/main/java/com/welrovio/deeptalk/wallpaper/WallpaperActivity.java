/*
 * Builds two three-column grids, one per bgtype, both filtered from the static bgList. onCreate
 * requests the list through PayService only when it is null or empty; otherwise it shows the list
 * straight away. showWallpapers makes each adapter refilter bgList and shows the empty text when
 * neither grid has items; it runs after a load succeeds and also after an error. A tap starts
 * BrowseWallpaperActivity for a result. onActivityResult looks up the returned bgid's type in
 * bgList, picks a listener by createRoomType and passes it bgid, type and 300 before finishing.
 */
package com.welrovio.deeptalk.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovio.deeptalk.BrowseWallpaperActivity;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.main.Create_room_fragment;
import com.welrovio.deeptalk.main.talk.NewChatFragment;
import com.welrovio.deeptalk.main.talk.callback.SetWallpaperOnListener;
import com.welrovio.deeptalk.main.talk.mode.Bg;
import com.welrovio.deeptalk.main.talk.mode.BgsBean;
import com.welrovio.deeptalk.main.welfare.CreateByPersonalityFragment;
import com.welrovio.deeptalk.main.welfare.CreateRoomActivity;
import com.welrovio.deeptalk.serverapi.pay.GetListbgListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;
import com.welrovio.deeptalk.tools.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The room wallpapers, one grid per type (bgtype 0 and 1). bgList is shared with the room
 * screens, which fill it from user/listbg; it is loaded here when they have not. A tap opens
 * BrowseWallpaperActivity on that picture; when it comes back (result 1001) with a bgid, the
 * SetWallpaperOnListener of the screen that opened this one (Create_room_fragment.createRoomType)
 * is told and this screen closes.
 */
public class WallpaperActivity extends MainBaseAcitivity {

    /**
     * Request code for the browse screen; onActivityResult ignores results that carry any other
     * code.
     */
    public static final int REQUEST_BROWSE = 1000;
    /**
     * Only this result code applies a choice; any other, RESULT_CANCELED included, leaves this
     * screen open.
     */
    public static final int RESULT_BROWSE = 1001;

    /**
     * Static and public, so it outlives this activity and other screens can fill it; a successful
     * load here replaces the list object instead of adding to it.
     */
    public static List<Bg> bgList = new ArrayList<Bg>();

    /**
     * Grid for bgtype 0; customAdapter below holds bgtype 1.
     */
    private WallpaperAdapter systemAdapter;
    private WallpaperAdapter customAdapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        setTitle(getString(R.string.wallpaper_title));
        setBackText(getString(R.string.wallpaper_back));
        hideMoreIcon();
        emptyView = (TextView) findViewById(R.id.wallpaper_empty);
        systemAdapter = new WallpaperAdapter(this, 0);
        customAdapter = new WallpaperAdapter(this, 1);
        setUpGrid((RecyclerView) findViewById(R.id.wallpaper_system_list), systemAdapter);
        setUpGrid((RecyclerView) findViewById(R.id.wallpaper_custom_list), customAdapter);
        // A non-empty list from an earlier load is reused without a request, while an empty list,
        // even one the server returned, triggers a new request each time the screen opens.
        if (bgList == null || bgList.isEmpty()) {
            loadWallpapers();
        } else {
            showWallpapers();
        }
    }

    private void setUpGrid(RecyclerView recyclerView, WallpaperAdapter adapter) {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    private void loadWallpapers() {
        // Falls back to an empty account when none is stored; the request is sent either way.
        String account = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("account", "");
        PayService.getInstance(this).getListWallpager(account, new GetListbgListener() {
            @Override
            public void onSuccess(BgsBean result) {
                // A null list becomes an empty one, so update never meets null; the adapters are
                // refreshed through runOnUiThread because views must be changed on the UI thread.
                bgList = result.getBgs() == null ? new ArrayList<Bg>() : result.getBgs();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showWallpapers();
                    }
                });
            }

            @Override
            public void onError(int result, final String errormsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast(errormsg);
                        // Refreshed after a failure too, so the grids and the empty text reflect
                        // whatever bgList currently holds.
                        showWallpapers();
                    }
                });
            }
        });
    }

    private void showWallpapers() {
        systemAdapter.update();
        customAdapter.update();
        // The empty text shows only when both grids are empty; if either type has items it is
        // hidden.
        boolean empty = systemAdapter.getItemCount() == 0 && customAdapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private void browse(int mode, int position) {
        Intent intent = new Intent(this, BrowseWallpaperActivity.class);
        // mode is the grid's bgtype and position is the index within that filtered grid, not
        // within bgList; the third type-1 picture sends mode 1, position 2 even if it is
        // bgList[7].
        intent.putExtra("mode", mode);
        intent.putExtra("position", position);
        startActivityForResult(intent, REQUEST_BROWSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, other result codes or a missing Intent leave the screen open with
        // nothing applied.
        if (requestCode != REQUEST_BROWSE || resultCode != RESULT_BROWSE || data == null) {
            return;
        }
        String bgid = data.getStringExtra("bgid");
        if (bgid == null || bgid.isEmpty()) {
            return;
        }
        // The type stays 0 when the bgid is not in bgList; with duplicate bgids the last match
        // wins, because the loop does not stop early.
        int mode = 0;
        for (Bg bg : bgList) {
            if (bgid.equals(bg.getBgid())) {
                mode = bg.getBgtype();
            }
        }
        // the creating screen that opened this one applies the choice once it is back
        SetWallpaperOnListener listener;
        // Each listener is a static field that is null when that screen has not set one; in that
        // case the choice is dropped, but this screen still finishes.
        switch (Create_room_fragment.createRoomType) {
            case 1:
                listener = CreateRoomActivity.setWallpaperOnListener;
                break;
            case 2:
                listener = CreateByPersonalityFragment.setWallpaperOnListener;
                break;
            default:
                listener = NewChatFragment.setWallpaperOnListener;
                break;
        }
        if (listener != null) {
            // Passes the chosen bgid, its type and 300.
            listener.OnFinished(bgid, mode, 300);
        }
        finish();
    }

    /**
     * Holds the bgList entries of one type in its own list, rebuilt only by update, so later
     * changes to bgList show up only after update runs.
     */
    private class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.Holder> {
        private final Context context;
        private final int type;
        private final List<Bg> items = new ArrayList<Bg>();

        WallpaperAdapter(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        /**
         * Clears and refilters on every call; a null bgList leaves the grid empty, and
         * notifyDataSetChanged then rebinds every row.
         */
        void update() {
            items.clear();
            if (bgList != null) {
                for (Bg bg : bgList) {
                    if (bg.getBgtype() == type) {
                        items.add(bg);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, final int position) {
            GlideUtil.loadImageByUrl2(items.get(position).getBgurl(), holder.image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends this grid's type and the item's index in items, which is what
                    // BrowseWallpaperActivity receives as mode and position.
                    browse(type, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView image;

            Holder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.wallpaper_image);
            }
        }
    }
}
