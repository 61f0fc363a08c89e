/*
 * Drives casting from the projection tab's media tabs end to end. A test connects to a
 * ProjectionBox, writes files into a temporary folder, opens an album of them in a tab and taps a
 * grid cell. It then follows the activity the tap starts and checks what the box received and
 * shows. tapInFolder and castScreen hold the shared UI steps, and file writes patterned content so
 * uploads can be compared byte for byte.
 */
package com.welrovio.linkmeeting.projection.media;

import static com.welrovio.linkmeeting.BoxScreens.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.talk.meeting.bean.Album;
import com.welrovio.deeptalk.talk.meeting.bean.Audio;
import com.welrovio.deeptalk.talk.meeting.bean.Document;
import com.welrovio.deeptalk.talk.meeting.bean.IListItem;
import com.welrovio.deeptalk.talk.meeting.bean.Image;
import com.welrovio.linkmeeting.BelneNexControllerActivity;
import com.welrovio.linkmeeting.BoxScreens;
import com.welrovio.linkmeeting.CastScreenActivity;
import com.welrovio.linkmeeting.LinkMeetingActivity;
import com.welrovio.linkmeeting.projection.LinkMeFragment;
import com.welrovio.videoconf.custom.device.service.ImageUploader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.box.ProjectionBox;

