package com.welrovio.deeptalk.factorymodel;

/**
 * Httpuril请求，回调函数，string的返回值，exception是错误时的返回，校验返回什么错误，String
 *
 */
public interface HttpCallBackHeartBeatListener {
	 /**
	  * Receives the raw response text and the URL it came from.
	  */
	 void onSuccess(String result, String url);
	
	 void onError(Exception e, boolean isOnCallback);
}
