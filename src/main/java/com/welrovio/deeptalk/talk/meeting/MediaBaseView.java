/*
 * View contract for media screens: show and hide a loading dialog.
 */
package com.welrovio.deeptalk.talk.meeting;

public interface MediaBaseView {

    void showLoadingDialog();

    void hideLoadingDialog();
}
