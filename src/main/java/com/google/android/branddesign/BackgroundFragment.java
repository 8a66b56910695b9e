/*
 * Sets up the puzzle screen: it reads the title and image path from the arguments and resolves the
 * path to a full URL through CommonUtils. It then loads a bitmap and hands it to PuzzleView as a
 * grid of PUZZLE_SIZE tiles per side. Loading is asynchronous, so the load callbacks and showImage
 * check isAdded before touching the views. The solved listener reports the move count in the
 * status line and through the host activity. The shuffle button reorders the tiles and restores
 * the hint.
 */
package com.google.android.branddesign;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdenia.luxuryphotoframes.R;
import com.evdenia.sections.imggallery.details.puzzle.PuzzleView;

/**
 * The image puzzle (fragment id 1122): the section's image (BUNDLE_KEY_BG_URL) cut into 3 x 3
 * shuffled tiles that the user swaps by tapping two, until the image is whole again. Then a message
 * says so; "shuffle" starts again.
 */
public class BackgroundFragment extends BaseFragment {
    private static final int PUZZLE_SIZE = 3;
    private final String tag = "BackgroundFragment";
    private String screenTitle;
    private PuzzleView puzzleView;
    private TextView statusText;

    public static Fragment newInstance(Bundle bundle) {
        BackgroundFragment fragment = new BackgroundFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_image_puzzle, container, false);
        // A fragment created without arguments still works: it gets an empty Bundle, so the title
        // falls back to "" and the image path to null.
        Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
        screenTitle = bundle.getString("BUNDLE_KEY_SCREEN_TITLE", "");
        puzzleView = rootView.findViewById(R.id.puzzleView);
        statusText = rootView.findViewById(R.id.TextView_status);
        // The move count is formatted into media_puzzle_solved and shown twice: in the status line
        // and as a short toast through the host activity.
        puzzleView.setOnSolvedListener(moves -> {
            String message = getString(R.string.media_puzzle_solved, moves);
            statusText.setText(message);
            activity.showMessage(message);
        });
        rootView.findViewById(R.id.btnShuffle).setOnClickListener(v -> {
            puzzleView.shuffle();
            statusText.setText(R.string.media_puzzle_hint);
        });

        // getFullUrl returns null for a null or blank path, which takes the icon branch. Absolute
        // URLs and local paths pass unchanged, and relative ones get the API base URL in front.
        String url = AppContainer.getInstance().getCommonUtils().getFullUrl(getContext(), bundle.getString("BUNDLE_KEY_BG_URL"));
        if (url == null) {
            // A section without an image plays with the app's icon.
            showImage(BitmapFactory.decodeResource(getResources(), R.mipmap.launcher));
        } else {
            // The wait text stays until the bitmap arrives and showImage replaces it with the
            // hint, or until the load fails.
            statusText.setText(R.string.please_wait);
            AppContainer.getInstance().getCommonUtils().loadBitmap(activity, url, new FileCallback<Bitmap>() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    showImage(bitmap);
                }

                @Override
                public void onError(String message, Throwable throwable) {
                    AppContainer.getInstance().getLogger().error(tag, message, throwable);
                    // The load can finish after the fragment has left its activity, so the status
                    // line is only updated while it is still attached.
                    if (isAdded()) {
                        statusText.setText(R.string.something_went_wrong);
                    }
                }
            });
        }
        return rootView;
    }

    private void showImage(Bitmap bitmap) {
        // Guards the asynchronous path: a detached fragment or a null bitmap leaves the view as it
        // is. A failed icon decode therefore shows no puzzle and keeps the previous status text.
        if (!isAdded() || bitmap == null) {
            return;
        }
        // With PUZZLE_SIZE 3 the image is cut into 3 x 3 = 9 tiles.
        puzzleView.setImage(bitmap, PUZZLE_SIZE);
        statusText.setText(R.string.media_puzzle_hint);
    }

    @Override
    public String getScreenTitle() {
        return screenTitle;
    }
}
