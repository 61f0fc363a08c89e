/*
 * Base fragment that lists devices in a dialog and connects to the one the user picks, through a
 * presenter it creates once its view exists. showDeviceWindow builds the dialog on first use and
 * registers this fragment for item clicks and refreshes. A refresh asks the presenter to search,
 * and updateDevice takes the devices found and passes them to the dialog. A click asks the
 * presenter to connect, and either result shows a toast and closes the dialog.
 */
package com.welrovio.linkmeeting.projection;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.welrovio.videoconf.DeviceDialogFragment;
import com.welrovio.videoconf.setting.Fragment.DeviceView;
import com.welrovio.videoconf.setting.adapter.DeviceAdapter;
import com.welrovio.videoconf.setting.model.AListItem;
import com.welrovio.videoconf.setting.model.DeviceInfo;
import com.welrovio.videoconf.setting.presenter.DevicePresenterImpl;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsDeviceFragment extends BaseFragment implements DeviceAdapter.OnListItemClickListener,
        DeviceDialogFragment.OnRefreshListener, DeviceView {

    DeviceDialogFragment deviceDialogFragment;
    private List<AListItem> deviceItems = new ArrayList<>();
    private DevicePresenterImpl devicePresenter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter only exists after this point, so a click or refresh that arrives before
        // onViewCreated would find it null.
        devicePresenter = new DevicePresenterImpl(getActivity().getApplicationContext(), this);
    }

    public void showDeviceWindow() {
        // One dialog instance is kept and reused, so its listeners and settings are applied only
        // on the first show.
        if (deviceDialogFragment == null) {
            deviceDialogFragment = new DeviceDialogFragment();
            deviceDialogFragment.setOnItemListener(this);
            deviceDialogFragment.setOnRefreshListener(this);
            deviceDialogFragment.setType(0);
            deviceDialogFragment.forceRefresh(true);
        }
        deviceDialogFragment.show(getChildFragmentManager(), "device");
    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void updateDevice(List<DeviceInfo> found) {
        // A null result leaves the previous list unchanged; an empty one shows a toast and still
        // clears the list.
        if (found != null) {
            if (found.size() == 0) {
                toast("搜不到设备");
            }
            deviceItems.clear();
            deviceItems.addAll(found);
            updateUi();
        }
    }

    private void updateUi() {
        // Results that arrive while the dialog is not resumed are only kept in deviceItems.
        if (deviceDialogFragment != null && deviceDialogFragment.isResumed()) {
            deviceDialogFragment.onRefresh(deviceItems, 0);
        }
    }

    @Override
    public void dismissDialog() {
    }

    @Override
    public void onDeviceConnected(String name) {
        toast(name + "设备连接成功");
        dimissDeviceDialog();

    }

    @Override
    public void onDeviceFailure() {
        toast("设备连接失败");
        dimissDeviceDialog();
    }

    private void dimissDeviceDialog() {
        // The check guards against a connect result arriving before the dialog was ever created.
        if (deviceDialogFragment != null) {
            deviceDialogFragment.dismiss();
        }
    }

    @Override
    public void onListItemClick(AListItem item, int position) {
        Log.d(TAG, "onListItemClick: positon:" + position);
        // Every clicked item must be a DeviceInfo, or this cast throws.
        devicePresenter.connectDevice(((DeviceInfo) item).getDevice());
    }

    @Override
    public void onRefresh(int what) {
        devicePresenter.findDevice();
    }

}
