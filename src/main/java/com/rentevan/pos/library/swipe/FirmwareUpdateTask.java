/*
 * Sends a firmware image to the card reader. It reads the file, drops its first 45 KiB, announces
 * the remaining size, streams it in 800-byte chunks, then sends a SHA-256 hash of the same bytes.
 * Each device reply is a map whose "0000" entry, if "0001" or "0002", aborts with handler message
 * 1072 or 1075; an unreadable or short file gives 1070. Progress goes to the controller after each
 * chunk and at the end, and success is reported by posting UpdateFinishedTask to the handler.
 * mIsTransfering is true from the start, and each return path clears it.
 */
package com.rentevan.pos.library.swipe;

import com.rentevan.pos.library.util.CharUtils;
import com.rentevan.pos.library.util.DigestUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

class FirmwareUpdateTask implements Runnable {
    final SwipeController controller;
    final String filePath;

    FirmwareUpdateTask(SwipeController swipeController, String filePath) {
        this.controller = swipeController;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        long starttime = System.currentTimeMillis();
        controller.mIsTransfering = true;

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            controller.mHandler.sendEmptyMessage(1070);
            controller.mIsTransfering = false;
            return;
        }
        byte[] buffer;
        int rlen = 0;
        try {
            //文件总长度
            int len = inputStream.available();
            // available() on a freshly opened file stream is taken as the whole file length, and
            // 45 * 1024 = 46080 bytes are skipped and never sent.
            int index = 45 * 1024;
            //跳过前45k
            long slen = inputStream.skip(index);
            // A file shorter than 45 KiB is rejected with code 1070. skip() alone cannot tell, as it
            // may report the full 45 KiB skipped even past the end of the file.
            if (slen != index || len < index) {
                controller.mHandler.sendEmptyMessage(1070);
                controller.mIsTransfering = false;
                return;
            }
            // Only the bytes after the skipped header are kept, so a 50000-byte file leaves len =
            // 3920.
            len = len - index;
            buffer = new byte[len];
            // A single read must fill the whole buffer; a short read is treated as a bad file, not
            // retried.
            rlen = inputStream.read(buffer);
            if (rlen != len) {
                controller.mHandler.sendEmptyMessage(1070);
                controller.mIsTransfering = false;
                return;
            }

            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            controller.mHandler.sendEmptyMessage(1070);
            controller.mIsTransfering = false;
            return;
        }
        // Splits the image into full chunks and a remainder: for rlen = 2000 there are cycle = 2
        // full 800-byte chunks and last = 400.
        int block = 800;
        int cycle = rlen / block;
        int last = rlen % block;
        CharUtils.trace("CAFSwipeController", "updateFirmware block = " + block);
        CharUtils.trace("CAFSwipeController", "updateFirmware fileSize = " + rlen);
        CharUtils.trace("CAFSwipeController", "updateFirmware cycle = " + cycle);
        CharUtils.trace("CAFSwipeController", "updateFirmware last = " + last);

        // The device learns the total size before any chunk. A missing "0000" entry, or any status
        // other than "0001" and "0002", lets the update continue.
        Map<String, String> resultMap = controller.mBlueManager.startFirmwareUpdate(rlen);
        String statusCode = resultMap.get("0000");
        if ("0001".equals(statusCode)) {
            controller.mHandler.sendEmptyMessage(1072);
            controller.mIsTransfering = false;
            return;
        } else if ("0002".equals(statusCode)) {
            controller.mHandler.sendEmptyMessage(1075);
            controller.mIsTransfering = false;
            return;
        }
        int offset = 0;
        // One chunk array is reused, and each arraycopy overwrites all 800 bytes, so nothing from
        // the previous chunk remains.
        byte[] content = new byte[block];

