/*
 * Plays a list of videos handed over by the list screen in a full-screen YouTube player and moves
 * through them one after another. onCreate copies the videos and the chosen index from the intent,
 * starts player initialisation and may fetch more videos. Once the player is ready it cues the
 * selected video, and onLoaded starts playback. The end of a video, the next button and most
 * player errors advance through PlayNextItem, which first tops up the list from the paging request
 * that the list screen left in DataHolder.
 */
package brasavan.com.tvapplib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import brasavan.com.videolib.ApiDataProvider;
import brasavan.com.videolib.DataHolder;
import brasavan.com.videolib.Utility;
import brasavan.com.videolib.VideoListAsyncTask;
import brasavan.com.videolib.VideoListModel;
import brasavan.com.videolib.VideoListRequest;
import brasavan.com.videolib.VideoModel;
import brasavan.com.videolib.VideoPlayListHelper;
import brasavan.com.videolib.YoutubeAPIProvider;

import java.util.ArrayList;

public class PlayerViewActivityBase extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    final String TAG = getClass().getName();
    Context mContext;
    /**
     * Set in onInitializationSuccess and then used by the back, next and playback handlers.
     */
    private YouTubePlayer player;
    private YouTubePlayerView videoPlayer;
    /**
     * Holds the videos and the selected position; fetched pages are merged into it, so it can grow
     * during playback.
     */
    private VideoListModel mVideoListItems;


    private View.OnClickListener onClickNextListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // The current video is paused before advancing, and any exception is swallowed so
                // the click does nothing instead of crashing.
                if (player != null) {
                    player.pause();
                }
                PlayNextItem();
            } catch (Exception ex) {
                // ignored
            }
        }
    };

    @Override
    public void onBackPressed() {
        try {
            // While a video plays, the first back press only pauses it and leaves full screen. A
            // later press, when playback has stopped, releases the player and closes the screen.
            if (player != null) {
                if (player.isPlaying()) {
                    player.pause();
                    player.setFullscreen(false);
                    return;
                } else {
                    player.release();
                }
            }
            super.onBackPressed();
        } catch (Exception ex) {
            // ignored
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        try {
            super.onCreate(savedInstanceState);

            mContext = getBaseContext();
            mVideoListItems = new VideoListModel();
            setContentView(R.layout.activity_video_player);
            videoPlayer = findViewById(R.id.youtube_player);
            // Initialisation is asynchronous, and its result arrives in onInitializationSuccess or
            // onInitializationFailure.
            String apiKey = ApiDataProvider.Instance(getBaseContext()).getApiKey();
            videoPlayer.initialize(apiKey, this);
            Intent intent = getIntent();
            // PlaylistCardAdapter's click handler sends the list under "VideoListItems" and the
            // position under "SeletedIndex"; index 0 is used when the position is absent.
            ArrayList<VideoModel> lstVideoData = intent.getParcelableArrayListExtra("VideoListItems");
            mVideoListItems.addAll(lstVideoData);
            int selectedIndex = intent.getIntExtra("SeletedIndex", 0);
            mVideoListItems.setSelectedIndex(selectedIndex);
            mVideoListItems.setSelectedItem(mVideoListItems.get(selectedIndex));

            FloatingActionButton nextButton = findViewById(R.id.action_player_view_next);
            nextButton.setOnClickListener(onClickNextListener);
            // Checks at once whether the starting position is already near the end, so more videos
            // can arrive before they are needed.
            LoadOnDemand();

        } catch (Exception e) {
            Log.e("Ex", e.toString());
        }

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        player = youTubePlayer;
        player.setPlayerStateChangeListener(playerStateChangeListener);
        player.setPlaybackEventListener(playbackEventListener);
        player.setFullscreen(true);


        // A fresh player cues the selected video, and onLoaded starts it; a restored player
        // resumes what it already holds.
        if (!wasRestored) {
            player.cueVideo(mVideoListItems.getSelectedItem().getId());
        } else {
            player.play();
        }

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

        // An outdated YouTube service gets a dialog, and every other failure shows a long toast
        // that includes the result.
        if (youTubeInitializationResult == YouTubeInitializationResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            MessageUtility.showOkDialog(this, R.string.youtube_is_not_updated, R.string.app_name);
        } else {
            Toast.makeText(this, "Failed to Initialize the player !" + youTubeInitializationResult.toString(), Toast.LENGTH_LONG).show();
        }

    }

    private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {


        @Override
        public void onPlaying() {
            // Called when playback starts, either due to user action or call to play().
        }

        @Override
        public void onPaused() {
            Log.d(TAG, "onPaused - PlayerBack State Change");

        }

        @Override
        public void onStopped() {
            Log.d(TAG, "onStopped - PlayerBack State Change");
        }

        @Override
        public void onBuffering(boolean b) {
            // Called when buffering starts or ends.
        }

        @Override
        public void onSeekTo(int i) {

        }
    };

    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {


        @Override
        public void onLoading() {
            // Called when the player is loading a video
        }

        // Playback starts once a cued video has loaded, so every cueVideo call ends with the video
        // playing.
        @Override
        public void onLoaded(String s) {
            // Called when a video is loaded.
            player.play();
        }

        @Override
        public void onAdStarted() {
            // Called when playback of an advertisement starts.
        }

        @Override
        public void onVideoStarted() {
            // Called when playback of the video starts.
        }



        // Advancing at the end makes the list play continuously until no next item remains.
        @Override
        public void onVideoEnded() {
            PlayNextItem();
            // Called when the video reaches its end.
        }



        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
            // Called when an error occurs.

            if (errorReason == YouTubePlayer.ErrorReason.UNAUTHORIZED_OVERLAY ||
                    errorReason == YouTubePlayer.ErrorReason.PLAYER_VIEW_TOO_SMALL) {
                // The player view is covered or too small to be used
                Log.d(TAG, "Player Not properly used" + errorReason );

            } else if(errorReason == YouTubePlayer.ErrorReason.NETWORK_ERROR ||
                    errorReason == YouTubePlayer.ErrorReason.UNEXPECTED_SERVICE_DISCONNECTION) {
                // Connection problems are reported to the user
                MessageUtility.showToast(mContext, R.string.player_network_error);
            } else {
                PlayNextItem();
            }

            Log.d(TAG, "onError - Player State Change" + errorReason );
        }
    };


    /**
     * Because super is not called, the views' own state is not saved either.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is intentionally not saved.
    }

    /**
     * The list is topped up before moving on so a fetch can start while the next video plays; when
     * NextItem reports no further item, playback simply stops.
     */
    private void PlayNextItem() {
        LoadOnDemand();
        if (mVideoListItems.NextItem()) {
            player.cueVideo(mVideoListItems.getSelectedItem().getId());
            player.play();
        } else {
            Log.d(getClass().getName(), "Video Ended and No more playing items");
        }
    }

    /**
     * A fetch starts once the selected index plus 2 reaches the size. For example, with 20 items
     * and 18 selected, 20 ≥ 20 triggers it. It continues from the page token of the shared request
     * held in DataHolder; an empty page token means there are no more pages.
     */
    private void LoadOnDemand() {
        //Loading data on demand
        int preLoadIndex = mVideoListItems.getSelectedIndex() + 2;
        // This is the request that PlayListActivityBase placed in DataHolder, so paging here
        // continues that screen's list and shares its next page key.
        VideoListRequest listRequest = DataHolder.getInstance().getListRequest();
        String nextPageToken = listRequest.getNextPageKey();

        if (!Utility.isEmpty(nextPageToken) && preLoadIndex >= mVideoListItems.size()) {
            getVideoListAsyncTask().execute(listRequest);
        }
    }

    @NonNull
    private VideoListAsyncTask getVideoListAsyncTask() {
        // Unlike the list screen's task, this one shows no progress indicator, and its result only
        // feeds the merge below.
        return new VideoListAsyncTask(mContext, YoutubeAPIProvider.Api()) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public void onPostExecute(VideoListModel playlist) {
                handleGetPlaylistResult(playlist);
            }
        };
    }

    /**
     * The merge uses the shared request, and any exception it throws is logged, so a failed page
     * leaves the current list and playback unchanged.
     */
    private void handleGetPlaylistResult(VideoListModel playlist) {
        try {
            VideoListRequest listRequest = DataHolder.getInstance().getListRequest();
            VideoPlayListHelper.Merge(mVideoListItems, playlist, listRequest);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

}
