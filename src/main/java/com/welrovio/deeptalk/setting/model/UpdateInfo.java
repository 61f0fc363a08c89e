package com.welrovio.deeptalk.setting.model;

/**
 * One row of appversion.db's Table_Customized_Content, as the app's update check reads it.
 */
public class UpdateInfo extends com.welrovio.videoconf.custom.device.service.modle.UpdateInfo {
}