        for (int i = 0; i < cycle; ++i) {
            CharUtils.trace("CAFSwipeController", "updateFirmware cycle_block i = " + i);
            offset = i * block;
            CharUtils.trace("CAFSwipeController", "updateFirmware cycle_block offset = " + offset);
            System.arraycopy(buffer, offset, content, 0, block);
            boolean needResponse = true;
            CharUtils.trace("CAFSwipeController", "updateFirmware needResponse = " + needResponse);

            long sendStartTime = System.currentTimeMillis();
            resultMap = controller.mBlueManager.updateFirmwareDown(needResponse, offset, content);
            long sendAllTime = System.currentTimeMillis();
            // sNowlen is static, so it holds the latest chunk's round-trip time shared by every
            // SwipeController.
            SwipeController.sNowlen = sendAllTime - sendStartTime;

            CharUtils.trace("CAFSwipeController", "updateFirmware (updatefirmware_response_time) = " + SwipeController.sNowlen);
            statusCode = resultMap.get("0000");
            if ("0001".equals(statusCode)) {
                controller.mHandler.sendEmptyMessage(1072);
                controller.mIsTransfering = false;
                return;
            } else if ("0002".equals(statusCode)) {
                controller.mHandler.sendEmptyMessage(1075);
                controller.mIsTransfering = false;
                return;
            }

            // Progress is the chunk's start offset over rlen + 256, rounded to two places, so the
            // first chunk reports 0.0; with rlen = 2000 the second reports 800 / 2256 = 0.35.
            CharUtils.trace("CAFSwipeController", "level version 2 :" + CharUtils.divide2(offset + last, rlen + 256, 2));
            //更新升级进度
            controller.dealUpdateFirmwareProgress(CharUtils.divide2(offset, rlen + 256, 2));

        }
        // 发送剩下的数据量
        if (last > 0) {
            // The remainder goes in its own array sized last, sent at offset cycle * block, e.g.
            // 1600 for rlen = 2000.
            offset = cycle * block;

            CharUtils.trace("CAFSwipeController", "updateFirmware last_block offset = " + (offset + last));
            byte[] lastData = new byte[last];
            System.arraycopy(buffer, offset, lastData, 0, last);
            resultMap = controller.mBlueManager.updateFirmwareDown(true, offset, lastData);

            statusCode = resultMap.get("0000");
            if ("0001".equals(statusCode)) {
                controller.mHandler.sendEmptyMessage(1072);
                controller.mIsTransfering = false;
                return;
            } else if ("0002".equals(statusCode)) {
                controller.mHandler.sendEmptyMessage(1075);
                controller.mIsTransfering = false;
                return;
            }
        }


        CharUtils.trace("CAFSwipeController", "level version 2 :" + CharUtils.divide2(cycle * block + last, rlen + 256, 2));
        // The hash covers exactly the bytes that were sent (the file minus its first 45 KiB) and
        // goes out only after every chunk was accepted.
        byte[] digest = DigestUtils.digest(buffer, "SHA-256");
        resultMap = controller.mBlueManager.updateFirmwareHash(digest);
        statusCode = resultMap.get("0000");
        if ("0001".equals(statusCode)) {
            controller.mHandler.sendEmptyMessage(1072);
            controller.mIsTransfering = false;
            return;
        } else if ("0002".equals(statusCode)) {
            controller.mHandler.sendEmptyMessage(1075);
            controller.mIsTransfering = false;
            return;
        }

        // The final progress is rlen / (rlen + 256), so it stays below 1: for rlen = 2000 it is
        // 2000 / 2256, rounded to 0.89.
        CharUtils.trace("CAFSwipeController", "level version 3 :" + CharUtils.divide2(cycle * block + last, rlen + 256, 2));

        //更新升级进度
        controller.dealUpdateFirmwareProgress(CharUtils.divide2(cycle * block + last, rlen + 256, 2));

        CharUtils.trace("CAFSwipeController", "升级总时长为:" + (System.currentTimeMillis() - starttime) / 1000L + "S");

        // UpdateFinishedTask runs later on the handler's thread, while mIsTransfering is cleared
        // here on the worker thread, so the flag may already be false when that task runs.
        controller.mHandler.post(new UpdateFinishedTask(FirmwareUpdateTask.this));

        controller.mIsTransfering = false;
    }
}
