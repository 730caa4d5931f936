/*
 * Runs ten activities one after another, each started for a result, and finishes after the last
 * one returns. current indexes activities. onActivityResult advances it and starts the next, and
 * onSaveInstanceState keeps it across recreation.
 */
package com.obdarex.android.animations.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AnimsLadungenBindungenActivity extends Activity {

	private static final Class<?>[] activities = new Class<?>[] {
		AnimsWirkungenLadungenActivity.class,
		AnimsEntstehungIonenbindungActivity.class,
		AnimsEigenschaftenIonenbindungActivity.class,
		AnimsEntstehungMetallbindungActivity.class,
		AnimsEigenschaftenMetallbindungActivity.class,
		AnimsEntstehungElektronenpaarbindungActivity.class,
		AnimsEigenschaftenElektronenpaarbindungActivity.class,
		AnimsEntstehungEPBIonenActivity.class,
		AnimsEigenschaftenEPBIonenActivity.class,
		AnimsEigenschaftenEPBHBrueckenActivity.class
	};

	private int current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On recreation the child started earlier is still pending, so only the index is restored.
		// Calling startActivity here would launch that child again.
		if (savedInstanceState != null)
			current = savedInstanceState.getInt("current");
		else
			startActivity();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("current", current);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result advances the chain, including a cancel, because resultCode and data are not
		// read. After the tenth result, current equals activities.length.
		if (++current == activities.length)
			finish();
		else
			startActivity();
	}

	private void startActivity() {
		final Intent intent = new Intent(this, activities[current]);
		// Passes this activity's disableComments extra on to each child, or false when the extra
		// is absent.
		intent.putExtra("disableComments", getIntent().getBooleanExtra("disableComments", false));
		startActivityForResult(intent, 0);
	}
}
