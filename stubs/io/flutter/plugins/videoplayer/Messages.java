// Stand-in for the Flutter video_player plugin's io.flutter.plugins.videoplayer.Messages (not served here): its API and messages.
package io.flutter.plugins.videoplayer;

import android.util.Log;

import java.util.ArrayList;

public class Messages {
    public interface AndroidVideoPlayerApi {
    }

    /** Asks for a player of the media at uri. */
    public static final class CreateMessage {
        public String uri;
    }

    /** Names a player by its texture id. */
    public static final class TextureMessage {
        private final Long textureId;

        public TextureMessage(Long textureId) {
            this.textureId = textureId;
        }

        public Long getTextureId() {
            return textureId;
        }
    }

    /** Settings for the player of textureId; a null setting is left as it is. */
    public static final class PlayerSettingMessage {
        public Long textureId;
        public Boolean looping;
        public Double volume;
        public Double playbackSpeed;
    }

    /** An error reply: the exception's class name, its text, and its cause with the stack trace. */
    public static ArrayList<Object> wrapError(Throwable exception) {
        ArrayList<Object> error = new ArrayList<>(3);
        error.add(exception.getClass().getSimpleName());
        error.add(exception.toString());
        error.add("Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        return error;
    }
}
