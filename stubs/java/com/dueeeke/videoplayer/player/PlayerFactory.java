// Stand-in for DKVideoPlayer: names the playback kernel a VideoView is configured with.
package com.dueeeke.videoplayer.player;

public abstract class PlayerFactory<P> {
}
