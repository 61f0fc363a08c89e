/*
 * Receives GroupService.listOrganizer's parsed OrganizerListInfo, or an error code and message.
 */
package com.welrovio.deeptalk.serverapi.group;

import com.welrovio.deeptalk.group.model.OrganizerListInfo;

public interface OrganizerListListener {
    void onSuccess(OrganizerListInfo info);

    void onError(int errorCode, String message);
}
