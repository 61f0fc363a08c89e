/*
 * String-result callback shared by getMeetingDistance and getMeetingInfo in MeetingRequestService.
 */
package com.welrovio.videoconf.custom.serverapi.meeting;

public interface MeetingDistanceListener {
    void onSuccess(final String result);
    void onError(final int errCode, final String message);
}
