package com.welrovio.videoconf.custom.serverapi.IndexBar.bean;

/**
 * Base of the beans an index bar sorts and groups.
 */
public class BaseIndexTagBean {
}
