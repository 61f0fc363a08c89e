/*
 * Wraps the promotion endpoints. Each public method builds a string parameter map, appends a path
 * from AdSbRestApi to PayUrlApi.BASE_URL(), and passes both to the inherited request call. The two
 * list methods parse a non-empty response body with JsonUtils into a model object and post the
 * typed listener callback through the inherited mHandler, so listener code runs on that handler's
 * thread rather than on the thread that delivered the response. saveShare instead hands the
 * caller's RequestListener to request as is. Callers share one instance obtained through
 * getInstance.
 */
package com.welrovio.deeptalk.serverapi.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welrovio.deeptalk.base.PayUrlApi;
import com.welrovio.deeptalk.group.model.BootAd;
import com.welrovio.deeptalk.main.welfare.model.AdBean;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.tools.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class AdService extends BaseService {


    /**
     * Created lazily by getInstance; the Context from the first call is kept, and contexts passed
     * on later calls are ignored.
     */
    private static AdService adService = null;
    private Context mContext = null;
    private final String TAG = "AdService";

    private AdService(Context mContext) {
        this.mContext = mContext;
    }

    public static AdService getInstance(Context context) {
        if (adService == null) {
            adService = new AdService(context);
        }
        return adService;
    }

    /**
     * 根据类型获取广告列表
     *
     * @param account
     * @param column
     * @param adListListener
     */
    public void getADlist(String account, String column, AdListListener adListListener) {
        // The account and column are sent as form values; column selects which kind of ad list the
        // server returns.
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("column", column);
        request(PayUrlApi.BASE_URL() + AdSbRestApi.PROMOTION_GETAD, params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                // An empty or null body stops here, and neither onSuccess nor onError of
                // adListListener is called, so a caller waiting on the response gets no callback.
                if (!TextUtils.isEmpty(result)) {
                    final AdBean adBean = JsonUtils.toEntity(result, AdBean.class);
                    // Parsing happens on the thread that delivered the response; only the listener
                    // call is posted to mHandler.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            adListListener.onSuccess(adBean);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: error code = [" + errCode + "], message = [" + message + "]");
                // Request failures are reposted with the same code and message, so success and
                // error both reach the listener on the handler's thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        adListListener.onError(errCode, message);
                    }
                });
            }
        });
    }

    /**
     *  加载完成之前返回的广告列表
     * @param listener
     */
    public void getBootAd(BootAdListListener listener) {
        // The boot-ad request sends an empty parameter map, so no account is needed.
        Map<String, String> params = new HashMap<String, String>();
        request(PayUrlApi.BASE_URL() + AdSbRestApi.PROMOTION_GETBOOTAD, params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                // Same rule as getADlist: an empty body produces no callback at all.
                if (!TextUtils.isEmpty(result)) {
                    final BootAd bootAd = JsonUtils.toEntity(result, BootAd.class);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(bootAd);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: error code = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }

    /**
     * 保存分享记录
     * @param account
     * @param shareType
     * @param listener
     */
    public void saveShare(String account, String shareType, RequestListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("shareType", shareType);
        // The caller's listener receives the raw response directly, with no parsing and no posting
        // to mHandler, so it runs on whatever thread request delivers on.
        request(PayUrlApi.BASE_URL() + AdSbRestApi.PROMOTION_SAVESHARE, params, listener);
    }
}
