package com.welrovio.linkmeeting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.main.accounts.fragment.CashRechargeFragment;
import com.welrovio.deeptalk.main.accounts.fragment.CashWithdrawalFragment;
import com.welrovio.deeptalk.main.accounts.fragment.OverViewFragment;

/**
 * Hosts one of three account fragments, chosen by the int extra under FRAGMENTNAME.
 */
public class FragmentHolderActivity extends MainBaseAcitivity{
    public static final String FRAGMENTNAME = "FRAGMENTNAME";//设置这个Activity可以用来设置多个跳转，这里利用bundle的key
    public static final int OVERVIEWFRAGMENT = 0;
    public static final int CASHRECHARGEFRAGMENT = 1;
    public static final int CASHWITHDRAWALFRAGMENT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_holder);
        setBackText("关闭");
        // A missing extra reads as -1 and leaves the holder empty. So does any value other than 0
        // to 2, and the title is not set.
        if(getIntent().getIntExtra(FRAGMENTNAME,-1)!= -1){
            int fraName = getIntent().getIntExtra(FRAGMENTNAME,-1);
            switch(fraName){
                case OVERVIEWFRAGMENT:
                    setTitle("我的资产");
                    OverViewFragment overViewFragment = OverViewFragment.newInstance();
                    // This runs on every onCreate, including recreation, so a restored fragment is
                    // replaced by a new instance.
                    getSupportFragmentManager().beginTransaction().replace(
                            R.id.fragmentHolder, overViewFragment).commit();
                    break;
                case CASHRECHARGEFRAGMENT:
                    setTitle("现金充值");
                    CashRechargeFragment cashRechargeFragment = CashRechargeFragment.newInstance();
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragmentHolder,
                            cashRechargeFragment).commit();
                    break;
                case CASHWITHDRAWALFRAGMENT:
                    setTitle("现金提取");
                    CashWithdrawalFragment cashWithdrawalFragment = CashWithdrawalFragment.newInstance();
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragmentHolder,
                            cashWithdrawalFragment).commit();
                    break;
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)   {
        Log.i("FragmentHolderActivity","a");
        // Keep the super call so results reach fragments that started activities.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
