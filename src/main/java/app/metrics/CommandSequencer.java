/*
 * Sends one request command per entry of the session's values list and then rebuilds the session's
 * samples. Each dispatch does one of two things: it sends the request for values[index] from a
 * background task, or, once index reaches the end of values, it trims and decodes the collected
 * labels and runs onDone. ResponseParser.handleResponse drives the loop: a reply with a valid
 * checksum advances index, a bad one retries the same index, and both call dispatch again.
 */
package app.metrics;

import app.curves.Curves;
import app.ble.ByteCodec;

import java.util.ArrayList;

public final class CommandSequencer {
    /**
     * Advanced by ResponseParser after each reply with a valid checksum.
     */
    public int index = 0;
    public final MainThread.Action onDone;
    public int retries = 0;
    public final SessionData session;

    public CommandSequencer(SessionData sessionData, MainThread.Action action) {
        this.session = sessionData;
        this.onDone = action;
    }

    /**
     * False when no labels were collected; otherwise checks the type byte (index 1) of the first
     * label against 0xA1, 0xA2, 0xC1 and 0xC2.
     */
    public static boolean isReplyOk(SessionData sessionData) {
        if (sessionData.labels.isEmpty()) {
            return false;
        }
        byte b = ByteCodec.hexToBytes(sessionData.labels.get(0))[1];
        if (b == -95 || b == -94 || b == -63 || b == -62) {
            return true;
        }
        return false;
    }

    /**
     * 236 labels for first-label types 0xA2, 0xC1 and 0xC2, 470 for any other type; throws if
     * labels is empty.
     */
    public static int expectedLength(SessionData sessionData) {
        byte b = ByteCodec.hexToBytes(sessionData.labels.get(0))[1];
        if (b != -94 && b != -63 && b != -62) {
            return 470;
        }
        return 236;
    }

    public final void dispatch() {
        int i = this.index;
        final SessionData sessionData = this.session;
        if (i == sessionData.values.size()) {
            // subList throws IndexOutOfBoundsException when fewer labels than the expected length
            // were gathered, and its result is a view backed by the old list.
            sessionData.labels = sessionData.labels.subList(0, expectedLength(sessionData));
            sessionData.name = "";
            ArrayList arrayList = sessionData.readings;
            arrayList.clear();
            int i2 = 0;
            while (i2 < sessionData.labels.size()) {
                String str = sessionData.labels.get(i2);
                sessionData.name = Curves.appendSegment(new StringBuilder(), sessionData.name, str, "\n\n");
                byte first = ByteCodec.hexToBytes(sessionData.labels.get(0))[1];
                // for these record types the first record carries no samples
                int i3 = (first == -94 || first == -63 || first == -62) ? 1 : 0;
                if (i2 >= i3) {
                    byte[] bytes = ByteCodec.hexToBytes(str);
                    ArrayList arrayList2 = new ArrayList();
                    // Samples are little-endian pairs from byte 5 that stop before the final three
                    // bytes, read as signed: 0x34, 0x12 gives 4660 and 0xFF, 0xFF gives -1.
                    for (int i4 = 5; i4 < bytes.length - 3; i4 += 2) {
                        int i5 = bytes[i4] & 255;
                        int i6 = ((bytes[i4 + 1] & 255) * 256) + i5;
                        if (i6 >= 32768) {
                            i6 -= 65536;
                        }
                        arrayList2.add(Integer.valueOf(i6));
                    }
                    arrayList.addAll(arrayList2);
                }
                i2++;
            }
            this.onDone.execute();
            return;
        }
        // Runs on an AsyncTask thread and reads index when it executes, not when it is queued.
        MainThread.ActionAsyncTask actionAsyncTask = new MainThread.ActionAsyncTask(new MainThread.Action() {
            @Override // app.metrics.MainThread.Action
            public final void execute() {
                byte[] bytes = ByteCodec.hexToBytes((String) CommandSequencer.this.session.values.get(CommandSequencer.this.index));
                byte b = bytes[1];
                // Byte 1 picks the command, and bytes 2-3 hold a big-endian block count that is
                // capped at the expected length.
                int blockCount = (bytes[2] & 255) << 8 | (bytes[3] & 255);
                SessionData sessionData2 = CommandSequencer.this.session;
                int expectedLength = CommandSequencer.expectedLength(sessionData2);
                if (b == -95) {
                    int min = Math.min(blockCount, expectedLength);
                    JalvenorBleManager bleManager = JalvenorBleManager.getInstance(null);
                    // If waitForNotifyReady returns false, nothing is sent and index is left
                    // unchanged.
                    if (bleManager.waitForNotifyReady()) {
                        JalvenorBleManager.pendingCommand = JalvenorBleManager.TestCommand.Cod_RECUPERA_RAW;
                        byte[] hexToBytes = ByteCodec.hexToBytes("00C700000000000000000000000000000000");
                        // The count goes big-endian into bytes 5-6, so blockCount 300 with limit
                        // 236 sends 0x00, 0xEC; the pending command is set before the checksum is
                        // added and the payload is written.
                        hexToBytes[5] = (byte) ((min & 0xff00) >> 8);
                        hexToBytes[6] = (byte) (min & 255);
                        JalvenorBleManager.addSumChecksum(hexToBytes);
                        bleManager.writePayload(hexToBytes);
                        bleManager.sendCommand(JalvenorBleManager.pendingCommand, hexToBytes);
                    }
                } else {
                    // The C8 request asks for one more than the capped count (237, or 0x00ED, for
                    // the same input) and carries session.state in bytes 7-8.
                    int min2 = Math.min(blockCount, expectedLength) + 1;
                    JalvenorBleManager bleManager = JalvenorBleManager.getInstance(null);
                    int i = sessionData2.state;
                    if (bleManager.waitForNotifyReady()) {
                        JalvenorBleManager.pendingCommand = JalvenorBleManager.TestCommand.Cod_RECUPERA_ARC;
                        byte[] hexToBytes = ByteCodec.hexToBytes("00C800000000000000000000000000000000");
                        hexToBytes[5] = (byte) ((min2 & 0xff00) >> 8);
                        hexToBytes[6] = (byte) (min2 & 255);
                        hexToBytes[7] = (byte) ((i & 0xff00) >> 8);
                        hexToBytes[8] = (byte) (i & 255);
                        JalvenorBleManager.addSumChecksum(hexToBytes);
                        bleManager.writePayload(hexToBytes);
                        bleManager.sendCommand(JalvenorBleManager.pendingCommand, hexToBytes);
                    }
                }
            }
        });
        actionAsyncTask.execute(new Void[0]);
    }
}
