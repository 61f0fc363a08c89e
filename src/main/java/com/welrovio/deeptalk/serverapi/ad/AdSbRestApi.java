/*
 * Relative endpoint paths that AdService appends to PayUrlApi.BASE_URL() to form each ad request
 * URL.
 */
package com.welrovio.deeptalk.serverapi.ad;

public class AdSbRestApi {

    public static final String PROMOTION_GETAD = "promotion/getad"; // 获取广告列表
    public static final String PROMOTION_GETBOOTAD = "promotion/getbootad"; // App加载完成之前获取到广告
    public static final String PROMOTION_SAVESHARE = "promotion/saveshare"; // 保存分享记录


}
