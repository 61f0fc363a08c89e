// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// us.zoom.sdk.MeetingActivity, the meeting screen: a support FragmentActivity (through
// com.zipow.videobox.ConfActivityNormal) whose lifecycle calls the hooks its subclasses override.
// onCreate shows getLayout() (a plain video view with a leave button when 0); once shown in a
// meeting it calls onMeetingConnected; once leaveCall/endCall return, it calls onConfLeaveComplete,
// which closes the screen, and ends the meeting (MeetingService reports event 0). Screen share
// (share type 5) asks Android for screen capture and starts through startShareScreen; while it
// runs the screen shows a stop-share button (停止共享) that calls onClickStopScreenShare, as the
// SDK's own control does. stopShare ends a screen share, or a photo share (its ShareView goes). A touch on a VideoView in the layout goes to onVideoViewTouchEvent (swipes switch the
// video scene) and a tap to onVideoViewSingleTapConfirmed. The stand-in meeting has no breakout rooms. show(Context) opens
// the first activity the app's manifest declares that is a MeetingActivity.
package us.zoom.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zipow.videobox.ConfActivityNormal;
import com.zipow.videobox.VideoBoxApplication;
import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.share.ScreenShareMgr;
import com.zipow.videobox.share.ShareView;
import com.zipow.videobox.view.ConfToolbar;
import com.zipow.videobox.view.MoreTip;
import com.zipow.videobox.view.video.AbsVideoScene;
import com.zipow.videobox.view.video.VideoSceneMgr;
import com.zipow.videobox.view.video.VideoView;

public class MeetingActivity extends ConfActivityNormal {

    /** The share type that shares the phone's screen. */
    private static final int SHARE_TYPE_SCREEN = 5;
    private static final int REQUEST_SCREEN_CAPTURE = 0x5ce;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoSceneMgr videoSceneMgr;
    private boolean connectedReported;
    private boolean left;
    private String cameraId = "1";

