/*
 * Shows one screen inside a single container activity. The caller picks the screen with an int
 * extra, and onCreate sets the matching title and, on first creation only, puts the matching
 * fragment into R.id.fragmentHolder. The activity keeps no state of its own. Permission results go
 * to whichever fragment is in that holder, and activity results are logged and passed up to the
 * base class.
 */
package com.welrovio.linkmeeting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.main.accounts.fragment.CashRechargeFragment;
import com.welrovio.deeptalk.main.accounts.fragment.CashWithdrawalFragment;
import com.welrovio.deeptalk.main.accounts.fragment.OverViewFragment;
import com.welrovio.deeptalk.main.JoinFragment2;
import com.welrovio.deeptalk.setting.DeviceFragment;
import com.welrovio.deeptalk.shop.ShopFragment;
import com.welrovio.deeptalk.tools.RequestPermission;

/**
 * Hosts one of three account fragments, the device settings, the channels or the shop, chosen by
 * the int extra under FRAGMENTNAME.
 */
public class FragmentHolderActivity extends MainBaseAcitivity{
    /**
     * Callers put one of the int constants below under this key when they start the activity.
     */
    public static final String FRAGMENTNAME = "FRAGMENTNAME";//设置这个Activity可以用来设置多个跳转，这里利用bundle的key
    /**
     * These values are used as switch case labels in onCreate, so they must stay distinct; two
     * equal constants would stop the switch from compiling.
     */
    public static final int OVERVIEWFRAGMENT = 0;
    public static final int CASHRECHARGEFRAGMENT = 1;
    public static final int CASHWITHDRAWALFRAGMENT = 2;
    public static final int DEVICEFRAGMENT = 3;
    public static final int CHANNELFRAGMENT = 4;
    public static final int SHOPFRAGMENT = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_holder);
        setBackText("关闭");
        // A missing extra reads as -1 and leaves the holder empty. So does any value other than 0
        // to 5, and the title is not set.
        if(getIntent().getIntExtra(FRAGMENTNAME,-1)!= -1){
            // The extra is read again with the same default, so after the check above the value
            // here is never -1.
            int fraName = getIntent().getIntExtra(FRAGMENTNAME,-1);
            switch(fraName){
                case OVERVIEWFRAGMENT:
                    setTitle("我的资产");
                    OverViewFragment overViewFragment = OverViewFragment.newInstance();
                    // On recreation the system restores the shown fragment, so it is only added on
                    // the first creation.
                    if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().replace(
                            R.id.fragmentHolder, overViewFragment).commit();
                    break;
                case CASHRECHARGEFRAGMENT:
                    setTitle("现金充值");
                    CashRechargeFragment cashRechargeFragment = CashRechargeFragment.newInstance();
                    if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().replace(R.id.fragmentHolder,
                            cashRechargeFragment).commit();
                    break;
                case CASHWITHDRAWALFRAGMENT:
                    setTitle("现金提取");
                    CashWithdrawalFragment cashWithdrawalFragment = CashWithdrawalFragment.newInstance();
                    if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().replace(R.id.fragmentHolder,
                            cashWithdrawalFragment).commit();
                    break;
                case DEVICEFRAGMENT:
                    setTitle("设备设置");
                    if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().replace(R.id.fragmentHolder,
                            DeviceFragment.newInstance()).commit();
                    break;
                case CHANNELFRAGMENT:
                    setTitle("频道");
                    if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().replace(R.id.fragmentHolder,
                            JoinFragment2.newInstance()).commit();
                    break;
                case SHOPFRAGMENT:
                    setTitle("商城");
                    if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().replace(R.id.fragmentHolder,
                            ShopFragment.newInstance()).commit();
                    break;
            }
        }
    }

    /**
     * Logs a fixed tag and message, then calls the base class so its own result handling still
     * runs.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)   {
        Log.i("FragmentHolderActivity","a");
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** The device settings ask for the Wi-Fi permission as they open; once granted, they use it. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base class runs first, and only then is the shown fragment told about the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This returns null when the holder is empty, and instanceof is false for null. In that
        // case, or when another fragment is shown, nothing more happens.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
        // The request code is not compared, so a granted result for any request reaches the device
        // fragment while it is the one shown.
        if (shown instanceof DeviceFragment && RequestPermission.isPermissionGranted(grantResults)) {
            ((DeviceFragment) shown).allowWifiPermission();
        }
    }
}
