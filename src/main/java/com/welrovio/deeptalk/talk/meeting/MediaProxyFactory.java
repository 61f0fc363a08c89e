/*
 * Builds FileProxy products that report to the listener given at construction; factoryPhoto
 * returns null rather than a photo product.
 */
package com.welrovio.deeptalk.talk.meeting;

public class MediaProxyFactory implements MediaFactory {

    private OnDataLoadFinishListener listener;

    public MediaProxyFactory(OnDataLoadFinishListener listener) {
        this.listener = listener;
    }


    @Override
    public BaseMediaProxy.PhotoProduct factoryPhoto() {
        return null;
    }

    @Override
    public BaseMediaProxy.FileProduct factoryFile() {
        return new FileProxy(listener);
    }

}
