/*
 * Serializable bean for one ad or app slot in a category, holding its ids and type, click limits,
 * launch package and intent parameter, image and video sources as both remote URLs and local
 * paths, play time, validity window, prices, status, dates, web URL and notes. Every field is a
 * String, including counts, sizes, prices and times, so any parsing or comparison happens outside
 * this class. There is no logic: each field has a plain getter and setter and stays null until
 * set. Default Java serialization makes the field names and types part of the stored form.
 */
package com.welrovio.videoconf.custom.device.service.modle;

import java.io.Serializable;

public class TableAdstore implements Serializable {
    private String adId;// 广告id
    private String categoryID;// 一级类别id
    private String categoryID_AdStore;//应用商店一级类别id
    private String adType; // 类型
    private String isHot;//是否热链
    /**
     * The click limits come as three pairs, each a limit plus a companion current value; the pairs
     * are separate strings, and nothing here updates or compares them.
     */
    private String canclickPerdayPeruser;//每人每天点击次数
    private String canclickPerdayPeruser_currentday;//每人每天点击次数,当前日期
    private String canclickPerdayTotal;//当天总次数
    private String canclickPerdayTotal_currentDay;//当天总次数,当前日期
    private String canclickPeruserTotal;//每人总共点击次数
    private String canclickPeruserTotal_current;//每人总共点击次数,当前日期
    private String packageName;//包名
    private String intentParamName;//意图参数名称，用来在自定义类别app应用意图参数key的名称
    private String intentParam;//意图参数,用来在自定义类别app意图里点击打开Packagename后传的意图值
    private String apkUrl;
    private String categoryID_apk;//应用所属的自定义类别id
    /**
     * Each media item keeps its URL and its local path in separate fields (thumbPicUrl and
     * thumbPicPath, miniPicUrl and miniPicPath, videoUrl and videoPath, ContentdownUrl and
     * Contentpath), and setting one never touches the other.
     */
    private String thumbPicUrl;// 缩略图网址
    private String thumbPicPath;// 缩略图本地
    private String miniPicUrl;// 底图
    private String miniPicPath;// 底图本地
    /**
     * Width and height are stored as text, so a caller that needs pixels must parse them and
     * handle null.
     */
    private String miniPicWidth;// 底图宽度
    private String miniPicHeight;// 底图高度
    private String videoUrl;//视频网址
    private String ContentdownUrl;//内容显示网址，应为图片网址或视频网址
    private String Contentpath;//内容显示地址，应为图片播放路径或视频播放路径
    private String videoPath;// 视频地址本地

    private String contentPlaytime;// 图片或视频播放时间
    /**
     * The begin and end of the validity window are independent strings, and no order between them
     * is checked.
     */
    private String adTimeBegin;// 广告有效时间区间，起始时间
    private String adTimeEnd;// 广告有效时间区间，终止时间
    /**
     * clickMoney and browsePrice are text, so no rounding or currency handling happens here.
     */
    private String clickMoney; // 点击一次价格
    private String status; // 广告状态
    private String clickLastdate;//自定义类别的广告和应用的最后点击时间
    private String createDate;//自定义类别的广告和应用的创建时间
    private String web_url;//网页网址
    private String memo; //备注
    private String browsePrice; //应用商店app和自定义广告热链的浏览算费单价
    private String keyWords;

    public String getBrowsePrice() {
        return browsePrice;
    }

