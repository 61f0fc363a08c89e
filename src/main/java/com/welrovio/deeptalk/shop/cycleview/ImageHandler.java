/*
 * Turns MyRelativeLayout's pages automatically by posting a delayed update message back to itself,
 * and reaches the layout only through a weak reference so that queued messages do not keep it
 * alive. Each update advances the pager by one page and schedules the next after MSG_DELAY. A
 * resume message schedules one update, and a pause schedules none.
 */
package com.welrovio.deeptalk.shop.cycleview;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ImageHandler extends Handler {

    /**
     * 请求更新显示的View。
     */
    public static final int MSG_UPDATE_IMAGE  = 1;
    /**
     * 请求暂停轮播。
     */
    public static final int MSG_KEEP_SILENT   = 2;
    /**
     * 请求恢复轮播。
     */
    public static final int MSG_BREAK_SILENT  = 3;
    /**
     * 轮播的间隔时间（毫秒）。
     */
    public static final long   MSG_DELAY        = 3000;

    /**
     * 使用弱引用避免Handler泄露
     */
    private WeakReference<MyRelativeLayout> weakReference;

    public ImageHandler(WeakReference<MyRelativeLayout> wk){
        weakReference = wk;
    }

    @Override
    public void handleMessage(Message msg){
        super.handleMessage(msg);
        MyRelativeLayout layout = weakReference.get();
        if (layout==null){
            //控件已经回收，无需再处理UI了
            return ;
        }
        //检查消息队列并移除未发送的消息，这主要是避免在复杂环境下消息出现重复等问题。
        if (layout.getHandler().hasMessages(MSG_UPDATE_IMAGE)){
        	layout.getHandler().removeMessages(MSG_UPDATE_IMAGE);
        }
        switch (msg.what) {
            case MSG_UPDATE_IMAGE:
                layout.getViewPager().setCurrentItem(layout.getViewPager().getCurrentItem() + 1);
                //准备下次播放
               layout.getHandler().sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                break;

            case MSG_KEEP_SILENT:
                //只要不发送消息就暂停了
                break;

            case MSG_BREAK_SILENT:
            	layout.getHandler().sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                break;

            default:
                break;
        }
    }
}
