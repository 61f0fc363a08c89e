/*
 * Callback for GroupService.listGroup: a parsed GroupListInfo on success, otherwise an int error
 * code.
 */
package com.welrovio.videoconf.custom.serverapi.group;

import com.welrovio.videoconf.buyboardroom.serverapi.model.GroupListInfo;

public interface GroupListListener {

    void onSuccess(GroupListInfo returnData);

    void onError(int err);

}
