/*
 * One Robolectric test: the scenes page's advert carousel is searched until a tappable image
 * appears, that image is tapped, and the web screen built from the started intent must load the
 * first advert's address.
 */
package com.welrovio.deeptalk.rooms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.welfare.CreateBySceneFragment;
import com.welrovio.deeptalk.main.welfare.WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The adverts of a column (promotion/getad) turn in the carousel; one tapped opens its page. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Depth-first search for the first ImageView with a click listener under v; null if there is
     * none.
     */
    private static View clickableImage(View v) {
        if (v instanceof ImageView && v.hasOnClickListeners()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = clickableImage(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theScenePagesAdvertOpensItsWebPage() throws Exception {
        CreateBySceneFragment scenes = CreateRoomTest.scenes();
        final View carousel = scenes.getView().findViewById(R.id.myRelativeLayout);
        // The carousel's images appear only after the adverts load, so the test waits for one.
        BackendRule.await(() -> clickableImage(carousel) != null);
        clickableImage(carousel).performClick();

        Intent web = shadowOf(scenes.getActivity()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        WebView view = page.findViewById(R.id.web_webview);
        assertEquals("http://www.vendor.example/ad/0", shadowOf(view).getLastLoadedUrl());
    }
}
