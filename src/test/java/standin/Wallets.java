package standin;

/** Test-only: puts cash into an account's wallet on the backend stand-in (which itself never takes a payment). */
public final class Wallets {
    private Wallets() {
    }

    public static void setCash(StandInServer server, String account, double cash) {
        server.backend.money.wallet(account).cash = cash;
    }
}
