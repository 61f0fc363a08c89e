/*
 * Callback for getChatRoomCategaryList; success requires code 100 and a non-null category list.
 */
package com.welrovio.deeptalk.serverapi.chatroom;

import com.welrovio.deeptalk.main.talk.mode.CategoryResultList;

public interface CategoryListListener {
    void onSuccess(CategoryResultList categoryList);
    void onError(int code, String errorMessage);
}
