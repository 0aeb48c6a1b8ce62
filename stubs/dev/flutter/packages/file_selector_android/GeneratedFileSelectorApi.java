// Stand-in for the Flutter file_selector plugin's dev.flutter.packages.file_selector_android.GeneratedFileSelectorApi
// (not served here): its API and the file types a pick is limited to.
package dev.flutter.packages.file_selector_android;

import java.util.List;

public class GeneratedFileSelectorApi {
    public interface FileSelectorApi {
    }

    public static final class FileTypes {
        public List<String> mimeTypes;
        public List<String> extensions;
    }
}
