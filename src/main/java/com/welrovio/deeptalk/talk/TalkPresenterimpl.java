package com.welrovio.deeptalk.talk;

import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.talk.model.Chatrooms;
import com.welrovio.deeptalk.talk.model.Checkinfo;
import com.welrovio.deeptalk.talk.model.RoomCreateInfo;
import com.welrovio.deeptalk.talk.service.ChatRoomService;
import com.welrovio.deeptalk.talk.service.ChatroomsListener;
import com.welrovio.deeptalk.talk.service.RoomAddListener;
import com.welrovio.deeptalk.talk.service.RoomCheakListener;
import com.welrovio.deeptalk.talk.service.RoomCreateListener;

/**
 * The chat room list's presenter: runs each request on ChatRoomService and tells the view the
 * outcome. The first argument of each call is the signed-in account.
 */
public class TalkPresenterimpl implements TalkContract.TalkPresenter {
    /**
     * onCalculationFailed codes: the balance does not cover the first minute, or only covers up to
     * five.
     */
    public static final int BALANCE_NOT_ENOUGH = 1234;
    public static final int BALANCE_FIVE_MINUTES = 4321;

    private final ChatRoomService chatRoomService;
    private final TalkContract.View view;

    public TalkPresenterimpl(ChatRoomService chatRoomService, TalkContract.View view) {
        this.chatRoomService = chatRoomService;
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Nothing loads without an account: the view asks for the list once it has one.
     */
    @Override
    public void start() {
    }

    @Override
    public void getchatroomList(String account) {
        chatRoomService.getchatroomlist(account, new ChatroomsListener() {
            @Override
            public void onSuccess(Chatrooms chatroomlist) {
                view.hideFresh();
                view.showchatroomList(chatroomlist);
            }

            @Override
            public void onError(int error_code, String error_message) {
                view.hideFresh();
                view.showchatroomListError(error_message);
            }
        });
    }

    /**
     * The host's own room: a room that is not opened (pay type -1) says so, else its price
     * settings open.
     */
    @Override
    public void chatroomcheck(String account, String chatroomId) {
        chatRoomService.chartroomcheak(account, chatroomId, new RoomCheakListener() {
            @Override
            public void onSuccess(Checkinfo checkinfo) {
                if (checkinfo.getPayType() == -1) {
                    view.showRoomIsDisable();
                } else {
                    view.toshowPriceModlePage();
                }
            }

            @Override
            public void onError(int errCode, String message) {
                view.showcheckError(message);
            }
        });
    }

    /**
     * A friend's room: its prices are shown for the user to accept before joining.
     */
    @Override
    public void otherchatroomcheck(String account, String chatroomId) {
        chatRoomService.chartroomcheak(account, chatroomId, new RoomCheakListener() {
            @Override
            public void onSuccess(Checkinfo checkinfo) {
                if (checkinfo.getPayType() == -1) {
                    view.showRoomIsDisable();
                } else {
                    view.othercheakresult();
                    view.showPriceModle(checkinfo);
                }
            }

            @Override
            public void onError(int errCode, String message) {
                view.showcheckError(message);
            }
        });
    }

    @Override
    public void ChatroomCreate(String account, String chatroomId) {
        chatRoomService.chatroomCreate(account, chatroomId, account, new RoomCreateListener() {
            @Override
            public void onSuccess(RoomCreateInfo info) {
                view.onCreateRoomCreateInfoOK(info);
            }

            @Override
            public void onError(int errCode, String message) {
                view.onCreateRoomCreateInfoERROR(message);
            }
        });
    }

    @Override
    public void ChatroomDelete(String account, String chatroomId) {
        chatRoomService.chatroom_delete(account, chatroomId, new BaseService.RequestListener() {
            @Override
            public void onSuccess(String result) {
                view.showDeleteRoomOK();
            }

            @Override
            public void onError(int code, String msg) {
                view.showDeleteRoomERROR(msg);
            }
        });
    }

    /**
     * Whether the balance pays for joining: per minute a friend's room costs the platform price
     * (pay type 0) or the host's price (the others). Less than one minute's worth fails with
     * BALANCE_NOT_ENOUGH, less than five with BALANCE_FIVE_MINUTES (TalkInfoActivity's rule).
     */
    @Override
    public void Calculation(Checkinfo checkinfo) {
        double perMinute = toDouble(String.valueOf(checkinfo.getPayType() == 0 ? checkinfo.getPrice_platform() : checkinfo.getPrice()));
        double balance = toDouble(String.valueOf(checkinfo.getBalance()));
        if (balance < perMinute) {
            view.onCalculationFailed(BALANCE_NOT_ENOUGH);
        } else if (balance < perMinute * 5) {
            view.onCalculationFailed(BALANCE_FIVE_MINUTES);
        } else {
            view.onCalculationPass();
        }
    }

    private static double toDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void addmemo(String account, String memo) {
        chatRoomService.chatroom_addmemo(account, memo, new BaseService.RequestListener() {
            @Override
            public void onSuccess(String result) {
                view.showaddmomeok();
            }

            @Override
            public void onError(int code, String msg) {
                view.showaddmomeError(msg);
            }
        });
    }

    @Override
    public void addChatRoom(String account, String chatroomId) {
        chatRoomService.chatroomAdd(account, chatroomId, new RoomAddListener() {
            @Override
            public void onSuccess(String msg) {
                view.showaddChatRoomOKandFresh();
            }

            @Override
            public void onError(int errCode, String message) {
                view.showaddChatRoomError(message);
            }
        });
    }
}
