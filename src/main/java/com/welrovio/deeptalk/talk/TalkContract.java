/*
 * Pairs the presenter's chatroom actions, most keyed by an account and a chatroom id, with the
 * screen methods that show their outcomes. Many of those outcomes come as success and error pairs,
 * such as the delete and create callbacks.
 */
package com.welrovio.deeptalk.talk;

import com.welrovio.deeptalk.talk.model.Chatrooms;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.talk.model.Checkinfo;
import com.welrovio.deeptalk.talk.model.RoomCreateInfo;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface TalkContract {

    /**
     * Most actions take an account and a chatroom id. getchatroomList needs only the account,
     * addmemo takes a memo instead of an id, and Calculation takes a Checkinfo.
     */
    interface TalkPresenter extends BasePresenter {
        void getchatroomList(String account);
        void chatroomcheck(String account,String chatroomId);
        void otherchatroomcheck(String account,String chatroomId);
        void ChatroomCreate(String account,String chatroomId);
        void ChatroomDelete(String account,String chatroomId);
        void Calculation(Checkinfo checkinfo);
        void addmemo(String account,String memo);
        //邀请参会人
        void addChatRoom(String account,String chatroomId);
    }

    /**
     * Implemented by the screen. Error callbacks receive a message string, while
     * onCalculationFailed receives an int code instead.
     */
    interface View extends BaseView<TalkPresenter> {
        /**
         * Receives the whole Chatrooms result, while its error partner gets only a string.
         */
        void showchatroomList(Chatrooms rooms);
        void showchatroomListError(String error);

        void showcheckError(String error);

        void showPriceModle(Checkinfo checkinfo);

        void onCalculationPass();

        void onCalculationFailed(int code);

        void hideFresh();

        void toshowMeetingMangerPage();

        void showmome(ChatroomsBean chatroom);

        void showaddmomeok();

        void showaddmomeError(String error);

        void toshowPriceModlePage();

        //删除会议室成功
        void showDeleteRoomOK();
        //删除会议室失败
        void showDeleteRoomERROR(String error);
        //创建会议室 返回链接信息
        void onCreateRoomCreateInfoOK(RoomCreateInfo roomCreateInfo);
        //创建会议室 返回链接信息失败
        void onCreateRoomCreateInfoERROR(String error);

        void showFresh();

        void othercheakresult();

        void showaddChatRoomOKandFresh();

        void showaddChatRoomError(String error);

     void showRoomIsDisable();

	 void editmome(ChatroomsBean item);
    }
}
