/*
 * Callback pair: onSuccess receives a BgsBean, and onError receives an int code with a message.
 */
package com.welrovio.deeptalk.serverapi.pay;

import com.welrovio.deeptalk.main.talk.mode.BgsBean;

public interface GetListbgListener {
    public void onSuccess(BgsBean result);

    public void onError(int result, String errormsg);

}
