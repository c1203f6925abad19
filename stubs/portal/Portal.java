/*
 * Part of the portal stand-in (see PortalServer): everything the app sent, kept in memory.
 * Users (seeded from portal-data.json) with their password, upline, trusted devices, session,
 * KYC state and wallets; the OTPs issued (each one is printed, as an SMS would bring it);
 * uploaded files; and every record a job makes (recharges, bills, transfers, requests, ...),
 * which the reports list, beside the records seeded from portal-data.json. The lists the app shows (operators, banks, plans, banners, news, ...)
 * are read from portal-data.json.
 */
package portal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Portal {

    /** The picture served for every image the app asks for: a grey 1x1 PNG. */
    static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mO8evXqfwAIUQN3Fq2DQwAAAABJRU5ErkJggg==");

    public static final class User {
        public String userId, password, name, userName, mobile, email, type, upline;
        public String kycStatus = "Not Uploaded", kycRemarks = "";
        public boolean blocked;
        public String loginCode;
        public final Set<String> devices = new HashSet<>();
        public double mainWallet, aepsWallet, shoppingWallet, microatmWallet, aadharpayWallet;
        public final Map<String, String> details = new LinkedHashMap<>();
    }

    /** One thing a job did: its kind ("recharge", "dmt", ...), whose it is, and its fields. */
    public static final class Record {
        public final String kind, userId, txnId, date;
        public final JSONObject fields;

        Record(String kind, String userId, String txnId, String date, JSONObject fields) {
            this.kind = kind;
            this.userId = userId;
            this.txnId = txnId;
            this.date = date;
            this.fields = fields;
        }
    }

    private final SecureRandom random = new SecureRandom();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> otps = new HashMap<>();
    public final Map<String, byte[]> uploads = new HashMap<>();
    public final List<Record> records = new ArrayList<>();
    public JSONObject data;
    private int sequence;

    Portal() {
        reset();
    }

    /** Forgets all that was sent and starts again from portal-data.json. */
    public synchronized void reset() {
        users.clear();
        otps.clear();
        uploads.clear();
        records.clear();
        sequence = 0;
        try (InputStream in = Portal.class.getResourceAsStream("portal-data.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            data = new JSONObject(out.toString(StandardCharsets.UTF_8));
            JSONArray seed = data.getJSONArray("users");
            for (int i = 0; i < seed.length(); i++) {
                JSONObject u = seed.getJSONObject(i);
                User user = new User();
                user.userId = u.getString("userId");
                user.password = u.getString("password");
                user.name = u.getString("name");
                user.userName = u.getString("userName");
                user.mobile = u.getString("mobile");
                user.email = u.optString("email");
                user.type = u.getString("type");
                user.upline = u.optString("upline");
                user.kycStatus = u.optString("kycStatus", user.kycStatus);
                user.mainWallet = u.optDouble("mainWallet", 0);
                user.aepsWallet = u.optDouble("aepsWallet", 0);
                user.shoppingWallet = u.optDouble("shoppingWallet", 0);
                users.put(user.userId, user);
            }
            // records of what happens outside the app (an admin's revert, AEPS and micro-ATM on the reader),
            // dated "daysAgo" days before this start
            JSONArray seeded = data.getJSONArray("records");
            for (int i = 0; i < seeded.length(); i++) {
                JSONObject r = seeded.getJSONObject(i);
                records.add(new Record(r.getString("kind"), r.getString("userId"), r.getString("txnId"),
                        date(System.currentTimeMillis() - r.getInt("daysAgo") * 86400000L), r.getJSONObject("fields")));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("portal-data.json: " + e, e);
        }
    }

    public User byMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile.equals(mobile) || user.userId.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    /** A new OTP for `purpose` (e.g. "device:RT1001:abc"), printed as the SMS would bring it. */
    public synchronized String issueOtp(String purpose) {
        String otp = String.format("%04d", random.nextInt(10000));
        otps.put(purpose, otp);
        System.out.println("portal stand-in: OTP for " + purpose + " is " + otp);
        return otp;
    }

    /** True once: the OTP is used up when it matches. */
    public synchronized boolean checkOtp(String purpose, String otp) {
        String issued = otps.get(purpose);
        if (issued != null && issued.equals(otp)) {
            otps.remove(purpose);
            return true;
        }
        return false;
    }

    public synchronized String newCode(int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    /** Records what a job did, with a new transaction id and the time. */
    public synchronized Record record(String kind, User user, JSONObject fields) {
        sequence++;
        String txnId = "TXN" + (100000 + sequence);
        Record record = new Record(kind, user.userId, txnId, date(System.currentTimeMillis()), fields);
        records.add(record);
        return record;
    }

    /** The commission the line of `user`'s package for `service` and `provider` gives on `amount` (a percent or flat); 0 without one. */
    public double commission(User user, String service, String provider, double amount) throws JSONException {
        JSONArray lines = data.getJSONObject("packages").optJSONArray(user.type);
        for (int i = 0; lines != null && i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            if (line.getString("service").equals(service) && line.getString("serviceProvider").equals(provider)) {
                double rate = line.getDouble("commission");
                return line.getString("commissionType").equals("Percent") ? Math.round(amount * rate) / 100.0 : rate;
            }
        }
        return 0;
    }

    /** A record's date, as the reports read and send it back. */
    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    public List<Record> records(String kind, User user) {
        List<Record> found = new ArrayList<>();
        for (Record record : records) {
            if (record.kind.equals(kind) && record.userId.equals(user.userId)) {
                found.add(record);
            }
        }
        return found;
    }

    public static String money(double amount) {
        return String.format("%.2f", amount);
    }
}
