// Stand-in for the Flutter video_player plugin's io.flutter.plugins.videoplayer.VideoPlayerPlugin (not served
// here): it keeps ExoPlayer players by texture id; there is no Flutter texture to show them on.
package io.flutter.plugins.videoplayer;

import android.content.Context;
import android.util.LongSparseArray;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

public class VideoPlayerPlugin implements Messages.AndroidVideoPlayerApi {
    public final LongSparseArray<VideoPlayer> videoPlayers = new LongSparseArray<>();
    private final Context context;
    private long nextTextureId = 0;

    public VideoPlayerPlugin(Context context) {
        this.context = context;
    }

    public Messages.TextureMessage create(Messages.CreateMessage arg) {
        ExoPlayer player = new ExoPlayer.Builder(context).build();
        player.setMediaItem(MediaItem.fromUri(arg.uri));
        player.prepare();
        // Ids come from a counter starting at 0, whereas Flutter's plugin takes each id from the
        // texture it creates in the engine's texture registry.
        long textureId = nextTextureId++;
        videoPlayers.put(textureId, new VideoPlayer(player));
        return new Messages.TextureMessage(textureId);
    }

    public void applySetting(Messages.PlayerSettingMessage arg) {
        ExoPlayer player = videoPlayers.get(arg.textureId).player;
        if (arg.looping != null) {
            player.setRepeatMode(arg.looping ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
        }
        if (arg.volume != null) {
            player.setVolume((float) Math.max(0.0, Math.min(1.0, arg.volume)));
        }
        if (arg.playbackSpeed != null) {
            player.setPlaybackSpeed(arg.playbackSpeed.floatValue());
        }
    }
}
