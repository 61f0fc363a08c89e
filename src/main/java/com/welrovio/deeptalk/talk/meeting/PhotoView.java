/*
 * View contract that adds an image-list update to the base media view.
 */
package com.welrovio.deeptalk.talk.meeting;

import com.welrovio.deeptalk.talk.meeting.bean.Image;

import java.util.List;

public interface PhotoView extends MediaBaseView{
    void updateImage(List<Image> list);
}
