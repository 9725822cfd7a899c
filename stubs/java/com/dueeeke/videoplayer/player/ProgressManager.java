// Stand-in for DKVideoPlayer: where a VideoView saves and finds the playback position of an address.
package com.dueeeke.videoplayer.player;

public abstract class ProgressManager {
    public abstract void saveProgress(String url, long progress);

    public abstract long getSavedProgress(String url);
}
