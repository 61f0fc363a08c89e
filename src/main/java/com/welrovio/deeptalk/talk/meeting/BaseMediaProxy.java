package com.welrovio.deeptalk.talk.meeting;

import java.util.Map;

/**
 * The products MediaFactory makes: a proxy that loads the phone's media for the share screens and
 * hands the result to its OnDataLoadFinishListener.
 */
public interface BaseMediaProxy {

    /** Loads the photos to share. */
    interface PhotoProduct {
        void onDestroy();
    }

    /** Loads the files to share; action and data select what to load. */
    interface FileProduct {
        void loadFile(String action, Map<String, String> data);

        void onDestroy();
    }
}
