/*
 * Shows the periodic table control full-screen. Its layout depends on the screen orientation and
 * on the SMALL_PSE flag passed in the starting intent, and the options menu offers help and quit.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;

public class PSETableShortLongName extends Activity
{

	public static final int TABELLE_LONG_NAME = 9999;
	private aPSEControl pse;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		GLOBAL.ELEMENTS.INIT(this);
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lay_periodicsystem);
		TOOLS.STYLE(this);

		pse = (aPSEControl) findViewById(R.id.AKML_PSEControl);
		Bundle b = getIntent().getExtras();
		// The starting intent must carry extras, or b is null here.
		boolean small = b.getBoolean("SMALL_PSE");

		// Landscape passes TABELLE_LONG_NAME as the mode and portrait passes 0, each with its own
		// hint text; the two flags passed are always opposite.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			pse.INIT(TABELLE_LONG_NAME, small, !small);
			TOOLS.MESSAGE(this, getString(R.string.text_pse_table), true, 80, 0, 0);
		} else {
			pse.INIT(0, small, !small);
			TOOLS.MESSAGE(this, getString(R.string.text_pse_table_sl), true, 80, 0, 0);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.mnu_game, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem pMenuItem)
	{
		switch(pMenuItem.getItemId())
		{
			case R.id.mnu_Help:
				TOOLS.HELP(this, "pse");
				break;

			case R.id.mnu_Quit:
				QUIT();
				break;
		}
		return true;
	}

	public void QUIT()
	{
		finish();
	}

}
