/*
 * Checks the record screens of ended meetings against meetings that are set up directly through
 * the backend. meeting() creates a paid room, joins its owner and one participant, and ends it, so
 * each record exists before any screen opens. The screens are then built under Robolectric and
 * read through shown, which lays out and draws the whole window before texts collects the words on
 * it. Most checks wait with BackendRule.await because the screens fill themselves asynchronously.
 */
package com.welrovio.deeptalk.rooms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.history.TalkDetailActivity;
import com.welrovio.deeptalk.history.fragmet.TalkHistotyFragment;
import com.welrovio.deeptalk.main.accounts.OwnChartInfoActivity;
import com.welrovio.deeptalk.main.personal.JoinRecordActivity;
import com.welrovio.deeptalk.main.personal.StartRecordActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** The records of ended meetings: those held in one's rooms (chat/chatlist) and those joined (chat/chatlistjoin), by month. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** A meeting held in the room with the given participant, then ended. */
    private void meeting(String owner, String topic, String participant) {
        // Creates the room with paytype 1 and price 0.5, keeping the chatroom_id from the answer,
        // which the three calls after it all need.
        String room = backend.call("chatroom/createchatroom", "account", owner, "topic", topic, "paytype", "1", "price", "0.5").get("chatroom_id").getAsString();
        // chatroom/create runs once for the owner and once for the participant before
        // chatroom/end, so the ended meeting has two people; the detail heading later expects
        // (2人).
        backend.call("chatroom/create", "account", owner, "chatroomid", room);
        backend.call("chatroom/create", "account", participant, "chatroomid", room);
        backend.call("chatroom/end", "account", owner, "chatroomid", room);
    }

    private static List<String> shown(Activity a) {
        View root = a.getWindow().getDecorView();
        // Exact 1080 by 4000 specs lay out rows far down a list as well; the draw into a bitmap
        // then runs each view's onDraw before texts reads the tree.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        root.draw(new Canvas(Bitmap.createBitmap(1080, 4000, Bitmap.Config.ARGB_8888)));
        return BackendRule.texts(root);
    }

    @Test
    public void meetingsHeldAndJoinedAreListedUnderTheirMonth() throws Exception {
        meeting(BackendRule.ACCOUNT, "周会", "13900000002");
        meeting("13900000002", "读书会", BackendRule.ACCOUNT);
        Calendar now = Calendar.getInstance();
        // Builds the month heading as year, 年, month number, 月, with no zero padding;
        // Calendar.MONTH counts from 0, so month index 2 gives 3月.
        final String month = new SimpleDateFormat("yyyy").format(now.getTime()) + "年" + (now.get(Calendar.MONTH) + 1) + "月";

        final Activity held = Robolectric.buildActivity(StartRecordActivity.class).setup().get();
        BackendRule.await(() -> shown(held).contains(month));
        // layout_top opens the month's rows; the held list must show 周会 and must not show 读书会,
        // which the account only joined.
        held.findViewById(R.id.layout_top).performClick();
        BackendRule.await(() -> shown(held).contains("周会"));
        assertTrue(shown(held).toString(), !shown(held).contains("读书会"));

        final Activity joined = Robolectric.buildActivity(JoinRecordActivity.class).setup().get();
        BackendRule.await(() -> shown(joined).contains(month));
        // The joined list opens with layout_show_or_hide instead, and the check is reversed: 读书会
        // is shown and 周会 is absent.
        joined.findViewById(R.id.layout_show_or_hide).performClick();
        BackendRule.await(() -> shown(joined).contains("读书会"));
        assertTrue(shown(joined).toString(), !shown(joined).contains("周会"));
    }

    @Test
    public void aHeldMeetingsRowOpensItsDetailWithEachParticipant() throws Exception {
        meeting(BackendRule.ACCOUNT, "周会", "13900000002");
        final Activity held = Robolectric.buildActivity(StartRecordActivity.class).setup().get();
        BackendRule.await(() -> held.findViewById(R.id.layout_top) != null);
        held.findViewById(R.id.layout_top).performClick();
        BackendRule.await(() -> shown(held).contains("周会"));
        // The click on layout_all must start OwnChartInfoActivity, which is built from the
        // recorded intent; both the participant's number and the account's number must then
        // appear.
        held.findViewById(R.id.layout_all).performClick();

        final Activity detail = Robolectric.buildActivity(OwnChartInfoActivity.class, shadowOf(held).getNextStartedActivity()).setup().get();
        BackendRule.await(() -> shown(detail).contains("13900000002"));
        assertTrue(shown(detail).toString(), shown(detail).contains(BackendRule.ACCOUNT));
    }

    @Test
    public void theHostsRecordOpensWithEachParticipant() throws Exception {
        meeting(BackendRule.ACCOUNT, "周会", "13900000002");
        // host attaches the fragment to a bare activity, and list is that activity, in which the
        // fragment's views are searched.
        TalkHistotyFragment history = CreateRoomTest.host(TalkHistotyFragment.newInstance());
        final Activity list = history.getActivity();
        // The clicks below go to the parents of history_time_textview and history_main_tv_topic,
        // which the test treats as the clickable rows.
        BackendRule.await(() -> list.findViewById(R.id.history_time_textview) != null);
        ((View) list.findViewById(R.id.history_time_textview).getParent()).performClick();
        BackendRule.await(() -> shown(list).contains("周会"));
        ((View) list.findViewById(R.id.history_main_tv_topic).getParent()).performClick();

        final Activity detail = Robolectric.buildActivity(TalkDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The heading must count two people, the owner and the participant from meeting(), and the
        // fee kind 自定费率 must be shown.
        BackendRule.await(() -> shown(detail).contains("会议及费用详情  (2人)"));
        assertTrue(shown(detail).contains("自定费率"));
    }

    @Test
    public void aRecordWithoutAMeetingIdLeavesNoSpinnerUp() throws Exception {
        // A Chatroom with no field set is passed as the chatroom extra; after setup the latest
        // dialog must exist and must not be showing.
        android.content.Intent open = new android.content.Intent().putExtra("chatroom", new com.welrovio.deeptalk.history.model.Chatroom());
        Robolectric.buildActivity(TalkDetailActivity.class, open).setup();
        org.junit.Assert.assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
