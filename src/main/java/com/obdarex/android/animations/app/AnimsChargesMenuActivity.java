/*
 * Shows a menu of animations without a title bar, plus a comments checkbox. A click on an
 * animation view launches the activity whose class name is stored in that view's tag, passing the
 * checkbox state as "disableComments".
 */
package com.obdarex.android.animations.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import com.obdarex.android.R;

public class AnimsChargesMenuActivity extends Activity {
	
	private CheckBox checkBoxDisableComments;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.anims_activity_charges_menu);
		
		checkBoxDisableComments = (CheckBox) findViewById(R.id.checkBox_disableComments);
	}
	
	/**
	 * The tag must be a fully qualified class name String; an unknown name is swallowed, so the
	 * click simply does nothing.
	 */
	public void onAnimationClick(View v) {
        try {
            // the view's tag holds the class name of the animation activity to start
            Intent i = new Intent(this, Class.forName((String) v.getTag()));
            i.putExtra("disableComments", checkBoxDisableComments.isChecked());
            startActivity(i);
        } catch (ClassNotFoundException e) {}
	}

}
