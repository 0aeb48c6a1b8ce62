// Stand-in for the Flutter video_player plugin's player (not served here): an ExoPlayer with no texture to draw on.
package io.flutter.plugins.videoplayer;

import com.google.android.exoplayer2.ExoPlayer;

public class VideoPlayer {
    public final ExoPlayer player;

    public VideoPlayer(ExoPlayer player) {
        this.player = player;
    }

    public void dispose() {
        player.release();
    }
}
