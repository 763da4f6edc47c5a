package payment;

/**
 * A plain stand-in for the payment service, not rebuilt: it answers unpaid unless a test's own
 * call to answerPaidForTest says otherwise.
 */
public class PaymentStandIn {

    private static boolean paid = false;

    public static boolean pay(String planId) {
        return paid;
    }

    public static void answerPaidForTest(boolean answer) {
        paid = answer;
    }
}
