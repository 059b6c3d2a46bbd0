/*
 * Plays the video file named by the EXTRA_PATH intent extra in a full-screen VideoView, starting
 * as soon as the screen is created. When playback completes, the watched-and-closed flag is stored
 * and the screen finishes. A tap on the video opens the session's redirect URL and tells the
 * left-application listener. Every call to finish(), from completion or elsewhere, first reports
 * the playback position and duration to OfferwallManager.
 */
package com.ixtevel.sdk.offerwall;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.ixtevel.sdk.storage.PreferencesStore;

/**
 * The SDK's player screen: plays the downloaded video and closes at its end; a tap on the video opens
 * the offer. Closing reports what was watched (OfferwallManager.onVideoClosed).
 */
public class VideoPlayerActivity extends Activity {

    static final String EXTRA_PATH = "video_path";

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The flag is saved before finish(), so it is already stored when finish() reports
                // the close.
                PreferencesStore.getInstance(VideoPlayerActivity.this).setVideoWatchedAndClosed(true);
                finish();
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the redirect URL from the stored session's video data at tap time, not
                // when the screen opens.
                String offerUrl = PreferencesStore.getInstance(VideoPlayerActivity.this).getSession().videoData.redirectUrl;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offerUrl)));
                OfferwallManager.getInstance().userLeftApplicationListener.onUserLeftApplication();
            }
        });
        videoView.setVideoPath(getIntent().getStringExtra(EXTRA_PATH));
        videoView.start();
    }

    @Override
    public void finish() {
        // Overriding finish() means any close that goes through it reports how far playback got.
        // The position and duration are read while the view still exists, before super.finish().
        OfferwallManager.getInstance().onVideoClosed(this, videoView.getCurrentPosition(), videoView.getDuration());
        super.finish();
    }
}
