/*
 * Shows one withdrawal-account entry as a title with an icon, an add marker and a check marker,
 * and holds the account type and number chosen for it. Construction inflates the layout into this
 * frame, reads the title and icon from XML attributes and starts in add mode. setAddMode clears
 * the check, type and account and shows the add marker. setSelectMode hides the marker and darkens
 * the title but keeps the check, type and account, so callers set those after switching.
 */
package com.welrovio.deeptalk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovio.deeptalk.R;

public class CashWithdrawView extends FrameLayout {

    private ImageView addImageView;
    private ImageView iconImageView;
    private TextView nameTextView;
    private ImageView selectImageView;

    /**
     * False means add mode; each of the two mode setters updates it.
     */
    private boolean isSelectMode = false;// 是否是选择模式
    private boolean isChecked = false;
    private String cashType;// 提现账户类型
    private String cashAccount;// 提现账户号码

    public CashWithdrawView(@NonNull Context context) {
        this(context, null);
    }

    public CashWithdrawView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors pass down to this one, so every path except the
     * four-argument constructor runs initView from here.
     */
    public CashWithdrawView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CashWithdrawView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attributeSet){
        // Attaching to this frame makes the inflated views its descendants, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.widget_cash_withdraw_layout, this, true);

        addImageView = (ImageView) findViewById(R.id.add_imageview);
        iconImageView = (ImageView) findViewById(R.id.icon_imageview);
        nameTextView = (TextView) findViewById(R.id.name_textview);
        selectImageView = (ImageView) findViewById(R.id.select_imageview);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CashWithdrawView);
        // 获取values中的style属性值
        String title = typedArray.getString(R.styleable.CashWithdrawView_title);
        // Without an icon attribute the id is 0, and the icon is then left without an image.
        int resourceId = typedArray.getResourceId(R.styleable.CashWithdrawView_icon, 0);// 图标
        typedArray.recycle();//释放typedarray

        iconImageView.setImageResource(resourceId);
        nameTextView.setText(title);
        // Runs last because it touches addImageView and selectImageView, which must already be
        // found.
        setAddMode();

    }

    public void setTitle(String title){
        nameTextView.setText(title);
    }

    /**
     * 添加　模式
     */
    public void setAddMode(){
        isSelectMode = false;
        // A view switched back to add mode loses its check and account, so getCashType and
        // getCashAccount then return empty strings rather than null.
        setChecked(false);
        setCashType("");
        setCashAccount("");
        addImageView.setVisibility(VISIBLE);
        nameTextView.setTextColor(getContext().getResources().getColor(R.color.pay_fc8a03));
    }
    /**
     * 选择模式
     */
    public void setSelectMode(){
        // Check state, type and account are left as they were; only the add marker and the title
        // colour change.
        isSelectMode = true;
        addImageView.setVisibility(GONE);
        nameTextView.setTextColor(getContext().getResources().getColor(android.R.color.black));
    }

    public String getCashType(){
        return cashType;
    }

    public void setCashType(String cashType){
        this.cashType = cashType;
    }

    public void setCashAccount(String cashAccount){
        this.cashAccount = cashAccount;
    }

    public String getCashAccount(){
        return cashAccount;
    }

    public boolean isSelectMode(){
        return isSelectMode;
    }

    public void setChecked(boolean checked){
        isChecked = checked;

        // Visibility and image change together, so the check marker is seen only while checked.
        if(checked){
            selectImageView.setVisibility(VISIBLE);
            selectImageView.setImageResource(R.mipmap.pay_select);
        }
        else {
            selectImageView.setVisibility(GONE);
            selectImageView.setImageResource(R.mipmap.pay_unselect);
        }
    }

    public boolean isChecked(){
        return isChecked;
    }
}