    public void setBrowsePrice(String browsePrice) {
        this.browsePrice = browsePrice;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryID_AdStore() {
        return categoryID_AdStore;
    }

    public void setCategoryID_AdStore(String categoryID_AdStore) {
        this.categoryID_AdStore = categoryID_AdStore;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIntentParamName() {
        return intentParamName;
    }

    public void setIntentParamName(String intentParamName) {
        this.intentParamName = intentParamName;
    }

    public String getIntentParam() {
        return intentParam;
    }

    public void setIntentParam(String intentParam) {
        this.intentParam = intentParam;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getCategoryID_apk() {
        return categoryID_apk;
    }

    public void setCategoryID_apk(String categoryID_apk) {
        this.categoryID_apk = categoryID_apk;
    }

    public String getThumbPicUrl() {
        return thumbPicUrl;
    }

    public void setThumbPicUrl(String thumbPicUrl) {
        this.thumbPicUrl = thumbPicUrl;
    }

    public String getThumbPicPath() {
        return thumbPicPath;
    }

    public void setThumbPicPath(String thumbPicPath) {
        this.thumbPicPath = thumbPicPath;
    }

    public String getMiniPicUrl() {
        return miniPicUrl;
    }

    public void setMiniPicUrl(String miniPicUrl) {
        this.miniPicUrl = miniPicUrl;
    }

    public String getMiniPicPath() {
        return miniPicPath;
    }

    public void setMiniPicPath(String miniPicPath) {
        this.miniPicPath = miniPicPath;
    }

    public String getMiniPicWidth() {
        return miniPicWidth;
    }

    public void setMiniPicWidth(String miniPicWidth) {
        this.miniPicWidth = miniPicWidth;
    }

    public String getMiniPicHeight() {
        return miniPicHeight;
    }

    public void setMiniPicHeight(String miniPicHeight) {
        this.miniPicHeight = miniPicHeight;
    }

    public String getContentdownUrl() {
        return ContentdownUrl;
    }

    /**
     * ContentdownUrl and Contentpath are capitalized fields set from lower-case parameters, and
     * the assignment relies on that case difference.
     */
    public void setContentdownUrl(String contentdownUrl) {
        ContentdownUrl = contentdownUrl;
    }

    public String getContentpath() {
        return Contentpath;
    }

    public void setContentpath(String contentpath) {
        Contentpath = contentpath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getContentPlaytime() {
        return contentPlaytime;
    }

    public void setContentPlaytime(String contentPlaytime) {
        this.contentPlaytime = contentPlaytime;
    }

    public String getAdTimeBegin() {
        return adTimeBegin;
    }

    public void setAdTimeBegin(String adTimeBegin) {
        this.adTimeBegin = adTimeBegin;
    }

    public String getAdTimeEnd() {
        return adTimeEnd;
    }

    public void setAdTimeEnd(String adTimeEnd) {
        this.adTimeEnd = adTimeEnd;
    }

    public String getClickMoney() {
        return clickMoney;
    }

    public void setClickMoney(String clickMoney) {
        this.clickMoney = clickMoney;
    }

    public String getCanclickPerdayPeruser() {
        return canclickPerdayPeruser;
    }

    public void setCanclickPerdayPeruser(String canclickPerdayPeruser) {
        this.canclickPerdayPeruser = canclickPerdayPeruser;
    }

    /**
     * Returns the companion value of canclickPerdayPeruser exactly as stored; it is never
     * recalculated here.
     */
    public String getCanclickPerdayPeruser_currentday() {
        return canclickPerdayPeruser_currentday;
    }

    public void setCanclickPerdayPeruser_currentday(String canclickPerdayPeruser_currentday) {
        this.canclickPerdayPeruser_currentday = canclickPerdayPeruser_currentday;
    }

    public String getCanclickPerdayTotal() {
        return canclickPerdayTotal;
    }

    public void setCanclickPerdayTotal(String canclickPerdayTotal) {
        this.canclickPerdayTotal = canclickPerdayTotal;
    }

    public String getCanclickPerdayTotal_currentDay() {
        return canclickPerdayTotal_currentDay;
    }

    public void setCanclickPerdayTotal_currentDay(String canclickPerdayTotal_currentDay) {
        this.canclickPerdayTotal_currentDay = canclickPerdayTotal_currentDay;
    }

    public String getCanclickPeruserTotal() {
        return canclickPeruserTotal;
    }

    public void setCanclickPeruserTotal(String canclickPeruserTotal) {
        this.canclickPeruserTotal = canclickPeruserTotal;
    }

    public String getCanclickPeruserTotal_current() {
        return canclickPeruserTotal_current;
    }

    public void setCanclickPeruserTotal_current(String canclickPeruserTotal_current) {
        this.canclickPeruserTotal_current = canclickPeruserTotal_current;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getClickLastdate() {
        return clickLastdate;
    }

    public void setClickLastdate(String clickLastdate) {
        this.clickLastdate = clickLastdate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * web_url keeps its underscore in getWeb_url and setWeb_url, in the same way that
     * categoryID_AdStore and categoryID_apk keep theirs.
     */
    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * memo is free text and is stored without any check.
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }
}
