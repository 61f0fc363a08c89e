package com.welrovio.videoconf.custom.serverapi.model;

/**
 * Reply of group/list as the meeting screens' GroupService reads it; the same body as the purchase
 * screens'.
 */
public class GroupListInfo extends com.welrovio.videoconf.buyboardroom.serverapi.model.GroupListInfo {
}
