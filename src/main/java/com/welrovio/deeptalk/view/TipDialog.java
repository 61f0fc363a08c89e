/*
 * Shows a tip dialog with a title, subtitle, price mode, price and total participant count. The
 * caller fills these through setters before showing it. They are copied into the bound views once
 * when the view is created, and they are not kept in saved state. The close button dismisses the
 * dialog.
 */
package com.welrovio.deeptalk.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welrovio.deeptalk.R;

public class TipDialog extends DialogFragment {
    @BindView(R.id.close)
    Button close;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.balance_subtitle)
    TextView balanceSubTitle;
    @BindView(R.id.balance_content)
    TextView balanceContent;
    Unbinder unbinder;
    @BindView(R.id.balance_content2)
    TextView balanceContent2;
    @BindView(R.id.total_number_of_participants)
    TextView total_number_of_participants;
    String tip_tittle;
    String tip_price_mode;
    String tip_price;
    String subtitle;
    String total_number;

    public String getTotal_number() {
        return total_number;
    }

    public void setTotal_number(String total_number) {
        this.total_number = total_number;
    }

    public String getTip_tittle() {
        return tip_tittle;
    }

    public void setTip_tittle(String tip_tittle) {
        this.tip_tittle = tip_tittle;
    }

    public String getTip_price_mode() {
        return tip_price_mode;
    }

    public void setTip_price_mode(String tip_price_mode) {
        this.tip_price_mode = tip_price_mode;
    }

    public String getTip_price() {
        return tip_price;
    }

    public void setTip_price(String tip_price) {
        this.tip_price = tip_price;
    }

    public void setBalanceSubTitle(String s){
        subtitle=s;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This runs before the fragment's view becomes the dialog's content, which
        // requestWindowFeature requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Colour 0 is fully transparent, so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.showtip, container);
        unbinder = ButterKnife.bind(this, view);
        // Null fields give empty text. Note the pairing: tip_price_mode fills balance_content and
        // tip_price fills balance_content2.
        title.setText(tip_tittle);
        balanceContent.setText(tip_price_mode);
        balanceSubTitle.setText(subtitle);
        balanceContent2.setText(tip_price);
        total_number_of_participants.setText(total_number);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings, so the views are bound again the next time the view is created.
        unbinder.unbind();
    }

    @OnClick(R.id.close)
    public void onViewClicked() {
        dismiss();
    }
}
