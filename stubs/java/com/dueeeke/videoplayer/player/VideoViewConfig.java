// Stand-in for DKVideoPlayer: the global player settings every VideoView reads.
package com.dueeeke.videoplayer.player;

public class VideoViewConfig {
    final boolean enableOrientation;
    final ProgressManager progressManager;

    private VideoViewConfig(Builder b) {
        enableOrientation = b.enableOrientation;
        progressManager = b.progressManager;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private boolean enableOrientation;
        private ProgressManager progressManager;

        /** Any kernel is accepted; the platform's player plays. */
        public Builder setPlayerFactory(PlayerFactory<?> factory) {
            return this;
        }

        /** SCREEN_SCALE_DEFAULT (the video keeps its aspect ratio inside the view) is the only one. */
        public Builder setScreenScaleType(int type) {
            return this;
        }

        /** Device rotation is reported to the controller while a video plays. */
        public Builder setEnableOrientation(boolean enable) {
            this.enableOrientation = enable;
            return this;
        }

        /** Playing is not limited by network type here. */
        public Builder setPlayOnMobileNetwork(boolean play) {
            return this;
        }

        /** Positions are saved on pause/release and restored when the same address starts again. */
        public Builder setProgressManager(ProgressManager manager) {
            this.progressManager = manager;
            return this;
        }

        public VideoViewConfig build() {
            return new VideoViewConfig(this);
        }
    }
}
