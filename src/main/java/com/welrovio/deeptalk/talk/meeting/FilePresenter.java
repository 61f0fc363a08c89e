/*
 * Presenter contract adding an image load request to the shared media presenter calls.
 */
package com.welrovio.deeptalk.talk.meeting;

public interface FilePresenter extends MediaBasePresenter {

    public void loadImage();

}
