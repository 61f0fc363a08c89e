/*
 * Covers two price checks that run before a room is entered, both against BackendRule's backend.
 * The first test opens the owner's room page with the room read through TimeSpanTest.myRooms and
 * taps commit twice, reading the dialog each time. With no balance the dialog only offers a
 * recharge; with a small balance it warns, and its continue button starts OwnerWatingActivity for
 * the room. The second test lists a friend's room in the talk tab and taps its card to see how the
 * join dialog shows a price it cannot classify.
 */
package com.welrovio.deeptalk.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.TalkFragment;
import com.welrovio.deeptalk.talk.TalkInfoActivity;
import com.welrovio.deeptalk.talk.meeting.wating.OwnerWatingActivity;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Wallets;

/**
 * The host's page of a room (TalkInfoActivity): starting asks chatroom/check, and the balance must
 * cover five minutes of the platform price per invitee, else it offers a recharge.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomCheckTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Resets the shadow's dialog record first, so the wait below matches only a dialog shown by
     * this click and not one from an earlier commit. The wait is needed because the dialog appears
     * only after the backend's answer.
     */
    private Dialog dialogAfterCommit(Activity page) throws Exception {
        ShadowDialog.reset();
        page.findViewById(R.id.commit).performClick();
        BackendRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void startingNeedsFiveMinutesPerInviteeOrOffersARecharge() throws Exception {
        String room = backend.room("周会");
        // A single invitee gives the check a head count to price; invite_list takes the invitees
        // as a JSON array string.
        backend.call("chatroom/addinvite", "account", BackendRule.ACCOUNT, "chatroomid", room,
                "invite_list", "[{\"contactName\":\"李四\",\"phone\":\"13700000003\"}]");
        // The page needs the room as a ChatroomsBean extra, so the test reads it back the way the
        // app does; index 0 is the only room this account has.
        ChatroomsBean bean = TimeSpanTest.myRooms().getChatrooms().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalkInfoActivity.class).putExtra("chatroom", bean);
        final Activity page = Robolectric.buildActivity(TalkInfoActivity.class, intent).setup().get();

        Dialog none = dialogAfterCommit(page);
        assertTrue(BackendRule.texts(none.getWindow().getDecorView()).contains("余额不足，请先充值！"));
        // Dismissed so that the next commit's dialog is the only one showing.
        none.dismiss();

        // Credits the account through the backend's wallet: enough to start, but, as the next
        // dialog's text shows, only for five minutes.
        Wallets.give(backend.server, BackendRule.ACCOUNT, 3, 0, 0);
        Dialog little = dialogAfterCommit(page);
        assertTrue(BackendRule.texts(little.getWindow().getDecorView()).contains("余额只能满足5分钟会议，请及时充值。"));
        // Continuing past the warning must still open the waiting screen, and for the same room
        // id.
        BackendRule.withText(little.getWindow().getDecorView(), "继续").performClick();
        Intent wait = shadowOf(page).getNextStartedActivity();
        assertEquals(OwnerWatingActivity.class.getName(), wait.getComponent().getClassName());
        assertEquals(room, wait.getStringExtra("chatroomid"));
    }

    @Test
    public void aFriendsRoomOfAnotherPayTypeShowsItsPriceAsUnknown() throws Exception {
        // A friend's room charged by tips (paytype 2), which the join dialog does not price.
        String club = backend.call("chatroom/createchatroom", "account", "13900000002", "topic", "读书会",
                "paytype", "2", "price", "1").get("chatroom_id").getAsString();
        // The account joins the friend's room, so it becomes the single card in the talk tab.
        backend.call("chatroom/add", "account", BackendRule.ACCOUNT, "chatroomid", club);
        TalkFragment tab = (TalkFragment) BackendRule.talkTab(0);
        final RecyclerView list = tab.getView().findViewById(R.id.mRecyclerView);
        BackendRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // An exact 1080 by 4000 size is measured and laid out so that the RecyclerView creates its
        // row views; getChildAt(0) below needs them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        ShadowDialog.reset();
        // Tapping a friend's card runs the price lookup, which then shows the join dialog.
        list.getChildAt(0).findViewById(R.id.viewContent).performClick();
        BackendRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(BackendRule.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("收费方式：未指定\n金额：异常（元/分钟）"));
    }
}
