package com.welrovio.deeptalk.factorymodel;

public interface ReqProgressCallBack {
    void onDownloadSuccess(String filename);
    void onDownloadFailed();
    /**
     * Reports progress as values done out of totals.
     */
    void onProgress(long totals,long values);
}
