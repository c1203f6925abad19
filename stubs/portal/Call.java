/* Part of the portal stand-in (see PortalServer): one request, its form fields and its caller. */
package portal;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public final class Call {

    public final Portal portal;
    public final HttpExchange exchange;
    public final Map<String, String> form;

    Call(Portal portal, HttpExchange exchange, Map<String, String> form) {
        this.portal = portal;
        this.exchange = exchange;
        this.form = form;
    }

    /** A form field; "" when the app did not send it. */
    public String get(String name) {
        String value = form.get(name);
        return value == null ? "" : value.trim();
    }

    /** A form field read as an amount; -1 when it is not a number. */
    public double amount(String name) {
        try {
            return Double.parseDouble(get(name));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The user whose UserId and LoginCode form a live session, or null. */
    public Portal.User user() {
        Portal.User user = portal.users.get(get("UserId"));
        return user != null && user.loginCode != null && user.loginCode.equals(get("LoginCode")) ? user : null;
    }

    public static JSONObject ok(String message) throws JSONException {
        return new JSONObject().put("status", "success").put("statusMsg", message);
    }

    public static JSONObject failed(String message) throws JSONException {
        return new JSONObject().put("status", "failed").put("statusMsg", message);
    }

    public static JSONObject sessionOver() throws JSONException {
        return failed("Session expired, please login again");
    }
}
