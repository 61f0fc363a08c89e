/*
 * onSuccess receives both a WXOrderinfo and a separate info string, and onError receives a code
 * and a message.
 */
package com.welrovio.deeptalk.serverapi.pay;

import com.welrovio.deeptalk.pay.model.WXOrderinfo;

public interface WXPayListener {
    public void onSuccess(WXOrderinfo order, String info);

    public void onError(int result, String errormsg);

}
