/*
 * Drives the group screens under Robolectric against the backend that the base case posts to.
 * Groups are put on the backend directly or saved through the edit screen, then listed, renamed
 * and deleted on the group manager. Members come from the friends tab of the contacts picker, and
 * friends exist only after a room has invited them, so those tests first create a room and add
 * invitees. The phone-book tests register a content provider that answers contacts queries with
 * fixed rows and grant the contacts and call permissions. They then check pinyin order, search by
 * initials, that a tick survives a pull to refresh, that a tick is cleared when the phone dialog
 * closes without a number, and that leaving the picker before its load finishes causes no error.
 */
package com.welrovio.deeptalk.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.welrovio.deeptalk.BackendCase;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.group.model.GroupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Contacts and groups: groups created, renamed and deleted; friends, organisation and phone book. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest extends BackendCase {
    /**
     * Set by openManager; groups(), groupCount() and group(i) all read it, so a test must call
     * openManager before using them.
     */
    private GroupManagerActivity manager;

    private ExpandableListView groups() {
        return manager.findViewById(R.id.Expandable_listview);
    }

    private int groupCount() {
        return groups().getExpandableListAdapter().getGroupCount();
    }

    /**
     * The cast holds for the manager's adapter, and callers use an index only after waiting for
     * the group count to cover it.
     */
    private GroupInfo group(int i) {
        return (GroupInfo) groups().getExpandableListAdapter().getGroup(i);
    }

    /** The group screen, once it shows the backend's n groups. */
    private void openManager(int n) throws Exception {
        // setup() takes the activity through create, start and resume, but the list can fill after
        // that returns, so the count is waited for rather than asserted.
        manager = Robolectric.buildActivity(GroupManagerActivity.class).setup().get();
        await(n + " groups", () -> groupCount() == n);
    }

    private void backendHasGroup(String name) throws Exception {
        // The one member's meetingPhone is the number that the rename test later expects to find
        // on the renamed group.
        post("group/create", "account", ACCOUNT, "groupname", name,
                "option_list", "[{\"contactName\":\"王五\",\"meetingPhone\":\"13900000002\",\"phones\":[\"13900000002\"]}]");
    }

    private static EditGroupActivity editGroup(Intent intent) {
        return Robolectric.buildActivity(EditGroupActivity.class, intent).setup().get();
    }

    @Test
    public void groupCreatedOnItsScreenIsListed() throws Exception {
        openManager(0);
        // The manager's right-hand text starts the edit screen for a result; the intent is kept so
        // that the same request can be answered once the save is done.
        manager.findViewById(R.id.rightText).performClick();
        Intent create = shadowOf(manager).getNextStartedActivityForResult().intent;
        EditGroupActivity edit = editGroup(create);
        ((EditText) edit.findViewById(R.id.et_group_editname)).setText("项目组");
        edit.findViewById(R.id.rightText).performClick();
        // The edit screen finishes as soon as save is tapped, so the backend's group list is then
        // polled until the new group appears.
        assertTrue(edit.isFinishing());
        await("created", () -> post("group/list", "account", ACCOUNT).getAsJsonArray("groups").size() == 1);

        // Returning RESULT_OK to the manager is what makes it reload. Each poll advances the main
        // looper's clock by 200 ms, so delayed work posted by the reload gets to run.
        shadowOf(manager).receiveResult(create, Activity.RESULT_OK, new Intent());
        await("listed", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return groupCount() == 1;
        });
        assertEquals("项目组", group(0).getGroupName());
    }

    /** The friends tab of the contacts picker the edit screen opens; taps the rows at the positions given and hands its result back. */
    private void pickFriends(EditGroupActivity edit, int... rows) throws Exception {
        // Tapping the add-contacts row starts the picker for a result; the picker is then built
        // from that same intent so that its result matches the request.
        edit.findViewById(R.id.lin_group_addcontacts).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        GManagerActivity picker = Robolectric.buildActivity(GManagerActivity.class, pick).setup().get();
        android.support.design.widget.TabLayout tabs = picker.findViewById(R.id.tabLayout);
        // The picker has three tabs and must open on the friends tab, because the rows tapped
        // below are friends.
        assertEquals(3, tabs.getTabCount());
        assertEquals("好友", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        RecyclerView list = picker.findViewById(R.id.chat_layout);
        // Three is the number of invitees that the calling test added to its room, so the wait
        // ends only once all of them are loaded.
        await("friends", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        for (int row : rows) {
            // A RecyclerView has view holders only for positions it has laid out, and a tap can
            // rebind rows. Measuring and laying out before each tap keeps
            // findViewHolderForAdapterPosition from returning null.
            list.measure(1000, 1000);
            list.layout(0, 0, 1000, 1000);
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second tap within a moment counts as a double tap
        picker.findViewById(R.id.rightText).performClick();
        // The picker's result intent is passed to the edit screen under the request's own intent,
        // as Android would deliver it to onActivityResult.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void groupGetsTwoFriendsAsMembersThenLosesOneAndGainsAnother() throws Exception {
        // A room whose invite list holds three people gives the account three friends, which is
        // the exact count that pickFriends waits for.
        String room = post("chatroom/createchatroom", "account", ACCOUNT, "topic", "周会").get("chatroom_id").getAsString();
        post("chatroom/addinvite", "account", ACCOUNT, "chatroomid", room, "invite_list",
                "[{\"contactName\":\"张三\",\"phone\":\"13900000001\"},{\"contactName\":\"王五\",\"phone\":\"13900000002\"},"
                        + "{\"contactName\":\"李四\",\"phone\":\"13900000004\"}]");
        EditGroupActivity edit = editGroup(new Intent(app, EditGroupActivity.class).putExtra("group_title", "创建群组"));
        ((EditText) edit.findViewById(R.id.et_group_editname)).setText("项目组");
        pickFriends(edit, 0, 1); // 李四, 王五 (pinyin order)
        android.widget.ListView members = edit.findViewById(R.id.lv_group_contacts);
        assertEquals(2, members.getAdapter().getCount());
        pickFriends(edit, 0, 2); // 李四 out, 张三 in
        // After the second pick the count is still two. Together with the backend check below,
        // this shows the pick removed one member and added another rather than appending to the
        // list.
        assertEquals(2, members.getAdapter().getCount());

        // Lets a second of looper time pass before the save tap, the same gap that pickFriends
        // leaves after its taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        edit.findViewById(R.id.rightText).performClick();
        await("created", () -> post("group/list", "account", ACCOUNT).getAsJsonArray("groups").size() == 1);
        String sent = post("group/list", "account", ACCOUNT).getAsJsonArray("groups").get(0).toString();
        // The sent group's JSON is the failure message. It must hold the first and second
        // invitees' phones and must not hold the phone of the friend who was removed.
        assertTrue(sent, sent.contains("13900000002") && sent.contains("13900000001") && !sent.contains("13900000004"));
    }

    @Test
    public void groupWithoutANameIsNotSent() throws Exception {
        // The create title is given but the name is never typed, so save is tapped with an empty
        // name.
        EditGroupActivity edit = editGroup(new Intent(app, EditGroupActivity.class).putExtra("group_title", "创建群组"));
        edit.findViewById(R.id.rightText).performClick();
        assertEquals("请先输入群组名称", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the toast, which shows that saving stopped before the screen
        // finished.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void groupRenamedOnItsEditScreenShowsTheNewNameWithItsMembers() throws Exception {
        backendHasGroup("同事");
        openManager(1);
        // With the edit title and position 0, the screen prefills the name of the backend's one
        // group, as the next assertion checks.
        EditGroupActivity edit = editGroup(new Intent(app, EditGroupActivity.class)
                .putExtra("group_title", "编辑群组").putExtra("group_position", 0));
        EditText name = edit.findViewById(R.id.et_group_editname);
        assertEquals("同事", name.getText().toString());
        name.setText("项目组");
        edit.findViewById(R.id.rightText).performClick();
        awaitToast("修改成功");

        // The manager does not reload on its own here; onRefresh fetches the list again. The
        // member check then shows that the rename kept the group's member.
        manager.onRefresh();
        await("renamed", () -> "项目组".equals(group(0).getGroupName()));
        assertEquals("13900000002", group(0).getPersonInfo().get(0).getMeetingPhone());
    }

    @Test
    public void groupDeletedByALongPressIsGone() throws Exception {
        backendHasGroup("同事");
        openManager(1);
        // getGroupView with a null convertView inflates a fresh row outside the list, which is
        // enough to reach the long-press target.
        View row = groups().getExpandableListAdapter().getGroupView(0, false, null, groups());
        row.findViewById(R.id.lin_group).performLongClick();
        // Item 0 of the long-press dialog opens a popup window, and its delete button is reached
        // through the application shadow's latest popup.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_delete).performClick();
        awaitToast("删除成功");
        // Both the local adapter and the backend must be empty, so the delete is checked on both
        // sides.
        assertEquals(0, groupCount());
        assertEquals(0, post("group/list", "account", ACCOUNT).getAsJsonArray("groups").size());
    }

    /** The names a RecyclerView's adapter shows, in order. */
    private static List<String> names(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A holder is created and bound for every position rather than reading the on-screen
            // children, so rows outside the visible area are included without any layout.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.tv_book_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void friendsInvitedBeforeAreListedInPinyinOrder() throws Exception {
        String room = post("chatroom/createchatroom", "account", ACCOUNT, "topic", "周会").get("chatroom_id").getAsString();
        post("chatroom/addinvite", "account", ACCOUNT, "chatroomid", room, "invite_list",
                "[{\"contactName\":\"张三\",\"phone\":\"13900000001\"},{\"contactName\":\"王五\",\"phone\":\"13900000002\"},"
                        + "{\"contactName\":\"Tom\",\"phone\":\"13900000003\"},{\"contactName\":\"李四\",\"phone\":\"13900000004\"}]");
        RecyclerView list = Robolectric.buildActivity(ChatActivity.class).setup().get().findViewById(R.id.chat_layout);
        await("friends", () -> list.getAdapter().getItemCount() == 4);
        // In the expected order the Latin name sits among the Chinese names, placed by its letters
        // against their pinyin.
        assertEquals(Arrays.asList("李四", "Tom", "王五", "张三"), names(list));
    }

    @Test
    public void inviteesScreenShowsTheOrganizerTree() throws Exception {
        post("user/login", "account", ACCOUNT);
        // Two accounts sign in before the tree opens, and the tree is then expected to have one
        // top-level group.
        post("user/login", "account", "13900000002");
        ExpandableListView tree = Robolectric.buildActivity(MeetingPersonActivity.class).setup().get()
                .findViewById(R.id.meeting_person_treeview);
        await("organizer", () -> tree.getExpandableListAdapter() != null);
        assertEquals(1, tree.getExpandableListAdapter().getGroupCount());
    }

    /** The phone's contacts, as ContactsContract answers them. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its URI, selection, arguments or sort order, gets the same
            // four rows with the columns in the caller's projection order. MatrixCursor.addRow
            // throws if the projection does not have exactly three columns.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{1, "+86 139-0000-0001", "张三"});
            c.addRow(new Object[]{2, "13900000002", "王五"});
            // The app keeps only three of these four rows; the names asserted later show that this
            // row is the one dropped.
            c.addRow(new Object[]{3, "010-12345678", "座机"});
            c.addRow(new Object[]{4, "13900000004", "李四"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The phone's three contacts, which the app may read and call. */
    private void phoneContacts() {
        // Registering the provider under ContactsContract.AUTHORITY routes the app's contact
        // queries to PhoneBook.
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        // Both permissions are granted up front, so the screens never stop to ask for them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
    }

    /** The phone book screen that invites to a room, once it lists the phone's three contacts. */
    private BookActivity phoneBook() throws Exception {
        phoneContacts();
        BookActivity book = Robolectric.buildActivity(BookActivity.class).setup().get();
        RecyclerView list = book.findViewById(R.id.book_layout);
        // The screen shows three contacts, not the provider's four.
        await("contacts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return book;
    }

    @Test
    public void phoneBookIsSortedByPinyinAndSearchedByInitials() throws Exception {
        BookActivity book = phoneBook();
        RecyclerView list = book.findViewById(R.id.book_layout);
        assertEquals(Arrays.asList("李四", "王五", "张三"), names(list));

        ((EditText) book.findViewById(R.id.et_book_search)).setText("zs");
        // names() rebinds from the adapter, so it reads the filtered list right after the text
        // changes, with no layout pass.
        assertEquals(Arrays.asList("张三"), names(list));
    }

    @Test
    public void aContactTickedOnThePhoneBookScreenStaysTickedAfterAPullToRefresh() throws Exception {
        BookActivity book = phoneBook();
        RecyclerView list = book.findViewById(R.id.book_layout);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A one-element array lets the anonymous observer set a flag that the lambda below reads.
        // The observer is registered after the tick, so the tick's own notification does not count
        // as a reload.
        final boolean[] reloaded = {false};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        book.onRefresh();
        // The reload is seen through onChanged, which fires for a whole-data change. The list is
        // laid out again afterwards because that change drops the old holders.
        await("reload", () -> reloaded[0]);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        View box = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox_book_selected);
        // A checkbox background created from check_all means ticked, and check_false means
        // unticked; the helper below checks both.
        assertEquals(R.mipmap.check_all, shadowOf(box.getBackground()).getCreatedFromResId());
    }

    /** Ticks the list's first contact, long-presses it and closes the phone dialog without a number. */
    private static void pickThenLeaveWithoutANumber(RecyclerView list) {
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        View box = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox_book_selected);
        assertEquals(R.mipmap.check_all, shadowOf(box.getBackground()).getCreatedFromResId());

        // The long press opens the phone dialog. Cancelling it closes the dialog without a number,
        // and idling runs whatever the cancel posted before the box is read again.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        box = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox_book_selected);
        assertEquals(R.drawable.check_false, shadowOf(box.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aPhoneBookTabLeftWhileItsContactsLoadClosesQuietly() throws Exception {
        phoneContacts();
        java.util.List<Runnable> loads = new java.util.ArrayList<>();
        // AsyncTask work is collected in the list instead of being run, so the test decides when
        // the contact load finishes.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(loads::add);
        org.robolectric.android.controller.ActivityController<GManagerActivity> picker = Robolectric.buildActivity(GManagerActivity.class).setup();
        ((android.support.design.widget.TabLayout) picker.get().findViewById(R.id.tabLayout)).getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting tab 0 must have queued at least one load; otherwise the steps below would test
        // nothing.
        assertFalse(loads.isEmpty());
        // The user leaves the picker before the contacts are read; the load ends after it is gone.
        picker.pause().stop().destroy();
        // The queued loads run only after the picker is destroyed, and idling delivers their
        // results to the gone activity. The test passes if nothing throws.
        for (Runnable load : loads) load.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPickedContactLongPressedAndLeftWithoutANumberShowsUnpicked() throws Exception {
        phoneContacts();
        // The phone book tab of the group members picker
        GManagerActivity picker = Robolectric.buildActivity(GManagerActivity.class).setup().get();
        ((android.support.design.widget.TabLayout) picker.findViewById(R.id.tabLayout)).getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tab = picker.findViewById(R.id.book_layout);
        // The picker's phone-book tab and the room-invite phone-book screen are checked with the
        // same helper, each after its own three contacts have loaded.
        await("contacts", () -> tab.getAdapter() != null && tab.getAdapter().getItemCount() == 3);
        pickThenLeaveWithoutANumber(tab);
        // and the phone book screen that invites to a room
        RecyclerView book = Robolectric.buildActivity(BookActivity.class).setup().get().findViewById(R.id.book_layout);
        await("contacts", () -> book.getAdapter() != null && book.getAdapter().getItemCount() == 3);
        pickThenLeaveWithoutANumber(book);
    }
}
