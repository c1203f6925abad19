/*
 * Owns one Bluetooth RFCOMM socket and turns its byte stream into frames on a daemon reader
 * thread. That thread puts each whole frame on the frames queue and, while a cancel waits, on that
 * cancel's own queue as well. open must run first, because it sets the output stream and starts
 * the reader that send, exchange and cancel rely on. The exchanging flag lets only one caller wait
 * at a time, cancel may cut in beside it, and writeLock keeps their bytes apart on the stream.
 * Only the current reader clears open, when its stream ends.
 */
package com.rentevan.pos.library.transport;

import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The Bluetooth link to the reader: one RFCOMM socket, a thread that reads what the reader sends
 * and cuts it into frames (header, two length bytes, body, end, LRC), and one request and answer
 * exchange at a time; only a cancel goes out while an exchange waits.
 */
public class Transport {

    /** The answer to an exchange asked for while another one is waiting: status 07, busy. */
    private static final byte[] BUSY = {'0', '7'};

    private BluetoothSocket socket;
    private OutputStream out;
    /**
     * Volatile because the reader thread clears it while callers of send and isReady read it from
     * other threads.
     */
    private volatile boolean open;
    /** The thread reading the socket taken last. */
    private Thread readerThread;
    /**
     * Set by the one exchange allowed to wait; a second caller that finds it true gets BUSY at
     * once.
     */
    private final AtomicBoolean exchanging = new AtomicBoolean(false);
    /**
     * Every whole frame the reader cuts lands here; exchange empties it before sending and then
     * takes the first frame that arrives.
     */
    private final LinkedBlockingQueue<byte[]> frames = new LinkedBlockingQueue<byte[]>();
    /**
     * Held for each write so that a cancel sent during an exchange cannot splice its bytes into
     * another frame.
     */
    private final Object writeLock = new Object();
    /** Where a cancel sent while an exchange waits gets the frames the reader sends next. */
    private volatile LinkedBlockingQueue<byte[]> cancelAnswers;

    /**
     * Takes over a connected socket and starts reading from it. A socket taken before is closed.
     */
    public synchronized void open(final BluetoothSocket connected) throws IOException {
        // Closing the old socket ends its reader's read; that old thread then sees it is no longer
        // readerThread and leaves open as it is.
        if (this.socket != null) {
            try {
                this.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.socket = connected;
        this.out = connected.getOutputStream();
        final InputStream in = connected.getInputStream();
        // Frames left over from the previous socket would otherwise be taken as the first answer
        // on the new one.
        this.frames.clear();
        this.open = true;
        final Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                readFrames(in);
            }
        }, "Transport-reader");
        reader.setDaemon(true);
        this.readerThread = reader;
        reader.start();
    }

    private void readFrames(final InputStream in) {
        final ByteArrayOutputStream pending = new ByteArrayOutputStream();
        final byte[] chunk = new byte[1024];
        try {
            int n;
            while ((n = in.read(chunk)) > 0) {
                pending.write(chunk, 0, n);
                // The whole buffer is copied on each read, so a frame split across reads is joined
                // before it is cut.
                final byte[] all = pending.toByteArray();
                int start = 0;
                // Four bytes are needed before the length can be read, since it sits in the third
                // and fourth bytes.
                while (all.length - start >= 4) {
                    // Big-endian body length plus six: two leading bytes, two length bytes, the
                    // end byte and the LRC. Length bytes 0x01 0x02 give 258 + 6 = 264 bytes.
                    final int frameLen = (((all[start + 2] & 0xff) << 8) | (all[start + 3] & 0xff)) + 6;
                    if (all.length - start < frameLen) {
                        break;
                    }
                    final byte[] frame = Arrays.copyOfRange(all, start, start + frameLen);
                    // Read once into a local, so the null test and the offer use the same queue
                    // even if cancel clears the field in between.
                    final LinkedBlockingQueue<byte[]> cancel = this.cancelAnswers;
                    if (cancel != null) {
                        cancel.offer(frame);
                    }
                    this.frames.offer(frame);
                    start += frameLen;
                }
                // Only the unfinished tail is kept: with 300 bytes buffered and one 264-byte frame
                // cut, the 36 bytes from index 264 start the next round.
                pending.reset();
                pending.write(all, start, all.length - start);
            }
        } catch (IOException e) {
            // the reader went away: the link is down
        }
        // Uses the same monitor as open, so a reader that ends while open swaps sockets cannot
        // mark the new link down.
        synchronized (this) {
            if (Thread.currentThread() == this.readerThread) {
                this.open = false;
            }
        }
    }

    /**
     * Sends a frame and waits for the reader's answer.
     *
     * @return the answer frame; null when nothing came within timeoutSecond or the link is down;
     * {'0','7'} when another exchange is still waiting for its answer
     */
    public byte[] exchange(final byte[] msg, final int timeoutSecond) {
        if (!this.exchanging.compareAndSet(false, true)) {
            // A copy, so the caller cannot change the shared constant that cancel compares
            // against.
            return BUSY.clone();
        }
        try {
            // frames nobody waited for, such as the answer to a cancel sent alone, are dropped
            this.frames.clear();
            // send gives -1 when the link is down and 0 for an empty message; both end the
            // exchange without waiting.
            if (send(msg, timeoutSecond) <= 0) {
                return null;
            }
            // Null when no frame came within timeoutSecond; with 0 only a frame already queued is
            // returned.
            return this.frames.poll(timeoutSecond, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return null;
        } finally {
            // Reset on every path, early returns included, so the next exchange is not refused as
            // busy.
            this.exchanging.set(false);
        }
    }

    /**
     * Sends a cancel frame and waits for the reader's answer, as exchange does, but it also goes out
     * while another exchange waits. The reader then answers the cancel once, in place of the waiting
     * request: that frame ends the waiting exchange and is returned here as well.
     *
     * @return the answer frame; null when nothing came within timeoutSecond or the link is down
     */
    public byte[] cancel(final byte[] msg, final int timeoutSecond) {
        final byte[] alone = exchange(msg, timeoutSecond);
        if (!Arrays.equals(alone, BUSY)) {
            return alone;
        }
        final LinkedBlockingQueue<byte[]> answers = new LinkedBlockingQueue<byte[]>();
        // Set before sending so that the reader cannot answer before the queue is in place.
        this.cancelAnswers = answers;
        try {
            // Sent directly rather than through exchange, since the waiting request holds
            // exchanging.
            if (send(msg, timeoutSecond) <= 0) {
                return null;
            }
            return answers.poll(timeoutSecond, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return null;
        } finally {
            // Cleared on every path so that later frames reach only the frames queue.
            this.cancelAnswers = null;
        }
    }

    /**
     * Sends a frame without waiting for an answer; it may go out while an exchange waits.
     *
     * @param timeoutSecond not used: a write on the RFCOMM stream does not time out
     * @return the number of bytes sent, or -1 when the link is down
     */
    public int send(final byte[] msg, final int timeoutSecond) {
        if (!this.open || msg == null) {
            return -1;
        }
        try {
            synchronized (this.writeLock) {
                this.out.write(msg);
                this.out.flush();
            }
            return msg.length;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** True while a socket is connected and its stream is being read. */
    public boolean isReady() {
        // All three must hold; socket stays null until open first runs.
        return this.open && this.socket != null && this.socket.isConnected();
    }
}
