/*
 * Drives WeChat app payment. setParamAndPay stores the item body and price in shared fields and
 * starts GetUnifiedorderTask. The task builds the unified-order parameters, signs them with
 * createSign, serialises them with Utils.xmlInfo and POSTs them in the background. httpOrder
 * parses the XML reply with parserXml and returns a response only when both return_code and
 * result_code are SUCCESS. genPayReq turns a prepay id into a PayReq, signs it with the same
 * createSign rule and passes it to the registered IWXAPI. Instances from getWeixinPay are shared,
 * so each setParamAndPay call overwrites body and price.
 */
package com.welrovio.deeptalk.pay;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welrovio.deeptalk.base.PayUrlApi;
import com.welrovio.videoconf.buyboardroom.serverapi.model.UnifiedOrderRespose;
import com.welrovio.videoconf.buyboardroom.serverapi.model.Unifiedorder;
import com.welrovio.deeptalk.pay.utils.MD5;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;

public class WeixinPay {
    /**
     * Whole units; the background task multiplies it by 100 for total_fee.
     */
    private int price;
    private String body;
    /**
     * Lazily created shared instance, holding the context it was first built with.
     */
    private static WeixinPay weixinPay;

    private IWXAPI api;
    private Context context;

    public WeixinPay(Context context) {
        this.context = context;
        // The app id is registered once here, and genPayReq later sends its request through this
        // same api instance.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }


    public static WeixinPay getWeixinPay(Context context) {
        // Only the first caller's context is used; later contexts are ignored while the instance
        // exists.
        if (weixinPay == null) {
            weixinPay = new WeixinPay(context);
        }
        return weixinPay;
    }

    /**
     * 设置支付参数及订单编号并且向微信发起请求
     */
    public void setParamAndPay(String body, int price, String orderid, String guid) {
        this.body = body;
        this.price = price;
        // A new task is needed per call because an AsyncTask instance can execute only once;
        // orderid and guid arrive as params[0] and params[1].
        GetUnifiedorderTask getUnifiedorderTask = new GetUnifiedorderTask();
        getUnifiedorderTask.execute(orderid, guid);
    }

    /**
     * 调用微信预支付接口之前，先生成简单签名,用于调用微信预支付接口
     */
    public String createSign(SortedMap<Object, Object> signParams) {
        // The map is sorted, so entries are joined in ascending key order as "k=v&". Null or empty
        // values and any "sign" or "key" entry are skipped, then the merchant key is appended and
        // the MD5 is upper-cased. E.g. {appid=a, body=, mch_id=m} gives "appid=a&mch_id=m&key=…"
        // before hashing.
        StringBuffer sb = new StringBuffer();
        Set es = signParams.entrySet();
        Iterator it = es.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // Keys must be Strings; any other key type throws ClassCastException here.
            String k = (String) entry.getKey();
            Object v = entry.getValue();
            if (null != v && !"".equals(v) && !"sign".equals(k) && !"key".equals(k)) {
                sb.append(k + "=" + v + "&");
            }
        }
        sb.append("key=YOUR_WECHAT_PAY_API_KEY");
        String sign = MD5.MD5Encode(sb.toString()).toUpperCase();
        return sign;
    }

    /**
     * 再次生成sign用于正式向微信发起支付
     */
    private void genPayReq(String prepay_id,String nonceStr) {
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = "YOUR_WECHAT_MCH_ID";
        req.prepayId = prepay_id;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = genNonceStr();
        req.timeStamp = String.valueOf(genTimeStamp());

        // The signature covers exactly these six values taken from req, so the nonce and timestamp
        // signed are the ones actually sent.
        SortedMap<Object, Object> signParams = new TreeMap();
        signParams.clear();

        signParams.put("appid", req.appId);
        signParams.put("partnerid", req.partnerId);
        signParams.put("prepayid", req.prepayId);
        signParams.put("noncestr", req.nonceStr);

        signParams.put("timestamp", req.timeStamp);
        signParams.put("package", req.packageValue);
        // Signing happens only after every other req field is set, since the sign must match them.
        req.sign = createSign(signParams);
        Log.e("-------", "第二次加密：" + req.sign);
        // The boolean from sendReq is only logged, not acted on.
        boolean b = api.sendReq(req);
        Log.e("-------", "api.sendReq(req)：" + b);
        Log.e("-----", "signParams.toString()" + signParams.toString());
    }

