/*
 * Wraps the server's money, wallpaper and chat endpoints behind one shared object, obtained
 * through getInstance. Each public method copies its arguments into a string map, appends a fixed
 * path to PayUrlApi.BASE_URL(), and hands both to request or requestRecharge from BaseService
 * together with an inline RequestListener. That listener does one of three things with the body:
 * forwards it raw, maps it whole with JsonUtils.toEntity, or picks fields out with org.json,
 * sometimes after checking a result code. In every method except deleteCard, it then posts the
 * outcome through mHandler, so the caller's typed listener gets both success and failure from the
 * same handler.
 */
package com.welrovio.deeptalk.serverapi.pay;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.welrovio.deeptalk.base.PayUrlApi;
import com.welrovio.deeptalk.factorymodel.HttpCallBackListener;
import com.welrovio.deeptalk.main.accounts.model.AllBalancesBean;
import com.welrovio.deeptalk.main.accounts.model.AwardBean;
import com.welrovio.deeptalk.main.accounts.model.ButieBean;
import com.welrovio.deeptalk.main.accounts.model.CashAccountBean;
import com.welrovio.deeptalk.main.accounts.model.CashLargessBean;
import com.welrovio.deeptalk.main.accounts.model.CashedwaitingBean;
import com.welrovio.deeptalk.main.accounts.model.ChatListStart;
import com.welrovio.deeptalk.main.accounts.model.Chatlistjoin;
import com.welrovio.deeptalk.main.accounts.model.DashangBean;
import com.welrovio.deeptalk.main.accounts.model.EmceeBean;
import com.welrovio.deeptalk.main.accounts.model.FinanceBean;
import com.welrovio.deeptalk.main.accounts.model.LargessBean;
import com.welrovio.deeptalk.main.accounts.model.LiaotianBean;
import com.welrovio.deeptalk.main.accounts.model.Mianchong;
import com.welrovio.deeptalk.main.accounts.model.NormalBean;
import com.welrovio.deeptalk.main.accounts.model.OwnChatInfoBean;
import com.welrovio.deeptalk.main.accounts.model.TuiguangBean;
import com.welrovio.deeptalk.main.accounts.model.WithdrawBean;
import com.welrovio.deeptalk.main.accounts.model.WithdrawalNumBean;
import com.welrovio.deeptalk.main.talk.mode.BgsBean;
import com.welrovio.deeptalk.pay.model.Balance;
import com.welrovio.deeptalk.pay.model.CardBean;
import com.welrovio.deeptalk.pay.model.CashBean;
import com.welrovio.deeptalk.pay.model.RechargeBean;
import com.welrovio.deeptalk.pay.model.WXOrderinfo;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.serverapi.history.ButieListListener;
import com.welrovio.deeptalk.serverapi.history.CrashListListener;
import com.welrovio.deeptalk.serverapi.history.DashangListListener;
import com.welrovio.deeptalk.serverapi.history.LiaotianListListener;
import com.welrovio.deeptalk.serverapi.history.TuiguangListListener;
import com.welrovio.deeptalk.tools.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayService extends BaseService {
    private final String TAG = "PayService";
    /**
     * Code passed to onError by getWXOpenID and withdrawals when a success body cannot be parsed.
     * It is the only error code made up inside this class. Every other code reaching a listener
     * comes from request's own onError or from the body's code field.
     */
    private static final int PARSE_ERROR = -1;
    /**
     * Lazily created shared instance. Nothing in this class ever resets it to null, so once built
     * it lives as long as the class does.
     */
    private static PayService mPayService = null;

    /**
     * Holds the Context passed on the first getInstance call only. Later calls that pass a
     * different Context still get the object holding this first one.
     */
    private Context mContext = null;

    /**
     * The constructor is private, so getInstance is the only way to obtain an object of this
     * class.
     */
    private PayService(Context context) {
        mContext = context;
    }

    public static PayService getInstance(Context context) {
        // The object is built only when none exists yet. Example: getInstance(a) followed by
        // getInstance(b) returns the same object both times, and it keeps Context a.
        if(mPayService == null) {
            mPayService = new PayService(context);
        }

        return mPayService;
    }
    /**
     * Ali充值
     * <br>
     **/
    public void rechargeAliPay(String account,String orderprice, final PayListener listener) {
        // Fills the two form fields this recharge endpoint reads. orderprice stays a String and is
        // never checked or reformatted here, so a value such as "10.00" reaches the server exactly
        // as the caller wrote it.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        params.put("orderprice",orderprice);
        Log.d(TAG, "recharge account:"+account+", orderprice:"+orderprice+", url:"+PayUrlApi.BASE_URL()+"money/rechargeAlipay");
        // Goes through requestRecharge, as the other two recharge methods do, rather than request.
        // The trailing true is the same final argument that addcashAccount, delcashAccount,
        // rechargeResult and getWXOpenID pass.
        requestRecharge(PayUrlApi.BASE_URL()+"money/rechargeAlipay", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                // This try covers only the post call itself. An exception thrown by
                // listener.onSuccess inside run happens later, when mHandler runs the Runnable,
                // and this catch cannot see it.
                try {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The raw body goes in the second argument and the first is null.
                            // rechargeWX does the opposite, filling the first argument with a
                            // parsed order, so a PayListener caller has to parse this string
                            // itself.
                            listener.onSuccess(null,result);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                // Failures from requestRecharge are forwarded with their code and message
                // unchanged. They are posted through mHandler like the success path, so the caller
                // receives both outcomes on the same handler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        }, true);
    }
    /**
     * 微信充值
     * <br>
     **/
    public void rechargeWX(String account,String orderprice,final WXPayListener listener){
        // Sends the same two fields as rechargeAliPay, but to the rechargeWX path. Here the body
        // is decoded into an order object before delivery, instead of being passed on raw.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        params.put("orderprice",orderprice);
        Log.d(TAG, "recharge   account:"+account+",orderprice:"+orderprice);
        requestRecharge(PayUrlApi.BASE_URL()+"money/rechargeWX", params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                try {
                    // The second local, order, exists because a lambda may capture only an
                    // effectively final variable, and wxOrderinfo is assigned twice.
                    WXOrderinfo wxOrderinfo = null;
                    wxOrderinfo = JsonUtils.toEntity(result,WXOrderinfo.class);
                    final WXOrderinfo order = wxOrderinfo;
                    // If toEntity throws, the catch below prints the trace and neither callback
                    // fires. Whatever it returns, including null, is delivered as the first
                    // argument, with null as the raw string.
                    mHandler.post(() -> listener.onSuccess(order,null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        }, true);
    }
    /**
     * 余额充值
     * <br>
     **/
    public void rechargeBalance(String account,String orderprice, final PayListener listener) {
        // Same field set and flow as rechargeAliPay, aimed at rechargeBalance. The caller again
        // receives the unparsed body as the second onSuccess argument.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        params.put("orderprice",orderprice);
        Log.d(TAG, "recharge   account:"+account+",orderprice:"+orderprice);
        requestRecharge(PayUrlApi.BASE_URL()+"money/rechargeBalance", params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                // ret is a copy of result for the anonymous Runnable. The body is never inspected,
                // so any reply that request routes to onSuccess is reported as success, even one
                // whose content signals a failure.
                String ret = result;
                try {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(null,ret);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        }, true);
    }
    /**
     * 获取提现账号
     * <br>
     **/

    public void getcashAccount(String account,final CashAccountListener listener) {
        // Uses the three-argument request, without the trailing flag that the recharge and
        // account-edit methods pass.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        request(PayUrlApi.BASE_URL()+"money/getcashAccount", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                // TextUtils.isEmpty is true for both null and "". In that case neither onSuccess
                // nor onError runs, so a caller waiting on this listener gets no signal at all.
                if(!TextUtils.isEmpty(result)){
                    final CashAccountBean cashAccountBean = JsonUtils.toEntity(result, CashAccountBean.class);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(cashAccountBean);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }
    /**
     * 添加提现账号
     * <br>
     **/
    public void addcashAccount(String account, String cashAccount ,int cashType,String openId,
                               final AddOrDeletecashAccountListener listener){
        // Four fields go out. cashType arrives as an int and is sent as its decimal text; for
        // example, 2 becomes "2". delcashAccount takes the same field already as a String.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        params.put("cashAccount",cashAccount);
        params.put("cashType",""+cashType);
        // The key here is openID, with a capital ID, while withdrawalsWX sends openid in lower
        // case. These are distinct map keys, so keep each spelling as it stands.
        params.put("openID",openId);
        Log.d(TAG, "recharge   account:"+account+",cashAccount:"+cashAccount+" ,cashType"+cashType);
        request(PayUrlApi.BASE_URL()+"money/addcashAccount", params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                // The body is passed through untouched as a String. Whether the account was
                // actually added must be read from that text by the listener.
                String ret = result;
                try {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(ret);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        }, true);
    }
    /**
     * 删除提现账号
     * <br>
     **/
    public void delcashAccount(String account,String cashAccount,String cashType,
                               final AddOrDeletecashAccountListener listener){
        // Identifies the account to remove by the same account, cashAccount and cashType triple
        // that addcashAccount registers. No openID is sent.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        params.put("cashAccount",cashAccount);
        params.put("cashType",cashType);
        Log.d(TAG, "recharge   account:"+account+",cashAccount:"+cashAccount+" ,cashType"+cashType);
        request(PayUrlApi.BASE_URL()+"money/delcashAccount", params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                // As with addcashAccount, the unparsed body is the only thing the shared
                // AddOrDeletecashAccountListener receives on success.
                String ret = result;
                try {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(ret);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        }, true);
    }
    /**
     * 充值结果查询
     * <br>
     **/
    public void rechargeResult(String account,String orderID,int type, final RechargeResultListener listener){
        // type is converted to text; for example, 1 becomes "1". orderID is sent as given, so the
        // caller must supply whatever id the recharge flow returned.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        params.put("orderID",orderID);
        params.put("type",""+type);
        Log.d(TAG, "recharge   account:"+account+",orderID:"+orderID+" ,type:"+type);
        request(PayUrlApi.BASE_URL()+"money/rechargeResult", params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                // The raw body goes to RechargeResultListener without a code check. The listener
                // is the only place where the order status in the reply is interpreted.
                String ret = result;
                try {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(ret);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        }, true);
    }
    /**
     * 获取openid&nickname
     * <br>
     **/
    public void getWXOpenID(String code,final GetWXOpenIdListener listener){
        // Sends a single code field and expects back an openid and a nickname. The code is written
        // to the debug log before the request is made.
        Map<String,String> params = new HashMap<>();
        params.put("code",code);
        Log.d(TAG, "recharge   code:"+code);
        Log.d(TAG, " url:"+PayUrlApi.BASE_URL()+"money/getWXOpenID");
        request(PayUrlApi.BASE_URL()+"money/getWXOpenID", params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                try {
                    String data;
                    String openid;
                    String nickname;
                    // The data field is read with getString, which in org.json returns text even
                    // when the value is a nested object, and that text is then parsed again.
                    // Example: {"data":{"openid":"o1","nickname":"n"}} yields openid "o1" and
                    // nickname "n".
                    data = new JSONObject(result).getString("data");
                    JSONObject dataJson = new JSONObject(data);
                    // getString throws JSONException when a key is absent, so openid and nickname
                    // must both be present for onSuccess to fire at all.
                    openid  = dataJson.getString("openid");
                    nickname = dataJson.getString("nickname");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(openid,nickname);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures reach the caller as PARSE_ERROR with the exception text. Most
                    // other parsing methods here only print the stack trace and stay silent.
                    mHandler.post(() -> listener.onError(PARSE_ERROR, e.getMessage()));
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        }, true);
    }
    /**
     * 提现（支付宝，微信）
     * <br>
     **/
    public void withdrawals(String account,String orderprice,String cashType,String cashAccount, final WithDrawalsListener listener){
        // Posts the amount, channel type and target account to money/cash. This generic method
        // also returns identifiers, whereas withdrawalsWX and withdrawalsAlipay return an empty
        // string.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        params.put("orderprice",orderprice);
        params.put("cashType",cashType);
        params.put("cashAccount",cashAccount);
        Log.d(TAG, "account:"+account+",orderprice"+orderprice+",cashType"+cashType+" ,cashAccount"+cashAccount);
        request(PayUrlApi.BASE_URL()+"money/cash", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                try {
                    String orderidinfo;
                    String orderid;
                    String out_trade_no;
                    String orderid_and_guid;
                    // orderinfo is read as text and parsed again, the same way data is handled in
                    // getWXOpenID. If either inner key is missing, the catch below reports
                    // PARSE_ERROR.
                    orderidinfo = new JSONObject(result).getString("orderinfo");
                    JSONObject json_orderinfo = new JSONObject(orderidinfo);
                    orderid = json_orderinfo.getString("orderid");
                    out_trade_no = json_orderinfo.getString("out_trade_no");
                    // The two ids are joined with a pipe. For example, orderid "A7" and
                    // out_trade_no "X9" give "A7|X9". The caller splits on "|", so an id that
                    // itself contains a pipe would shift the parts.
                    orderid_and_guid = orderid+"|"+out_trade_no;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(orderid_and_guid);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.post(() -> listener.onError(PARSE_ERROR, e.getMessage()));
                }

            }
            @Override
            public void onError(int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }
    /***
     * 微信提现
     */
    public void withdrawalsWX(String account,String orderprice,String openid,String extractPwd,
                              final WithDrawalsListener listener){
        // extractPwd is sent as a form field alongside the amount and openid. The log line below
        // records the amount and openid but leaves the password out.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        params.put("orderprice",orderprice);
        params.put("openid",openid);
        params.put("extractPwd",extractPwd);
        Log.d(TAG, "account:"+account+",orderprice"+orderprice+",openid"+openid);
        request(PayUrlApi.BASE_URL()+"money/WXcash", params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                // The body is logged and then ignored. onSuccess always receives an empty string,
                // so the listener learns only that request took its success path.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess("");
                    }
                });
            }
            @Override
            public void onError(int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }
    /***
     * 支付宝提现
     */
    public void withdrawalsAlipay(String account,String orderprice,String extractPwd,
                                  final WithDrawalsListener listener){
        // Same as withdrawalsWX but without openid, and sent to the Alipaycash path. The password
        // is again excluded from the log line.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        params.put("orderprice",orderprice);
        params.put("extractPwd",extractPwd);
        Log.d(TAG, "account:"+account+",orderprice"+orderprice);
        request(PayUrlApi.BASE_URL()+"money/Alipaycash", params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                // As in withdrawalsWX, the empty string is the whole success payload. Nothing from
                // the reply reaches WithDrawalsListener.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess("");
                }
        });
        }

            @Override
            public void onError(int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }
    /**
     * 添加卡
     * <br>
     **/
    public void addCard(String account, String cardno, String bankname, String bankcode, String name, final AddCardListener listener){
        // Five card fields are sent exactly as given. Neither the request parameters nor the reply
        // body are written to the log on this path.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        params.put("cardno",cardno);
        params.put("bankname",bankname);
        params.put("bankcode",bankcode);
        params.put("name",name);
        request(PayUrlApi.BASE_URL()+"money/addcard", params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                // Success is reported with the fixed text "Success" rather than the body. A
                // listener comparing against this literal depends on the exact spelling here.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess("Success");
                    }
                });
            }
            @Override
            public void onError(int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }
    /**
     * 设置交易密码
     * <br>
     **/
    public void cashPassword(final String account, final String passwpord, final CashpasswordListener listener){
        // The argument passwpord is sent under the key password. The value is never logged
        // anywhere in this method.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        params.put("password",passwpord);
        request(PayUrlApi.BASE_URL()+"money/cashpassword", params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                // Success again yields the fixed "Success" text. The reply body is discarded
                // without being logged.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess("Success");
                    }
                });
            }
            @Override
            public void onError(int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }
    /**删除卡
     * <br>
     **/
    public void deleteCard(final String account, final String cardid, RequestListener listener){
        // The caller's RequestListener goes straight to request. Its callbacks are therefore not
        // re-posted through mHandler as in every other method here, and they run on whatever
        // thread request calls them from.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        params.put("cardid",cardid);
        request(PayUrlApi.BASE_URL()+"money/deletecard",params,listener);
    }
    /**
     * 获取余额
     * <br>
     **/

    public void getBalance(String account, final BalanceListener listener) {
        // The first of four methods that check a result code before mapping: getBalance, cashList,
        // getMianchongList and ticket_gift_List all share the same branching described below.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        request(PayUrlApi.BASE_URL()+"money/balance", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                try {
                    JSONObject json = new JSONObject(result);
                    Log.d(TAG, "onSuccess: json:"+json.toString());
                    // Only a body with a code field yields a callback. 100 maps the whole body,
                    // not just a nested part, into Balance; any other value goes to onError(code).
                    // Example: {"code":100,...} gives onSuccess, {"code":201} gives onError(201).
                    // A body without code gives neither.
                    if(json.has("code")){
                        final int code = json.getInt("code");
                        Log.d(TAG, "onSuccess: code:"+code);
                        if(code == 100){
                            final Balance mBalance = JsonUtils.toEntity(result,Balance.class);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(mBalance);
                                }
                            });
                        }else{
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // This is the single-argument onError overload, so the
                                    // listener can tell a server result code apart from the
                                    // two-argument failures that request reports further down.
                                    listener.onError(code);
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    // Invalid JSON, or a code that getInt cannot read as an int, lands here. Only
                    // the stack trace is printed, and the listener is left without a callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }

    /**
     * 获取充值列表
     * <br>
     **/
    public void rechargeList(String account, final RechargelistListener listener) {
        // Starts the unchecked mapping pattern shared by most list methods below: guard against an
        // empty body, map the whole body with toEntity, then post the result through mHandler.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        request(PayUrlApi.BASE_URL()+"money/rechargelist", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if(!TextUtils.isEmpty(result)){
                    // No code check happens here. A reply that describes a server-side error is
                    // still mapped into RechargeBean and delivered through onSuccess.
                    final RechargeBean rechargeBean = JsonUtils.toEntity(result, RechargeBean.class);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(rechargeBean);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }
    /**
     * 补贴列表
     * <br>
     **/
    public void butieList(String account, final ButieListListener listener) {
        // The same unchecked pattern for the butielist path. The result type ButieBean and the
        // listener ButieListListener belong to the history and accounts packages.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        request(PayUrlApi.BASE_URL()+"money/butielist", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if(!TextUtils.isEmpty(result)){
                    final ButieBean butieBean = JsonUtils.toEntity(result, ButieBean.class);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(butieBean);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }
    /**
     * 打赏列表
     * <br>
     **/
    public void DashangList(String account, final  DashangListListener listener){
        // The same unchecked pattern for the dashanglist path, delivering a DashangBean to
        // DashangListListener.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        request(PayUrlApi.BASE_URL()+"money/dashanglist", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if(!TextUtils.isEmpty(result)){
                    final DashangBean dashangBean = JsonUtils.toEntity(result, DashangBean.class);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(dashangBean);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }
    /**
     * 聊天列表
     * <br>
     **/
    public void LiaotianList(String account, final  LiaotianListListener listener){
        // The same unchecked pattern for the liaotianlist path, delivering a LiaotianBean.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        request(PayUrlApi.BASE_URL()+"money/liaotianlist", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if(!TextUtils.isEmpty(result)){
                    final LiaotianBean liaotianBean = JsonUtils.toEntity(result, LiaotianBean.class);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(liaotianBean);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }
    /**
     * 推广列表
     * <br>
     **/
    public void TuiguangList(String account, final  TuiguangListListener listener){
        // The same unchecked pattern for the tuiguanglist path, delivering a TuiguangBean.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        request(PayUrlApi.BASE_URL()+"money/tuiguanglist", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if(!TextUtils.isEmpty(result)){
                    final TuiguangBean tuiguangBean = JsonUtils.toEntity(result, TuiguangBean.class);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(tuiguangBean);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }

    /**
     * 提现列表
     * <br>
     **/
    public void CrashList(String account, final  CrashListListener listener){
        // Hits the same money/cashlist path as cashList below, but maps any non-empty body into
        // WithdrawBean without a code check. cashList maps into CashBean, and only when code is
        // 100.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        request(PayUrlApi.BASE_URL()+"money/cashlist", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if(!TextUtils.isEmpty(result)){
                    final WithdrawBean withdrawBean = JsonUtils.toEntity(result, WithdrawBean.class);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(withdrawBean);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }
    /**
     * 获取提现列表
     * <br>
     **/

    public void cashList(String account, final CashlistListener listener) {
        // The code-checked variant for money/cashlist. Its CashlistListener receives onError(code)
        // for any code other than 100, and nothing at all when the body lacks code.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        request(PayUrlApi.BASE_URL()+"money/cashlist", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                try {
                    JSONObject json = new JSONObject(result);
                    Log.d(TAG, "onSuccess: json:"+json.toString());
                    if(json.has("code")){
                        final int code = json.getInt("code");
                        Log.d(TAG, "onSuccess: code:"+code);
                        if(code == 100){
                            final CashBean mCashBean = JsonUtils.toEntity(result,CashBean.class);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(mCashBean);
                                }
                            });
                        }else{
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(code);
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }

    /**
     * 获取绑定卡列表
     * <br>
     **/
    public void listCard(String account, final CardlistListener listener) {
        // Lists the bound cards. Any non-empty body becomes a CardBean, and entries added by
        // addCard or removed by deleteCard only show up in a later call.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        request(PayUrlApi.BASE_URL()+"money/cardlist", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if(!TextUtils.isEmpty(result)){
                    final CardBean cardBean = JsonUtils.toEntity(result, CardBean.class);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(cardBean);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: error code = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }
    /**
     * 获取优惠券列表
     * <br>
     **/
    public void ticketList(String account, final TicketlistListener listener) {
        // Same path as ticket_gift_List. This variant skips the code check and delivers a
        // LargessBean for any non-empty body, even an error reply.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        request(PayUrlApi.BASE_URL()+"money/listticket", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if(!TextUtils.isEmpty(result)){
                    final LargessBean largessBean = JsonUtils.toEntity(result, LargessBean.class);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(largessBean);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }

    /**
     * 获取资金详情列表
     * <br>
     **/
    public void getFinanceList(String account, String financetype, final FinancelistListener listener) {
        // financetype is forwarded as given, with no check. Its accepted values are whatever the
        // listfinance endpoint understands.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        params.put("financetype", financetype);
        request(PayUrlApi.BASE_URL()+"money/listfinance", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if(!TextUtils.isEmpty(result)){
                    final FinanceBean financeBean = JsonUtils.toEntity(result, FinanceBean.class);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(financeBean);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }

    /**
     * 获取待提现列表
     * <br>
     **/
    public void getCashedWaiting(String account, final CashedwaitingListener listener) {
        // The same unchecked pattern for listcashedwaiting, mapped into CashedwaitingBean.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        request(PayUrlApi.BASE_URL()+"money/listcashedwaiting", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if(!TextUtils.isEmpty(result)){
                    final CashedwaitingBean cashedwaitingBean = JsonUtils.toEntity(result, CashedwaitingBean.class);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(cashedwaitingBean);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }
    /**
     * 获取免冲券列表
     * <br>
     **/
    public void getMianchongList(String account, final MianchonglistListener listener) {
        // Code-checked like getBalance, but aimed at the rechargelist_gift path and mapped into
        // Mianchong only when code is 100.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        request(PayUrlApi.BASE_URL()+"money/rechargelist_gift", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                try {
                    JSONObject json = new JSONObject(result);
                    Log.d(TAG, "onSuccess: json:"+json.toString());
                    if(json.has("code")){
                        final int code = json.getInt("code");
                        Log.d(TAG, "onSuccess: code:"+code);
                        if(code == 100){
                            final Mianchong  mianchong = JsonUtils.toEntity(result,Mianchong.class);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(mianchong);
                                }
                            });
                        }else{
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(code);
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }
    /**
     * 获取优惠券列表，带返回码校验
     * <br>
     **/
    public void ticket_gift_List(String account, final TicketlistListener listener) {
        // Code-checked twin of ticketList on the same listticket path. The same TicketlistListener
        // receives either a LargessBean for code 100, or onError(code) for any other code.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        request(PayUrlApi.BASE_URL()+"money/listticket", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                try {
                    JSONObject json = new JSONObject(result);
                    Log.d(TAG, "onSuccess: json:"+json.toString());
                    if(json.has("code")){
                        final int code = json.getInt("code");
                        Log.d(TAG, "onSuccess: code:"+code);
                        if(code == 100){
                            final LargessBean largessBean = JsonUtils.toEntity(result,LargessBean.class);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(largessBean);
                                }
                            });
                        }else{
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(code);
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }
    /**
     * 获取赠送比例和结束时间
     * <br>
     **/
    public void largess(String account, final LargessListener listener) {
        // Reads two top-level fields instead of mapping a bean. getCashLargess queries the same
        // money/largess path but maps the whole body.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        request(PayUrlApi.BASE_URL()+"money/largess", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                try {
                    String largesspecent;
                    String largess_end_time;
                    String largesspecent_and_largess_end_time;
                    JSONObject json = new JSONObject(result);
                    // Both fields are required. If either key is missing, getString throws, the
                    // catch below only prints the trace, and no callback fires.
                    largesspecent = json.getString("largesspecent");
                    largess_end_time = json.getString("largess_end_time");
                    // Joined with a pipe. For example, largesspecent "20" and largess_end_time
                    // "t1" give "20|t1", which the listener has to split on "|" again.
                    largesspecent_and_largess_end_time = largesspecent+"|"+largess_end_time;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(largesspecent_and_largess_end_time);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }
    /**
     * 获取赠送信息
     * <br>
     **/
    public void getCashLargess(String account, final CashLargessListener listener) {
        // Same money/largess path as largess, but here the whole reply is mapped into
        // CashLargessBean rather than reduced to two piped fields.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        request(PayUrlApi.BASE_URL()+"money/largess", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if(!TextUtils.isEmpty(result)){
                    final CashLargessBean cashLargessBean = JsonUtils.toEntity(result, CashLargessBean.class);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(cashLargessBean);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }
    /**
     * 获取提现信息
     * <br>
     **/
    public void getWithdrawalNum(String account, final WithdrawalNumListener listener) {
        // Queries money/cashinfo and maps any non-empty body into WithdrawalNumBean without a code
        // check.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        request(PayUrlApi.BASE_URL()+"money/cashinfo", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if(!TextUtils.isEmpty(result)){
                    final WithdrawalNumBean withdrawalNumBean = JsonUtils.toEntity(result, WithdrawalNumBean.class);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(withdrawalNumBean);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }
    /**
     * 获取交易密码
     * <br>
     **/
    public void getcashpassword(String account, final GetCashpasswordListener listener) {
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        request(PayUrlApi.BASE_URL()+"money/getcashpassword", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                // The response carries the password, so it is not logged
                Log.d(TAG, "onSuccess() called");
                try {
                    String password ;
                    // Only the top-level password field is taken. A missing key throws, and the
                    // catch prints a trace without notifying the listener.
                    password = new JSONObject(result).getString("password");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(password);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }
    /**
     * 获取提现详情
     * <br>
     **/
    public void getInfomation(String account, final InfomationListener listener) {
        // Reads two fields from the platformcashinfo reply and joins them, following the same rule
        // as largess.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        request(PayUrlApi.BASE_URL()+"money/platformcashinfo", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                try {
                    String price_platform;
                    String cash_rale;
                    String price_platform_and_cash_rale;
                    JSONObject json = new JSONObject(result);
                    price_platform = json.getString("price_platform");
                    cash_rale = json.getString("cash_rale");
                    // For example, price_platform "5" and cash_rale "0.1" give "5|0.1". Both keys
                    // must exist, or getString throws and nothing is delivered.
                    price_platform_and_cash_rale = price_platform+"|"+cash_rale;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(price_platform_and_cash_rale);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }
    /**
     * 设置壁纸
     * <br>
     **/
    public void setWallpager(String account,String url, final SetWallpaperListener listener) {
        // The url argument is sent under the key picurl, and the request goes to user/setbg on the
        // same base URL as the money calls.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        params.put("picurl",url);
        Log.d(TAG, "BASE_URL() + PaySbRestApi.USER_SETBG ="+PayUrlApi.BASE_URL()+"user/setbg");
        request(PayUrlApi.BASE_URL()+"user/setbg", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                try {
                    String bgid ;
                    // The bgid returned here is the kind of value deleteWallpager takes as its
                    // bgid argument. A reply without bgid throws and delivers nothing.
                    bgid = new JSONObject(result).getString("bgid");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(bgid);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }
    /**
     * 删除壁纸
     * <br>
     **/
    public void deleteWallpager(String account, String bgid, final DeleteWallpaperListener listener) {
        // Removes the wallpaper identified by bgid, such as one delivered by setWallpager.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        params.put("bgid",bgid);
        Log.d(TAG, "BASE_URL() + PaySbRestApi.USER_SETBG ="+PayUrlApi.BASE_URL()+"user/setbg");
        request(PayUrlApi.BASE_URL()+"user/deletebg", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                // The reply is not inspected. The fixed string "100" is posted on every success,
                // so the listener cannot see what the server actually answered.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess("100");
                    }
                });
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }

    /**
     * 获取壁纸列表
     * <br>
     **/
    public void getListWallpager(String account, final GetListbgListener listener) {
        // Lists wallpapers from user/listbg. Any non-empty body is mapped into BgsBean.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        Log.d(TAG, "BASE_URL() + PaySbRestApi.USER_LISTBG ="+PayUrlApi.BASE_URL()+"user/listbg");
        request(PayUrlApi.BASE_URL()+"user/listbg", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if(!TextUtils.isEmpty(result)){
                    final BgsBean bgsBean = JsonUtils.toEntity(result, BgsBean.class);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(bgsBean);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: error code = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }
    /**
     * 获取加入的单个群组列表
     * <br>
     **/
    public void getchatlistjoin(String account, final ChatJoinListener listener) {
        // Fetches chat/chatlistjoin for the account. Any non-empty body is mapped into
        // Chatlistjoin without a code check.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        Log.d(TAG, "BASE_URL() + PaySbRestApi.USER_LISTBG ="+PayUrlApi.BASE_URL()+"user/listbg");
        request(PayUrlApi.BASE_URL()+"chat/chatlistjoin", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if(!TextUtils.isEmpty(result)){
                    final Chatlistjoin chatlistjoin = JsonUtils.toEntity(result, Chatlistjoin.class);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(chatlistjoin);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: error code = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }
    /**
     * 获取单个群组列表
     * <br>
     **/
    public void getListchatlist(String account, final ChatListener listener) {
        // Fetches chat/chatlist for the account and maps any non-empty body into ChatListStart.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        Log.d(TAG, "BASE_URL() + PaySbRestApi.USER_LISTBG ="+PayUrlApi.BASE_URL()+"user/listbg");
        request(PayUrlApi.BASE_URL()+"chat/chatlist", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if(!TextUtils.isEmpty(result)){
                    final ChatListStart chatListStart = JsonUtils.toEntity(result, ChatListStart.class);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(chatListStart);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: error code = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }
    /**
     * 获取聊天室天内容列表列表
     * <br>
     **/
    public void getchatdetaillist( String chatroomid,String meetingid,String chatdate, final ChatdetailListener listener) {
        // This is the only method here that sends no account. The meetingid argument goes out
        // under the key meeting_id, and chatdate is sent in whatever format the caller provides.
        Map<String,String> params = new HashMap<>();
        params.put("chatroomid",chatroomid);
        params.put("meeting_id",meetingid);
        params.put("chatdate",chatdate);
        Log.d(TAG, "BASE_URL() + PaySbRestApi.USER_LISTBG ="+PayUrlApi.BASE_URL()+"user/listbg");
        request(PayUrlApi.BASE_URL()+"chat/chatdetaillist", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if(!TextUtils.isEmpty(result)){
                    final OwnChatInfoBean ownChatInfoBean = JsonUtils.toEntity(result, OwnChatInfoBean.class);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(ownChatInfoBean);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: error code = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }

    /**
     * 获取各种收入--更多收入
     * <br>
     **/
    public void getAllBalances(String account, final AllBalancesListener listener) {
        // Fetches money/financeview and maps any non-empty body into AllBalancesBean.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        Log.d(TAG, "BASE_URL() + PaySbRestApi.USER_LISTBG ="+PayUrlApi.BASE_URL()+"user/listbg");
        request(PayUrlApi.BASE_URL()+"money/financeview", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if(!TextUtils.isEmpty(result)){
                    final AllBalancesBean allBalancesBean = JsonUtils.toEntity(result, AllBalancesBean.class);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(allBalancesBean);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: error code = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }
    /**
     * 获取优惠券列表--一般券
     * <br>
     **/

    public void getYouhuijuanNormal(String account, final YouhuijuanNormalListener listener) {
        // Fetches money/listticketcoupon and maps any non-empty body into NormalBean.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        Log.d(TAG, "BASE_URL() + PaySbRestApi.USER_LISTBG ="+PayUrlApi.BASE_URL()+"user/listbg");
        request(PayUrlApi.BASE_URL()+"money/listticketcoupon", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if(!TextUtils.isEmpty(result)){
                    final NormalBean normalBean = JsonUtils.toEntity(result, NormalBean.class);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(normalBean);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: error code = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }
    /**
     * 获取优惠券列表--主播券
     * <br>
     **/

    public void getYouhuijuanEmcee(String account, final YouhuijuanEmceeListener listener) {
        // Fetches money/listticketemcee and maps any non-empty body into EmceeBean.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        Log.d(TAG, "BASE_URL() + PaySbRestApi.USER_LISTBG ="+PayUrlApi.BASE_URL()+"user/listbg");
        request(PayUrlApi.BASE_URL()+"money/listticketemcee", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if(!TextUtils.isEmpty(result)){
                    final EmceeBean emceeBean = JsonUtils.toEntity(result, EmceeBean.class);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(emceeBean);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: error code = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }
    /**
     * 获取Token
     * <br>
     **/
    public void getToken(final String url, final String account, final HttpCallBackListener listener) {
        // The url comes from the caller rather than being built on PayUrlApi.BASE_URL(), so this
        // method can reach any endpoint that accepts an account field.
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        request(url, params, new RequestListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if(!TextUtils.isEmpty(result)){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The url is handed back alongside the body, so a single
                            // HttpCallBackListener can serve several getToken calls and tell their
                            // replies apart.
                            listener.onSuccess(result,url);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: error code = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // errCode is dropped. The message is wrapped in a new Exception and also
                        // passed on separately, with false as the middle argument.
                        listener.onError(new Exception(message), false, message);
                    }
                });
            }
        });
    }
    /**
     * 获取领取面板
     * <br>
     **/
    public void getAward(String account, final AwardListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        request(PayUrlApi.BASE_URL() + "money/getaward", params, new RequestListener() {
            @Override
            public void onSuccess(String result) throws RemoteException {
                // Unlike the other methods, the body is logged only when it is null or empty. A
                // normal reply is not written to the log.
                if (TextUtils.isEmpty(result)) {
                    Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                }
                // No emptiness guard here. toEntity runs even on a null or empty body, and
                // whatever it returns is posted to AwardListener.
                final AwardBean bean = JsonUtils.toEntity(result, AwardBean.class);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(bean);
                    }
                });
            }

            @Override
            public void onError(int errCode, String message) throws RemoteException {
                // The failure is forwarded as is, without the debug log line the other methods
                // write first.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }

}
