/*
 * Plays a local audio file with MediaPlayer and keeps the controls in step through one main-thread
 * Handler. preparePlayer prepares the player synchronously at the end of onCreate. togglePlay
 * starts or pauses it, and showPlaying swaps the button icon and reschedules two self-reposting
 * runnables. ticker refreshes the seek bar and time every 500 ms, and slideShow advances the image
 * every SLIDE_MS. Pausing, completion, onPause and onDestroy all stop those runnables, and
 * onDestroy also releases the player. app, payload and mediaPlayer are protected so subclasses can
 * use them, and findSetRingtoneButton exposes the ringtone button.
 */
package com.evdenia.sections.audio;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.MediaPayload;
import com.evdenia.dtos.entity.App;
import com.evdenia.luxuryphotoframes.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Plays a downloaded sound (MediaPayload "PAYLOAD": title, thumbnail, local file, slide images)
 * with play / pause and a seek bar. The slide images, if any, take turns over the thumbnail while
 * it plays. Share sends the sound's name and the app link (AppFlowHelper.shareAudio).
 */
public class SoundPlayerActivity extends BaseActivity {
    /**
     * Time each slide image stays up while playing, in milliseconds.
     */
    private static final long SLIDE_MS = 3000;
    /**
     * Uses the runtime class, so the log tag for a subclass instance is the subclass's name.
     */
    private final String tag = getClass().getSimpleName();
    protected App app;
    protected MediaPayload payload;
    /**
     * Null after a failed prepare or after onDestroy; every method that uses it checks for null
     * first.
     */
    protected MediaPlayer mediaPlayer;
    private ImageButton playButton;
    private ImageView thumbnail;
    private SeekBar seekBar;
    private TextView timeText;
    /**
     * Only ever grows; showSlide wraps it with a modulo. It is not reset on pause, so resuming
     * continues from the last slide.
     */
    private int slide;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every 500 ms until showPlaying or onDestroy removes it.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 500);
        }
    };
    /**
     * Pre-increments, so the first tick after start shows slide 1; slide 0 was shown in onCreate.
     */
    private final Runnable slideShow = new Runnable() {
        @Override
        public void run() {
            showSlide(++slide);
            handler.postDelayed(this, SLIDE_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_player);
        app = getIntent().getParcelableExtra("BUNDLE_KEY_APP");
        payload = getIntent().getParcelableExtra("PAYLOAD");
        // A blank payload keeps the getters below from hitting null; its title, file and images
        // are then whatever MediaPayload's default holds.
        if (payload == null) {
            payload = new MediaPayload();
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        thumbnail = findViewById(R.id.ImageView_thumbnail);
        playButton = findViewById(R.id.btnPlayPause);
        seekBar = findViewById(R.id.seekBar);
        timeText = findViewById(R.id.TextView_time);
        ((TextView) findViewById(R.id.TextView_title)).setText(payload.getTitle());
        // Shows the first slide, or the thumbnail if there are no slides.
        showSlide(0);

        playButton.setOnClickListener(v -> togglePlay());
        findViewById(R.id.btnShare).setOnClickListener(v -> AppContainer.getInstance().getAppFlowHelper()
                .shareAudio(this, app, payload.getTitle(), payload.getThumbUrl()));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek; the setProgress calls from updateProgress also land here
                // but are ignored.
                if (fromUser && mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // Runs last because both outcomes touch views found above: success writes seekBar and
        // timeText, and failure disables playButton.
        preparePlayer();
    }

    private void preparePlayer() {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(payload.getFilePath());
            // prepare blocks until the file is ready, so duration and position are valid right
            // after it.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(mp -> showPlaying(false));
            // The bar's range is in milliseconds, so progress and player position use the same
            // unit.
            seekBar.setMax(mediaPlayer.getDuration());
            updateProgress();
        } catch (IOException | RuntimeException e) {
            AppContainer.getInstance().getLogger().error(tag, "cannot play " + payload.getFilePath(), e);
            showMessage(getString(R.string.something_went_wrong));
            // Released and nulled so togglePlay and updateProgress become no-ops.
            mediaPlayer.release();
            mediaPlayer = null;
            playButton.setEnabled(false);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void togglePlay() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            showPlaying(false);
        } else {
            mediaPlayer.start();
            showPlaying(true);
        }
    }

    private void showPlaying(boolean playing) {
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        playButton.setContentDescription(getString(playing ? R.string.media_pause : R.string.media_play));
        // Both are removed first so repeated calls never leave two copies of a runnable posted.
        handler.removeCallbacks(ticker);
        handler.removeCallbacks(slideShow);
        if (playing) {
            handler.post(ticker);
            // With one image the picture stays still; cycling needs at least two.
            if (payload.getSlideImages() != null && payload.getSlideImages().size() > 1) {
                handler.postDelayed(slideShow, SLIDE_MS);
            }
        }
        updateProgress();
    }

    private void updateProgress() {
        if (mediaPlayer == null) {
            return;
        }
        int position = mediaPlayer.getCurrentPosition();
        seekBar.setProgress(position);
        // Whole minutes and leftover seconds; for example, a position of 125,000 ms shows "2:05".
        // Minutes do not roll over into hours, so 3,660,000 ms shows "61:00".
        timeText.setText(String.format(Locale.ROOT, "%d:%02d / %d:%02d", position / 60000, position / 1000 % 60,
                mediaPlayer.getDuration() / 60000, mediaPlayer.getDuration() / 1000 % 60));
    }

    /**
     * Shows slide image `index` (cycling), or the thumbnail when there are no slides.
     */
    private void showSlide(int index) {
        List<String> slides = payload.getSlideImages();
        // The modulo wraps the counter; with 3 slides, index 4 shows slide 1.
        String path = slides != null && !slides.isEmpty() ? slides.get(index % slides.size()) : payload.getThumbUrl();
        String url = AppContainer.getInstance().getCommonUtils().getFullUrl(this, path);
        if (url == null) {
            // With no usable URL, the launcher icon is shown instead of loading anything.
            thumbnail.setImageResource(R.mipmap.launcher);
            return;
        }
        Glide.with(this).load(url).placeholder(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(thumbnail);
    }

    @Override
    public String getScreenTitle() {
        // Falls back to the base class title when the payload has no title.
        return payload != null && payload.getTitle() != null ? payload.getTitle() : super.getScreenTitle();
    }

    @Override
    public int getAdContainerId() {
        // Tells the base class which layout container holds the ad view.
        return R.id.LinearLayout_adViewContainer;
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
        // Sound stops when the screen leaves the foreground.
        if (isPlaying()) {
            // Pausing through togglePlay also resets the icon and stops ticker and slideShow.
            togglePlay();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending ticker and slideShow post, so none runs against a
        // destroyed screen.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Overridable access to the ringtone button, which RingtoneActivity reveals and wires up.
     */
    protected View findSetRingtoneButton() {
        return findViewById(R.id.btnSetRingtone);
    }
}
