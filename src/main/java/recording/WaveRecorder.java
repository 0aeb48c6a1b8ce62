package recording;

import com.example.lame.lame.JNIMp3eNCODE;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes the monitor's audio to a wave file: start() puts the encoder on the file's stream.
 */
public final class WaveRecorder {
    public final String tag = "WaveRecorder";
    public File file;
    public FileOutputStream outputStream;
    public WaveHeader header;
    public JNIMp3eNCODE encoder;

    public void start() {
        if (outputStream != null) encoder = new JNIMp3eNCODE(outputStream);
    }
}
