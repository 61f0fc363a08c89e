package com.welrovio.videoconf.buyboardroom;

/**
 * The wallet's MD5 of WeChat Pay signature strings, for the room purchase.
 */
public class MD5 extends com.welrovio.deeptalk.pay.utils.MD5 {
}
