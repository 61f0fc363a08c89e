/*
 * Abstract base for the media list fragments. It holds shared MediaStore projection arrays and a
 * size constant, and shows toasts through a single reused Toast.
 */
package com.welrovio.deeptalk.talk.meeting.share;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welrovio.deeptalk.base.BaseFragment;

public abstract class MediaBaseFragment extends BaseFragment {
    /**
     * Equals 5 * 1024 = 5120.
     */
    public static final int MINIMUM_SIZE = 5 * 1024;
    /**
     * Three projections of MediaStore column names: row 0 uses image columns such as orientation
     * and width, row 1 video columns and row 2 file columns.
     */
    public static final String[][] MEDIA_CONFIG= {
            {"_data", "datetaken",
             "mime_type", "_display_name",
            "title", "_size",
            "orientation", "width",
            "height", "description",
            "isprivate", "bucket_id",
            "bucket_display_name", "_id"
    },
            //视频的projection
            {"_data", "datetaken",
                    "mime_type", "_display_name",
                    "title", "_size",
                    "duration", "artist",
                    "album", "description",
                    "isprivate", "category",
                    "language", "mini_thumb_magic",
                    "bucket_id", "bucket_display_name",
                    "_id"
            },
            //文件的projection
            {"_data", "date_added",
            "mime_type", "_display_name",
            "title", "_size",
            "duration", "artist",
            "album", "year",
            "is_music", "_id"
    }
    };
    private Toast currentToast;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void toast(String content) {
        // Created lazily on the first call, which needs the fragment attached; later calls reuse
        // it, so a new message replaces the current one instead of queuing behind it.
        if (currentToast == null) {
            currentToast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
        }
        currentToast.setText(content);
        currentToast.show();
    }

}
