/*
 * Stand-in for the AnFu reader SDK (com.anfu.pos.library, not served by any registry) and for the
 * AF60S reader it drives: a plain simulated reader with the controller members finosdk calls.
 * Like the SDK, it works on a thread of its own and calls its listener h from there.
 * The reader: connects when Bluetooth is on and the address is a valid one; its serial number is
 * "AF" and the address's digits; it runs firmware 1.0.6 until it is sent an image. An image, as
 * for the card-reader library's reader stand-in, begins with its version text ended by a zero byte;
 * it is taken in 256-byte blocks, each reported as progress.
 */
package com.anfu.pos.library.a;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class e {
    public static final int ERROR_FIRMWARE_IMAGE = 1001;

    public c h;      // listener
    public boolean z; // connected

    private final ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "AnFu reader");
        thread.setDaemon(true);
        return thread;
    });
    private String address;
    private String firmwareVersion = "1.0.6";

    public e(Context context, c listener) {
        this.h = listener;
    }

    /** connect: type 0 pairs, timeout in seconds */
    public void a(int type, final String address, int timeout) {
        worker.execute(() -> {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(address)) {
                h.c();
                return;
            }
            this.address = address;
            z = true;
            h.b();
        });
    }

    /** device info */
    public void d() {
        worker.execute(() -> {
            if (!z) {
                h.d();
                return;
            }
            byte[] random = new byte[8];
            new SecureRandom().nextBytes(random);
            Map<String, String> info = new HashMap<>();
            info.put("TERMINALSN", "AF" + address.replace(":", ""));
            info.put("KSN", "FFFF" + address.replace(":", "") + "E00001");
            info.put("INIT", "1");
            info.put("MPOS", "AF60S");
            info.put("FIRMWARE_VERSION", hex(firmwareVersion.getBytes(StandardCharsets.US_ASCII)));
            info.put("DEVRANDOM", hex(random));
            h.a(info);
        });
    }

    /** firmware update from the image at path */
    public void c(final String path) {
        worker.execute(() -> {
            if (!z) {
                h.d();
                return;
            }
            byte[] image;
            try {
                image = Files.readAllBytes(Paths.get(path));
            } catch (IOException ex) {
                h.b(ERROR_FIRMWARE_IMAGE);
                return;
            }
            int header = 0;
            while (header < image.length && header < 32 && image[header] != 0) {
                header++;
            }
            if (header == 0 || header == image.length || image[header] != 0) {
                h.b(ERROR_FIRMWARE_IMAGE);
                return;
            }
            for (int sent = 0; sent < image.length; ) {
                sent = Math.min(image.length, sent + 256);
                h.a((float) sent / image.length);
            }
            firmwareVersion = new String(image, 0, header, StandardCharsets.US_ASCII);
            h.j();
        });
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) {
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }
}
