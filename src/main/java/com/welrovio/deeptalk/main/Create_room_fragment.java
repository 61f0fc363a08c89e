package com.welrovio.deeptalk.main;

import android.support.v4.app.Fragment;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.welfare.CreateByPersonalityFragment;
import com.welrovio.deeptalk.main.welfare.CreateBySceneFragment;

/**
 * The "create" main tab: a room from a scene (CreateBySceneFragment) or one's own
 * (CreateByPersonalityFragment). createRoomType tells the wallpaper screen which creating screen
 * opened it: 1 CreateRoomActivity, 2 CreateByPersonalityFragment (0 none).
 */
public class Create_room_fragment extends TabHostFragment {

    public static int createRoomType = 0;

    public static Create_room_fragment newInstance() {
        return new Create_room_fragment();
    }

    @Override
    String[] getTitles() {
        return getResources().getStringArray(R.array.create_room_tabs);
    }

    @Override
    Fragment createPage(int position) {
        if (position == 0) {
            return CreateBySceneFragment.newInstance();
        }
        return CreateByPersonalityFragment.newInstance();
    }
}
