package com.welrovio.deeptalk.pay.model;

/**
 * The unified order WeixinPay sends; the same fields as the meeting-room purchase's order.
 */
public class Unifiedorder extends com.welrovio.videoconf.buyboardroom.serverapi.model.Unifiedorder {
}
