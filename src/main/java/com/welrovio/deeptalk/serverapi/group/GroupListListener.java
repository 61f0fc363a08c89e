/*
 * Receives GroupService.listGroup's parsed GroupListInfo, or an error code and message.
 */
package com.welrovio.deeptalk.serverapi.group;

import com.welrovio.deeptalk.group.model.GroupListInfo;

public interface GroupListListener {
    void onSuccess(GroupListInfo info);

    void onError(int errorCode, String message);
}
