/* Part of the portal stand-in (see PortalServer): the paths of the report and invoice screens. */
package portal;

final class ReportRoutes {

    private ReportRoutes() {
    }

    static void register(PortalServer server) {
    }
}
