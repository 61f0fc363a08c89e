package com.welrovio.deeptalk.view;

import android.support.v4.app.FragmentActivity;

import com.welrovio.deeptalk.main.MainTalkActivity;

/**
 * "Balance too low": the info dialog with a recharge button, which opens the wallet's recharge
 * page of MainTalkActivity, and a cancel button. Another listener can be set in its place.
 */
public class BalancePromptDialog extends InfoDialog {

    public BalancePromptDialog() {
        setMemoTitle("提示");
        setMemoContent("余额不足，请先充值！");
        setbalance_go("充值");
        setbalance_continue("取消");
        setListener(new OnViewClicked() {
            @Override
            public void ongoclick() {
                dismiss();
                FragmentActivity activity = getActivity();
                if (activity instanceof MainTalkActivity) {
                    ((MainTalkActivity) activity).show_cash();
                }
            }

            @Override
            public void oncontinueclick() {
                dismiss();
            }
        });
    }
}
