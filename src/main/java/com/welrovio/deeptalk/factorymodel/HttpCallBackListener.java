/*
 * Callback a request helper reports to: the response text with its URL, or an exception with an
 * optional message.
 */
package com.welrovio.deeptalk.factorymodel;

/**
 * Httpuril请求，回调函数，string的返回值，exception是错误时的返回，校验返回什么错误，String
 *
 */
public interface HttpCallBackListener {
	public void onSuccess(String result, String url);
	
	public void onError(Exception exception, boolean isOnCallback);

    public void onError(Exception exception, boolean isOnCallback, String message);
}
