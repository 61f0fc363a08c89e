/*
 * Callback for GroupService.listOrganizer: a parsed OrganizerListInfo on success, otherwise an int
 * error code.
 */
package com.welrovio.videoconf.custom.serverapi.group;

import com.welrovio.videoconf.custom.serverapi.model.OrganizerListInfo;

public interface OrganizerListListener {

    void onSuccess(OrganizerListInfo returnData);

    void onError(int err);

}
