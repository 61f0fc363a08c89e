/*
 * Holds request paths for the device server and the integer codes for commands sent to it.
 * REQUEST_GET_IMAGES is a regular expression matching any path under /get_images/, while the other
 * paths are plain strings. The command codes leave 5, 6 and 10 unassigned.
 */
package com.welrovio.deeptalk.setting.service;

public interface HttpInterfaces {

    String REQUEST_SEND_CMD = "/send_cmd/";
    String REQUEST_GET_IMAGES = "^/get_images/.*$";
    String REQUEST_TV_WIFI_STATUS = "/tv_wifi_status/";
    String REQUEST_RESTART_TV = "/restart_tv/";
    String REQUEST_DISCONNECT_DEVICE = "/disconnect_device/";
    String REQUEST_DOWNLOAD_DB = "/download_db/";

    int CMD_DOWNLOAD_INSTALL_APP = 0;
    int CMD_OPEN_APP = 1;
    int CMD_OPEN_CATEGORY = 2;
    int CMD_OPEN_TUIJIAN = 3;
    int CMD_UNINSTALL_APP = 4;

    int CMD_OPEN_SYSTEM_FUNCTION = 7;
    int CMD_SCAN_PHONE_AP = 8;
    int CMD_PHONE_AP_CLOSED = 9;

    int CMD_TV_CHANGE_WIFI = 11;
    int CMD_SEND_KEY_EVENT = 12;

}
