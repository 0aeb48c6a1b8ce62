/*
 * Holds the recording's file, stream, header and encoder; start attaches an MP3 encoder only once
 * outputStream is set.
 */
package recording;

import com.example.lame.lame.JNIMp3eNCODE;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Opens the monitor's recording: the wave file and, beside it, the encoder's output.
 */
public final class WaveRecorder {
    public final String tag = "WaveRecorder";
    public File file;
    public FileOutputStream outputStream;
    public WaveHeader header;
    public JNIMp3eNCODE encoder;

    /** The encoder writes the recording beside the wave file, as <name>.mp3: the file the examination uploads. */
    public void start() {
        if (outputStream == null) return;
        try {
            // replace changes every ".wav" in the name: "a.wav" gives "a.mp3", but a name without
            // ".wav" names the wave file itself. Append mode adds to any existing file.
            encoder = new JNIMp3eNCODE(new FileOutputStream(new File(file.getParentFile(), file.getName().replace(".wav", ".mp3")), true));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
