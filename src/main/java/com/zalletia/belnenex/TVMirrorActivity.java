package com.zalletia.belnenex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.belnenex.api.BelneNexAPI;
import com.welrovio.deeptalk.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * TV mirror: shows the newest capture the box sent into the cache folder "tvmirror" (see
 * ConnectionClient.startTVMirror) and follows new ones; a touch on the picture goes to the box as
 * a touch at the same place of its screen. Leaving the screen ends the TV mirror.
 */
public class TVMirrorActivity extends AppCompatActivity {
    private static final long FOLLOW_MILLIS = 300;
    private final Handler handler = new Handler();
    private ImageView screen;
    private long shownStamp;

    private final Runnable follow = new Runnable() {
        @Override
        public void run() {
            File newest = null;
            File[] caps = new File(getCacheDir(), "tvmirror").listFiles();
            for (int i = 0; caps != null && i < caps.length; i++) {
                if (newest == null || caps[i].lastModified() > newest.lastModified()) {
                    newest = caps[i];
                }
            }
            // A capture still being written does not decode yet: the next round takes it.
            long stamp = newest == null ? 0 : newest.lastModified() + newest.length();
            Bitmap b = null;
            if (newest != null && stamp != shownStamp) {
                try (FileInputStream in = new FileInputStream(newest)) {
                    b = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    // gone meanwhile: a newer one follows
                }
            }
            if (b != null) {
                screen.setImageBitmap(b);
                shownStamp = stamp;
            }
            handler.postDelayed(this, FOLLOW_MILLIS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picture keeps the box's proportions, so a point on it maps straight to the box; the
        // float panel's 截屏 draws belnenex_rl_tv_mirror and shows it in belnenex_iv_tv_shot.
        setContentView(R.layout.activity_tv_mirror);
        screen = (ImageView) findViewById(R.id.belnenex_iv_tv_screen);
        screen.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return BelneNexAPI.init(v.getContext()).event().sendTouchEvent(event, v.getWidth(), v.getHeight());
            }
        });
        handler.post(follow);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(follow);
        BelneNexAPI.init(this).screen().stopTVMirror();
        super.onDestroy();
    }
}
