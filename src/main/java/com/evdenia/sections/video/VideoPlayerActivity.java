/*
 * Plays one video file named by the intent's MediaPayload in a VideoView, with a MediaController
 * anchored to it. The position field links the lifecycle steps: onPause records the current
 * position and pauses, onSaveInstanceState stores it under POSITION, onCreate reads it back, and
 * the prepared listener seeks there before starting. A player error, or a missing payload or path,
 * ends in a something_went_wrong message instead of playback.
 */
package com.evdenia.sections.video;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.MediaPayload;
import com.evdenia.luxuryphotoframes.R;

/**
 * Plays a downloaded video (MediaPayload "PAYLOAD"; its filePath holds the file's content Uri)
 * in a VideoView with the system MediaController (play / pause, seek). Playback starts when the
 * video is ready and resumes where it was after the screen comes back.
 */
public class VideoPlayerActivity extends BaseActivity {
    private final String tag = "VideoPlayerActivity";
    private MediaPayload payload;
    private VideoView videoView;
    /**
     * Playback offset in milliseconds; 0 on a fresh start.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        payload = getIntent().getParcelableExtra("PAYLOAD");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        ((TextView) findViewById(R.id.TextView_title)).setText(payload != null ? payload.getTitle() : null);

        videoView = findViewById(R.id.videoView);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnPreparedListener(mp -> {
            // Seeks before starting, so a saved position of 42000 resumes 42 seconds in, and 0
            // plays from the start.
            videoView.seekTo(position);
            videoView.start();
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            AppContainer.getInstance().getLogger().warn(tag, "cannot play: " + what + "/" + extra);
            showMessage(getString(R.string.something_went_wrong));
            // Returning true marks the error as handled, so VideoView shows no dialog of its own.
            return true;
        });
        if (savedInstanceState != null) {
            // Restored before setVideoURI below, so the prepared listener already sees the saved
            // value.
            position = savedInstanceState.getInt("POSITION", 0);
        }
        if (payload == null || payload.getFilePath() == null) {
            showMessage(getString(R.string.something_went_wrong));
            // Returns without setting a URI, so the prepared listener never runs.
            return;
        }
        videoView.setVideoURI(Uri.parse(payload.getFilePath()));
    }

    public VideoView getVideoView() {
        return videoView;
    }

    @Override
    public String getScreenTitle() {
        return payload != null && payload.getTitle() != null ? payload.getTitle() : super.getScreenTitle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // The position is read before pausing, so the value saved and later sought to is where the
        // user stopped.
        position = videoView.getCurrentPosition();
        videoView.pause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the value recorded in onPause.
        outState.putInt("POSITION", position);
    }
}
