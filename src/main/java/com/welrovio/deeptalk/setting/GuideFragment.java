/*
 * Builds the guide page once per view creation. It inflates the fragment layout, reads the string
 * array, splits each entry into a title and a text, and appends one inflated section per entry to
 * the guide_sections container, in array order.
 */
package com.welrovio.deeptalk.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;

/**
 * The user guide: one section per entry of R.array.guide_sections ("title|text"), in order.
 */
public class GuideFragment extends Fragment {

    public static GuideFragment newInstance() {
        return new GuideFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        LinearLayout sections = (LinearLayout) view.findViewById(R.id.guide_sections);
        for (String entry : getResources().getStringArray(R.array.guide_sections)) {
            // The limit of 2 splits only at the first "|": "A|b|c" gives title "A" and text "b|c".
            // An entry with no "|" has one part and gets empty text.
            String[] parts = entry.split("\\|", 2);
            // Inflated without attaching, so it takes the container's layout params, and it is
            // added explicitly below.
            View section = inflater.inflate(R.layout.item_guide_section, sections, false);
            ((TextView) section.findViewById(R.id.guide_section_title)).setText(parts[0]);
            ((TextView) section.findViewById(R.id.guide_section_text)).setText(parts.length > 1 ? parts[1] : "");
            sections.addView(section);
        }
        return view;
    }
}
