/*
 * Constants for the device's HTTP server paths and for integer command codes. DownloadUtils writes
 * the same paths as literals rather than using these fields. The command numbers are not
 * contiguous: 5, 6 and 10 are not defined here.
 */
package com.welrovio.videoconf.custom.device.service;

public interface HttpInterfaces {
    /**
     * 手机端请求下载数据库
     */
    String REQUEST_DOWNLOAD_DB = "/download_db/";

    /**
     * 手机端发送命令
     */
    String REQUEST_SEND_CMD = "/send_cmd/";

    /**
     * A regular expression, unlike the plain paths. It matches /get_images/ followed by anything,
     * so it suits matching a request path but not building a URL.
     */
    String REQUEST_GET_IMAGES = "^/get_images/.*$";

    /**
     * 检查TV联网状态
     * 请求：/tv_wifi_status/?ssid=abcd
     */
    String REQUEST_TV_WIFI_STATUS = "/tv_wifi_status/";

    /**
     * 断开手机与电视的连接
     */
    String REQUEST_DISCONNECT_DEVICE = "/disconnect_device/";

    /**
     * 重启电视
     */
    String REQUEST_RESTART_TV = "/restart_tv/";

    /**
     * 下载安装
     */
    int CMD_DOWNLOAD_INSTALL_APP = 0;
    /**
     * 打开应用
     */
    int CMD_OPEN_APP = 1;
    /**
     * 打开类别
     */
    int CMD_OPEN_CATEGORY = 2;
    /**
     * 打开推荐区域
     */
    int CMD_OPEN_TUIJIAN = 3;
    /**
     * 卸载软件
     */
    int CMD_UNINSTALL_APP = 4;
    /**
     * 打开系统功能
     */
    int CMD_OPEN_SYSTEM_FUNCTION = 7;
    /**
     * 扫描手机热点
     */
    int CMD_SCAN_PHONE_AP = 8;
    /**
     * 手机热点已关闭
     */
    int CMD_PHONE_AP_CLOSED = 9;

    /**
     * 切换wifi至所选SSID
     */
    int CMD_TV_CHANGE_WIFI = 11;

    int CMD_SEND_KEY_EVENT = 12;
}
