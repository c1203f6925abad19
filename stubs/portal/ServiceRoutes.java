/* Part of the portal stand-in (see PortalServer): the paths of the other services, complaints, eKYC and the e-shop. */
package portal;

final class ServiceRoutes {

    private ServiceRoutes() {
    }

    static void register(PortalServer server) {
    }
}
