// Stand-in for the payment service behind preparePagopaypal (billing is not rebuilt here). It
// answers unpaid; only a test's own call to setPaid can make it answer paid.
package billing;

public final class PagoStandIn {
    private static boolean paid = false;

    private PagoStandIn() {
    }

    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Asks for a payment of valor for the item nombre under purchase idcompra. */
    public static boolean pagar(String valor, String nombre, String idcompra) {
        return paid;
    }
}
