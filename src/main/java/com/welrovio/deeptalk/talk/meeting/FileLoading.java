/*
 * Starts a file scan for a listener: the constructor gets a file product from MediaProxyFactory
 * for the same listener, onStart shows loading and asks the product to load, and onDestroy stops
 * the product.
 */
package com.welrovio.deeptalk.talk.meeting;

public class FileLoading implements OnDataLoadListener {

    private static final String TAG = "FileLoading";

    private OnDataLoadFinishListener listener;
    private BaseMediaProxy.FileProduct fileProduct;

    public FileLoading(OnDataLoadFinishListener listener) {
        this.listener = listener;
        MediaProxyFactory factory = new MediaProxyFactory(listener);
        fileProduct = factory.factoryFile();
    }

    public void onStart() {
        listener.showLoading();
        fileProduct.loadFile("", null);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onDestroy() {
        if (fileProduct != null) {
            fileProduct.onDestroy();
        }
    }

}
