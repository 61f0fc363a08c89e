/*
 * Broadcasts tab right-icon commands (show an icon for a resource and menu id, hide it, and a
 * right-click event) from one process-wide instance to every registered OnTabListener. Listeners
 * sit in a static list that getInstance creates along with the instance, and each dispatch walks
 * that list in registration order.
 */
package com.welrovio.videoconf;

import java.util.ArrayList;
import java.util.List;

public class MenuObserver {
    private static List<OnTabListener> list=null;
    private static MenuObserver observer=null;

    public static MenuObserver getInstance() {
        if (observer == null) {
            synchronized (MenuObserver.class) {
                if (observer == null) {
                    observer = new MenuObserver();
                    // The list is built inside the same locked block as the instance, so any
                    // caller that holds the instance sees a non-null list.
                    list=new ArrayList<>();
                }
            }
        }
        return observer;
    }

    public void registerTabListener(OnTabListener listener){
        // There is no null or duplicate check here: a listener added twice is called twice, and a
        // null entry is dropped at the next dispatch.
        list.add(listener);
    }

    public void unregisterTabListener(OnTabListener listener){
        if(listener==null){
            return;
        }
        if(list.contains(listener)){
            // Only the first matching entry is removed, so a listener registered twice stays
            // registered once.
            list.remove(listener);
        }
    }

    public void showRightIcon(int resourceId,int menuId){
        for (int i = 0; i < list.size(); i++) {
            OnTabListener listener = list.get(i);
            if (listener==null){
                // Removing an entry shifts later entries left, so stepping i back makes the next
                // pass read the element that moved into this slot. For [A, null, B], i=1 removes
                // null, i drops to 0 and then rises to 1, and B is still called.
                list.remove(i);
                i--;
            }else{
                listener.showRightIcon(resourceId,menuId);
            }
        }
    }

    public void hideRightIcon(){
        for (int i = 0; i < list.size(); i++) {
            OnTabListener listener = list.get(i);
            if (listener==null){
                list.remove(i);
                i--;
            }else{
                listener.hideRightIcon();
            }
        }
    }

    public void onRightClickEvent(){
        for (int i = 0; i < list.size(); i++) {
            OnTabListener listener = list.get(i);
            if (listener==null){
                list.remove(i);
                i--;
            }else{
                listener.onRightClickEvent();
            }
        }
    }

    public interface OnTabListener{
        void showRightIcon(int resourceId, int menuId);
        void hideRightIcon();
        void onRightClickEvent();
    }

}
