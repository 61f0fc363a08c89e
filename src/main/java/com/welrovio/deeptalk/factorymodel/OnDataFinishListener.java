/*
 * Receiver for proxy results, tagged by a type code, plus loading-dialog control.
 */
package com.welrovio.deeptalk.factorymodel;

public interface OnDataFinishListener {
    void onSuccess(int type, Object data);
    void onError();
    void onError(String message);
    void showLoadingDialog();
    void dismissLoadingDialog();
}
