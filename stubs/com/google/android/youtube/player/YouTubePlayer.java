// Stand-in for the YouTube Android Player API's YouTubePlayer interface and its listeners.
package com.google.android.youtube.player;

/**
 * Declares only part of the library interface: methods such as loadVideo and seekToMillis, and
 * ErrorReason values such as EMBEDDING_DISABLED, are absent here.
 */
public interface YouTubePlayer {

    void cueVideo(String videoId);

    void play();

    void pause();

    boolean isPlaying();

    void release();

    void setFullscreen(boolean fullscreen);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    enum ErrorReason {
        NETWORK_ERROR,
        NOT_PLAYABLE,
        PLAYER_VIEW_TOO_SMALL,
        UNAUTHORIZED_OVERLAY,
        UNEXPECTED_SERVICE_DISCONNECTION
    }
}
