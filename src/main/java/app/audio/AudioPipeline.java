/*
 * Turns a byte stream into audio playback and Reading objects. ReadThread drains pipeIn into the
 * shared 4096-byte ring buffer, DecodeThread cuts frames that begin with 0x55 0xAA out of that
 * ring, and processPacket either decodes ADPCM audio for playPcm or builds a Reading for
 * focusListener. The ring is guarded by its own monitor, the pending counters by this object's
 * monitor and the AudioTrack by the track holder's monitor. startPlayback must run first to create
 * the pipes, ring and track, then startProcessing launches both threads. stopProcessing and
 * releasePlayback tear this down, and prepareWaveFile2 only records while processing runs.
 */
package app.audio;

import android.media.AudioTrack;
import android.util.Log;

import com.example.lame.lame.JNIMp3eNCODE;
import com.luckcome.lmtpdecorder.help.ADPCM;

import common.Packet;
import common.ValueHolder;
import framing.Reading;
import framing.RingBuffer;
import recording.WaveHeader;
import recording.WaveRecorder;
import worker.LoopThread;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.Serializable;

public final class AudioPipeline {

    /**
     * Producer code writes into pipeOut and ReadThread drains the connected pipeIn; both stay null
     * until startPlayback connects them, and are set back to null after they are closed.
     */
    public PipedInputStream pipeIn = null;
    public PipedOutputStream pipeOut = null;
    public ReadThread reader = null;
    public RingBuffer ringBuffer = null;
    public DecodeThread decoder = null;
    public ValueHolder track = null;
    /**
     * Receives each delivered Reading and gets stop() on each checksum-valid type 3 frame; when it
     * is null, readings are dropped.
     */
    public PacketListener focusListener = null;
    public boolean isRunning = false;
    public boolean isRecording = false;
    /**
     * Countdown values that each delivered Reading lowers by one, never below zero; the decrements
     * here happen inside synchronized (this).
     */
    public int pendingA = 0;
    public int pendingB = 0;
    public int pendingC = 0;
    /**
     * Sequence number the next type 3 frame must carry to be delivered; type 5 and 6 frames reset
     * it to 0.
     */
    public int lastSequence = 0;
    public WaveRecorder waveWriter = null;

