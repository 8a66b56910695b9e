/*
 * Feedback screen with title and body text fields and a done action in its toolbar menu. onCreate
 * sets the layout, binds the toolbar and fields, then sets up the toolbar. Done shows a fixed
 * message and keeps the screen open, while home closes it.
 */
package com.evdenia.settings;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.branddesign.BaseActivity;
import com.evdenia.luxuryphotoframes.R;

public class FeedbackActivity extends BaseActivity {

	private final String logTag = "FeedbackActivity";

	@Override
	public String getScreenTitle() {
		return getString(R.string.feedbacks);
	}
	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.editTextFeedbackTitle)
	EditText editTextFeedbackTitle;

	@BindView(R.id.editTextFeedbackBody)
	EditText editTextFeedbackBody;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// Binding needs the views created by setContentView, and setupToolbar needs the bound
		// toolbar, so this order must stay.
		ButterKnife.bind(this);

		setupToolbar(toolbar);
		initViews();
	}

	private void initViews() {
	}





	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.optionmenu_done, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			finish();
			return true;
		}

		//noinspection SimplifiableIfStatement
		if (id == R.id.btnDoneTextEditing) {
			showMessage(getString(R.string.feedback_yet_submit));
			return true;
		}


		return super.onOptionsItemSelected(item);

	}


	@Override
	public int getAdContainerId() {
		// Returns -1 here, where SettingsActivity returns the id of its ad container.
		return -1;
	}
}
