/*
 * Stand-in for the backend's wallet paths (money/...), part of Backend: a billing stand-in. It
 * keeps each account's bank cards, withdrawal accounts and withdrawal password, and the recharge
 * orders it was asked for, in memory; no payment is ever taken, so every order stays unpaid,
 * balances stay 0 and paying from the balance fails. A withdrawal is paid out of the withdrawable
 * balance (0 unless a test puts money there) and listed in money/cashlist and the bills
 * (money/listfinance). A bank card's number must be valid. The pending bonus (待入帐, 0 unless a test
 * puts money there) is one figure for the overview and its own screen; gifts that came to the
 * balances since the last money/getaward are answered by it once.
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
        double cash, largess, cashgift, cancash, waiting;
        /** The gift balances that money/getaward last answered. */
        double awardedCashgift, awardedLargess;
        String cashPassword = "";
        final List<JsonObject> cards = new ArrayList<>(), cashAccounts = new ArrayList<>(), cashItems = new ArrayList<>(),
                finance = new ArrayList<>();
    }

    private static final String[][] BINS = {{"622202", "工商银行"}, {"621700", "建设银行"}, {"622848", "农业银行"},
            {"621661", "中国银行"}, {"622588", "招商银行"}, {"622260", "交通银行"}};
    /** The recharge tiers (yuan), one for each tile of the recharge screen. */
    private static final int[] TIERS = {100, 200, 300, 500, 1000, 2000};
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
                    "cashedreview", 0, "cashedwaiting", w.waiting);
        });
        // As many tiers as the recharge screen has tiles; no recharge brings a gift here.
        b.on("money/largess", f -> {
            JsonArray tiers = new JsonArray();
            for (int value : TIERS) tiers.add(obj("rechargeValue", value, "sendCash", 0, "sendCoupon", 0, "cashBeginTime", "",
                    "cashEndTime", "", "couponBeginTime", "", "couponEndTime", "", "desc", "充" + value + "元"));
            return ok("cancashbalance", wallet(f.account).cancash, "largesspecent", "0", "largess_end_time", "", "discounts", tiers);
        });
        b.on("money/getaward", f -> {
            Wallet w = wallet(f.account);
            JsonObject o = ok("cashgift", Math.max(0, w.cashgift - w.awardedCashgift), "largessgift", Math.max(0, w.largess - w.awardedLargess), "memo", "");
            w.awardedCashgift = w.cashgift;
            w.awardedLargess = w.largess;
            return o;
        });
        b.on("money/platformcashinfo", f -> ok("price_platform", String.valueOf(ChatRooms.PRICE_PLATFORM), "cash_rale", "0"));
        b.on("money/cashinfo", f -> ok("infos", arr(obj("rechargeValue", 50), obj("rechargeValue", 100), obj("rechargeValue", 200))));
        b.on("money/listcashedwaiting", f -> ok("cash", wallet(f.account).waiting, "cashswitch", 0, "chattime", 0));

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

        // Ledgers of money moved, read from the wallet's finance items (financeType as ZhangdanActivity
        // reads it: 10 cash recharge, 11 withdrawal, ...); only withdrawals move any here.
        b.on("money/listfinance", f -> ok("financeItems", arr(items(f, "date_time",
                f.num("financetype") == 0 ? new int[0] : new int[]{(int) f.num("financetype")}))));
        b.on("money/rechargelist", f -> ok("cash", wallet(f.account).cash, "rechargeItems", arr(items(f, "recharge_time", 10))));
        b.on("money/listticket", f -> ok("ticketItems_emcee", arr(items(f, "date_time", 13)), "ticketItems_normal", arr(items(f, "date_time", 12))));
        b.on("money/listticketemcee", f -> ok("ticketItems_emcee", arr(items(f, "date_time", 13))));
        b.on("money/listticketcoupon", f -> ok("ticketItems_normal", arr(items(f, "date_time", 12))));
        b.on("money/rechargelist_gift", f -> ok("cashgift", wallet(f.account).cashgift, "ticketItems", arr(items(f, "date_time", 13)),
                "ticketItems_history", arr(items(f, "date_time", 2))));
        String[] kinds = {"butie", "dashang", "liaotian", "tuiguang"};
        int[][] types = {{3, 4}, {5, 6}, {14}, {9}};
        for (int i = 0; i < kinds.length; i++) {
            String kind = kinds[i];
            int[] of = types[i];
            b.on("money/" + kind + "list", f -> {
                JsonObject[] items = items(f, kind + "_time", of);
                double sum = 0;
                for (JsonObject o : items) sum += o.get("orderprice").getAsDouble();
                return ok(kind, sum, kind + "Items", arr(items));
            });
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
        b.on("money/cashlist", f -> ok("cashItems", Backend.GSON.toJsonTree(wallet(f.account).cashItems)));
        // A card number must pass the Luhn check; the bank is told by its first digits when not sent,
        // and the list shows the last four digits.
        b.on("money/addcard", f -> {
            String no = f.get("cardno").replaceAll("\\s", "");
            if (!no.matches("\\d{16,19}") || !luhn(no)) return error(201, "银行卡号不正确");
            String bank = f.get("bankname");
            for (String[] bin : BINS) if (bank.isEmpty() && no.startsWith(bin[0])) bank = bin[1];
            wallet(f.account).cards.add(obj("cardid", b.id(), "cardno", no.substring(no.length() - 4),
                    "bankname", bank.isEmpty() ? "银行卡" : bank, "bankcode", f.get("bankcode"), "name", f.get("name")));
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

    /** The account's finance items of the given types (all for none), newest first, the time under timeKey. */
    private JsonObject[] items(Backend.Form f, String timeKey, int... types) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : wallet(f.account).finance) {
            int type = o.get("financeType").getAsInt();
            if (types.length == 0 || java.util.Arrays.stream(types).anyMatch(t -> t == type)) {
                JsonObject item = o.deepCopy();
                item.add(timeKey, o.get("date_time"));
                out.add(item);
            }
        }
        return out.toArray(new JsonObject[0]);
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
        w.finance.add(0, obj("financeType", 11, "financeSubType", 0, "date_time", Backend.now(), "orderprice", amount, "end_time", ""));
        return ok("orderinfo", obj("orderid", id, "out_trade_no", "cash" + id));
    }

    private static boolean same(JsonObject c, Backend.Form f) {
        return c.get("cashAccount").getAsString().equals(f.get("cashAccount")) && c.get("cashType").getAsString().equals(f.get("cashType"));
    }

    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? d : d * 2 > 9 ? d * 2 - 9 : d * 2;
        }
        return sum % 10 == 0;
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
