/*
 * Prints an existing PDF file by handing it to the Android print framework without re-rendering
 * it. onLayout describes the file as one document whose page count is unknown. onWrite then copies
 * the file's bytes unchanged into the destination the framework supplies, checking for
 * cancellation between chunks.
 */
package com.service.svpayservice.Model;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hands an already written PDF file (given by its path) to the print framework: the layout is
 * the file as one document, the write copies its bytes to the printer's destination.
 */
public class PdfDocumentAdapter extends PrintDocumentAdapter {

    Context context;
    String path;

    public PdfDocumentAdapter(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                         LayoutResultCallback callback, Bundle extras) {
        // A layout the framework has already cancelled is reported as cancelled, and no document
        // info is built.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // This name is what the print service shows for the job, whatever the file at path is
        // called. The page count is left unknown because the file is never parsed.
        PrintDocumentInfo info = new PrintDocumentInfo.Builder("recite.pdf")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                .build();
        // The layout is reported as changed only when the new print attributes differ from the old
        // ones.
        callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {
        try (InputStream in = new FileInputStream(path);
             OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
            byte[] buffer = new byte[16384];
            int size;
            // Example: a 40,000-byte file is read in chunks of 16384, 16384 and 7232 bytes, then
            // read returns -1. A cancel seen between chunks stops the copy early and leaves a
            // partial file.
            while ((size = in.read(buffer)) >= 0 && !cancellationSignal.isCanceled()) {
                out.write(buffer, 0, size);
            }
            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
            } else {
                // The whole document is reported as written, whatever ranges were asked for in
                // pages, because the file is copied byte for byte.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        } catch (IOException e) {
            // Any read or write error ends the job as failed with the exception's message. Both
            // streams are closed by the try-with-resources in every case.
            callback.onWriteFailed(e.getMessage());
        }
    }
}
