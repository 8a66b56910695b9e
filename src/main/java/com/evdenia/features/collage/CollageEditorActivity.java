/*
 * Runs a collage editor in which the picked images sit in tiles of a collage inside
 * collageContainer. After the container's first layout pass that has a height, a
 * CollageViewFactory sized to the container builds the starting three-image collage. Tapping a
 * tile records its index in pendingImageIndex and calls ensurePermissionsThen. A camera or gallery
 * image that arrives in onImageSelected goes to CutOut, and CutOut's result returns through
 * imagePickerLauncher to onImageImported, which stores the Uri in the view model and sets it on
 * the tile. The tool cards switch the shared popupRecycler between the layout and ratio adapters,
 * or show the colour picker instead. Ratio choices pass through the view model's LiveData to
 * applyAspectRatio.
 */
package com.evdenia.features.collage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gerardbradshaw.colorpickerlibrary.views.CompactColorPickerView;
import com.google.android.gms.ads.AdSize;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.CutOut;
import com.google.android.branddesign.FileUriHelper;
import com.google.android.branddesign.Router;
import com.ortiz.touchview.TouchImageView;
import com.evdenia.base.ImageSelectorBaseActivity;
import com.evdenia.base.WrapContentLinearLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Section;
import com.evdenia.features.collage.lib.CollageViewFactory;
import com.evdenia.features.collage.lib.views.AbstractCollageView;
import com.evdenia.luxuryphotoframes.R;

import java.io.File;

/**
 * Editor screen that arranges picked images in a collage and lets the user change the layout,
 * border and aspect ratio. On done it renders the container to a bitmap and saves it. With
 * SELECT_COLLAGE the file's Uri is returned as the activity result; otherwise the path is passed
 * on to the photo editor.
 */
