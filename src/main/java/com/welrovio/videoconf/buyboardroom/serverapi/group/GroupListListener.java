/*
 * Receives the parsed group list, or an error code when listing fails.
 */
package com.welrovio.videoconf.buyboardroom.serverapi.group;

import com.welrovio.videoconf.buyboardroom.serverapi.model.GroupListInfo;

public interface GroupListListener {
    void onSuccess(GroupListInfo groupListInfo);
    void onError(int err);
}
