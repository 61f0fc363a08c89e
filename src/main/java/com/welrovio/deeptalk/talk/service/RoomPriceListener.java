package com.welrovio.deeptalk.talk.service;

/**
 * chatroom/getpriceplatform: the platform's price per minute. Both run on the main thread.
 */
public interface RoomPriceListener {

    void onSuccess(double pricePlatform);

    void onError(int errCode, String message);
}
