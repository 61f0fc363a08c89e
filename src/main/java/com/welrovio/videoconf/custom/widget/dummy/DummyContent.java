/*
 * Builds a fixed menu of four text meeting options when the class loads. Each label in
 * MEETING_OPTIONS is paired with the id at the same index in MEETING_OPTION_IDS, and the result is
 * exposed both as an ordered list and as a map keyed by name.
 */
package com.welrovio.videoconf.custom.widget.dummy;

import com.welrovio.videoconf.custom.model.Option;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DummyContent {

    /**
     * A list of sample (dummy) items.
     */
    public static final List<Option> ITEMS = new ArrayList<>();

    /**
     * A map of sample (dummy) items, by name.
     */
    public static final Map<String, Option> ITEM_MAP = new HashMap<>();

    /**
     * Ids and labels are matched by index, so the two arrays must keep the same order. The
     * constants named here are compile-time constants, so using them above their declarations
     * still gives their values.
     */
    private static final int[] MEETING_OPTION_IDS = {
            DummyContent.OPTION_ID_SEND_SMS,
            DummyContent.OPTION_ID_EDIT_MEETING,
            DummyContent.OPTION_ID_DELETE_MEETING,
            DummyContent.OPTION_ID_EDIT_MEETING_INFO,
    };
    /**
     * 会议选项
     */
    public static final String[] MEETING_OPTIONS = {
            "发短信通知参会",
            "编辑该会议",
            "删除该会议",
            "查看参会情况",
    };
    public static final int TYPE_TEXT = 1;
    public static final int OPTION_ID_SEND_SMS = 0;
    public static final int OPTION_ID_EDIT_MEETING = 1;
    public static final int OPTION_ID_DELETE_MEETING = 2;
    public static final int OPTION_ID_EDIT_MEETING_INFO = 3;

    static {
        // The loop bound comes from the label array, so a shorter id array would throw while the
        // class loads.
        for (int i = 0; i < MEETING_OPTIONS.length; i++) {
            addItem(createDummyItem(i));
        }
    }

    private static void addItem(Option item) {
        ITEMS.add(item);
        // A repeated name replaces the earlier map entry, but both copies stay in the list.
        ITEM_MAP.put(item.name, item);
    }

    private static Option createDummyItem(int position) {
        return new Option(MEETING_OPTION_IDS[position], MEETING_OPTIONS[position], TYPE_TEXT);
    }

    private static String makeDetails(int position) {
        StringBuilder builder = new StringBuilder();
        builder.append("Details about Item: ").append(position);
        // For example, position 2 gives the header line followed by two detail lines.
        for (int i = 0; i < position; i++) {
            builder.append("\nMore details information here.");
        }
        return builder.toString();
    }

}
