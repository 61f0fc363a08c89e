/*
 * Checks the meeting-group calls of GroupService against a StandInServer backend that runs for the
 * whole class. Each test points the app's saved baseUrl at that server's port, takes the service
 * from GroupService.getInstance and awaits each asynchronous call before the next. Listener
 * callbacks land only while the Robolectric main looper is idled, which until() does. The first
 * test walks one group through create, list, rename and two deletes. The second links company,
 * department and member of the organisation list through parentid.
 */
package com.welrovio.videoconf.custom.serverapi.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.welrovio.videoconf.buyboardroom.serverapi.model.GroupListInfo.GroupsBean;
import com.welrovio.videoconf.custom.serverapi.BaseListener;
import com.welrovio.videoconf.buyboardroom.serverapi.model.GroupListInfo;
import com.welrovio.videoconf.custom.serverapi.model.OrganizerInfo;
import com.welrovio.videoconf.custom.serverapi.model.OrganizerListInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The groups of people that meetings invite, kept at the backend through the meeting screens'
 * GroupService: create, list, rename, delete; and the organisation chart people are picked from.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingGroupsTest {
    private static StandInServer backend;
    /**
     * Every call uses this account; the organisation test also expects it as the member's phone.
     */
    private static final String ACCOUNT = "13900000003";

    @BeforeClass
    public static void startBackend() throws Exception {
        // Port 0 here; the port actually bound is read back through backend.port() when the base
        // URL is built.
        backend = new StandInServer(0, new File("stubs/standin")).start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Polls check up to 3000 times, sleeping 10 ms and then running what is queued on the main
     * looper, so roughly 30 s of sleep at most.
     */
    private static void until(Callable<Boolean> check) throws Exception {
        for (int i = 0; i < 3000 && !check.call(); i++) {
            Thread.sleep(10);
            // Robolectric runs tasks posted to the main looper only when the test idles it, so
            // without this no callback would ever fire.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Calls check once more after the loop, so a result that arrived on the last pass still
        // passes.
        assertTrue("timed out", check.call());
    }

    private GroupService service() {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes at once, so the URL with this run's port is stored before the service is
        // fetched.
        app.getSharedPreferences("url", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", "http://127.0.0.1:" + backend.port() + "/").commit();
        return GroupService.getInstance(app);
    }

    /** Waits for a BaseListener's outcome: "ok" or "error CODE". */
    private static String await(java.util.function.Consumer<BaseListener> call) throws Exception {
        // A list, because the anonymous listener cannot assign a local; only its first entry is
        // returned, e.g. onError(201) gives "error 201".
        final List<String> out = new ArrayList<>();
        call.accept(new BaseListener() {
            @Override
            public void onSuccess(String result) {
                out.add("ok");
            }

            @Override
            public void onError(int errCode) {
                out.add("error " + errCode);
            }
        });
        until(() -> !out.isEmpty());
        return out.get(0);
    }

    private List<GroupsBean> groups(GroupService s) throws Exception {
        final List<GroupListInfo> got = new ArrayList<>();
        s.listGroup(ACCOUNT, new GroupListListener() {
            @Override
            public void onSuccess(GroupListInfo info) {
                got.add(info);
            }

            @Override
            public void onError(int err) {
                throw new AssertionError("group/list failed: " + err);
            }
        });
        until(() -> !got.isEmpty());
        // Groups of the first response only.
        return got.get(0).getGroups();
    }

    @Test
    public void createsListsRenamesAndDeletesAGroup() throws Exception {
        GroupService s = service();
        // A JSON array of contacts, passed unchanged to both createGroup and updateGroup.
        String people = "[{\"contactName\":\"Wang\",\"meetingPhone\":\"13900000009\"}]";
        assertEquals("ok", await(l -> s.createGroup(ACCOUNT, "Sales", people, l)));
        List<GroupsBean> list = groups(s);
        // Exactly one group: this test is the only one here that creates groups on the shared
        // backend.
        assertEquals(1, list.size());
        assertEquals("Sales", list.get(0).getGroupName());
        // The numeric id from the list, sent as a string to update and delete.
        String id = String.valueOf(list.get(0).getId());

        assertEquals("ok", await(l -> s.updateGroup(ACCOUNT, id, "Sales East", people, l)));
        assertEquals("Sales East", groups(s).get(0).getGroupName());

        assertEquals("ok", await(l -> s.deleteGroup(ACCOUNT, id, l)));
        assertEquals(0, groups(s).size());
        // Deleting an id that is already gone must come back as error 201.
        assertEquals("error 201", await(l -> s.deleteGroup(ACCOUNT, id, l)));
    }

    @Test
    public void listsTheOrganisationWithEachMemberInADepartmentOfItsCompany() throws Exception {
        GroupService s = service();
        // Gives the backend's user/login answer this account before the organisation is listed;
        // the member checked below must carry it as its phone.
        backend.backend.answer("user/login", java.util.Collections.singletonMap("account", ACCOUNT));
        final List<OrganizerListInfo> got = new ArrayList<>();
        s.listOrganizer(ACCOUNT, new OrganizerListListener() {
            @Override
            public void onSuccess(OrganizerListInfo info) {
                got.add(info);
            }

            @Override
            public void onError(int err) {
                throw new AssertionError("group/organizer failed: " + err);
            }
        });
        until(() -> !got.isEmpty());
        List<OrganizerInfo> frames = got.get(0).getOrganizer();
        // The first entry is taken as the company and the last as the member.
        OrganizerInfo company = frames.get(0);
        OrganizerInfo member = frames.get(frames.size() - 1);
        OrganizerInfo dept = null;
        // Scans for the entry whose userid equals the member's parentid; if several match, the
        // last wins.
        for (OrganizerInfo o : frames) if (o.getUserid() == member.getParentid()) dept = o;
        // Orgtype 0 for the company, 1 for the department, 2 for the member, and the department's
        // parent must be the company.
        assertEquals(0, company.getOrgtype());
        assertEquals(ACCOUNT, member.getPhone());
        assertEquals(2, member.getOrgtype());
        assertEquals(1, dept.getOrgtype());
        assertEquals(company.getUserid(), dept.getParentid());
    }
}
