package com.welrovio.deeptalk.rooms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.group.ChatActivity;
import com.welrovio.deeptalk.group.MeetingPersonActivity;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The invitees of a room: listed (chatroom/listinvite), added from friends (addinvite) and taken off (deleteinvite). */
@RunWith(RobolectricTestRunner.class)
public class InvitesTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private void invite(String room, String name, String phone) {
        backend.call("chatroom/addinvite", "account", BackendRule.ACCOUNT, "chatroomid", room,
                "invite_list", "[{\"contactName\":\"" + name + "\",\"phone\":\"" + phone + "\"}]");
    }

    private static View row(RecyclerView list, String name) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tv_book_name);
            if (tv != null && tv.getText().toString().equals(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void friendsCheckedAreInvitedAndThoseUncheckedAreTakenOff() throws Exception {
        String other = backend.room("周会");
        invite(other, "李四", "13700000003");
        invite(other, "王五", "13700000004");
        String room = backend.room("读书会");
        invite(room, "王五", "13700000004");
        ChatroomsBean bean = null;
        for (ChatroomsBean b : TimeSpanTest.myRooms().getChatrooms()) if (b.getChatroom_id().equals(room)) bean = b;

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingPersonActivity.class).putExtra("ChatroomsBean", bean);
        final Activity persons = Robolectric.buildActivity(MeetingPersonActivity.class, intent).setup().get();
        final ListView youhui = persons.findViewById(R.id.youhui_listview), normal = persons.findViewById(R.id.meeting_person_listview);
        BackendRule.await(() -> youhui.getCount() + normal.getCount() == 1);
        persons.findViewById(R.id.mp_layout_friends).performClick();

        final Activity friends = Robolectric.buildActivity(ChatActivity.class, shadowOf(persons).getNextStartedActivity()).setup().get();
        final RecyclerView list = friends.findViewById(R.id.chat_layout);
        BackendRule.await(() -> list.getAdapter().getItemCount() == 2);
        row(list, "李四").performClick();
        row(list, "王五").performClick();
        friends.findViewById(R.id.rightText).performClick();
        BackendRule.await(friends::isFinishing);

        JsonArray invites = backend.call("chatroom/listinvite", "account", BackendRule.ACCOUNT, "chatroomid", room).getAsJsonArray("invites");
        assertEquals(1, invites.size());
        assertEquals("13700000003", invites.get(0).getAsJsonObject().get("phone").getAsString());
    }
}
