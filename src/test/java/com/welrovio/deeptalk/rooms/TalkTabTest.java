package com.welrovio.deeptalk.rooms;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.TalkFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The talk tab (TalkFragment: DeepTalkFragment with TalkPresenterimpl): a row per room of
 * chatroom/list, each with the box that adds a room by its number (chatroom/add).
 */
@RunWith(RobolectricTestRunner.class)
public class TalkTabTest {
    @Rule
    public BackendRule backend = new BackendRule();
    private RecyclerView list;

    @Before
    public void openTab() throws Exception {
        backend.room("周会");
        TalkFragment tab = CreateRoomTest.host(TalkFragment.newInstance());
        list = tab.getView().findViewById(R.id.mRecyclerView);
        BackendRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    private void add(String number) {
        ((EditText) list.getChildAt(0).findViewById(R.id.editText)).setText(number);
        list.getChildAt(0).findViewById(R.id.imageButtonadd).performClick();
    }

    @Test
    public void aRoomNumberAddedJoinsTheList() throws Exception {
        String club = backend.call("chatroom/createchatroom", "account", "13900000002", "topic", "读书会").get("chatroom_id").getAsString();
        add(club);
        BackendRule.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownNumberShowsTheBackendsMessage() throws Exception {
        add("999999");
        BackendRule.await(() -> "会议室不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
