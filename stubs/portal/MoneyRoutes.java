/* Part of the portal stand-in (see PortalServer): the paths of the money screens (DMT, payout, settlement, UPI, gateway, fund requests). */
package portal;

final class MoneyRoutes {

    private MoneyRoutes() {
    }

    static void register(PortalServer server) {
    }
}
