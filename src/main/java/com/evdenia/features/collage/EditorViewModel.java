package com.evdenia.features.collage;

import android.net.Uri;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evdenia.features.collage.lib.CollageViewFactory.CollageLayoutType;
import com.evdenia.luxuryphotoframes.R;

import java.util.LinkedHashMap;

/**
 * State of the collage editor: the picked images by tile index, the chosen aspect ratio, and
 * the layouts and ratios the editor offers.
 */
public class EditorViewModel extends ViewModel {
    /** More slots than the largest layout has tiles. */
    private static final int MAX_IMAGES = 8;

    private final Uri[] imageUris = new Uri[MAX_IMAGES];
    /** Empty until the user picks a ratio, so observers are not called at start. */
    private final MutableLiveData<Float> canvasAspectRatio = new MutableLiveData<>();
    private final LinkedHashMap<Integer, CollageLayoutType> collageIconIdToType = new LinkedHashMap<>();
    private final LinkedHashMap<String, Float> ratioStringToValue = new LinkedHashMap<>();

    public EditorViewModel() {
        collageIconIdToType.put(R.drawable.ic_collage_2_image_vertical, CollageLayoutType.TWO_IMAGE_VERTICAL);
        collageIconIdToType.put(R.drawable.ic_collage_2_image_horizontal, CollageLayoutType.TWO_IMAGE_HORIZONTAL);
        collageIconIdToType.put(R.drawable.ic_collage_type_3image0, CollageLayoutType.THREE_IMAGE_0);
        collageIconIdToType.put(R.drawable.ic_collage_type_3image1, CollageLayoutType.THREE_IMAGE_1);
        collageIconIdToType.put(R.drawable.ic_collage_type_3image2, CollageLayoutType.THREE_IMAGE_2);
        collageIconIdToType.put(R.drawable.ic_collage_type_3image3, CollageLayoutType.THREE_IMAGE_3);
        collageIconIdToType.put(R.drawable.ic_collage_type_3image4, CollageLayoutType.THREE_IMAGE_4);
        collageIconIdToType.put(R.drawable.ic_collage_type_3image5, CollageLayoutType.THREE_IMAGE_5);
        collageIconIdToType.put(R.drawable.ic_collage_type_4image0, CollageLayoutType.FOUR_IMAGE_0);
        collageIconIdToType.put(R.drawable.ic_collage_type_4image1, CollageLayoutType.FOUR_IMAGE_1);
        collageIconIdToType.put(R.drawable.ic_collage_type_4image2, CollageLayoutType.FOUR_IMAGE_2);
        collageIconIdToType.put(R.drawable.ic_collage_type_4image3, CollageLayoutType.FOUR_IMAGE_3);
        collageIconIdToType.put(R.drawable.ic_collage_type_4image4, CollageLayoutType.FOUR_IMAGE_4);

        ratioStringToValue.put("1:1", 1f);
        ratioStringToValue.put("4:5", 4f / 5f);
        ratioStringToValue.put("3:4", 3f / 4f);
        ratioStringToValue.put("2:3", 2f / 3f);
        ratioStringToValue.put("9:16", 9f / 16f);
        ratioStringToValue.put("4:3", 4f / 3f);
        ratioStringToValue.put("3:2", 3f / 2f);
        ratioStringToValue.put("16:9", 16f / 9f);
    }

    /** Records the image picked for a tile index. */
    public void addImageUri(Uri uri, int position) {
        if (position >= 0 && position < imageUris.length) {
            imageUris[position] = uri;
        }
    }

    public MutableLiveData<Float> getCanvasAspectRatio() {
        return canvasAspectRatio;
    }

    /** Layout icon (drawable id) to layout type, in the order the list shows them. */
    public LinkedHashMap<Integer, CollageLayoutType> getCollageIconIdToType() {
        return collageIconIdToType;
    }

    /** The image slots, shared with the collage views (null = empty). */
    public Uri[] getImageUris() {
        return imageUris;
    }

    /** Ratio label ("width:height") to width / height, in the order the list shows them. */
    public LinkedHashMap<String, Float> getRatioStringToValue() {
        return ratioStringToValue;
    }

    public void setAspectRatio(Float ratio) {
        canvasAspectRatio.setValue(ratio);
    }
}