    /**
     * 向统一下单接口发送POST请求，成功时返回解析结果，否则返回null
     */
    private UnifiedOrderRespose httpOrder(String orderInfo) {
        // Stays null if an exception is thrown, so connection or read failures return null; a
        // reply with either code other than SUCCESS also returns null.
        UnifiedOrderRespose unifiedOrderRespose = null;
        try {
            //接口地址：统一下单
            String url = "https://api.mch.weixin.qq.com/pay/unifiedorder";
            URL reqURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) reqURL.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            BufferedOutputStream buffOutStr = new BufferedOutputStream(conn.getOutputStream());
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            buffOutStr.write(orderInfo.getBytes());
            buffOutStr.flush();
            buffOutStr.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            StringBuffer sb = new StringBuffer();
            String line;
            // readLine drops line breaks, so the XML is rebuilt as one line; the pull parser does
            // not need them.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            unifiedOrderRespose = parserXml(sb.toString());
            if (unifiedOrderRespose != null && "SUCCESS".equals(unifiedOrderRespose.getReturn_code()) && "SUCCESS".equals(unifiedOrderRespose.getResult_code())) {
                return unifiedOrderRespose;
            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return unifiedOrderRespose;
    }

    /**
     * 解析统一下单接口返回的xml
     * @param response
     * @return UnifiedOrderRespose
     */
    private UnifiedOrderRespose parserXml(String response) {

        // This object is always returned, never null; unknown tags are skipped, and a parse error
        // leaves only the fields read so far.
        UnifiedOrderRespose mUnifiedOrderRespose = new UnifiedOrderRespose();
        XmlPullParser parser = Xml.newPullParser();
        StringReader stringReader = new StringReader(response);
        try {
            parser.setInput(stringReader);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for non-tag events, which is tolerated because each comparison
                // calls equals on the literal.
                String nodeName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("return_code".equals(nodeName)) {
                            // nextText consumes the element text and its end tag, so the following
                            // next() moves on to the next element.
                            mUnifiedOrderRespose.setReturn_code(parser.nextText());
                        } else if ("return_msg".equals(nodeName)) {
                            mUnifiedOrderRespose.setReturn_msg(parser.nextText());
                        } else if ("appid".equals(nodeName)) {
                            mUnifiedOrderRespose.setAppid(parser.nextText());
                        } else if ("mch_id".equals(nodeName)) {
                            mUnifiedOrderRespose.setMch_id(parser.nextText());
                        } else if ("device_info".equals(nodeName)) {
                            mUnifiedOrderRespose.setDevice_info(parser.nextText());
                        } else if ("nonce_str".equals(nodeName)) {
                            mUnifiedOrderRespose.setNonce_str(parser.nextText());
                        } else if ("sign".equals(nodeName)) {
                            mUnifiedOrderRespose.setSign(parser.nextText());
                        } else if ("result_code".equals(nodeName)) {
                            mUnifiedOrderRespose.setResult_code(parser.nextText());
                        } else if ("err_code".equals(nodeName)) {
                            mUnifiedOrderRespose.setErr_code(parser.nextText());
                        } else if ("err_code_des".equals(nodeName)) {
                            mUnifiedOrderRespose.setErr_code_des(parser.nextText());
                        } else if ("trade_type".equals(nodeName)) {
                            mUnifiedOrderRespose.setTrade_type(parser.nextText());
                        } else if ("prepay_id".equals(nodeName)) {
                            mUnifiedOrderRespose.setPrepay_id(parser.nextText());
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stringReader.close();
        return mUnifiedOrderRespose;
    }

    /**
     * 生成随机字符串（随机数的MD5值）
     * @return String 生成的随机字符串
     */
    private String genNonceStr() {
        Random random = new Random();
        // Hashes a random int in 0..9999, so there are at most 10,000 distinct nonces.
        String str = MD5.MD5Encode(String.valueOf(random.nextInt(10000)));
        return str;
    }

    /**
     * 把现在的时间由当前时间的时间戳转变为秒
     * @return long 现在的时间戳
     */
    private long genTimeStamp() {
        // Integer division drops the milliseconds, e.g. 1,500,000,000,999 ms gives 1,500,000,000
        // s.
        return System.currentTimeMillis() / 1000;
    }


    /**
     * Runs the order request off the main thread; the result of doInBackground is whatever
     * httpOrder returns, null on failure.
     */
    class GetUnifiedorderTask extends AsyncTask<String, Void, UnifiedOrderRespose> {
        @Override
        protected UnifiedOrderRespose doInBackground(String... params) {
            String orderid = params[0];
            // The second argument, passed in as guid, becomes out_trade_no; orderid is only
            // logged.
            String out_trade_no = params[1];
            Log.e("------", "orderid:" + orderid + ".....out_trade_no" + out_trade_no);
            /**
             * 创建一个包含支付信息的类
             */
            Unifiedorder unifiedorder = new Unifiedorder();
            /**
             * 创建一个实现统一支付请求的map集合
             */
            SortedMap<Object, Object> parameters = new TreeMap<Object, Object>();
            /**
             * 本机在微信第三方全局的唯一标识
             */
            parameters.put("appid", "YOUR_WECHAT_APP_ID");
            unifiedorder.setAppid("YOUR_WECHAT_APP_ID");
            /**
             * 存取微信第三方商户的ID
             */
            parameters.put("mch_id", "YOUR_WECHAT_MCH_ID");
            unifiedorder.setMch_id("YOUR_WECHAT_MCH_ID");
            /**
             * 生成32位的随机字符串
             */
            String nonce_str = genNonceStr();
            parameters.put("nonce_str", nonce_str);
            unifiedorder.setNonce_str(nonce_str);
            /**
             * 商品介绍
             */
            parameters.put("body", body);
            unifiedorder.setBody(body);
            /**
             * 客户端传来的订单号
             */
            parameters.put("out_trade_no", out_trade_no);
            unifiedorder.setOut_trade_no(out_trade_no);
            /**
             * 商品的价格
             */
            parameters.put("total_fee",100* price);
            // Converts whole units to the smallest unit, e.g. price 5 gives 500. The map stores an
            // Integer and the bean a String, and both render as 500 in the signed text. A price
            // above 21,474,836 overflows int.
            unifiedorder.setTotal_fee(Integer.toString(100* price));
            /**
             * 获取发起支付请求的IP
             */
            String ip = Utils.getIpAddress(context);
            Log.e("------", "ip地址:" + ip);
            parameters.put("spbill_create_ip", ip);
            unifiedorder.setSpbill_create_ip(ip);
            /**
             * 微信回调网址
             */
            String notify_url = PayUrlApi.BASE_URL()+"host/service/Order/OrderResultNotify.aspx";
            parameters.put("notify_url", notify_url);
            unifiedorder.setNotify_url(notify_url);
            /**
             * 选择支付方式
             */
            parameters.put("trade_type", "APP");
            unifiedorder.setTrade_type("APP");
            /**
             * 生成签名
             */
            String sign = createSign(parameters);
            // createSign depends on parameters being a TreeMap so keys join in sorted order.
            // unifiedorder mirrors every signed value, so the XML body carries the same fields the
            // signature covers, plus the sign.
            unifiedorder.setSign(sign);
            /**
             * 向统一支付接口发请求
             */
            String unifiedorderString = Utils.xmlInfo(unifiedorder);
            UnifiedOrderRespose unifiedOrderInfo = httpOrder(unifiedorderString);
            Log.e("-------", "调统一支付接口prepay_id=" + (unifiedOrderInfo != null ? unifiedOrderInfo.getPrepay_id() : null));
            return unifiedOrderInfo;
        }
    }
}
