/*
 * Gathers the library's shared int values: network timeouts, cache levels, OS codes, upload and
 * media states, and error codes. The private constructor keeps the class from being instantiated.
 */
package com.belnenex.api.utils;

public final class Constants {
  
    /** 网络相关 */
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int SO_TIMEOUT = 10000;
    public static final int FIND_DEVICE_TIMEOUT = 5000;


    /** 缓存 */
    public static final int CACHE_NONE = 3;
    public static final int CACHE_720P = 2;
    public static final int CACHE_1080P = 1;

    /** OS */
    public static final int CODE_ANDROID_SYSTEM = 0;
    public static final int CODE_APPLE_SYSTEM = 1;
    public static final int CODE_WINDOWS_SYSTEM = 2;

    /**
     * Upload codes use -100 to -105, media codes -1 to -4 and error codes -200 to -205, so a value
     * in one of these groups never matches another. Cache levels and OS codes do share the values
     * 1 and 2.
     */
    public static final int CODE_UPLOAD_PREPARING = -100;
    public static final int CODE_UPLOAD_UPLOADING = -101;
    public static final int CODE_UPLOAD_COMPLETE = -102;
    public static final int CODE_UPLOAD_ALREADY_EXISTS = -103;
    public static final int CODE_UPLOAD_SDCARD_FULL = -104;
    public static final int CODE_UPLOAD_INVALID = -105;
    
    /**
     * 返回码
     */
    public static final int CODE_MEDIA_ERROR = -1;
    public static final int CODE_MEDIA_COMPLETE = -2;
    public static final int CODE_MEDIA_FINISH = -3;
    public static final int CODE_MEDIA_CANCEL = -4;
    
    /**
     * BelneNexException sets CODE_EXCEPTION when it wraps another exception.
     */
    public static final int CODE_EXCEPTION = -200;              // 异常错误
    public static final int CODE_TIMEOUT = -201;                // 超时错误
    public static final int CODE_UNKNOWN = -202;                // 未知错误
    public static final int CODE_DEVICE_NOT_FOUND = -203;       // 未找到指定投屏设备
    public static final int CODE_PARAMS_INVALID = -204;         // 参数不合法
    public static final int CODE_RESULT_ERROR = -205;

    public static final int INVAILD = -1000;                    // 无效错误
    
    
    private Constants() {
    }

}