    /** Opens the app's meeting screen (stand-in's own). */
    public static void show(Context context) {
        Intent intent = new Intent(context, meetingActivityClass(context));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    private static Class<?> meetingActivityClass(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    try {
                        Class<?> type = Class.forName(activity.name, false, MeetingActivity.class.getClassLoader());
                        if (MeetingActivity.class.isAssignableFrom(type)) {
                            return type;
                        }
                    } catch (ClassNotFoundException ignored) {
                        // not one of this app's classes
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // fall through to the plain meeting screen
        }
        return MeetingActivity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoBoxApplication.setGlobalContext(this);
        ConfMgr.getInstance().setConfActivity(this);
        if (isAlwaysFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (isSensorOrientationEnabled()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        videoSceneMgr = new VideoSceneMgr(new VideoSceneMgr.Listener() {
            @Override
            public void onVideoSceneChanged(AbsVideoScene oldScene, AbsVideoScene newScene) {
                MeetingActivity.this.onVideoSceneChanged(oldScene, newScene);
            }
        }, 60 * getResources().getDisplayMetrics().density);
        ScreenShareMgr.getInstance().setOnStoppedListener(new Runnable() {
            @Override
            public void run() {
                showStopShare(false);
                onStopShare();
            }
        });
        int layout = getLayout();
        if (layout != 0) {
            setContentView(layout);
        } else {
            setContentView(plainContent());
        }
        VideoView videoView = find(getWindow().getDecorView(), VideoView.class);
        if (videoView != null) {
            listenTo(videoView);
        }
    }

    /** A video view filling the screen with a leave button over its foot. */
    private View plainContent() {
        FrameLayout root = new FrameLayout(this);
        root.addView(new VideoView(this), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ConfToolbar toolbar = new ConfToolbar(this);
        Button leave = new Button(this);
        leave.setText("Leave");
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLeave();
            }
        });
        toolbar.addView(leave);
        root.addView(toolbar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        return root;
    }

    private void listenTo(VideoView videoView) {
        final GestureDetector taps = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onVideoViewSingleTapConfirmed(e);
                return true;
            }
        });
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean tapped = taps.onTouchEvent(event);
                return onVideoViewTouchEvent(event) || tapped;
            }
        });
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (!connectedReported && ConfMgr.getInstance().getConfContext() != null) {
            connectedReported = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && ConfMgr.getInstance().getConfContext() != null) {
                        onMeetingConnected();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        ConfMgr.getInstance().setConfActivity(null);
        ScreenShareMgr.getInstance().setOnStoppedListener(null);
        super.onDestroy();
    }

    // ---- hooks for subclasses ----

    /** The content layout; 0 shows the plain meeting screen. */
    protected int getLayout() {
        return 0;
    }

    protected boolean isAlwaysFullScreen() {
        return false;
    }

    protected boolean isSensorOrientationEnabled() {
        return true;
    }

    /** Called once the screen shows a connected meeting. */
    protected void onMeetingConnected() {
    }

    /** Called when the meeting was left or ended (ret 0); closes the screen. */
    protected boolean onConfLeaveComplete(long ret) {
        finish();
        return true;
    }

    protected void onSilentModeChanged(boolean inSilentMode) {
    }

    public boolean onUserStatusChanged(int cmd, long userId) {
        return false;
    }

    public boolean onUserEvent(int eventType, long userId, int flag) {
        return false;
    }

    protected void onStartShare() {
    }

    protected void onStopShare() {
    }

    public void onDropVideoScene(boolean activeSceneChanged) {
    }

    public void onVideoSceneChanged(AbsVideoScene oldScene, AbsVideoScene newScene) {
    }

    // ---- leaving ----

    @Override
    public void leaveCall() {
        finishMeeting();
    }

    @Override
    public void endCall() {
        finishMeeting();
    }

    private void finishMeeting() {
        if (left) {
            return;
        }
        left = true;
        stopShare();
        // As a real meeting does, the leave completes after leaveCall/endCall return (subclasses
        // read the meeting in them), and onConfLeaveComplete still sees the meeting.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onConfLeaveComplete(0);
                ZoomSDK.getInstance().meetingService.end();
            }
        });
    }

    public void onClickLeave() {
        showLeaveDialog();
    }

    /** Asks whether to leave, or (for the host) to end the meeting for everyone. */
    public void showLeaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage("Leave the meeting?")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("Leave", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        leaveCall();
                    }
                });
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me != null && me.isHost()) {
            builder.setNeutralButton("End meeting", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    endCall();
                }
            });
        }
        builder.show();
    }

    // ---- breakout rooms (none in a stand-in meeting) ----

    public String getMyBOMeetingName(int type) {
        return null;
    }

    public boolean isInBOMeeting() {
        return false;
    }

    public boolean isInBOController() {
        return false;
    }

    public int getBOControlStatus() {
        return 0;
    }

    public void showLeaveBODialog() {
        showLeaveDialog();
    }

    // ---- sharing ----

    public boolean isSharingOut() {
        return ConfMgr.getInstance().isSharingOut();
    }

    /** Share type 5 asks Android to capture the screen, then shares it; others are not offered here. */
    public void selectShareType(int shareType) {
        if (shareType == SHARE_TYPE_SCREEN) {
            MediaProjectionManager projection = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            if (projection != null) {
                startActivityForResult(projection.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCREEN_CAPTURE && resultCode == RESULT_OK) {
            startShareScreen(data);
        }
    }

    protected void startShareScreen(Intent data) {
        if (ConfMgr.getInstance().getConfContext() == null) {
            return;
        }
        ScreenShareMgr.getInstance().onShareStarted();
        showStopShare(true);
        onStartShare();
    }

    private Button stopShareButton;

    /** The SDK's own stop-share control, over the meeting screen while the phone's screen is shared. */
    private void showStopShare(boolean shown) {
        if (stopShareButton == null) {
            if (!shown) {
                return;
            }
            stopShareButton = new Button(this);
            stopShareButton.setText("停止共享");
            stopShareButton.setTextColor(0xFFFFFFFF);
            stopShareButton.setBackgroundColor(0xFFD32F2F);
            stopShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickStopScreenShare();
                }
            });
            addContentView(stopShareButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        stopShareButton.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void stopShare() {
        if (ScreenShareMgr.getInstance().isSharing()) {
            // reports onStopShare through the listener set in onCreate
            ScreenShareMgr.getInstance().stopShare();
        } else if (isSharingOut()) {
            ConfMgr.getInstance().setSharingOut(false);
            ShareView photo = find(getWindow().getDecorView(), ShareView.class);
            if (photo != null) {
                photo.stop();
            }
            onStopShare();
        }
    }

    public void onClickStopScreenShare() {
        stopShare();
    }

    // ---- audio, video, camera ----

    public void muteAudio(boolean mute) {
        ConfMgr.getInstance().setAudioMuted(mute);
    }

    public boolean isAudioMuted() {
        return ConfMgr.getInstance().isAudioMuted();
    }

    public void muteVideo(boolean mute) {
        ConfMgr.getInstance().setVideoStarted(!mute);
    }

    public boolean getIsVideoStarted() {
        return ConfMgr.getInstance().isVideoStarted();
    }

    public void toggleSpeakerPhone(boolean on) {
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audio != null) {
            audio.setSpeakerphoneOn(on);
        }
    }

    /** Switches the meeting's camera to cameraId ("0" back, "1" front). */
    public void switchCamera(String cameraId) {
        this.cameraId = cameraId;
    }

    public void onClickSwitchCamera() {
        switchCamera("1".equals(cameraId) ? "0" : "1");
    }

    // ---- toolbars and menus ----

    /** Whether the bottom toolbar (the layout's ConfToolbar) is showing. */
    public boolean isBottombarShowing() {
        ConfToolbar toolbar = find(getWindow().getDecorView(), ConfToolbar.class);
        return toolbar != null && toolbar.getVisibility() == View.VISIBLE;
    }

    /** Told that the toolbars were shown (true) or hidden. */
    public void onToolbarVisiblilyChanged(boolean visible) {
    }

    public void onClickMore() {
        if (MoreTip.isShown(getSupportFragmentManager())) {
            MoreTip.dismiss(getSupportFragmentManager());
        } else {
            MoreTip.show(getSupportFragmentManager(), 0);
        }
    }

    /** Lists the meeting's participants. */
    public void showParticipants() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        String[] names = me == null ? new String[0]
                : new String[]{me.getScreenName() + (me.isHost() ? " (host, me)" : " (me)")};
        new AlertDialog.Builder(this).setTitle("Participants").setItems(names, null)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    // ---- video ----

    public VideoSceneMgr getVideoSceneMgr() {
        return videoSceneMgr;
    }

    public boolean onVideoViewTouchEvent(MotionEvent event) {
        return videoSceneMgr.onTouchEvent(event);
    }

    /** Told of a tap on the video; the stand-in leaves the toolbars to the app. */
    public void onVideoViewSingleTapConfirmed(MotionEvent e) {
    }
}
