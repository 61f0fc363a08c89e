package com.alipay.sdk.app;

/** Test-only switch of the PayTask stand-in: makes the Alipay SDK answer paid (or unpaid again). */
public final class Billing {
    private Billing() {
    }

    public static void alipayAnswersPaid(boolean paid) {
        PayTask.paid = paid;
    }
}
