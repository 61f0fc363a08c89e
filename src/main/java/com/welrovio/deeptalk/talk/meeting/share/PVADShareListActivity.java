/*
 * Shows the items of the album held by DeepTalkApp in a grid and returns the user's choice to the
 * caller. The intent supplies the cast flag, the column count and the media type. A document (type
 * 3) is returned as a launcher intent or through AppChooserFragment. Any other type is returned as
 * a file URI, its path and a window of at most 100 neighbouring paths. On destroy the app's album
 * is cleared.
 */
package com.welrovio.deeptalk.talk.meeting.share;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.myapplication.DeepTalkApp;
import com.welrovio.deeptalk.talk.meeting.OnItemClickListener;
import com.welrovio.deeptalk.talk.meeting.PhotoGridAdapter;
import com.welrovio.deeptalk.talk.meeting.bean.Album;
import com.welrovio.deeptalk.talk.meeting.bean.IListItem;
import com.welrovio.deeptalk.tools.OpenApp;

import java.io.File;
import java.util.ArrayList;

/**
 * 列表入口
 */

public class PVADShareListActivity extends MainBaseAcitivity
        implements OnItemClickListener<IListItem>,AppChooserFragment.OnOptionSelectedListener {

    private static final String TAG = "PVADListActivity";

    int column;
    int mediaType;
    /**
     * Set to the adapter position of the last click.
     */
    int position = -1;
    GridLayoutManager gridLayoutManager;
    /**
     * Landscape manager for images, created on the first landscape change and reused after that.
     */
    GridLayoutManager gridLayoutManager2;
    PhotoGridAdapter adapter;
    private RecyclerView recyclerView;
    boolean isCastScreen;

    ArrayList<IListItem> mediaList;
    Album album;

    private ImageButton ibRight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclerview);
        setBackIcon(R.drawable.back);
        mediaList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Must run before the layout manager and adapter are built, because it sets column and
        // mediaType.
        initData();

        recyclerView.setLayoutManager(gridLayoutManager = new GridLayoutManager(this, column));
        recyclerView.setAdapter(adapter = new PhotoGridAdapter(this, column, mediaType, this));
        recyclerView.setHasFixedSize(true);
        adapter.updateAll(mediaList);
        // Applies the layout for the current orientation at start-up, and it needs recyclerView
        // and adapter to be set already.
        onConfigurationChanged(getResources().getConfiguration());
    }



    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            isCastScreen = intent.getBooleanExtra("isCastScreen", false);
            album = ((DeepTalkApp) getApplication()).getAlbum();
            if (album != null) {
                album.getName();
                mediaList.addAll(album.getList());
            }
            // Defaults to 1 column and to mediaType -1; only types 3 and 0 get a title.
            column = intent.getIntExtra("column", 1);
            mediaType = intent.getIntExtra("mediaType", -1);
            if (mediaType == 3) {
                setTitle("选择文档");
            } else if (mediaType == 0) {
                setTitle("选择图片");
            }
        }
    }





    @Override
    public void onItemClick(View v, IListItem listItem, int position) {
        this.position = position;
        Intent data = new Intent();
        String path = listItem.getPath();
        ArrayList<String> list = new ArrayList<String>();
        ArrayList<String> listPrames = new ArrayList<String>();
        int pos = 0;
        // pos ends at the last item whose path matches, and it stays 0 when none does.
        for (int i = 0; i < mediaList.size(); i++) {
            IListItem item = mediaList.get(i);
            if (path.equals(item.getPath())) {
                pos = i;
            }
            list.add(item.getPath());
        }
        Log.d(TAG, "onItemClick: isCastScreen:" + isCastScreen);
        if (!isCastScreen) {
            if (mediaType == 3) {
                String mime = OpenApp.getMIMEType(path);
                Intent launcher = AppChooserFragment.getChosenApp(getApplicationContext(),
                        path, mime);

                if (launcher != null) {
                    Intent intent = new Intent();
                    intent.putExtra("launcher_intent", launcher);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    AppChooserFragment appChooserFragment = AppChooserFragment.newInstance(AppChooserFragment.SHOW_TYPE_APP_CHOOSER, path, mime);
                    appChooserFragment.show(getSupportFragmentManager(), "app chooser");
                }
            } else {
                File file = new File(path);
                if (file.exists()) {
                    Log.d(TAG, "exitOK: 文件存在:" + Uri.parse(path));
                }
                data.setData(Uri.fromFile(file));
                Uri data1 = data.getData();
                Log.d(TAG, "exitOK: 文件存在22:" + data1.toString());
                if (!TextUtils.isEmpty(path)) {
                    data.putExtra("selected_file_path", path);
                }
                // 超过100项时只传递所选项附近的100个路径
                if (mediaList.size() > 100) {
                    // Worked cases with 300 items: pos 10 sends [0,100) with page 10; pos 280
                    // sends [200,300) with page 80; pos 150 sends [100,200) with page 50. pos 250
                    // gives 250+50 = 300, which is not greater than 300, so it sends [200,300)
                    // with page 50.
                    if (pos < 50) {
                        listPrames.addAll(list.subList(0, 100));
                    } else if (pos + 50 > list.size()) {
                        listPrames.addAll(list.subList(list.size() - 100, list.size()));
                        pos = pos - (list.size() - 100);
                    } else {
                        listPrames.addAll(list.subList(pos - 50, pos + 50));
                        pos = 50;
                    }
                } else {
                    listPrames.addAll(list);
                }
                data.putStringArrayListExtra("pathList", listPrames);
                // page is the selected item's index within pathList, not within the full album.
                data.putExtra("page", pos);

                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onOptionSelected(Intent launcher) {
        if (launcher != null) {
            Intent intent = new Intent();
            intent.putExtra("launcher_intent", launcher);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 切换横竖屏
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only image lists (type 0) change layout on rotation.
        if (mediaType == 0) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait reuses the manager built in onCreate with the column count from the
                // intent; setting the adapter again rebinds the rows.
                recyclerView.setLayoutManager(gridLayoutManager);
                adapter.changeHeight(4);
                recyclerView.setAdapter(adapter);
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (gridLayoutManager2 == null) {
                    gridLayoutManager2 = new GridLayoutManager(this, 7);
                    gridLayoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Labels span all 7 columns so that each group starts on its own row,
                            // and other items take one cell.
                            IListItem image = mediaList.get(position);
                            Log.d(TAG, "getSpanSize: " + image.islabel());
                            if (image.islabel())
                                return 7;
                            else
                                return 1;
                        }
                    });
                }
                recyclerView.setLayoutManager(gridLayoutManager2);
                adapter.changeHeight(7);
                recyclerView.setAdapter(adapter);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((DeepTalkApp) getApplication()).setAlbum(null);
    }

}
