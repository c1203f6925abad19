/* Part of the portal stand-in (see PortalServer): the paths of the downline user and fund screens. */
package portal;

final class DownlineRoutes {

    private DownlineRoutes() {
    }

    static void register(PortalServer server) {
    }
}
