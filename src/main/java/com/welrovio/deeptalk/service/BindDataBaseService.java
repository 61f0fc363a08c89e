/*
 * Bound service whose binder lets a client start the configuration database download through
 * HttpUtil.bindDownload, with progress and outcome going to the client's ReqProgressCallBack; the
 * service itself keeps no state.
 */
package com.welrovio.deeptalk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.welrovio.deeptalk.factorymodel.ReqProgressCallBack;
import com.welrovio.deeptalk.tools.HttpUtil;

/**
 * Class Overview: 下载设备绑定数据库服务类
 */

public class BindDataBaseService extends Service {
    // 配置文件下载地址
    private static final String dbUrl = "http://down.vendor.example/deeptalkconfig.db";

    public BindDataBaseService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is made on each bind, and since it holds no state, any instance behaves the
        // same.
        return new MBind();
    }

    public class MBind extends Binder{
        public void downLoadDataBase(ReqProgressCallBack callBack){
            HttpUtil.bindDownload(dbUrl,callBack);
        }
    }
}
