package com.service.svpayservice.Model;

import android.content.Context;

import com.service.svpayservice.R;

import java.io.File;

/**
 * Where the app keeps the files it writes (e.g. a receipt's "recite.pdf"): a folder named after
 * the app in its own external files area, made on first use. The path ends with a separator.
 */
public class Common {

    public static String getAppPath(Context context) {
        // Lies in the app's own external files area, which needs no storage permission.
        File dir = new File(context.getExternalFilesDir(null), context.getString(R.string.app_name));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly, e.g. path +
        // "recite.pdf".
        return dir.getPath() + File.separator;
    }
}
