/*
 * Supplies TabHostFragment with the talk titles and two pages, wiring the first page to a
 * presenter as it is built.
 */
package com.welrovio.deeptalk.main;

import android.support.v4.app.Fragment;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.history.fragmet.TalkHistotyFragment;
import com.welrovio.deeptalk.talk.DeepTalkFragment;
import com.welrovio.deeptalk.talk.TalkPresenterimpl;
import com.welrovio.deeptalk.talk.service.ChatRoomService;

/**
 * The first main tab: the user's chat rooms (DeepTalkFragment) and the history of the talks held
 * in them.
 */
public class TalkFragment extends TabHostFragment {

    public static TalkFragment newInstance() {
        return new TalkFragment();
    }

    @Override
    String[] getTitles() {
        return getResources().getStringArray(R.array.talk_tabs);
    }

    @Override
    Fragment createPage(int position) {
        if (position == 0) {
            DeepTalkFragment fragment = DeepTalkFragment.newInstance();
            // The presenter gets the room service and the new page, and no reference to it is kept
            // here. Each selection of tab 0 builds a new page and presenter pair.
            new TalkPresenterimpl(ChatRoomService.getInstance(getContext()), fragment);
            return fragment;
        }
        return TalkHistotyFragment.newInstance();
    }
}
