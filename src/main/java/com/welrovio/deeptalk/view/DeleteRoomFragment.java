package com.welrovio.deeptalk.view;

/**
 * Asks before a chat room is deleted: "删除" calls DoDeleteRoom.do_delete (which dismisses the
 * dialog and deletes), "取消" closes it.
 */
public class DeleteRoomFragment extends InfoDialog {

    private DoDeleteRoom doDeleteRoom;

    public DeleteRoomFragment() {
        setMemoTitle("删除聊天室");
        setMemoContent("删除后聊天室将不再显示，确定删除吗？");
        setbalance_go("删除");
        setbalance_continue("取消");
        setListener(new OnViewClicked() {
            @Override
            public void ongoclick() {
                if (doDeleteRoom != null) {
                    doDeleteRoom.do_delete();
                } else {
                    dismiss();
                }
            }

            @Override
            public void oncontinueclick() {
                dismiss();
            }
        });
    }

    public void setDoDeleteRoom(DoDeleteRoom doDeleteRoom) {
        this.doDeleteRoom = doDeleteRoom;
    }

    public interface DoDeleteRoom {
        void do_delete();
    }
}
