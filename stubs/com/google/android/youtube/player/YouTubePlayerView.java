// Stand-in for the YouTube Android Player API's YouTubePlayerView (the player is a renderer and
// is not rebuilt here): a plain view whose player draws nothing. initialize reports success later
// on the main thread, as the real service does. The player remembers the cued video, tells its
// state-change listener that it loaded, tracks playing, paused and released, and keeps its
// listeners so that a run can report the end of a video.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

    private final StandInPlayer player = new StandInPlayer();

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }

    public StandInPlayer getPlayer() {
        return player;
    }

    public static class StandInPlayer implements YouTubePlayer {
        private String videoId;
        private boolean playing;
        private boolean released;
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            playing = false;
            if (stateListener != null) {
                stateListener.onLoading();
                stateListener.onLoaded(videoId);
            }
        }

        @Override
        public void play() {
            playing = true;
            if (playbackListener != null)
                playbackListener.onPlaying();
        }

        @Override
        public void pause() {
            playing = false;
            if (playbackListener != null)
                playbackListener.onPaused();
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void release() {
            playing = false;
            released = true;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        public String getVideoId() {
            return videoId;
        }

        public boolean isReleased() {
            return released;
        }

        public PlayerStateChangeListener getPlayerStateChangeListener() {
            return stateListener;
        }
    }
}
