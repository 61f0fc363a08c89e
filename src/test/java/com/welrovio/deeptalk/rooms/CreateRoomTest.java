/*
 * Drives the room-creation screens under Robolectric against the backend that BackendRule serves
 * for each test, then reads the outcome back through backend.call. Robolectric records started
 * intents instead of launching them, so each test builds the next screen itself from the intent
 * the previous one started. Results of startActivityForResult are handed back by hand with
 * receiveResult. Lists are measured and laid out before their children are clicked, since a
 * RecyclerView has no child views until laid out. host and createScreen are shared helpers, and
 * HistoryTest also uses host.
 */
package com.welrovio.deeptalk.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrovio.deeptalk.BrowseWallpaperActivity;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.talk.mode.Modellist;
import com.welrovio.deeptalk.main.talk.setting.PriceSeettingctivity1;
import com.welrovio.deeptalk.main.welfare.BannerDetailsActivity;
import com.welrovio.deeptalk.main.welfare.CreateBySceneFragment;
import com.welrovio.deeptalk.main.welfare.CreateRoomActivity;
import com.welrovio.deeptalk.wallpaper.WallpaperActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Creating a chat room: from a scene (modellist) through the banner screen and its price to chatroom/createchatroom. */
@RunWith(RobolectricTestRunner.class)
public class CreateRoomTest {
    /**
     * JUnit makes a new instance of the class for each test method, so every test gets its own
     * rule, which the tests also use to read rooms back with call.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Attaches the fragment to a bare FragmentActivity's content view with commitNow, which
     * commits synchronously, so the fragment's view exists when host returns; the activity is
     * reachable afterwards only through fragment.getActivity().
     */
    static <F extends Fragment> F host(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The create tab of 会议与钱包, on its first page: the scenes. */
    static CreateBySceneFragment scenes() throws Exception {
        // Reaches the scenes through the child fragment manager of the tab that
        // BackendRule.talkTab(2) returns; the cast fails if another fragment occupies
        // tab_host_content.
        return (CreateBySceneFragment) BackendRule.talkTab(2).getChildFragmentManager().findFragmentById(R.id.tab_host_content);
    }

    @Test
    public void aSceneOpensTheCreateScreenWhichMakesTheRoom() throws Exception {
        CreateBySceneFragment scenes = scenes();
        final RecyclerView list = scenes.getView().findViewById(R.id.mRecyclerView);
        // Waits for the scenes to load; exactly three are expected, and the second one (index 1)
        // is tapped, whose topic 教育会议 is asserted on the create screen.
        BackendRule.await(() -> list.getAdapter().getItemCount() == 3);
        // measure(0, 0) passes UNSPECIFIED specs, and the layout that follows creates the row
        // views; without it getChildAt(1) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        list.getChildAt(1).performClick();

        Intent details = shadowOf(scenes.getActivity()).getNextStartedActivity();
        assertEquals(BannerDetailsActivity.class.getName(), details.getComponent().getClassName());
        Activity banner = Robolectric.buildActivity(BannerDetailsActivity.class, details).setup().get();
        banner.findViewById(R.id.do_createchatroom).performClick();

        Intent create = shadowOf(banner).getNextStartedActivity();
        final CreateRoomActivity activity = Robolectric.buildActivity(CreateRoomActivity.class, create).setup().get();
        assertEquals("教育会议", ((TextView) activity.findViewById(R.id.base_info_topic_edit)).getText().toString());
        activity.findViewById(R.id.base_pay_type_edit).performClick();
        // The pay type field opens the price screen for a result; asked.intent serves both to
        // build that screen and as the request passed back to receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        Activity price = Robolectric.buildActivity(PriceSeettingctivity1.class, asked.intent).setup().get();
        // The subsidy box is ticked before 0.5 is typed; the stored room is later expected with
        // payType 1 and price 0.5.
        price.findViewById(R.id.checkbox_subsidy).performClick();
        ((EditText) price.findViewById(R.id.price_subsidy)).setText("0.5");
        price.findViewById(R.id.rightText).performClick();
        // Delivers the price screen's result code and intent to the create screen, as the system
        // does once the price screen finishes.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(price).getResultCode(), shadowOf(price).getResultIntent());
        activity.findViewById(R.id.do_createchatroom).performClick();
        // Creating goes through the backend asynchronously; the create screen finishing is the
        // sign that it answered.
        BackendRule.await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // get(0) takes the first room of the account, the only one this test creates.
        JsonObject room = backend.call("chatroom/list", "account", BackendRule.ACCOUNT)
                .getAsJsonArray("chatrooms").get(0).getAsJsonObject();
        assertEquals("教育会议", room.get("topic").getAsString());
        assertEquals(1, room.get("payType").getAsInt());
        assertEquals(0.5, room.get("price").getAsDouble(), 0);
        // joinusercaninvite comes back as the string 1 and is compared as text, not as a number.
        assertTrue(room.get("joinusercaninvite").getAsString().equals("1"));
    }

    /** The create screen of a scene, as the banner screen opens it. */
    private static CreateRoomActivity createScreen(Modellist.ModelsBean scene) {
        // The scene is passed under the extra key bannerInfo, and setup() runs the create screen
        // through create, start and resume with it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateRoomActivity.class).putExtra("bannerInfo", scene);
        return Robolectric.buildActivity(CreateRoomActivity.class, intent).setup().get();
    }

    @Test
    public void aSceneWithAFixedFeeButAFreeTopicLocksOnlyTheFee() throws Exception {
        // A scene with only a topic and topicswitch 1; the topic field must stay enabled while the
        // pay type field is disabled.
        Modellist.ModelsBean scene = new Modellist.ModelsBean();
        scene.setTopic("周会");
        scene.setTopicswitch(1);
        CreateRoomActivity activity = createScreen(scene);
        assertTrue(activity.findViewById(R.id.base_info_topic_edit).isEnabled());
        assertTrue(!activity.findViewById(R.id.base_pay_type_edit).isEnabled());
    }

    @Test
    public void withTheBackendDownTheCreateScreenSaysSoAndStays() throws Exception {
        Modellist.ModelsBean scene = new Modellist.ModelsBean();
        scene.setTopic("周会");
        final CreateRoomActivity activity = createScreen(scene);
        // With the server stopped, the create request cannot reach it; the test waits for the
        // network-failure toast and then checks that the screen did not finish.
        backend.server.stop();
        activity.findViewById(R.id.do_createchatroom).performClick();
        BackendRule.await(() -> "网络连接失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void thePickedWallpaperIsKeptAfterLeavingThePickerAndComingBack() throws Exception {
        Modellist.ModelsBean scene = new Modellist.ModelsBean();
        scene.setTopic("周会");
        // bgidswitch 1 is set on the scene, and the wallpaper field is then expected to start the
        // wallpaper picker when tapped.
        scene.setBgidswitch(1);
        final CreateRoomActivity activity = createScreen(scene);
        activity.findViewById(R.id.base_pay_pic_edit).performClick();
        // The picker is built from the intent the create screen started; its system list is
        // expected to hold two wallpapers.
        final WallpaperActivity wallpapers = Robolectric.buildActivity(WallpaperActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        final RecyclerView system = wallpapers.findViewById(R.id.wallpaper_system_list);
        BackendRule.await(() -> system.getAdapter().getItemCount() == 2);
        system.measure(0, 0);
        system.layout(0, 0, 1000, 3000);
        system.getChildAt(0).performClick(); // the first system wallpaper, bgid 1
        ShadowActivity.IntentForResult asked = shadowOf(wallpapers).getNextStartedActivityForResult();
        // The browser is kept as a controller so that its lifecycle can be driven through pause,
        // stop, restart, start and resume below.
        ActivityController<BrowseWallpaperActivity> browse = Robolectric.buildActivity(BrowseWallpaperActivity.class, asked.intent).setup();
        // The user leaves the app and comes back, swipes back to the previous picture and confirms it.
        browse.pause().stop().restart().start().resume();
        ViewPager pager = browse.get().findViewById(R.id.wallpaper_viewpager);
        // Moves the pager back one page; idle() then runs the queued main-looper work so the
        // scroll settles before the visible page is searched.
        pager.setCurrentItem(pager.getCurrentItem() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) { // the page on screen
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).findViewById(R.id.text_sure).performClick();
        }
        // Returns the browser's result to the picker, which must then finish and pass the chosen
        // wallpaper on to the create screen.
        shadowOf(wallpapers).receiveResult(asked.intent, shadowOf(browse.get()).getResultCode(), shadowOf(browse.get()).getResultIntent());
        BackendRule.await(wallpapers::isFinishing);
        // Advances the main looper by 300 ms so that work posted with a delay while the picker
        // closed runs before the create click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        activity.findViewById(R.id.do_createchatroom).performClick();
        BackendRule.await(activity::isFinishing);
        JsonObject room = backend.call("chatroom/list", "account", BackendRule.ACCOUNT)
                .getAsJsonArray("chatrooms").get(0).getAsJsonObject();
        // The expected bgid is 2, not the 1 of the tapped wallpaper, because the room keeps the
        // picture confirmed after swiping back.
        assertEquals("2", room.get("bgid").getAsString());
    }
}
