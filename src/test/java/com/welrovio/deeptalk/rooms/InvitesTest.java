/*
 * Exercises the invitees screen of a room, which is reached from that room's card on the meeting
 * tab, while rooms and invitations are set up through the backend. invite() adds one named phone
 * contact to a room. The friends offered for ticking are the contacts invited to the account's
 * other rooms, so the tests first invite them into a second room. tickFriends drives the friends
 * screen while the invitees screen is paused and resumes it afterwards, and the tests then wait
 * for the exempt list (youhui_listview) and the normal list (meeting_person_listview) to settle.
 * Other tests cover a rotation with the SMS dialog up, a friends screen brought back from the
 * background, and a search with no friends loaded.
 */
package com.welrovio.deeptalk.rooms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnenex.api.ConnectionClient;
import com.belnenex.api.utils.PreferenceHelper;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.group.ChatActivity;
import com.welrovio.deeptalk.group.MeetingPersonActivity;
import com.welrovio.linkmeeting.LinkMeetingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The invitees of a room, from its card on the main screen's meeting tab: listed (chatroom/listinvite),
 * added from friends (addinvite), one moved to the exempt list (addpreferential) and taken off (deleteinvite).
 */
@RunWith(RobolectricTestRunner.class)
public class InvitesTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private void invite(String room, String name, String phone) {
        // Sends invite_list as a JSON array, built as text, holding one object with contactName
        // and phone, for a room of the account.
        backend.call("chatroom/addinvite", "account", BackendRule.ACCOUNT, "chatroomid", room,
                "invite_list", "[{\"contactName\":\"" + name + "\",\"phone\":\"" + phone + "\"}]");
    }

    private static View row(RecyclerView list, String name) {
        // Lays the list out so its rows exist before searching; only rows inside the 3000-pixel
        // height are found, and a missing name throws an AssertionError naming it.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tv_book_name);
            if (tv != null && tv.getText().toString().equals(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    /** The user taps the friends row, ticks or unticks each name and confirms; the screen shows again. */
    private static void tickFriends(ActivityController<MeetingPersonActivity> persons, String... names) throws Exception {
        persons.get().findViewById(R.id.mp_layout_friends).performClick();
        // The invitees screen is paused while the friends screen is in front and resumed at the
        // end, so its onResume runs as it does when a user returns.
        persons.pause();
        final Activity friends = Robolectric.buildActivity(ChatActivity.class, shadowOf(persons.get()).getNextStartedActivity()).setup().get();
        final RecyclerView list = friends.findViewById(R.id.chat_layout);
        // Two friends are expected, one for each contact invited to the account's other room.
        BackendRule.await(() -> list.getAdapter().getItemCount() == 2);
        for (String name : names) row(list, name).performClick();
        // A second apart, as a user's confirms are (the screen drops a confirm within 800 ms of the last).
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        friends.findViewById(R.id.rightText).performClick();
        // Confirming finishes the friends screen; the wait for that comes before persons.resume()
        // so the invitees screen resumes after the friends screen is gone.
        BackendRule.await(friends::isFinishing);
        persons.resume();
    }

    /** The invitees screen of a room, from its card on the main screen's meeting tab. */
    private static ActivityController<MeetingPersonActivity> invitees(final String room) throws Exception {
        PreferenceHelper.putStringPreference(RuntimeEnvironment.getApplication(), ConnectionClient.KEY_DISCOVERY_HOST, "127.0.0.1");
        // selectPosition is a static field, set together with the tableNum extra 1 to open the
        // meeting tab; being static, it stays set for any later code in the same JVM.
        LinkMeetingActivity.selectPosition = 1;
        final LinkMeetingActivity tab = Robolectric.buildActivity(LinkMeetingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LinkMeetingActivity.class).putExtra("tableNum", 1)).setup().get();
        // Each room card is found by a view tag equal to its room id; the wait covers the tab's
        // asynchronous load.
        BackendRule.await(() -> tab.getWindow().getDecorView().findViewWithTag(room) != null);
        tab.getWindow().getDecorView().findViewWithTag(room).findViewById(R.id.LinearLayout_invitation).performClick();
        return Robolectric.buildActivity(MeetingPersonActivity.class, shadowOf(tab).getNextStartedActivity()).setup();
    }

    @Test
    public void theSmsInviteForTickedInviteesOutlivesARotation() throws Exception {
        String room = backend.room("读书会");
        invite(room, "李四", "13700000003");
        ActivityController<MeetingPersonActivity> persons = invitees(room);
        final ListView normal = persons.get().findViewById(R.id.meeting_person_listview);
        // One invitee, 李四, must be in the normal list before anything is ticked.
        BackendRule.await(() -> normal.getCount() == 1);
        // Ticks the invitee and confirms with rightText, which opens the SMS dialog; recreate()
        // then destroys and rebuilds the activity as a rotation does.
        persons.get().findViewById(R.id.meeting_person_check).performClick();
        persons.get().findViewById(R.id.rightText).performClick();
        persons.recreate();
        // The dialog fragment is looked up again by its tag SendMessageDialog in the rebuilt
        // activity, and its content text must still name the room.
        android.support.v4.app.DialogFragment sms = (android.support.v4.app.DialogFragment) persons.get().getSupportFragmentManager().findFragmentByTag("SendMessageDialog");
        org.junit.Assert.assertTrue(((TextView) sms.getView().findViewById(R.id.content)).getText().toString().contains("读书会"));
    }

    @Test
    public void aFriendTickedBeforeTheFriendsScreenComesBackStaysTicked() throws Exception {
        String room = backend.room("读书会");
        String other = backend.room("周会");
        invite(other, "李四", "13700000003");
        invite(other, "王五", "13700000004");
        ActivityController<MeetingPersonActivity> persons = invitees(room);
        persons.get().findViewById(R.id.mp_layout_friends).performClick();
        // The friends screen is kept as a controller here, unlike in tickFriends, so that its own
        // lifecycle can be cycled.
        ActivityController<ChatActivity> friends = Robolectric.buildActivity(ChatActivity.class, shadowOf(persons.get()).getNextStartedActivity()).setup();
        final RecyclerView list = friends.get().findViewById(R.id.chat_layout);
        BackendRule.await(() -> list.getAdapter().getItemCount() == 2);
        row(list, "李四").performClick();
        // A one-element array lets the anonymous observer set the flag, since a local boolean
        // could not be assigned from inside it.
        final boolean[] reloaded = {false};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        // The user looks at another app and comes back: the friends are loaded again.
        friends.pause().stop().restart().start().resume();
        // onChanged firing is the sign that the friends were loaded again; only then is the tick
        // read.
        BackendRule.await(() -> reloaded[0]);
        View box = row(list, "李四").findViewById(R.id.checkbox_book_selected);
        // The tick shows as the checkbox background, which must be the drawable created from
        // R.mipmap.check_all after the reload.
        org.junit.Assert.assertEquals(R.mipmap.check_all, shadowOf(box.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aNameSearchedWhileNoFriendsAreLoadedFindsNone() throws Exception {
        // With no account stored, the friends are never asked for.
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0).edit().remove("account").commit();
        // Built without an intent after removing account from the userinfo preferences; typing 李
        // must then leave the adapter with no items.
        final Activity friends = Robolectric.buildActivity(ChatActivity.class).setup().get();
        ((android.widget.EditText) friends.findViewById(R.id.et_chat_search)).setText("李");
        org.junit.Assert.assertEquals(0, ((RecyclerView) friends.findViewById(R.id.chat_layout)).getAdapter().getItemCount());
    }

    @Test
    public void twoFriendsTickedOnTheRoomCardAreInvitedNotExemptOneIsMadeExemptThenNone() throws Exception {
        final String room = backend.room("读书会"); // the tab's first card, the one it shows
        // The friends are those invited to the account's other rooms.
        String other = backend.room("周会");
        invite(other, "李四", "13700000003");
        invite(other, "王五", "13700000004");

        ActivityController<MeetingPersonActivity> persons = invitees(room);
        final ListView youhui = persons.get().findViewById(R.id.youhui_listview), normal = persons.get().findViewById(R.id.meeting_person_listview);

        // Ticking both friends invites both; the wait is on the sum of the two lists, and then all
        // of them must be in the normal list.
        tickFriends(persons, "李四", "王五");
        BackendRule.await(() -> youhui.getCount() + normal.getCount() == 2);
        org.junit.Assert.assertEquals(2, normal.getCount());

        // A long press on 王五's row, 添加优惠 (already chosen) and 确定: 王五 is exempt.
        View wang = BackendRule.withText(normal, "王五");
        while (wang.getId() != R.id.meeting_person_layout) wang = (View) wang.getParent();
        // The climb stops at meeting_person_layout, the row itself, which must be shown and have a
        // height before the long press.
        org.junit.Assert.assertTrue(wang.isShown() && wang.getHeight() > 0);
        wang.performLongClick();
        // getLatestPopupWindow returns the popup the long press opened; its add_youhui_button
        // radio must already be checked, and btn_delete must be visible before it is pressed.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        org.junit.Assert.assertTrue(((android.widget.RadioButton) popup.findViewById(R.id.add_youhui_button)).isChecked());
        org.junit.Assert.assertTrue(popup.findViewById(R.id.btn_delete).isShown());
        popup.findViewById(R.id.btn_delete).performClick();
        // After the confirm, 王五 moves to the exempt list and 李四 stays in the normal list, one in
        // each.
        BackendRule.await(() -> youhui.getCount() == 1 && normal.getCount() == 1);
        org.junit.Assert.assertEquals("王五", ((com.welrovio.deeptalk.group.model.InvitesInfo) youhui.getAdapter().getItem(0)).getContactName());

        // Ticking the same two again unticks them, so both leave the room from whichever list they
        // are in, and the sum drops to zero.
        tickFriends(persons, "李四", "王五");
        BackendRule.await(() -> youhui.getCount() + normal.getCount() == 0);
    }
}
