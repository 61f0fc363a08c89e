package com.welrovio.deeptalk.pay.model;

/**
 * WeChat Pay's answer as WeixinPay reads it; the same fields as the meeting-room purchase's answer.
 */
public class UnifiedOrderRespose extends com.welrovio.videoconf.buyboardroom.serverapi.model.UnifiedOrderRespose {
}
