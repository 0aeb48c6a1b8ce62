/*
 * Decodes each incoming device packet by its type byte (index 1) and returns the code
 * ClipboardCodeMapper.fromByteCode gives for that byte. Every packet is first logged as hex in
 * current.labels. Replies to C7/C8 block requests drive CommandSequencer, record-list packets fill
 * messages, and sample packets fill current.readings; samples that arrive after a streaming marker
 * wait in pending until the end marker. Finished data goes to MeasurementSession.handleTestReply,
 * and progress and observer updates are posted to the main thread. State persists across calls, so
 * one instance should see a device's packets in arrival order.
 */
package app.metrics;

import app.curves.Curves;
import app.ble.ByteCodec;
import calc.ClipboardCodeMapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public final class ResponseParser {
    /**
     * Accumulates labels, values, name and readings over every packet handled.
     */
    public final SessionData current;
    /**
     * Records decoded from 0xA5 packets; the list grows across calls and is passed whole to
     * ClearObserversAction.
     */
    public final ArrayList<SessionData> messages;
    /**
     * Samples received while streaming, kept apart until an end marker places them before
     * readings.
     */
    public final ArrayList<Integer> pending;
    public boolean streaming = false;

    public ResponseParser(MeasurementSession session) {
        this.current = new SessionData(session.device);
        this.messages = new ArrayList<>();
        this.pending = new ArrayList<>();
    }

    /**
     * Requires 28 bytes from offset i and otherwise returns with sessionData untouched; only
     * state, the big-endian word at i and i+1, is written.
     */
    public static void decodeFields(SessionData sessionData, byte[] bArr, int i) {
        if (i < 0 || bArr.length < i + 28) {
            return;
        }
        sessionData.state = (bArr[i] & 255) << 8 | (bArr[i + 1] & 255);
        byte b = bArr[i + 2];
        byte b2 = bArr[i + 3];
        byte b3 = bArr[i + 4];
        byte b4 = bArr[i + 5];
        byte b5 = bArr[i + 6];
        byte b6 = bArr[i + 10];
        int i2 = i + 11;
        byte b7 = bArr[i2];
        Float.intBitsToFloat((bArr[i2 + 4] & 255) << 24 | (bArr[i2 + 1] & 255) | ((bArr[i2 + 2] & 255) << 8) | ((bArr[i2 + 3] & 255) << 16));
        Float.intBitsToFloat((bArr[i2 + 8] & 255) << 24 | (bArr[i2 + 5] & 255) | ((bArr[i2 + 6] & 255) << 8) | ((bArr[i2 + 7] & 255) << 16));
        Float.intBitsToFloat((bArr[i2 + 12] & 255) << 24 | (bArr[i2 + 9] & 255) | ((bArr[i2 + 10] & 255) << 8) | ((bArr[i2 + 11] & 255) << 16));
        byte b8 = bArr[i2 + 13];
        byte b9 = bArr[i2 + 14];
        byte b10 = bArr[i2 + 15];
        byte b11 = bArr[i2 + 16];
    }

    public final int handleResponse(MeasurementSession session, byte[] bArr) {
        String bytesToHex = ByteCodec.bytesToHex(bArr);
        this.current.labels.add(bytesToHex);
        boolean z = false;
        // 0xC7 and 0xC8 are the type bytes of the requests CommandSequencer sends, so these are
        // its replies.
        if (bArr[1] == -57 || bArr[1] == -56) {
            CommandSequencer testPlan = session.testPlan;
            if (ChecksumUtils.isChecksumValid(bArr)) {
                ByteCodec.bytesToHex(bArr);
                testPlan.retries = 0;
                testPlan.index++;
                String bytesToHex2 = ByteCodec.bytesToHex(bArr);
                // The packet number in bytes 2-3 is looked up in the sequencer's labels starting
                // two places earlier (packet 10 starts at index 8). The first label with the same
                // number is replaced by this packet, which is also copied to items2; if no label
                // matches, nothing is replaced.
                int packetNumber = (bArr[2] & 255) << 8 | (bArr[3] & 255);
                int max = Math.max(0, packetNumber - 2);
                while (true) {
                    SessionData sessionData = testPlan.session;
                    if (max >= sessionData.labels.size()) {
                        break;
                    }
                    byte[] hexToBytes = ByteCodec.hexToBytes(sessionData.labels.get(max));
                    if (packetNumber == ((hexToBytes[2] & 255) << 8 | (hexToBytes[3] & 255))) {
                        sessionData.labels.set(max, bytesToHex2);
                        sessionData.items2.add(bytesToHex2);
                        break;
                    }
                    max++;
                }
                // Moves to the next block; dispatch runs onDone once index reaches the end of
                // values.
                testPlan.dispatch();
            } else if (testPlan.retries < 3) {
                ByteCodec.bytesToHex(bArr);
                testPlan.retries++;
                testPlan.dispatch();
            } else {
                ByteCodec.bytesToHex(bArr);
                testPlan.onDone.execute();
            }
        } else {
            // Packets that fail the checksum are kept in current.values, the same field
            // CommandSequencer.dispatch reads block requests from in its session.
            if (!ChecksumUtils.isChecksumValid(bArr)) {
                this.current.values.add(bytesToHex);
            }
            byte b = bArr[1];
            if (b == -74) {
                if (bArr.length > 25) {
                    Locale locale = Locale.getDefault();
                    // Bytes 21-25 become two-digit fields joined in day, month, year, hour, minute
                    // order to match the ddMMyyHHmm pattern; a parse failure is only printed.
                    String format = String.format(locale, "%02d", Integer.valueOf(bArr[21] & 255));
                    String format2 = String.format(locale, "%02d", Integer.valueOf(bArr[22] & 255));
                    String format3 = String.format(locale, "%02d", Integer.valueOf(bArr[23] & 255));
                    String format4 = String.format(locale, "%02d", Integer.valueOf(bArr[24] & 255));
                    String format5 = String.format(locale, "%02d", Integer.valueOf(bArr[25] & 255));
                    try {
                        Objects.toString(new SimpleDateFormat("ddMMyyHHmm", locale).parse(format + format2 + format3 + format4 + format5));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                int i = 5;
                if (b == -1) {
                    MainThread.runOnMainThread(new ObserverLoopAction(session));
                } else if (b != 27) {
                    if (b != 111 && b != -63 && b != -62) {
                        switch (b) {
                            case -95:
                            case -94:
                            case -93:
                            case -92:
                                break;
                            case -91:
                                // z2 marks the last packet of a record list (bytes 2-3 both 0xFF),
                                // and zero bytes at 5 and 6 mean the packet holds no records.
                                boolean z2 = bArr[2] == -1 && bArr[3] == -1;
                                if (bArr.length > 6 && bArr[5] == 0 && bArr[6] == 0) {
                                    z = true;
                                }
                                // Records are 32 bytes long and start at offset 5; a record is
                                // decoded only while the next record start still lies inside the
                                // packet, and a zero pair at that next start ends the list. A
                                // 70-byte packet yields records at 5 and 37 and then stops, since
                                // 69 + 32 passes the end.
                                while (!z) {
                                    int i2 = i + 32;
                                    if (i2 >= bArr.length) {
                                        break;
                                    }
                                    SessionData sessionData2 = new SessionData(session.device);
                                    decodeFields(sessionData2, bArr, i);
                                    this.messages.add(sessionData2);
                                    z = i2 + 1 < bArr.length && bArr[i2] == 0 && bArr[i2 + 1] == 0;
                                    i = i2;
                                }
                                if (z2) {
                                    MainThread.runOnMainThread(new ClearObserversAction(session, this.messages));
                                }
                                return ClipboardCodeMapper.fromByteCode(bArr[1]);
                            default:
                                return ClipboardCodeMapper.fromByteCode(bArr[1]);
                        }
                    }
                    // Types 0xA1-0xA4, 0x6F, 0xC1 and 0xC2 reach here; each packet's hex, with the
                    // running name and a blank-line separator, goes to Curves.appendSegment, and
                    // its result becomes the new name.
                    String bytesToHex3 = ByteCodec.bytesToHex(bArr);
                    SessionData sessionData3 = this.current;
                    sessionData3.name = Curves.appendSegment(new StringBuilder(), sessionData3.name, bytesToHex3, "\n\n");
                    int i3 = bArr[1];
                    // For 0xA4, and likewise 0xA3 below, the fields at offset 5 are decoded and
                    // the session goes to handleTestReply straight away.
                    if (i3 == -92) {
                        decodeFields(sessionData3, bArr, 5);
                        session.handleTestReply(sessionData3);
                    } else {
                        // z3 means packet number 1; z5 covers the sample-bearing types 0xA1, 0xA2,
                        // 0xC1 and 0xC2, and z6 singles out 0xA1.
                        boolean z3 = bArr[2] == 0 && bArr[3] == 1;
                        boolean z4 = i3 == 111;
                        boolean z5 = i3 == -94 || i3 == -95 || i3 == -63 || i3 == -62;
                        boolean z6 = i3 == -95;
                        if (i3 == -93) {
                            decodeFields(sessionData3, bArr, 5);
                            session.handleTestReply(sessionData3);
                        } else if (z5 && !z6 && z3) {
                            decodeFields(sessionData3, bArr, 5);
                            MainThread.runOnMainThread(new ObserverTickAction(session, 0.0f));
                        } else {
                            // An 0x6F packet posts StartObserversAction before its samples are
                            // decoded.
                            if (z4) {
                                Object sharedHelpers = new Object();
                                Math.min(Integer.parseInt(bytesToHex3.substring(4, 8), 16), 235);
                                byte b2 = bArr.length > 134 ? bArr[134] : 0;
                                System.currentTimeMillis();
                                byte b3 = bArr.length > 133 ? bArr[133] : 0;
                                MainThread.runOnMainThread(new StartObserversAction(session, sharedHelpers));
                            }
                            if (z4 || z5) {
                                ArrayList arrayList = new ArrayList();
                                // Uses the same little-endian signed decoding as
                                // CommandSequencer.dispatch, from byte 5 and stopping before the
                                // final three bytes.
                                for (int i4 = 5; i4 < bArr.length - 3; i4 += 2) {
                                    int i5 = bArr[i4] & 255;
                                    int i6 = ((bArr[i4 + 1] & 255) * 256) + i5;
                                    if (i6 >= 32768) {
                                        i6 -= 65536;
                                    }
                                    arrayList.add(Integer.valueOf(i6));
                                }
                                boolean z7 = this.streaming;
                                ArrayList<Integer> arrayList2 = this.pending;
                                ArrayList arrayList3 = sessionData3.readings;
                                // Once a packet's bytes 2-3 read 0xFF 0xF0, the samples of later
                                // packets go to pending instead of readings; 0xFF 0xFF marks the
                                // last packet.
                                if (z7) {
                                    arrayList2.addAll(arrayList);
                                    if (bArr[2] == -1 && bArr[3] == -16) {
                                        this.streaming = true;
                                    } else if (bArr[2] == -1 && bArr[3] == -1) {
                                        z = true;
                                    }
                                } else {
                                    arrayList3.addAll(arrayList);
                                    if (bArr[2] == -1 && bArr[3] == -16) {
                                        this.streaming = true;
                                    } else if (bArr[2] == -1 && bArr[3] == -1) {
                                        z = true;
                                    }
                                }
                                if (z5) {
                                    // Progress is readings divided by 30080 for 0xA1 or by 15040
                                    // otherwise, and pending samples are not counted: 7520
                                    // readings of an 0xA2 transfer report 0.5.
                                    float f = z6 ? 30080.0f : 15040.0f;
                                    float size = arrayList3.size() / f;
                                    MainThread.runOnMainThread(new ObserverTickAction(session, size));
                                }
                                // At the end marker, pending is placed before readings; 0x6F data
                                // is not passed to handleTestReply.
                                if (z) {
                                    if (arrayList2.size() > 0) {
                                        arrayList3.addAll(0, arrayList2);
                                    }
                                    if (!z4) {
                                        session.handleTestReply(sessionData3);
                                    }
                                } else if (!this.streaming && !z5) {
                                    MainThread.runOnMainThread(new FinishObserversAction(session, arrayList));
                                }
                            }
                        }
                    }
                } else {
                    session.stopTest();
                }
            }
        }
        return ClipboardCodeMapper.fromByteCode(bArr[1]);
    }
}
