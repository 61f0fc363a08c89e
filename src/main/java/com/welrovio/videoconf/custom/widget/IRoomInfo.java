/*
 * Lets a view receive a RoomDetail to display.
 */
package com.welrovio.videoconf.custom.widget;

import com.welrovio.videoconf.custom.model.RoomDetail;

public interface IRoomInfo {
    void setData(RoomDetail room);
}
