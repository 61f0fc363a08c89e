package com.welrovio.deeptalk.group.model;

/**
 * One entry of group/organizer's frames, as the contact screens read it; the same fields as the
 * meeting screens'.
 */
public class OrganizerInfo extends com.welrovio.videoconf.custom.serverapi.model.OrganizerInfo {
}
