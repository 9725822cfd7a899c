// Stand-in for DKVideoPlayer: the ijk kernel type; there is no ijk here, the platform's VideoView plays.
package com.dueeeke.videoplayer.ijk;

public class IjkPlayer {
}