    public final void prepareWaveFile2(File file, String str) {
        // Recording is only set up while the processing threads run; otherwise any earlier
        // recording flag is cleared.
        if (!this.isRunning) {
            this.isRecording = false;
            return;
        }
        WaveRecorder writer = new WaveRecorder();
        this.waveWriter = writer;
        synchronized (writer) {
            try {
                Log.e(writer.tag, "prepareWaveFile()... ");
                if (writer.file == null) {
                    // For a directory d and name "s1" this opens d/s1.wav in append mode;
                    // String.valueOf turns a null name into "null".
                    writer.file = new File(file, String.valueOf(str).concat(".wav"));
                    writer.outputStream = new FileOutputStream(writer.file, true);
                    (writer.header = new WaveHeader()).prepare(writer.file);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (writer.file != null) {
                writer.start();
            }
        }
        // Set last, so playPcm only starts handing samples to the writer's encoder once the writer
        // exists.
        this.isRecording = true;
    }

    public final class ReadThread extends LoopThread {
        /**
         * Sized to the longest frame, 107 bytes; a single read may fill only part of it.
         */
        public final byte[] newBuffer = new byte[107];

        @Override
        public void loopOnce() {
            byte[] buffer = this.newBuffer;
            try {
                InputStream input = AudioPipeline.this.pipeIn;
                if (input != null && buffer.length > 0) {
                    // Blocks until the pipe has data; the count actually read is passed on, not
                    // the buffer length.
                    int read = input.read(buffer);
                    AudioPipeline.this.ringBuffer.write(buffer, read);
                    try {
                        // A short pause between reads keeps the loop from spinning.
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Consumes the ring, making one frame attempt per loop pass and sleeping 10 ms when too little
     * data is buffered.
     */
    public final class DecodeThread extends LoopThread {

        @Override
        public void loopOnce() {
            boolean isEnough;
            RingBuffer available = AudioPipeline.this.ringBuffer;
            synchronized (available) {
                // More than 107 bytes means even the longest frame is fully buffered before
                // parsing begins.
                isEnough = available.available > 107;
            }
            if (isEnough) {
                RingBuffer buffer = AudioPipeline.this.ringBuffer;
                Packet packet;
                synchronized (buffer) {
                    packet = takePacket(buffer);
                }
                if (packet != null) {
                    AudioPipeline.this.processPacket(packet);
                }
            } else {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
        }

        // Frames start with 0x55 0xAA followed by a kind byte that decides the frame length
        private Packet takePacket(RingBuffer buffer) {
            int available = buffer.available;
            // Returns null without consuming anything while a whole 107-byte frame cannot yet be
            // guaranteed.
            if (available <= 107) {
                return null;
            }
            int pos = buffer.position;
            byte[] bytes = buffer.data;
            // Header bytes are indexed modulo 4096, so a header split across the ring's end is
            // still found.
            if (85 != bytes[pos % 4096] || -86 != bytes[(pos + 1) % 4096]) {
                // No frame header here: skip one byte
                buffer.available = available - 1;
                int next = pos + 1;
                buffer.position = next;
                if (next >= 4096) {
                    buffer.position = next % 4096;
                }
                return null;
            }
            Packet packet = new Packet();
            // tail counts the bytes from pos to the array end; pos 4090 gives 6, and copyFrame
            // uses it to decide whether to wrap.
            int tail = 4096 - pos;
            byte kind = bytes[(pos + 2) % 4096];
            // The kind byte picks the type and the total frame length, header included: 1 and 3
            // give type 2 of 10 bytes, 19 gives type 3 of 12 bytes, 8 and 9 give type 1 and 25
            // gives type 4, both 107 bytes, and 48 or 49 give type 5 or 6 of 8 bytes.
            if (kind == 1 || kind == 3) {
                packet.type = 2;
                copyFrame(buffer, packet, tail, 10);
            } else if (kind == 19) {
                packet.type = 3;
                copyFrame(buffer, packet, tail, 12);
            } else if (kind == 25 || kind == 8 || kind == 9) {
                packet.type = 1;
                if (kind == 25) {
                    packet.type = 4;
                }
                copyFrame(buffer, packet, tail, 107);
            } else if (kind == 48 || kind == 49) {
                packet.type = kind == 48 ? 5 : 6;
                copyFrame(buffer, packet, tail, 8);
            } else {
                // Unknown kind: drop the header
                buffer.position = (pos + 3) % 4096;
                buffer.available = available - 3;
            }
            return packet;
        }

        // Copies a frame out of the ring, wrapping around its end when needed
        private void copyFrame(RingBuffer buffer, Packet packet, int tail, int length) {
            int pos = buffer.position;
            // Example: pos 4090 and length 10 give tail 6, so ring bytes 4090 to 4095 fill offsets
            // 0 to 5, position wraps to 0, ring bytes 0 to 3 fill offsets 6 to 9, and position
            // ends at 4.
            if (tail >= length) {
                System.arraycopy(buffer.data, pos, (byte[]) packet.data, 0, length);
                buffer.position = (buffer.position + length) % 4096;
            } else {
                System.arraycopy(buffer.data, pos, (byte[]) packet.data, 0, tail);
                int wrapped = buffer.position = (buffer.position + tail) % 4096;
                int rest = length - tail;
                System.arraycopy(buffer.data, wrapped, (byte[]) packet.data, tail, rest);
                buffer.position = (buffer.position + rest) % 4096;
            }
            // The whole frame, header included, is consumed, so packet offsets 0 to 2 hold 0x55,
            // 0xAA and the kind, and the payload starts at offset 3.
            buffer.available -= length;
        }
    }

    private void processPacket(Packet packet) {
        int type = packet.type;
        Serializable data = packet.data;
        int seq;
        switch (type) {
            case 1: { // 200-sample ADPCM frame
                short[] pcm = new short[200];
                byte[] isocode = (byte[]) data;
                Log.e("TAG", "data.mValue= " + isocode);
                // Decoding starts at offset 3 with a count of 100 into a 200-sample array; bytes
                // 104, 105 and 106 are passed as further decoder arguments.
                ADPCM.decodeAdpcm(pcm, 0, isocode, 3, 100, isocode[104], isocode[105], isocode[106]);
                this.playPcm(pcm);
                return;
            }
            case 2: { // 10-byte reading frame
                Reading p = new Reading();
                byte[] d = (byte[]) data;
                // & 0xFF yields unsigned values; signedValue keeps the raw signed byte, and
                // statusBits keeps only the low four bits of byte 8.
                p.primaryValue = d[3] & 0xFF;
                p.secondaryValue = d[4] & 0xFF;
                p.signedValue = d[5];
                // bytes 6 and 7 are read but not used
                byte skippedFirst = d[6];
                byte skippedSecond = d[7];
                p.statusBits = (byte) (d[8] & 0xF);
                // Each counter is lowered by one under this object's monitor and stops at zero.
                synchronized (this) {
                    if (this.pendingA > 0) {
                        this.pendingA--;
                    }
                }
                synchronized (this) {
                    if (this.pendingB > 0) {
                        this.pendingB--;
                    }
                }
                synchronized (this) {
                    if (this.pendingC > 0) {
                        this.pendingC--;
                    }
                }
                // The listener is read once into a local, so a concurrent reset to null cannot
                // slip in between the check and the call.
                PacketListener packetlistener = this.focusListener;
                if (packetlistener != null) {
                    packetlistener.onPacket(p);
                }
                return;
            }
            case 3: { // 12-byte reading frame with checksum and sequence number
                byte[] d = (byte[]) data;
                // The checksum is the byte-wise sum of bytes 0 to 10, header included, wrapping at
                // 8 bits; bytes summing to 300 give 44, which must equal byte 11, or the frame is
                // dropped.
                byte sum = 0;
                for (int i = 0; i < 11; i++) {
                    sum += d[i];
                }
                if (sum != d[11]) return;
                // The sequence number is little-endian, with byte 3 low and byte 4 high, so 0x34
                // then 0x12 gives 4660.
                seq = d[3] & 0xFF;
                seq += (d[4] & 0xFF) << 8;
                PacketListener stopListener = this.focusListener;
                // stop() runs on every checksum-valid type 3 frame, before the sequence check,
                // whether or not a reading is delivered afterwards.
                if (stopListener != null) {
                    Log.e("TAG", "start or stop----->stop");
                    stopListener.stop();
                }
                // Frames out of order are dropped but resync the expectation: expecting 5 and
                // receiving 7 drops the frame and then expects 8, while receiving 5 delivers it
                // and expects 6.
                if (this.lastSequence != seq) {
                    this.lastSequence = seq + 1;
                    return;
                }
                this.lastSequence = seq + 1;
                Reading p2 = new Reading();
                // Same field layout as type 2, shifted two bytes later to make room for the
                // sequence number.
                p2.primaryValue = d[5] & 0xFF;
                p2.secondaryValue = d[6] & 0xFF;
                p2.signedValue = d[7];
                // bytes 8 and 9 are read but not used
                byte skippedFirst = d[8];
                byte skippedSecond = d[9];
                p2.statusBits = (byte) (d[10] & 0xF);
                synchronized (this) {
                    if (this.pendingA > 0) {
                        this.pendingA--;
                    }
                }
                synchronized (this) {
                    if (this.pendingB > 0) {
                        this.pendingB--;
                    }
                }
                synchronized (this) {
                    if (this.pendingC > 0) {
                        this.pendingC--;
                    }
                }
                PacketListener packetlistener2 = this.focusListener;
                if (packetlistener2 != null) {
                    packetlistener2.onPacket(p2);
                }
                return;
            }
            case 4: { // 400-sample 10-bit ADPCM frame
                short[] pcm = new short[400];
                byte[] isocode = (byte[]) data;
                ADPCM.decodeAdpcmFor10Or12BitAnd100ms(pcm, 0, isocode, 3, 100, isocode[104], isocode[105], isocode[106], (byte) 10);
                this.playPcm(pcm);
                return;
            }
            case 5:
                // Types 5 and 6 restart sequence tracking, so the next delivered type 3 frame must
                // carry 0.
                this.lastSequence = 0;
                return;
            case 6:
                this.lastSequence = 0;
                return;
            default:
                return;
        }
    }

    public final void playPcm(short[] data) {
        int n = data.length;
        ValueHolder holder = this.track;
        if (holder != null) {
            // The write happens under the holder's monitor, so releasePlayback or stopProcessing
            // cannot release the track partway through a write.
            synchronized (holder) {
                AudioTrack audioTrack = (AudioTrack) holder.value;
                if (audioTrack != null) {
                    // The first 200 samples are always written, and the next 200 only when the
                    // array holds exactly 400, as type 4 frames do; type 1 frames give 200.
                    audioTrack.write(data, 0, 200);
                    if (2 * 200 == n) {
                        audioTrack.write(data, 200, 200);
                    }
                }
            }
        }

        // While recording, the whole array and its length go to the writer's encoder, whether or
        // not a track exists.
        if (this.isRecording) {
            WaveRecorder writer = this.waveWriter;
            if (writer != null && data.length > 0) {
                int i = data.length;
                JNIMp3eNCODE jniMp3eNCODE = writer.encoder;
                if (jniMp3eNCODE != null) {
                    jniMp3eNCODE.encode(data, i);
                }
            }
        }
    }

    /**
     * Must run before startProcessing, whose threads use the pipeIn, ring and track created here.
     */
    public void startPlayback() {
        try {
            pipeIn = new PipedInputStream();
            pipeOut = new PipedOutputStream();
            pipeOut.connect(pipeIn);
        } catch (IOException e) {
            // If connecting fails, both pipes are closed and cleared, and setup stops before any
            // ring buffer or AudioTrack is made.
            e.printStackTrace();
            try {
                pipeIn.close();
                pipeOut.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            pipeIn = null;
            pipeOut = null;
            isRunning = false;
            return;
        }
        ringBuffer = new RingBuffer();
        track = new ValueHolder(4);
        // The buffer is three times the platform minimum for 4000 Hz with the same channel and
        // encoding arguments passed to the track below.
        int bufferSize = AudioTrack.getMinBufferSize(4000, 4, 2) * 3;
        AudioTrack audioTrack = new AudioTrack(3, 4000, 4, 2, bufferSize, 1);
        track.value = audioTrack;
        audioTrack.play();
        // Leaves isRunning false; startProcessing is what sets it true.
        isRunning = false;
    }

    public void releasePlayback() {
        try {
            if (pipeIn != null) {
                pipeIn.close();
                pipeIn = null;
            }
            if (pipeOut != null) {
                pipeOut.close();
                pipeOut = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Threads are stopped only if startProcessing ran; stopProcessing repeats the pipe close
        // and track release, and both are behind null checks.
        if (isRunning) {
            stopProcessing();
        }
        if (ringBuffer != null) {
            ringBuffer = null;
        }
        if (focusListener != null) {
            focusListener = null;
        }
        ValueHolder holder = track;
        if (holder != null) {
            // The track is released under the holder's lock and set to null, so a concurrent
            // playPcm finds no track rather than a released one.
            synchronized (holder) {
                if (holder.value != null) {
                    ((AudioTrack) holder.value).release();
                    holder.value = null;
                }
            }
        }
    }

    public void startProcessing() {
        // An existing decoder has its running flag cleared and is replaced by a new DecodeThread.
        if (decoder != null) {
            if (decoder.running) {
                decoder.running = false;
            }
            decoder = null;
        }

        if (decoder == null) {
            decoder = new DecodeThread();
        }

        reader = new ReadThread();

        if (decoder != null) {
            decoder.start();
        }
        if (reader != null) {
            reader.start();
        }
        // isRunning becomes true only after both threads start; prepareWaveFile2 and
        // releasePlayback check it.
        isRunning = true;
    }

    public void stopProcessing() {
        // Cleared first, so prepareWaveFile2 refuses new recordings while teardown proceeds.
        isRunning = false;

        if (reader != null) {
            if (reader.running) {
                reader.running = false;
            }
            reader = null;
        }

        if (decoder != null) {
            if (decoder.running) {
                decoder.running = false;
            }
            decoder = null;
        }

        try {
            if (pipeIn != null) {
                pipeIn.close();
                pipeIn = null;
            }
            if (pipeOut != null) {
                pipeOut.close();
                pipeOut = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The track is released here too, so playback needs startPlayback again before another
        // startProcessing.
        ValueHolder holder = track;
        if (holder != null) {
            synchronized (holder) {
                if (holder.value != null) {
                    ((AudioTrack) holder.value).release();
                    holder.value = null;
                }
            }
        }
    }
}
