/*
 * Stand-in for the backend's wallet paths (money/...), part of Backend: a billing stand-in. It
 * keeps each account's bank cards, withdrawal accounts and withdrawal password, and the recharge
 * orders it was asked for, in memory; no payment is ever taken, so every order stays unpaid,
 * balances stay 0 and paying from the balance fails. A withdrawal is paid out of the withdrawable
 * balance (0 unless a test puts money there) and listed in money/cashlist.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.Backend.error;
import static standin.Backend.obj;
import static standin.Backend.ok;
import static standin.ChatRooms.arr;

class Money {
    static class Wallet {
        double cash, largess, cashgift, cancash;
        String cashPassword = "";
        final List<JsonObject> cards = new ArrayList<>(), cashAccounts = new ArrayList<>(), cashItems = new ArrayList<>();
    }

    private final Map<String, Wallet> wallets = new HashMap<>();
    /** Recharge orders by orderID: all unpaid. */
    private final Map<String, String> orders = new HashMap<>();

    Money(Backend b) {
        b.on("money/balance", f -> {
            Wallet w = wallet(f.account);
            return ok("cashbalance", w.cash, "largessbalance", w.largess, "cashgiftbalance", w.cashgift,
                    "cancashbalance", w.cancash, "chatpay_rate", ChatRooms.PRICE_PLATFORM);
        });
        b.on("money/financeview", f -> {
            Wallet w = wallet(f.account);
            return ok("cashbalance", w.cash, "emceebalance", 0, "couponbalance", w.largess, "cancashbalance", w.cancash,
                    "cashedreview", 0, "cashedwaiting", 0);
        });
        b.on("money/largess", f -> ok("cancashbalance", wallet(f.account).cancash, "largesspecent", "0", "largess_end_time", "",
                "discounts", arr(obj("rechargeValue", 100, "sendCash", 0, "sendCoupon", 0, "cashBeginTime", "", "cashEndTime", "",
                        "couponBeginTime", "", "couponEndTime", "", "desc", "充100元"))));
        b.on("money/getaward", f -> ok("cashgift", wallet(f.account).cashgift, "largessgift", wallet(f.account).largess, "memo", ""));
        b.on("money/platformcashinfo", f -> ok("price_platform", String.valueOf(ChatRooms.PRICE_PLATFORM), "cash_rale", "0"));
        b.on("money/cashinfo", f -> ok("infos", arr(obj("rechargeValue", 50), obj("rechargeValue", 100), obj("rechargeValue", 200))));
        b.on("money/listcashedwaiting", f -> ok("cash", wallet(f.account).cancash, "cashswitch", 0, "chattime", 0));

        // The recharge paths go through the app's requestRecharge: only code 100 (data) or 202.
        b.on("money/rechargeBalance", f -> f.num("orderprice") > wallet(f.account).cash ? error(202, "余额不足") : ok("data", obj()));
        b.on("money/rechargeAlipay", f -> {
            String id = order(b, f);
            return ok("data", obj("orderString", "out_trade_no=" + id + "&total_amount=" + f.get("orderprice"), "orderID", id));
        });
        b.on("money/rechargeWX", f -> {
            String id = order(b, f);
            return ok("data", obj("partnerid", "stand-in", "prepayid", "wx" + id, "noncestr", id,
                    "timestampnow", String.valueOf(System.currentTimeMillis() / 1000), "signforios", "", "orderID", id));
        });
        b.on("money/rechargeResult", f -> orders.containsKey(f.get("orderID")) ? error(201, "支付未完成") : error(201, "订单不存在"));

        // Ledgers of money moved: only withdrawals move any here.
        b.on("money/rechargelist", f -> ok("cash", wallet(f.account).cash, "rechargeItems", new JsonArray()));
        b.on("money/cashlist", f -> ok("cancash", wallet(f.account).cancash, "cashItems", Backend.GSON.toJsonTree(wallet(f.account).cashItems)));
        b.on("money/listfinance", f -> ok("financeItems", new JsonArray()));
        b.on("money/listticket", f -> ok("ticketItems_emcee", new JsonArray(), "ticketItems_normal", new JsonArray()));
        b.on("money/listticketemcee", f -> ok("ticketItems_emcee", new JsonArray()));
        b.on("money/listticketcoupon", f -> ok("ticketItems_normal", new JsonArray()));
        b.on("money/rechargelist_gift", f -> ok("cashgift", wallet(f.account).cashgift, "ticketItems", new JsonArray(),
                "ticketItems_history", new JsonArray()));
        for (String kind : new String[]{"butie", "dashang", "liaotian", "tuiguang"}) {
            b.on("money/" + kind + "list", f -> ok(kind, 0, kind + "Items", new JsonArray()));
        }

        b.on("money/cashpassword", f -> {
            if (f.get("password").isEmpty()) return error(201, "密码不能为空");
            wallet(f.account).cashPassword = f.get("password");
            return ok();
        });
        b.on("money/getcashpassword", f -> ok("password", wallet(f.account).cashPassword));
        b.on("money/cash", f -> withdraw(f, null));
        b.on("money/WXcash", f -> withdraw(f, f.get("extractPwd")));
        b.on("money/Alipaycash", f -> withdraw(f, f.get("extractPwd")));

        b.on("money/cardlist", f -> ok("cardItems", Backend.GSON.toJsonTree(wallet(f.account).cards)));
        b.on("money/addcard", f -> {
            if (f.get("cardno").isEmpty()) return error(201, "卡号不能为空");
            wallet(f.account).cards.add(obj("cardid", b.id(), "cardno", f.get("cardno"), "bankname", f.get("bankname"),
                    "bankcode", f.get("bankcode"), "name", f.get("name")));
            return ok();
        });
        b.on("money/deletecard", f -> {
            boolean gone = wallet(f.account).cards.removeIf(c -> c.get("cardid").getAsString().equals(f.get("cardid")));
            return gone ? ok() : error(201, "银行卡不存在");
        });
        b.on("money/getcashAccount", f -> ok("data", Backend.GSON.toJsonTree(wallet(f.account).cashAccounts)));
        b.on("money/addcashAccount", f -> {
            if (f.get("cashAccount").isEmpty()) return error(201, "账号不能为空");
            List<JsonObject> list = wallet(f.account).cashAccounts;
            list.removeIf(c -> same(c, f));
            list.add(obj("id", b.id(), "cashAccount", f.get("cashAccount"), "cashType", f.get("cashType"), "openID", f.get("openID")));
            return ok();
        });
        b.on("money/delcashAccount", f -> wallet(f.account).cashAccounts.removeIf(c -> same(c, f)) ? ok() : error(201, "账号不存在"));
        // WeChat sign-in is a plain stand-in: the code names the user.
        b.on("money/getWXOpenID", f -> f.get("code").isEmpty() ? error(201, "code不能为空")
                : ok("data", obj("openid", "o" + md5(f.get("code")).substring(0, 16), "nickname", "微信用户")));
    }

    Wallet wallet(String account) {
        return wallets.computeIfAbsent(account, a -> new Wallet());
    }

    private String order(Backend b, Backend.Form f) {
        String id = b.id();
        orders.put(id, f.account);
        return id;
    }

    private JsonObject withdraw(Backend.Form f, String password) {
        Wallet w = wallet(f.account);
        if (password != null && (w.cashPassword.isEmpty() || !(w.cashPassword.equals(password) || w.cashPassword.equals(md5(password)))))
            return error(201, "提现密码错误");
        double amount = f.num("orderprice");
        if (amount <= 0 || amount > w.cancash) return error(201, "可提现余额不足");
        w.cancash -= amount;
        String id = String.valueOf(w.cashItems.size() + 1);
        w.cashItems.add(obj("cash_time", Backend.now(), "orderprice", amount));
        return ok("orderinfo", obj("orderid", id, "out_trade_no", "cash" + id));
    }

    private static boolean same(JsonObject c, Backend.Form f) {
        return c.get("cashAccount").getAsString().equals(f.get("cashAccount")) && c.get("cashType").getAsString().equals(f.get("cashType"));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
