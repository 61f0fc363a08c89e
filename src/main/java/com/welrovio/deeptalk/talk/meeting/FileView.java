/*
 * View contract adding delivery of name-keyed document lists to the shared media view calls.
 */
package com.welrovio.deeptalk.talk.meeting;

import com.welrovio.deeptalk.talk.meeting.bean.Document;

import java.util.List;
import java.util.Map;

public interface FileView extends MediaBaseView {

	void updateImage(Map<String, List<Document>> data);
}