public class CollageEditorActivity extends ImageSelectorBaseActivity implements View.OnClickListener,
		CompactColorPickerView.OnColorChangedListener {
	private final String tag = "CollageEditorActivity";

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	FrameLayout collageContainerParent;
	FrameLayout collageContainer;
	/**
	 * Index of the tile waiting for an image, or -1 when none is waiting. onImageImported ignores
	 * results while this is -1.
	 */
	int pendingImageIndex = -1;
	private boolean collageSelectMode = false;
	private Long themeId = 0L;
	private String screenTitle = null;
	EditorViewModel viewModel;
	AbstractCollageView collageView;
	CollageViewFactory collageViewFactory;
	/**
	 * Null until onCreate registers it. onImageSelected hands it to CutOut so that the cut-out
	 * image comes back to this activity.
	 */
	ActivityResultLauncher<Intent> imagePickerLauncher = null;
	SwitchCompat borderSwitch;
	CompactColorPickerView borderColorPicker;
	LinearLayout colorPickerContainer;
	RecyclerView popupRecycler;
	RatioAdapter ratioAdapter;
	private App app = null;

	private com.evdenia.dtos.entity.Menu menu = null;

	private Section section = null;

	@Override
	public String getScreenTitle() {
		if (screenTitle == null || screenTitle.isEmpty()) {
			return getString(R.string.collage_editor);
		} else {
			return screenTitle;
		}
	}

	/**
	 * Receives the file from the asynchronous saveBitmap callback. When the file or its Uri is
	 * null, it only logs and the activity stays open. Otherwise it finishes in both modes: either
	 * as an activity result or after opening the photo editor with the file's absolute path.
	 */
	private void saveCollage(File newFile) {
		hideLoading();
		if (newFile != null) {
			Uri fileUri = FileUriHelper.getUriForFile(this, newFile);
			if (fileUri != null) {
				// The grant flags on the result intent let the caller that receives RESULT_OK open
				// the returned content Uri.
				if (collageSelectMode) {
					Intent resultIntent = new Intent();
					resultIntent.addFlags(
							Intent.FLAG_GRANT_READ_URI_PERMISSION
					);
					resultIntent.addFlags(
							Intent.FLAG_GRANT_WRITE_URI_PERMISSION
					);
					resultIntent.putExtra("DATA", fileUri);

					setResult(AppCompatActivity.RESULT_OK, resultIntent);
				} else
					Router.getInstance().openPhotoEditor(
							this,
							app,
							newFile.getAbsolutePath(),
							getScreenTitle(),
							false,
							true
					);
				finish();
			} else {
				AppContainer.getInstance().getLogger().log(
						tag,
						"CollageDoneBtn: created Uri from file is null"
				);
				hideLoading();
			}
		} else {
			AppContainer.getInstance().getLogger().log(
					tag,
					"CollageDoneBtn: created file from bitmap is null"
			);
			hideLoading();
		}
	}

	/**
	 * Only camera and gallery sources are handled; any other source is ignored. An image file that
	 * is missing or does not exist is only logged. Any exception thrown along the way is logged
	 * and swallowed, so a failed pick leaves pendingImageIndex as it was.
	 */
	@Override
	public void onImageSelected(ActivityResult activityResult, File imageFile, ImageSelectorBaseActivity.MediaSource source) {
		try {
			switch (source) {
				case SOURCE_CAMERA:
				case SOURCE_GALLERY:
					if (imageFile != null && imageFile.exists()) {
						Uri imageUri = FileUriHelper.getUriForFile(this, imageFile);
						if (imageUri != null) {
							// The edited image comes back through imagePickerLauncher
							CutOut.builder().source(imageUri).start(this, app, imagePickerLauncher);
						}
					} else {
						AppContainer
								.getInstance()
								.getLogger()
								.log(
										tag,
										"easyImage->handleActivityResult->onMediaFilesPicked->imageFiles  is null"
								);
					}
					break;
				default:
					break;
			}
		} catch (Exception e) {
			AppContainer.getInstance().getLogger().log(tag, "Error=" + e.getMessage());
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * One handler serves both the collage tiles and the three tool cards. The click effect plays
	 * first, even when there is no collage to act on. Tiles are recognised by their TouchImageView
	 * type rather than by an id.
	 */
	@Override
	public void onClick(View view) {
		AppContainer.getInstance().getCommonUtils().performClickEffect(view, 2);
		if (collageView == null) {
			return;
		}
		if (view instanceof TouchImageView) {
			// The tile's child position is stored before the permission request, so that the image
			// arriving later lands in the tapped tile.
			pendingImageIndex = collageView.indexOfChild(view);
			super.ensurePermissionsThen(app, 3, getString(R.string.collage_image));
		} else {
			final int id = view.getId();
			if (id == R.id.button_layout) {
				showLayoutList();
			} else if (id == R.id.button_border) {
				showBorderPicker();
			} else if (id == R.id.button_aspect_ratio) {
				showAspectRatioList();
			}
		}
	}

	/**
	 * Does nothing until the container has been laid out with a height. Resetting the parent to
	 * WRAP_CONTENT lets it size itself to the collage's new bounds.
	 */
	private void applyAspectRatio(Float ratio) {
		if (collageContainer.getHeight() > 0) {
			collageView.setAspectRatio(ratio);
			FrameLayout.LayoutParams params =
					new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT
					);
			collageContainerParent.setLayoutParams(params);
		}
	}

	/**
	 * The Uri is stored in the view model before the tile is updated, so the image stays in its
	 * slot when the layout changes. For example, if tile 3 was tapped and the user then switched
	 * to a three-tile layout, getChildCount() is 3 and 3 > 3 fails. The image is then only stored
	 * and logged, and pendingImageIndex stays 3.
	 */
	private void onImageImported(Uri uri) {
		if (uri != null && pendingImageIndex != -1) {
			viewModel.addImageUri(uri, pendingImageIndex);
			if (collageView.getChildCount() > pendingImageIndex) {
				collageView.setImageAt(pendingImageIndex, uri);
				pendingImageIndex = -1;
			} else {
				AppContainer
						.getInstance()
						.getLogger()
						.log(
								tag,
								"onImageImported: Selected TouchImageView " +
										"no longer exists"
						);
			}
		}
	}

	/**
	 * Old tiles are removed with the previous collage. The new one shows the images already picked
	 * (the factory fills it from the view model's slots) and keeps the chosen ratio and border.
	 */
	private void selectCollageLayout(CollageViewFactory.CollageLayoutType layout) {
		collageView = collageViewFactory.getView(layout);
		if (collageView != null) {
			Float ratio = viewModel.getCanvasAspectRatio().getValue();
			if (ratio != null) {
				collageView.setAspectRatio(ratio);
			}
			collageView.setBorderColor(borderColorPicker.getCurrentColor());
			collageView.setBorderEnabled(borderSwitch.isChecked());
			// Clearing the container first keeps exactly one collage view in it.
			collageContainer.removeAllViews();
			collageContainer.addView(collageView);
			collageView.setImageClickListener(this);
		}
	}

	/**
	 * True shows the recycler and hides the colour picker container; false does the reverse.
	 */
	private void setPickerVisible(Boolean showRecycler) {
		if (showRecycler) {
			colorPickerContainer.setVisibility(View.GONE);
			popupRecycler.setVisibility(View.VISIBLE);
		} else {
			colorPickerContainer.setVisibility(View.VISIBLE);
			popupRecycler.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a new adapter on every open. A tap only updates the view model's ratio, and the
	 * observer set up in initViews then calls applyAspectRatio.
	 */
	private void showAspectRatioList() {
		ratioAdapter =
				new RatioAdapter(this, viewModel.getRatioStringToValue());
		ratioAdapter.setListener(
				new RatioAdapter.OnRatioSelectedListener() {
					@Override
					public void onRatioSelected(float ratio) {
						viewModel.setAspectRatio(ratio);
					}
				}
		);
		popupRecycler.setAdapter(ratioAdapter);
		RecyclerView.LayoutManager layoutManager =
				new WrapContentLinearLayoutManager(
						this,
						LinearLayoutManager.HORIZONTAL,
						false
				);
		popupRecycler.setLayoutManager(layoutManager);
		setPickerVisible(true);
	}

	/**
	 * Only changes visibility, because the picker and switch listeners are attached once in
	 * setupColorPicker.
	 */
	private void showBorderPicker() {
		setPickerVisible(false);
	}

	/**
	 * Unlike the ratio list, a tap here goes straight to selectCollageLayout without passing
	 * through the view model.
	 */
	private void showLayoutList() {
		CollageLayoutAdapter layoutAdapter =
				new CollageLayoutAdapter(this, viewModel.getCollageIconIdToType());

		layoutAdapter.setListener(
				new CollageLayoutAdapter.OnLayoutSelectedListener() {
					@Override
					public void onLayoutSelected(
							CollageViewFactory.CollageLayoutType
									type
					) {
						selectCollageLayout(type);
					}
				}
		);

		popupRecycler.setAdapter(layoutAdapter);

		RecyclerView.LayoutManager layoutManager =
				new WrapContentLinearLayoutManager(
						this,
						LinearLayoutManager.HORIZONTAL,
						false
				);
		popupRecycler.setLayoutManager(layoutManager);
		setPickerVisible(true);
	}

	/**
	 * Picking a colour turns the border on. Checking the switch fires its listener, which applies
	 * the picker's current colour. The setBorderColor call comes last, so the colour just picked
	 * is the one that stays.
	 */
	@Override
	public void onColorChanged(int color) {
		if (collageView == null) return;
		collageView.setBorderEnabled(true);
		if (!borderSwitch.isChecked()) borderSwitch.setChecked(true);
		collageView.setBorderColor(color);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppContainer.getInstance().getAppFlowHelper().removeTitleBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collage_editor);
		// Must run before setupToolbar(toolbar), because the toolbar field is filled by the binding.
		ButterKnife.bind(this);
		readIntentExtras();
		setupToolbar(this.toolbar);
		initViews();

		// Registered in onCreate, because activity result launchers have to be registered before
		// the activity reaches STARTED.
		imagePickerLauncher =
				registerForActivityResult(
						new ActivityResultContracts.StartActivityForResult(),
						new ActivityResultCallback<ActivityResult>() {
							@Override
							public void onActivityResult(ActivityResult activityResult) {
								// Cancelled or failed CutOut results are ignored, and the tapped
								// index stays pending.
								if (activityResult.getResultCode() ==
										AppCompatActivity.RESULT_OK) {
									try {
										Uri imageUri =
												CutOut.getUri(activityResult.getData());
										if (imageUri != null) {
											onImageImported(imageUri);
										} else {
											AppContainer
													.getInstance()
													.getLogger()
													.log(
															tag,
															"CutOut Image Uri " +
																	"is null"
													);
										}
									} catch (Exception e) {
										AppContainer
												.getInstance()
												.getLogger()
												.error(
														tag,
														"CutOutActivity " +
																"onResultActivity error",
														e
												);
									}
								}
							}
						}
				);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Both menu resources are inflated into the same menu, so the done item and the common
		// app-link items appear together.
		inflater.inflate(R.menu.optionmenu_done, menu);
		inflater.inflate(R.menu.optionmenu_app_links_common, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.btnDoneTextEditing) {
			// Saves only when a collage exists and no tile is empty. Otherwise it shows the
			// fill-all-boxes message and returns false.
			if (collageView != null && !collageView.hasEmptyTile()) {
				showLoading();
				Bitmap bitmap =
						AppContainer
								.getInstance()
								.getCommonUtils()
								.getBitmapFromView(this, collageContainer);
				if (bitmap != null) {
					// saveCollage receives the created file through this callback, and that file
					// may be null.
					// saveCollage also hides the progress once the save has finished.
					AppContainer.getInstance().getCommonUtils().saveBitmap(
							this,
							AppContainer
									.getInstance()
									.getCommonUtils()
									.generateImageName(),
							bitmap,
							newFile -> saveCollage(newFile)
					);
				} else {
					AppContainer
							.getInstance()
							.getLogger()
							.log(
									tag,
									"CollageDoneBtn: Created bitmap from view " +
											"is null"
							);
					hideLoading();
				}

				return true;
			} else {
				showMessage(
						Gravity.CENTER,
						getString(R.string.please_select_collage_images_in_all_boxes)
				);
				return false;
			}
		}
		if (item.getItemId() == android.R.id.home) {
			// The toolbar's up arrow leaves the editor.
			onBackPressed();
			return true;
		}
		// Anything other than done and home is left to the base activity.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Without a bundle, every field keeps its initial value (themeId 0, select mode off). With a
	 * bundle, a missing theme id becomes 1 and a missing title becomes empty rather than null.
	 * getScreenTitle treats an empty title like a missing one.
	 */
	public void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			app = bundle.getParcelable("BUNDLE_KEY_APP");
			menu =
					bundle.getParcelable("BUNDLE_KEY_MENU");
			section =
					bundle.getParcelable(
							"BUNDLE_KEY_CURRENT_SECTION"
					);
			screenTitle =
					bundle.getString(
							"BUNDLE_KEY_SCREEN_TITLE",
							""
					);
			collageSelectMode =
					bundle.getBoolean("SELECT_COLLAGE", false);
			themeId =
					bundle.getLong(
							"BUNDLE_KEY_THEME_ID",
							1L
					);
		} else {
			AppContainer
					.getInstance()
					.getLogger()
					.log(tag, "Bundle is null");
		}
	}

	@Override
	public AdSize getBannerAdSize() {
		return AdSize.BANNER;
	}

	@Override
	public int getAdContainerId() {
		return R.id.LinearLayout_adViewContainer;
	}

	// Finds the collage containers and builds the first collage once the container has been laid out
	private void setupCollageContainer() {
		collageContainerParent =
				(FrameLayout) findViewById(
						R.id.collage_container_parent
				);
		collageContainer =
				(FrameLayout) findViewById(
						R.id.collage_container
				);

		// Delays the factory's creation until the container has a size.
		collageContainer.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								// Layout passes that run while the height is still 0 are skipped,
								// and the listener stays registered until a pass has a height.
								if (collageContainer.getHeight() >
										0) {
									// The factory must exist before addInitialCollageView asks it
									// for a view.
									initCollageViewFactory();
									addInitialCollageView();
									// Only needed for the first layout pass
									collageContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
								}
							}
						}
				);
	}

	// This method is for setting up EVENT LISTENERS, not UI creation.
	private void setupButtons() {
		CardView buttonBorder =
				(CardView) findViewById(
						R.id.button_border
				);
		CardView buttonAspectRatio =
				(CardView) findViewById(
						R.id.button_aspect_ratio
				);
		CardView buttonLayout =
				(CardView) findViewById(
						R.id.button_layout
				);

		buttonBorder.setOnClickListener(this);
		buttonAspectRatio.setOnClickListener(this);

		buttonLayout.setOnClickListener(this);
	}

	private void setupRecyclerView() {
		popupRecycler =
				(RecyclerView) findViewById(
						R.id.tool_popup_recycler
				);
		colorPickerContainer =
				(LinearLayout) findViewById(
						R.id.color_picker_container
				);

		// Set the default view to layouts
		showLayoutList();
	}

	private void setupColorPicker() {
		CompactColorPickerView colorPickerView =
				(CompactColorPickerView) findViewById(
						R.id.color_picker_view
				);
		colorPickerView.setOnColorSelectedListener(this);
		// Kept as a field so that selectCollageLayout can copy the current colour into a newly
		// chosen layout.
		borderColorPicker = colorPickerView;

		borderSwitch =
				(SwitchCompat) findViewById(
						R.id.border_switch
				);
		// Toggling the switch reapplies the picker's current colour. onColorChanged() also triggers this
		// listener when it checks the switch.
		borderSwitch.setOnCheckedChangeListener(
				(buttonView, isChecked) -> {
					if (collageView != null) {
						collageView.setBorderEnabled(isChecked);
						collageView.setBorderColor(colorPickerView.getCurrentColor());
					}
				}
		);
	}

	/**
	 * Starts with the THREE_IMAGE_2 layout. Unlike selectCollageLayout, it neither clears the
	 * container nor copies the ratio and border settings onto the new view.
	 */
	private void addInitialCollageView() {
		collageView =
				collageViewFactory.getView(
						CollageViewFactory.CollageLayoutType.THREE_IMAGE_2
				);
		if (collageView != null) {
			collageContainer.addView(collageView);
			collageView.setImageClickListener(this);
		}
	}

	// This is the main setup method that calls the others.
	private void initViews() {
		// Must come before setupRecyclerView, whose showLayoutList reads the layout icons.
		viewModel = new EditorViewModel();
		// setupCollageContainer and setupRecyclerView both need viewModel, and setupColorPicker
		// creates borderSwitch and borderColorPicker, which selectCollageLayout reads.
		setupCollageContainer();
		setupButtons();
		setupRecyclerView();
		setupColorPicker();

		// Bound to this activity's lifecycle, so every ratio change reaches applyAspectRatio while
		// the activity is active.
		viewModel
				.getCanvasAspectRatio()
				.observe(
						this,
						new Observer<Float>() {
							@Override
							public void onChanged(Float newAspectRatio) {
								applyAspectRatio(newAspectRatio);
							}
						}
				);
	}


	/**
	 * Uses the container's size from the layout pass that triggered it. It passes the view model's
	 * image Uris so that collages built by the factory can show the images already picked.
	 */
	private void initCollageViewFactory() {
		collageViewFactory =
				new CollageViewFactory(
						this,
						null,
						collageContainer.getWidth(),
						collageContainer.getHeight(),
						false,
						viewModel.getImageUris()
				);
	}


}
