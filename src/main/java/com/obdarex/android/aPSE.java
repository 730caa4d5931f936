package com.obdarex.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;

/**
 * Periodic table screen. Element data is loaded before super.onCreate, and the no-title feature is
 * requested before setContentView, which Android requires.
 */
public class aPSE extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Elemente einlesen
		GLOBAL.ELEMENTS.INIT(this);
		// Layout aufbauen
		super.onCreate(savedInstanceState);
		// Titlebar weg
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Layout erstellen
		setContentView(R.layout.lay_periodicsystem);
		// Taskbar
		TOOLS.STYLE(this);
		// Draw-Sound abspielen
		GLOBAL.SOUND.PLAYDRAW(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.mnu_game, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem pMenuItem) {
		// Behandlung der Menupunkte
		switch (pMenuItem.getItemId()) {

		case R.id.mnu_Help:
			// Hilfe anzeigen
			TOOLS.HELP(this, "pse");
			break;

		case R.id.mnu_Quit:
			// Zurückgehen ins Hauptmenü
			QUIT();
			break;

		}
		// Returns true for every item, so unhandled menu ids are also reported as consumed.
		return true;
	}

	public void QUIT() {
		// Funktion schließen
		finish();
	}

}
