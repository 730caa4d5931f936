/*
 * Shows the periodic table as a picker and returns the tapped element to the calling activity.
 * onCreate loads the element data and wires the table's symbol-click callback to this activity;
 * OnSymbolClicked puts the symbol and its atomic mass into the result intent and closes the
 * screen.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;

public class aPSESelect extends Activity implements aPSEControl.OnSymbolClickedListener {

	aPSEControl vPSE;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Element data is loaded first, because OnSymbolClicked looks up the atomic mass through
		// GLOBAL.ELEMENTS.
		GLOBAL.ELEMENTS.INIT(this);

		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android rejects window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.lay_periodicsystem);
		TOOLS.STYLE(this);
		GLOBAL.SOUND.PLAYDRAW(this);

		TOOLS.MESSAGE(this, "Tipp: Dreh Dein Handy um das PSE auf- und zuzuklappen");

		vPSE = (aPSEControl) findViewById(R.id.AKML_PSEControl);
		vPSE.setOnSymbolClicked(this);
		vPSE.INIT(2, false, false);
	}

	@Override
	public void OnSymbolClicked(String pSymbol) {

		Intent returnIntent = new Intent();

		returnIntent.putExtra("PSE.SYMBOL", pSymbol);
		// ATOMICMASS is held as text and parsed to a double, so a value that is not a plain number
		// makes parseDouble throw.
		returnIntent.putExtra("PSE.MASS", Double.parseDouble(GLOBAL.ELEMENTS.GET(pSymbol).ATOMICMASS));

		// The result is set before finish, so the caller receives RESULT_OK with both extras.
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	// ********************************************************************************************************************
	// Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.mnu_game, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem pMenuItem) {
		switch (pMenuItem.getItemId()) {
		case R.id.mnu_Quit:
			QUIT();
			break;

		case R.id.mnu_Help:
			TOOLS.HELP(this, "pse");
			break;

		default:
			break;
		}
		return true;
	}

	public void QUIT() {
		finish();
	}
}
