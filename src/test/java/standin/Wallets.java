package standin;

/** Test-only: puts money in an account of the backend stand-in, which itself never takes a payment. */
public final class Wallets {
    private Wallets() {
    }

    public static void give(StandInServer server, String account, double cash, double coupons, double withdrawable) {
        Money.Wallet w = server.backend.money.wallet(account);
        w.cash = cash;
        w.largess = coupons;
        w.cancash = withdrawable;
    }

    /** Gives an account a coupon (financeType 12: normal, 13: emcee) that ends at endTime. */
    public static void coupon(StandInServer server, String account, int financeType, double amount, String endTime) {
        server.backend.money.wallet(account).finance.add(Backend.obj("financeType", financeType, "date_time", Backend.now(),
                "orderprice", amount, "end_time", endTime));
    }

    /** The backend's lock: while a test holds it, the stand-in answers no call. */
    public static Object answers(StandInServer server) {
        return server.backend;
    }

    /** Puts a pending bonus (待入帐) in an account. */
    public static void pending(StandInServer server, String account, double amount) {
        server.backend.money.wallet(account).waiting = amount;
    }
}
