/*
 * Every field is a relative path string for the user, chat and money calls, grouped by the first
 * segment of the path.
 */
package com.welrovio.deeptalk.serverapi.pay;

/**
 * Each field is a static final String set from a literal, so Java treats it as a compile-time
 * constant and copies it into the classes that use it; changing a value means recompiling those
 * classes too.
 */
public class PaySbRestApi {
    /**
     * 用户接口
     */

    public final static String USER_SETBG = "user/setbg";
    /**
     * No path has a leading or trailing slash: each is a group segment, one slash, then a single
     * name.
     */
    public final static String USER_LISTBG = "user/listbg";
    public final static String USER_DELETEBG = "user/deletebg";

    /**
     * 聊天接口
     */

    public final static String CHAT_CHATLISTJOIN = "chat/chatlistjoin";
    public final static String CHAT_CHATDETAILLIST = "chat/chatdetaillist";
    public final static String CHAT_CHATLIST = "chat/chatlist";

    /**
     * 充值接口
     */
    public static final String MONEY_RECHARGEWX = "money/rechargeWX";
    /**
     * Capitalization varies in this block (rechargeWX, WXcash, addcashAccount); copy the values
     * exactly, because nothing here normalizes case.
     */
    public static final String MONEY_RECHARGE_ALIPAY = "money/rechargeAlipay";
    public static final String MONEY_WXCASH = "money/WXcash";
    public static final String MONEY_ALIPAYCASH = "money/Alipaycash";
    public static final String MONEY_RECHARGEBALANCE = "money/rechargeBalance";
    public static final String MONEY_GETWXOPENID = "money/getWXOpenID";
    public static final String MONEY_RECHARGERESULT = "money/rechargeResult";
    public static final String MONEY_CASH = "money/cash";
    public static final String MONEY_BALANCE = "money/balance";
    /**
     * Unlike the other paths it has an underscore suffix, and it is a separate path from
     * MONEY_RECHARGELIST.
     */
    public final static String MONEY_RECHARGELIST_GIFT = "money/rechargelist_gift";
    public final static String MONEY_RECHARGELIST = "money/rechargelist";
    public final static String MONEY_LISTFINANCE = "money/listfinance";
    public final static String MONEY_LISTCASHEDWAITING = "money/listcashedwaiting";
    public final static String MONEY_CASHINFO = "money/cashinfo";
    public final static String MONEY_CASHLIST = "money/cashlist";
    public final static String MONEY_BUTIELIST = "money/butielist";
    public static final String MONEY_LISTTICKET = "money/listticket";
    public static final String MONEY_LARGESS = "money/largess";
    public static final String MONEY_LISTTICKETEMCEE = "money/listticketemcee";
    public static final String MONEY_LISTTICKETCOUPON = "money/listticketcoupon";
    /**
     * This is a separate value from MONEY_GETCASHPASSWORD below; the two differ only by the get
     * prefix.
     */
    public static final String MONEY_CASHPASSWORD = "money/cashpassword";
    public final static String MONEY_FINANCEVIEW = "money/financeview";
    public final static String MONEY_PLATFORMCASHINFO = "money/platformcashinfo";
    public final static String MONEY_DASHANGLIST = "money/dashanglist";
    public final static String MONEY_LIAOTIANLIST = "money/liaotianlist";
    public final static String MONEY_TUIGUANGLIST = "money/tuiguanglist";
    /**
     * Adding and deleting a card use separate constants, and so do adding, getting and deleting a
     * cash account further down.
     */
    public static final String MONEY_ADDCARD = "money/addcard";
    public static final String MONEY_CARDLIST = "money/cardlist";
    public static final String MONEY_DELETECARD = "money/deletecard";
    public final static String MONEY_ADDCASHACCOUNT = "money/addcashAccount";
    public final static String MONEY_GETCASHACCOUNT = "money/getcashAccount";
    public final static String MONEY_GETAWARD = "money/getaward";
    public final static String MONEY_DELCASHACCOUNT = "money/delcashAccount";
    public static final String MONEY_GETCASHPASSWORD = "money/getcashpassword";

}
