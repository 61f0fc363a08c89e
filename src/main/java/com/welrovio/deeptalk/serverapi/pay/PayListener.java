/*
 * onSuccess receives both an Orderinfo and a separate info string, and onError receives a code and
 * a message.
 */
package com.welrovio.deeptalk.serverapi.pay;

import com.welrovio.deeptalk.pay.model.Orderinfo;

public interface PayListener {
    public void onSuccess(Orderinfo order, String info);

    public void onError(int result, String errormsg);

}
