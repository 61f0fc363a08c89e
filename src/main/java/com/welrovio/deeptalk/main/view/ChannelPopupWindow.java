/*
 * Popup in which the user picks chat-room categories and saves the choice to the server. The list
 * is requested as soon as the window is built; confirm stays disabled until that load succeeds,
 * and a failed load shows the empty view and a toast. Confirm sends the ids of the selected
 * entries, skipping type 0, and on success dismisses the window and notifies the registered
 * listener.
 */
package com.welrovio.deeptalk.main.view;

import android.content.Context;
import android.os.RemoteException;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.join.adapter.ChannelRecycleViewAdapter;
import com.welrovio.deeptalk.main.join.adapter.ChannelSpaceItemDecoration;
import com.welrovio.deeptalk.main.talk.mode.CategoryResultList;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.serverapi.chatroom.CategoryListListener;
import com.welrovio.deeptalk.serverapi.chatroom.ChatRoomService;
import com.welrovio.deeptalk.tools.ScreenUtil;

import java.util.ArrayList;

import org.json.JSONArray;

// 选择频道菜单窗口
public class ChannelPopupWindow extends AbstractChannelWindow {

    private ChannelRecycleViewAdapter viewAdapter;
    private View confirmButton;

    private EmptyView emptyView;

    public ChannelPopupWindow(Context context) {
        super(context);
    }

    private RecyclerView rootRecyclerView;

    @Override
    protected View createContentView() {
        View mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_channel_selector_popupwin, null);
        emptyView = mRootView.findViewById(R.id.empty_view);
        rootRecyclerView = mRootView.findViewById(R.id.root_recyclerview);

        // Four columns; the item decoration is given the same count with 10dp spacing, so both
        // must change together.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        rootRecyclerView.addItemDecoration(new ChannelSpaceItemDecoration(ScreenUtil.dip2px(mContext, 10), 4));
        rootRecyclerView.setHasFixedSize(true);
        rootRecyclerView.setLayoutManager(gridLayoutManager);
        // Starts with no data; pullCategaryFromNetwork fills it through replaceData.
        viewAdapter = new ChannelRecycleViewAdapter(mContext, null);
        rootRecyclerView.setAdapter(viewAdapter);

        mRootView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton = mRootView.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executeUpdateSelectChannel();
            }
        });

        // Kept off so a submit cannot run before the adapter holds the loaded list.
        confirmButton.setEnabled(false);
        return mRootView;
    }

    @Override
    protected void pullCategaryFromNetwork(Context context) {
        ChatRoomService.getInstance(context).getChatRoomCategaryList(getCurrentAccount(), new CategoryListListener() {
            @Override
            public void onSuccess(CategoryResultList resultList) {
                // The whole list is shown, type 0 entries included; they are left out only when
                // submitting.
                viewAdapter.replaceData(resultList.getCategorys());
                emptyView.setVisibility(View.GONE);
                confirmButton.setEnabled(true);
            }

            @Override
            public void onError(int errCode, String message) {
                // Confirm stays disabled on this path, so after a failed load the window can only
                // be closed.
                emptyView.setVisibility(View.VISIBLE);
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a JSON array of cateid values for entries that are selected and whose catetype is not
     * 0. For example, entries (type 0, selected), (type 1, selected) and (type 1, not selected)
     * give an array holding only the second entry's id.
     */
    private void executeUpdateSelectChannel() {
        JSONArray array = new JSONArray();
        ArrayList<CategoryResultList.CategoryBean> data = viewAdapter.getDataList();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getCatetype() == 0) {
                // 跳过类型为 0 的分类
                continue;
            }
            if (data.get(i).isSelected()) {
                array.put(data.get(i).getCateid());
            }
        }

        // Disabled while the request runs so repeated taps do not send duplicate updates; the
        // error branch turns it back on.
        confirmButton.setEnabled(false);
        ChatRoomService.getInstance(mContext).updateChatRoomCategary(getCurrentAccount(), array.toString(), new BaseService.RequestListener() {
            @Override
            public void onSuccess(String result) throws RemoteException {
                // Dismisses before notifying, and the listener always receives true from this
                // path.
                dismiss();
                if (onChannelPopWinDismissListener != null) {
                    onChannelPopWinDismissListener.onDismissNeedRefresh(true);
                }
            }

            @Override
            public void onError(int errCode, String message) throws RemoteException {
                confirmButton.setEnabled(true);
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setOnChannelPopWinDismissListener(OnChannelPopWinDismissListener onChannelPopWinDismissListener) {
        this.onChannelPopWinDismissListener = onChannelPopWinDismissListener;
    }

    /**
     * Optional; when it is null a successful save only dismisses the window.
     */
    private OnChannelPopWinDismissListener onChannelPopWinDismissListener;

    public interface OnChannelPopWinDismissListener {
        void onDismissNeedRefresh(boolean needRefresh);
    }
}
