// Stand-in for DKVideoPlayer: the factory the app selects the ijk kernel with (playback uses the platform's VideoView).
package com.dueeeke.videoplayer.ijk;

import com.dueeeke.videoplayer.player.PlayerFactory;

public class IjkPlayerFactory extends PlayerFactory<IjkPlayer> {

    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory();
    }
}
