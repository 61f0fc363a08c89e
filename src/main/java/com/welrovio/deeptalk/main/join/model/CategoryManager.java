/*
 * Keeps, for the whole process, the categories the user has picked and a room list for each
 * category. pullCategoryListForMyself fetches the categories for the account stored in
 * SharedPreferences, keeps only the selected ones and replaces currentCategoryList. The title
 * array, the collection id and getCategoryContentList all read that list, and
 * getCategoryContentList works by position. Each category's CategoryContent is created once,
 * cached by cateid, and then fetches and sorts its own rooms. Categories must be pulled before
 * content is asked for by position, since the list starts empty.
 */
package com.welrovio.deeptalk.main.join.model;

import android.content.Context;

import com.welrovio.deeptalk.main.talk.mode.CategoryResultList;
import com.welrovio.deeptalk.serverapi.chatroom.CategoryListListener;
import com.welrovio.deeptalk.serverapi.chatroom.ChatRoomService;
import com.welrovio.deeptalk.talk.model.Chatrooms;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.talk.service.ChatroomsListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class CategoryManager {

    /**
     * Holds only selected categories, in the order the server returned them; positions used
     * elsewhere index into this list.
     */
    private final ArrayList<CategoryResultList.CategoryBean> currentCategoryList = new ArrayList();
    /**
     * Keyed by cateid and never cleared, so a category that is dropped and picked again gets its
     * earlier room list and sort type back.
     */
    private final HashMap<String, CategoryContent> categoryMap = new HashMap();
    private static CategoryManager manager;

    private CategoryManager() {
    }

    public static CategoryManager getInstance() {
        if (manager == null) {
            synchronized (CategoryManager.class) {
                if (manager == null) {
                    manager = new CategoryManager();
                }
            }
        }
        return manager;
    }

    public String[] getCategoryTitleArray() {
        ArrayList<String> titleList = new ArrayList<>();
        for (CategoryResultList.CategoryBean bean : currentCategoryList) {
            titleList.add(bean.getCatename());
        }
        // An empty category list gives an empty array, not null.
        return titleList.toArray(new String[0]);
    }

    // the collection category has type 0
    public String getCollectCategoryId() {
        for (CategoryResultList.CategoryBean bean : currentCategoryList) {
            if (bean.getCatetype() == 0) {
                return bean.getCateid();
            }
        }
        // Returns the first type-0 id in the selected list, or an empty string when none of the
        // selected categories has type 0.
        return "";
    }

    public CategoryContent getCategoryContentList(int position) {
        // Throws IndexOutOfBoundsException if position is outside the current list, including
        // before any pull has succeeded.
        CategoryResultList.CategoryBean bean = currentCategoryList.get(position);
        CategoryContent object = categoryMap.get(bean.getCateid());
        if (null == object) {
            object = new CategoryContent(bean.getCateid());
            categoryMap.put(bean.getCateid(), object);
        }
        return object;
    }

    /**
     * Reads the "account" entry from the private "userinfo" preferences; a null context or a
     * missing entry gives an empty string.
     */
    private static String getCurrentAccount(Context context) {
        if (null == context) {
            return "";
        }
        return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE)
                .getString("account", "");
    }

    public void pullCategoryListForMyself(Context context, final OnPullCallback callback) {
        ChatRoomService chatRoomService = ChatRoomService.getInstance(context);
        chatRoomService.getChatRoomCategaryList(getCurrentAccount(context), new CategoryListListener() {
            @Override
            public void onSuccess(CategoryResultList categoryResultList) {
                ArrayList<CategoryResultList.CategoryBean> dataList = categoryResultList.getCategorys();

                // If the server returns A selected, B unselected and C selected, the list becomes
                // [A, C] and the titles become ["A", "C"].
                ArrayList<CategoryResultList.CategoryBean> data = new ArrayList<>();
                for (CategoryResultList.CategoryBean bean : dataList) {
                    if (bean.isSelected()) {
                        data.add(bean);
                    }
                }

                // The list is replaced only on success; on error the previous categories stay as
                // they were and the callback gets false.
                currentCategoryList.clear();
                currentCategoryList.addAll(data);
                if (null != callback) {
                    callback.onCallback(true);
                }
            }

            @Override
            public void onError(int i, String s) {
                if (null != callback) {
                    callback.onCallback(false);
                }
            }
        });
    }


    public interface OnPullCallback {
        void onCallback(boolean isSuccess);
    }

    /**
     * Holds one category's rooms and the order to show them in. Only one sort constant applies at
     * a time, because sortType is compared by equality rather than tested bit by bit.
     */
    public static class CategoryContent {
        public static final int BIT_POPULARITY_ASC = 0x02;
        public static final int BIT_POPULARITY_DESC = 0x04;
        public static final int BIT_TIME_ASC = 0x08;
        public static final int BIT_TIME_DESC = 0x10;

        private final ArrayList<ChatroomsBean> lists = new ArrayList();
        private final String categoryId;
        /**
         * Popularity ascending means the rooms with the fewest invites come first.
         */
        private int sortType = BIT_POPULARITY_ASC; // 默认热度排列

        public CategoryContent(String categoryId){
            this.categoryId = categoryId;
        }

        /**
         * Returns the live list, so callers see later pulls and re-sorts without asking again.
         */
        public ArrayList<ChatroomsBean> getChatRoomList() {
            return lists;
        }

        public boolean isPopularityAsc() {
            return BIT_POPULARITY_ASC == sortType;
        }

        public boolean isPopularityDesc() {
            return BIT_POPULARITY_DESC == sortType;
        }

        public boolean isTimeAsc() {
            return BIT_TIME_ASC == sortType;
        }

        public boolean isTimeDesc() {
            return BIT_TIME_DESC == sortType;
        }

        // 设置当前的排序类型
        public void setSortType(int sortType) {
            this.sortType = sortType;
            // Re-sorts the rooms already held, so the new order shows without fetching again.
            sortAllData();
        }

        // 拉取数据
        public void pullData(Context context, final OnPullCallback callback) {
            com.welrovio.deeptalk.talk.service.ChatRoomService chatRoomService = com.welrovio.deeptalk.talk.service.ChatRoomService.getInstance(context);
            chatRoomService.getchatroompushlist(getCurrentAccount(context),
                    categoryId, new ChatroomsListener() {
                        @Override
                        public void onSuccess(Chatrooms chatrooms) {
                            // Replaces the rooms and sorts them before the callback, so the
                            // callback always sees them in the current order.
                            lists.clear();
                            lists.addAll(chatrooms.getChatrooms());
                            sortAllData();
                            if (null != callback) {
                                callback.onCallback(true);
                            }
                        }

                        @Override
                        public void onError(int errCode, String mes) {
                            if (null != callback) {
                                callback.onCallback(false);
                            }
                        }
                    });
        }

        private void sortAllData() {
            Collections.sort(lists, new Comparator<ChatroomsBean>() {
                @Override
                public int compare(ChatroomsBean o1, ChatroomsBean o2) {
                    // With invite counts 5, 9 and 2, popularity ascending gives 2, 5, 9 and
                    // descending gives 9, 5, 2. A sortType that matches no constant makes every
                    // comparison 0, and because Collections.sort is stable the rooms stay in the
                    // order they were fetched.
                    if (isPopularityAsc() || isPopularityDesc()) {
                        if (o1.getHistory_invited_count() > o2.getHistory_invited_count()) {
                            return isPopularityAsc() ? 1 : -1;
                        } else if (o1.getHistory_invited_count() < o2.getHistory_invited_count()) {
                            return isPopularityAsc() ? -1 : 1;
                        } else {
                            return 0;
                        }
                    } else if (isTimeAsc() || isTimeDesc()) {
                        // Time order uses the start time in milliseconds, so ascending puts the
                        // room that started earliest first.
                        if (o1.getStartTimeMillis() > o2.getStartTimeMillis()) {
                            return isTimeAsc() ? 1 : -1;
                        } else if (o1.getStartTimeMillis() < o2.getStartTimeMillis()) {
                            return isTimeAsc() ? -1 : 1;
                        } else {
                            return 0;
                        }
                    }
                    return 0;
                }
            });
        }
    }
}
