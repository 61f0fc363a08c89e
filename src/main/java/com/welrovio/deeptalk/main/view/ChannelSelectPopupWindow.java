/*
 * Popup for choosing one chat-room category, showing only categories whose catetype is 1. The list
 * is requested when the window is built; the adapter tracks the current choice, which
 * setCurrentCategory can preset and which confirm hands to the registered listener before
 * dismissing. Nothing is sent to the server here.
 */
package com.welrovio.deeptalk.main.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.join.adapter.ChannelSelectRecycleViewAdapter;
import com.welrovio.deeptalk.main.join.adapter.ChannelSpaceItemDecoration;
import com.welrovio.deeptalk.main.talk.mode.CategoryResultList;
import com.welrovio.deeptalk.serverapi.chatroom.CategoryListListener;
import com.welrovio.deeptalk.serverapi.chatroom.ChatRoomService;
import com.welrovio.deeptalk.tools.ScreenUtil;

import java.util.ArrayList;

public class ChannelSelectPopupWindow extends AbstractChannelWindow {

    private ChannelSelectRecycleViewAdapter viewAdapter;
    private View confirmButton;

    private EmptyView emptyView;

    public ChannelSelectPopupWindow(Context context) {
        super(context);
    }

    /**
     * Usable right after construction because the adapter is created inside the superclass
     * constructor; the id and name become the adapter's current choice.
     */
    public void setCurrentCategory(String categoryId, String name) {
        viewAdapter.setCurrentCategory(categoryId, name);
    }

    private RecyclerView rootRecyclerView;

    @Override
    protected View createContentView() {
        View mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_channel_selector_for_create_popupwin, null);
        emptyView = mRootView.findViewById(R.id.empty_view);
        rootRecyclerView = mRootView.findViewById(R.id.root_recyclerview);

        // Four columns, matched by the decoration's column count.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        rootRecyclerView.addItemDecoration(new ChannelSpaceItemDecoration(ScreenUtil.dip2px(mContext, 10), 4));
        rootRecyclerView.setHasFixedSize(true);
        rootRecyclerView.setLayoutManager(gridLayoutManager);
        viewAdapter = new ChannelSelectRecycleViewAdapter(mContext, null);
        rootRecyclerView.setAdapter(viewAdapter);

        mRootView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Unlike the multi-select window, confirm is enabled from the start, so it can report
        // whatever the adapter holds before the list loads, including a value preset by
        // setCurrentCategory.
        confirmButton = mRootView.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executeConfirm();
            }
        });
        return mRootView;
    }

    @Override
    protected void pullCategaryFromNetwork(Context context) {
        ChatRoomService.getInstance(context).getChatRoomCategaryList(getCurrentAccount(), new CategoryListListener() {
            @Override
            public void onSuccess(CategoryResultList resultList) {
                ArrayList<CategoryResultList.CategoryBean> orginalData = resultList.getCategorys();
                ArrayList<CategoryResultList.CategoryBean> data = new ArrayList<>();
                // For example, catetypes 0, 1, 1, 2 leave two entries.
                for (CategoryResultList.CategoryBean bean : orginalData) {
                    if (bean.getCatetype() == 1) {// 只保留类型为 1 的分类
                        data.add(bean);
                    }
                }

                // If no entry has catetype 1, the adapter gets an empty list and the empty view
                // is shown.
                viewAdapter.replaceData(data);
                emptyView.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                confirmButton.setEnabled(true);
            }

            @Override
            public void onError(int errCode, String message) {
                // The list keeps its previous contents and confirm keeps its current state.
                emptyView.setVisibility(View.VISIBLE);
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reports the adapter's current id and name, then dismisses whether or not a listener is set.
     */
    private void executeConfirm() {
        if (onSelectedCategoryListener != null) {
            onSelectedCategoryListener.onSelectedCategory(viewAdapter.getCurrentCategoryId(), viewAdapter.getCurrentCategoryName());
        }
        dismiss();
    }

    /**
     * An explicit initializer is harmless here because this field is not assigned during the
     * superclass constructor.
     */
    private OnSelectedCategoryListener onSelectedCategoryListener = null;

    public void setOnSelectedCategoryListener(OnSelectedCategoryListener onSelectedCategoryListener) {
        this.onSelectedCategoryListener = onSelectedCategoryListener;
    }

    public interface OnSelectedCategoryListener {
        void onSelectedCategory(String id, String name);
    }
}
