/*
 * Exercises TalkFragment's room list with two rooms seeded before every test: the account's own
 * room and a friend's room it has joined. Setup waits for both cards and lays the list out so that
 * taps can reach its rows. The tests read the card texts and tap the first card to open
 * TalkInfoActivity. They also follow that page's SMS notice into SmsContentActivity and the SMS
 * app intent, add rooms by number through the tab's add field, and tap the second card for the
 * price lookup.
 */
package com.welrovio.deeptalk.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.group.SmsContentActivity;
import com.welrovio.deeptalk.main.TalkFragment;
import com.welrovio.deeptalk.talk.TalkInfoActivity;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The talk tab (TalkFragment: DeepTalkFragment with TalkPresenterimpl): a card per room of
 * chatroom/list, mine first; a tap on mine opens its page (whose SMS notice carries the room), a
 * tap on a friend's checks its price.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkTabTest {
    @Rule
    public BackendRule backend = new BackendRule();
    private TalkFragment tab;
    private RecyclerView list;
    /**
     * Id of the account's own room; the SMS test checks that it appears in the message text.
     */
    private String room;

    @Before
    public void openTab() throws Exception {
        room = backend.room("周会", "joinusercaninvite", "1");
        // Created by another account, so it is listed as a friend's room once this account adds it
        // on the next line.
        String club = backend.call("chatroom/createchatroom", "account", "13900000002", "topic", "读书会").get("chatroom_id").getAsString();
        backend.call("chatroom/add", "account", BackendRule.ACCOUNT, "chatroomid", club);
        tab = (TalkFragment) BackendRule.talkTab(0);
        list = tab.getView().findViewById(R.id.mRecyclerView);
        // The count reaches 2 only after the list's load has come back with both rooms.
        BackendRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // An exact 1080 by 4000 pixel size makes the RecyclerView bind both rows, so the tests can
        // use getChildAt(0) and getChildAt(1).
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    @Test
    public void myRoomIsListedFirstAndATapOpensItsPage() throws Exception {
        // Each card yields three texts (topic, owner account and a 00:00/00:00 time), so these six
        // strings in list order prove that the own room comes first.
        assertEquals(Arrays.asList("周会", BackendRule.ACCOUNT, "00:00/00:00", "读书会", "13900000002", "00:00/00:00"), BackendRule.texts(list));
        list.getChildAt(0).findViewById(R.id.viewContent).performClick();
        // The fragment starts the page through its activity, so the intent is read from the
        // activity's shadow.
        Intent page = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(TalkInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("周会", ((ChatroomsBean) page.getSerializableExtra("chatroom")).getTopic());
    }

    @Test
    public void theSmsNoticeOnMyRoomsPageOpensWithTheRoom() throws Exception {
        // The invitee is the SMS recipient; its number is checked in the smsto: URI at the end.
        backend.call("chatroom/addinvite", "account", BackendRule.ACCOUNT, "chatroomid", room,
                "invite_list", "[{\"contactName\":\"李四\",\"phone\":\"13700000003\"}]");
        list.getChildAt(0).findViewById(R.id.viewContent).performClick();
        // The page is built from the very intent the tap started, so it gets the same
        // ChatroomsBean extra.
        Activity page = Robolectric.buildActivity(TalkInfoActivity.class, shadowOf(tab.getActivity()).getNextStartedActivity()).setup().get();
        // The page's own notice button (each invitee row has one too).
        android.view.ViewGroup root = (android.view.ViewGroup) page.findViewById(R.id.top).getParent();
        // findViewById could return an invitee row's notice button, so only the root's direct
        // children are scanned; if there are several matches, the last one is kept.
        View notice = null;
        for (int i = 0; i < root.getChildCount(); i++) if (root.getChildAt(i).getId() == R.id.notice) notice = root.getChildAt(i);
        // Waits until the page enables its button; a click before that would be tested against a
        // disabled view.
        BackendRule.await(notice::isEnabled);
        notice.performClick();
        Activity sms = Robolectric.buildActivity(SmsContentActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        String text = ((TextView) sms.findViewById(R.id.tv_sms_content)).getText().toString();
        // The whole text is passed as the failure message, so a mismatch shows the full SMS.
        assertTrue(text, text.contains("● 会议主题：周会") && text.contains(room));
        sms.findViewById(R.id.btn_sms_send).performClick();
        // The single invitee's number appears in the smsto: URI, followed by a semicolon.
        assertEquals("smsto:13700000003;", shadowOf(sms).getNextStartedActivity().getDataString());
    }

    @Test
    public void aRoomNumberTypedAndAddedIsListedAndAWrongOneShowsTheBackendsMessage() throws Exception {
        // A third account's room; its id is typed later as a number that exists.
        String other = backend.call("chatroom/createchatroom", "account", "13900000003", "topic", "夜读").get("chatroom_id").getAsString();
        View add = tab.getView().findViewById(R.id.imageButtonadd);
        TextView number = tab.getView().findViewById(R.id.editText);
        // The add button and number field must be shown and laid out, or the clicks below would
        // hit hidden views.
        assertTrue(add.isShown() && add.getHeight() > 0 && number.getHeight() > 0);
        // A number the test expects no room to have; the backend's message comes back as a toast.
        number.setText("999999");
        add.performClick();
        BackendRule.await(() -> "会议室不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Advances the main looper by one second between the two adds, so delayed work from the
        // first add runs before the second.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        number.setText(other);
        add.performClick();
        // Success needs both the toast and a third card, so the list must reload after an add.
        BackendRule.await(() -> "添加成功！".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aTapOnAFriendsRoomChecksItsPrice() throws Exception {
        // Index 1 is the friend's room, since the own room is listed first.
        list.getChildAt(1).findViewById(R.id.viewContent).performClick();
        BackendRule.await(() -> "获取会议室信息成功！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