/**
 * Casting from the projection tab: the user opens a folder of the photo/audio/document tab, taps a
 * file, and it is uploaded to the stand-in box and shown there (photos and media in CastScreenActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class CastMediaTest {
    /**
     * A new temporary folder for each test holds the files and serves as each item's folder path.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private ProjectionBox box;
    private LinkMeetingActivity main;
    private LinkMeFragment projection;

    @Before
    public void setUp() throws Exception {
        box = BoxScreens.startBox();
        main = BoxScreens.mainScreen();
        projection = (LinkMeFragment) main.getSupportFragmentManager().findFragmentById(R.id.contentFrameLayout);
        // The flag is static and so survives between tests; it is cleared here, and the document
        // test waits for it to be false again.
        ImageUploader.isUploading = false;
    }

    @After
    public void tearDown() {
        box.stop();
    }

    private File file(String name, int size) throws Exception {
        byte[] b = new byte[size];
        // Each byte is i * 31 truncated to 8 bits; index 9 gives 279, stored as 23. The content is
        // therefore not all zero, and a shifted or cut upload fails the byte comparison.
        for (int i = 0; i < size; i++) b[i] = (byte) (i * 31);
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), b);
        return f;
    }

    /** Shows the tab (radio id), opens album in it as its folder list does, taps the nth grid cell. */
    private void tapInFolder(int tab, Album album, int cell) throws Exception {
        // The radio click swaps in the tab's media fragment, which only happens after the looper
        // idles.
        projection.getView().findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AbsBaseMediaFragment media = (AbsBaseMediaFragment) projection.getChildFragmentManager().findFragmentById(R.id.content_layout);
        // Calls onClickItem as the folder list would. This opens the album's files in a child
        // fragment tagged PVADListFragment.
        media.onClickItem(album);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment list = media.getChildFragmentManager().findFragmentByTag("PVADListFragment");
        RecyclerView grid = list.getView().findViewById(R.id.recyclerView);
        // The grid is not laid out by Robolectric, so it is measured and laid out at 1080x1920
        // here. Without this it has no child views to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // The cell is a child position. The tests tap child 1 for an album's first file, and in
        // the two-photo test that casts the first photo.
        assertTrue(grid.getChildAt(cell).performClick());
    }

    /** The screen the tap started, opened as the host would. */
    private CastScreenActivity castScreen() throws Exception {
        final Intent[] next = new Intent[1];
        // Other activities may be started before the cast screen. Each poll therefore takes the
        // next started intent until one names CastScreenActivity, and once found it is kept and
        // not replaced.
        idleUntil(() -> {
            if (next[0] == null || !next[0].getComponent().getClassName().equals(CastScreenActivity.class.getName()))
                next[0] = shadowOf(main).getNextStartedActivity();
            return next[0] != null && next[0].getComponent().getClassName().equals(CastScreenActivity.class.getName());
        }, 5000);
        // Builds the cast screen from the captured intent, as Robolectric does not launch it.
        return Robolectric.buildActivity(CastScreenActivity.class, next[0]).setup().get();
    }

    @Test
    public void aTappedPhotoIsUploadedAndShownOnTheBox() throws Exception {
        BoxScreens.connect(projection);
        File photo = file("photo.jpg", 3000);
        Image image = new Image(photo.getPath(), tmp.getRoot().getPath(), "2026 年 12 月 17 日", "jpeg", "photo.jpg", "photo", 3000, 1);
        tapInFolder(R.id.picture_btn, new Album("全部", Arrays.asList(image)), 1);
        CastScreenActivity viewer = castScreen();
        // Waits until the box both shows the file by name and reports its type as "image".
        idleUntil(() -> "photo.jpg".equals(box.media) && "image".equals(box.mediaType), 5000);
        // The uploaded bytes must match the file exactly.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), box.files.get("photo.jpg"));
        viewer.findViewById(R.id.iv_rotation_right).performClick();
        // One right-turn tap sets the box's rotation to 90.
        idleUntil(() -> box.rotation == 90, 5000);
    }

    @Test
    public void aTurnOfOnePhotoIsNotAddedToTheNextPhoto() throws Exception {
        BoxScreens.connect(projection);
        File one = file("one.jpg", 3000), two = file("two.jpg", 4000);
        Image first = new Image(one.getPath(), tmp.getRoot().getPath(), "d", "jpeg", "one.jpg", "one", 3000, 1);
        Image second = new Image(two.getPath(), tmp.getRoot().getPath(), "d", "jpeg", "two.jpg", "two", 4000, 2);
        tapInFolder(R.id.picture_btn, new Album("全部", Arrays.asList(first, second)), 1);
        CastScreenActivity viewer = castScreen();
        idleUntil(() -> "one.jpg".equals(box.media), 5000);
        viewer.findViewById(R.id.iv_rotation_right).performClick();
        idleUntil(() -> box.rotation == 90, 5000);
        // Swipe to the second photo and turn it right once.
        ViewPager pager = viewer.findViewById(R.id.zoomViewPager);
        pager.setCurrentItem(1);
        // Paging to the second photo casts it and resets the box's rotation to 0, so the first
        // photo's turn is not carried over.
        idleUntil(() -> "two.jpg".equals(box.media) && box.rotation == 0, 5000);
        viewer.findViewById(R.id.iv_rotation_right).performClick();
        idleUntil(() -> box.rotation == 90, 5000);
        // Both pages are drawn a quarter turn right: the first kept its turn, the second got one.
        List<Float> drawn = new ArrayList<>();
        // Reads each page view's own rotation. Both must be 90, so each page keeps its own turn on
        // its view.
        for (int i = 0; i < pager.getChildCount(); i++) drawn.add(pager.getChildAt(i).getRotation());
        assertEquals(Arrays.asList(90f, 90f), drawn);
    }

    @Test
    public void audioPlaysOnTheBoxAndTheNextTrackFollowsWhenOneEnds() throws Exception {
        BoxScreens.connect(projection);
        File one = file("one.mp3", 2000), two = file("two.mp3", 3000);
        Audio first = new Audio(one.getPath(), tmp.getRoot().getPath(), "d", "mpeg", "one.mp3", "one", 1000, 1, 1000);
        Audio second = new Audio(two.getPath(), tmp.getRoot().getPath(), "d", "mpeg", "two.mp3", "two", 3000, 2, 3000);
        tapInFolder(R.id.audio_btn, new Album("全部", Arrays.asList(first, second)), 1);
        CastScreenActivity player = castScreen();
        // One status listener must be registered before the test pushes a report, so the report
        // has a receiver.
        idleUntil(() -> "one.mp3".equals(box.media) && "media".equals(box.mediaType) && box.statusListeners() == 1, 5000);
        // A playing report (1) before the end leaves the player listening.
        box.push(1);
        // The box reports the end of one.mp3 (-2): the player opens the next track.
        idleUntil(() -> "two.mp3".equals(box.media), 8000);
        // Pause, from the player's play button.
        player.findViewById(R.id.iv_play).performClick();
        idleUntil(() -> box.paused, 5000);
        // After pause the play button is no longer selected; selection marks playback.
        assertFalse(player.findViewById(R.id.iv_play).isSelected());
    }

    @Test
    public void aVideoSeeksOnTheBoxAndShowsAsStoppedWhenTheBoxStops() throws Exception {
        BoxScreens.connect(projection);
        File clip = file("clip.mp4", 60000);
        IListItem video = new com.welrovio.deeptalk.talk.meeting.bean.Video(clip.getPath(), tmp.getRoot().getPath(), "d", "mp4", "clip.mp4", "clip", 60000, 1, 60000);
        tapInFolder(R.id.video_btn, new Album("全部", Arrays.asList(video)), 1);
        CastScreenActivity player = castScreen();
        idleUntil(() -> "clip.mp4".equals(box.media) && box.statusListeners() == 1, 5000);
        // A selected play button shows that playback started.
        assertTrue(player.findViewById(R.id.iv_play).isSelected());
        // Dragging the bar seeks on the box.
        android.widget.SeekBar bar = player.findViewById(R.id.indicatorBar);
        bar.setProgress(30000);
        // Setting progress and then calling onStopTrackingTouch through the shadow imitates the
        // end of a drag, which is when the seek is sent.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Only requires a position of at least 30000.
        idleUntil(() -> box.position >= 30000, 5000);
        // Stops the media through the utility rather than the player, and the player's play button
        // must still clear.
        com.welrovio.videoconf.custom.device.BelneNexUtil.getInstance().media().stopMedia();
        idleUntil(() -> !player.findViewById(R.id.iv_play).isSelected(), 5000);
    }

    @Test
    public void aTappedDocumentIsUploadedAndOpensOnTheBox() throws Exception {
        BoxScreens.connect(projection);
        File doc = file("notes.pdf", 5000);
        Document document = new Document(doc.getPath(), tmp.getRoot().getPath(), "d", "pdf", "notes.pdf", 5000);
        tapInFolder(R.id.document_btn, new Album("全部", Arrays.asList(document)), 1);
        // The upload counts as done only when the box holds the file and the static uploading flag
        // is false again.
        idleUntil(() -> box.files.containsKey("notes.pdf") && !ImageUploader.isUploading, 5000);
        assertArrayEquals(Files.readAllBytes(doc.toPath()), box.files.get("notes.pdf"));
        // A document opens through the controller activity instead of CastScreenActivity, and it
        // opens on the box only once that activity has been set up.
        Intent controller = shadowOf(main).getNextStartedActivity();
        assertEquals(BelneNexControllerActivity.class.getName(), controller.getComponent().getClassName());
        Robolectric.buildActivity(BelneNexControllerActivity.class, controller).setup();
        idleUntil(() -> "notes.pdf".equals(box.media) && "document".equals(box.mediaType), 5000);
    }

    @Test
    public void withoutABoxATapAsksToConnect() throws Exception {
        File photo = file("photo.jpg", 3000);
        Image image = new Image(photo.getPath(), tmp.getRoot().getPath(), "d", "jpeg", "photo.jpg", "photo", 3000, 1);
        tapInFolder(R.id.picture_btn, new Album("全部", Arrays.asList(image)), 1);
        // Without a connection the tap shows the connect toast at once, and the box receives no
        // media.
        assertEquals("请连接设备", ShadowToast.getTextOfLatestToast());
        assertNull(box.media);
    }
}
