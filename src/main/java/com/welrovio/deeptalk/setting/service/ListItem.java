package com.welrovio.deeptalk.setting.service;

/**
 * A row of the device lists: the same display name and selection state as the meeting screens'
 * rows.
 */
public abstract class ListItem extends com.welrovio.videoconf.custom.model.ListItem {
}
