/* Part of the portal stand-in (see PortalServer): login and device OTP, sign up, password, KYC,
 * the session check and what the dashboard shows (wallets, banners, news). */
package portal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(PortalServer server) {
        server.route("login", call -> {
            Portal.User user = call.portal.users.get(call.get("userId"));
            if (user == null || !user.password.equals(call.get("Password"))) {
                return Call.failed("Invalid User Id or Password");
            }
            if (user.blocked) {
                return Call.failed("Your Id Block..");
            }
            if (!user.devices.contains(call.get("device"))) {
                call.portal.issueOtp(devicePurpose(user, call.get("device")));
                return new JSONObject().put("status", "NewDevice").put("statusMsg", "OTP sent to " + user.mobile);
            }
            return session(call.portal, user).put("Recharge", "Yes");
        });
        server.route("login-new-device", call -> {
            Portal.User user = call.portal.users.get(call.get("userId"));
            if (user == null || !user.password.equals(call.get("Password"))) {
                return Call.failed("Invalid User Id or Password");
            }
            if (!call.portal.checkOtp(devicePurpose(user, call.get("device")), call.get("otp"))) {
                return Call.failed("Invalid OTP");
            }
            user.devices.add(call.get("device"));
            return session(call.portal, user).put("uplineRecharge", "Yes");
        });
        server.route("login-resend-otp", call -> {
            Portal.User user = call.portal.users.get(call.get("userId"));
            if (user == null || !user.password.equals(call.get("Password"))) {
                return Call.failed("Invalid User Id or Password");
            }
            call.portal.issueOtp(devicePurpose(user, call.get("device")));
            return Call.ok("OTP sent to " + user.mobile);
        });
        server.route("login-check", call -> {
            Portal.User user = call.user();
            return user != null && user.devices.contains(call.get("device")) ? Call.ok("Active") : Call.sessionOver();
        });
        server.route("signup-otp", call -> {
            String mobile = call.get("mobile");
            if (!mobile.matches("[0-9]{10}")) {
                return Call.failed("Enter a valid mobile number");
            }
            call.portal.issueOtp("signup:" + mobile);
            return Call.ok("OTP sent to " + mobile);
        });
        server.route("signup", call -> {
            String mobile = call.get("mobile");
            if (call.portal.byMobile(mobile) != null) {
                return new JSONObject().put("status", "already");
            }
            if (!call.portal.checkOtp("signup:" + mobile, call.get("otp"))) {
                return new JSONObject().put("status", "error").put("statusMsg", "Invalid OTP");
            }
            Portal.User user = new Portal.User();
            user.userId = mobile;
            user.mobile = mobile;
            user.password = call.portal.newCode(6);
            user.name = call.get("fname");
            user.userName = call.get("business_name");
            user.email = call.get("email");
            user.type = "5";
            for (String field : new String[]{"address", "pincode", "district", "state", "city_or_village"}) {
                user.details.put(field, call.get(field));
            }
            call.portal.users.put(user.userId, user);
            System.out.println("portal stand-in: user id " + user.userId + ", password " + user.password);
            return Call.ok("Registered");
        });
        server.route("send-user-password", call -> {
            Portal.User user = call.portal.byMobile(call.get("Mobile"));
            if (user == null) {
                return new JSONObject().put("status", "error");
            }
            if (user.blocked) {
                return new JSONObject().put("status", "Block");
            }
            System.out.println("portal stand-in: password of " + user.userId + " is " + user.password);
            return Call.ok("Password sent to " + user.mobile);
        });
        server.route("verify-check", call -> kyc(call.user()));
        server.route("kyc-status", call -> kyc(call.user()));
        server.route("api-verify-check-file-upload-multipart", call -> {
            Portal.User user = call.user();
            if (user == null) {
                return Call.sessionOver();
            }
            byte[] image;
            try {
                image = Base64.getDecoder().decode(call.get("image"));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (image.length == 0) {
                return Call.failed("Choose a document image");
            }
            String fileName = "kyc_" + user.userId + "_" + call.get("docType") + ".png";
            call.portal.uploads.put(fileName, image);
            return Call.ok("Uploaded").put("fileName", fileName);
        });
        server.route("api-kyc-insert", call -> {
            Portal.User user = call.user();
            if (user == null) {
                return Call.sessionOver();
            }
            if (!call.portal.uploads.containsKey(call.get("aadharFile")) || !call.portal.uploads.containsKey(call.get("panFile"))) {
                return Call.failed("Upload both documents first");
            }
            user.details.put("aadharNumber", call.get("aadharNumber"));
            user.details.put("panNumber", call.get("panNumber"));
            user.kycStatus = "On process";
            user.kycRemarks = "";
            return Call.ok("KYC documents submitted");
        });
        server.route("view-main-self-wallet", call -> {
            Portal.User user = call.user();
            if (user == null) {
                return Call.sessionOver();
            }
            return new JSONObject().put("status", "success")
                    .put("MainWallet", Portal.money(user.mainWallet))
                    .put("AepsWallet", Portal.money(user.aepsWallet))
                    .put("SettlementWallet", Portal.money(user.aepsWallet))
                    .put("SettlementEligibleAmount", MoneyRoutes.money(call.portal).getString("settlementEligibleAmount"))
                    .put("ShoppingWallet", Portal.money(user.shoppingWallet))
                    .put("MicroatmWallet", Portal.money(user.microatmWallet))
                    .put("AadharpayWallet", Portal.money(user.aadharpayWallet))
                    .put("AadharpayLockAmount", Portal.money(0));
        });
        server.route("api-app-bnner", call -> {
            JSONArray banners = call.portal.data.getJSONArray("banners");
            return new JSONObject().put("status", "success").put("main_array", banners);
        });
        server.route("view-news-msg", call -> new JSONObject().put("status", "success")
                .put("msg", call.portal.data.getString("news")));
    }

    private static String devicePurpose(Portal.User user, String device) {
        return "device:" + user.userId + ":" + device;
    }

    /** A new session: the fields Login saves in "Register Details". */
    private static JSONObject session(Portal portal, Portal.User user) throws org.json.JSONException {
        user.loginCode = portal.newCode(12);
        return new JSONObject().put("status", "success")
                .put("verifyCheck", user.kycStatus.equals("Success") ? "1" : "0")
                .put("userId", user.userId)
                .put("LoginCode", user.loginCode)
                .put("uType", user.type)
                .put("userName", user.userName)
                .put("name", user.name);
    }

    private static JSONObject kyc(Portal.User user) throws org.json.JSONException {
        if (user == null) {
            return Call.sessionOver();
        }
        return new JSONObject().put("status", "success").put("kycStatus", user.kycStatus).put("kycRemarks", user.kycRemarks);
    }
}
