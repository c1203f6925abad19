/* Part of the portal stand-in (see PortalServer): the paths of the recharge and bill-payment screens. */
package portal;

final class RechargeRoutes {

    private RechargeRoutes() {
    }

    static void register(PortalServer server) {
    }
}
