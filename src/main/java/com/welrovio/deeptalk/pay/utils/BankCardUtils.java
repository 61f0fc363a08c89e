package com.welrovio.deeptalk.pay.utils;

import com.welrovio.deeptalk.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Bank cards of the wallet.
 */
public class BankCardUtils {

    /** Logo of each bank by the name the backend gives it; banks not listed have none. */
    public static final Map<String, Integer> BankPic;

    static {
        Map<String, Integer> map = new HashMap<>();
        map.put("中国工商银行", R.drawable.bank_icon_icbc);
        map.put("工商银行", R.drawable.bank_icon_icbc);
        map.put("中国建设银行", R.drawable.bank_icon_ccb);
        map.put("建设银行", R.drawable.bank_icon_ccb);
        map.put("中国农业银行", R.drawable.bank_icon_abc);
        map.put("农业银行", R.drawable.bank_icon_abc);
        map.put("中国银行", R.drawable.bank_icon_boc);
        map.put("招商银行", R.drawable.bank_icon_cmb);
        map.put("交通银行", R.drawable.bank_icon_bocom);
        BankPic = Collections.unmodifiableMap(map);
    }
}
