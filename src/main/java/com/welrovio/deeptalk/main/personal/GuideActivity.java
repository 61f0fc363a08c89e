/*
 * Sets the layout, title and back text, hides the more icon, and puts a GuideFragment into
 * guide_content.
 */
package com.welrovio.deeptalk.main.personal;

import android.os.Bundle;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.setting.GuideFragment;

/**
 * The user guide (GuideFragment), opened from the personal page.
 */
public class GuideActivity extends MainBaseAcitivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        setTitle(getString(R.string.guide_title));
        setBackText(getString(R.string.guide_back));
        hideMoreIcon();
        // Only on a first creation: after a re-creation the fragment manager restores the existing
        // GuideFragment, and replacing it would throw away its restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.guide_content, GuideFragment.newInstance()).commit();
        }
    }
}
