/*
 * Shows a detail page for one chemical element. After loading the element catalog, it looks up the
 * entry named by GLOBAL.ELEMENT_SELECTED, completes it and writes its properties into the labels
 * of the item layout. The found entry is kept in vElement so the menu and button handlers can
 * later build a Wikipedia link from its name. Help and Back are reachable both from the options
 * menu and from the on-screen buttons.
 */
package com.obdarex.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class aPSEItem extends Activity {

	/**
	 * Set once in onCreate and read later by both Wikipedia handlers; it stays null until a
	 * catalog entry matches the selection.
	 */
	private cElement vElement;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Layout aufbauen
		super.onCreate(savedInstanceState);
		// Titlebar weg
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Layout erstellen
		setContentView(R.layout.lay_pse_item);
		// Titlebar
		TOOLS.STYLE(this);
		// Elemente einlesen
		GLOBAL.ELEMENTS.INIT(this);
		// Bestimmtes Element finden und komplett ausgeben
		for (int vI = 0; vI < GLOBAL.ELEMENTS.COUNT(); vI++) {
			// The selection may hold either a symbol or a full name, so each entry is compared
			// against both with exact, case-sensitive matching; the first match wins and ends the
			// search.
			if ((GLOBAL.ELEMENTS.ITEM[vI].SYMBOL.compareTo(GLOBAL.ELEMENT_SELECTED) == 0)
					|| (GLOBAL.ELEMENTS.ITEM[vI].NAME.compareTo(GLOBAL.ELEMENT_SELECTED) == 0)) {
				vElement = GLOBAL.ELEMENTS.ITEM[vI];
				// Element komplettieren und Labels schreiben
				vElement.COMPLETE();
				break;
			}
		}
		// Every label below reads vElement, so the rest of onCreate relies on the loop above
		// having found a match.
		String vT = vElement.SYMBOL + ": " + vElement.NAME;
		// Daten eintragen
		TOOLS.SETTEXT(this, R.id.lab_PSEOrigin, vElement.ORIGIN);
		TOOLS.SETTEXT(this, R.id.lab_PSEAtomicNumber, vElement.ATOMICNUMBER);
		TOOLS.SETTEXT(this, R.id.lab_PSEName, vT);
		TOOLS.SETTEXT(this, R.id.lab_PSELanguage, vElement.LANGUAGE);
		// A YEAR of 0 is shown as known since antiquity instead of printing the number.
		if (vElement.YEAR == 0) {
			TOOLS.SETTEXT(this, R.id.lab_PSEYear, "Bereits im Altertum bekannt");
		} else {
			TOOLS.SETTEXT(this, R.id.lab_PSEYear, vElement.YEAR);
		}
		TOOLS.SETTEXT(this, R.id.lab_PSEDiscoverer, vElement.DISCOVERER);
		TOOLS.SETTEXT(this, R.id.lab_PSEFamily, vElement.FAMILY);
		// HAUPTGRUPPE / PERIODE
		TOOLS
				.SETTEXT(this, R.id.lab_PSEGroupPeriod,
						GLOBAL.ELEMENT_SELECTED_GROUP + " / " + GLOBAL.ELEMENT_SELECTED_PERIOD);
		// TYP
		TOOLS.SETTEXT(this, R.id.lab_PSEType, vElement.TYPETEXT());
		// Radioaktiv
		TOOLS.SETTEXT(this, R.id.lab_PSERadioactive, vElement.RADIOACTIVE);
		// Künstlich
		TOOLS.SETTEXT(this, R.id.lab_PSEArtificial,
				vElement.ARTIFICIAL ? "künstlich" : "natürliches Vorkommen");
		// Farbe
		TOOLS.SETTEXT(this, R.id.lab_PSEColor, vElement.COLOR);
		// Aggregat
		TOOLS.SETTEXT(this, R.id.lab_PSEAggregat, vElement.STATETEXT());
		TOOLS.SETTEXT(this, R.id.lab_PSEMolarMass, vElement.ATOMICMASS);
		TOOLS.SETTEXT(this, R.id.lab_PSEDensity, vElement.DENSITY);
		TOOLS.SETTEXT(this, R.id.lab_PSEDensityUnit, vElement.DENSITYUNIT);
		TOOLS.SETTEXT(this, R.id.lab_PSEFP, vElement.FP);
		TOOLS.SETTEXT(this, R.id.lab_PSEKP, vElement.KP);
		TOOLS.SETTEXT(this, R.id.lab_PSEElectroNegativity, vElement.ELECTRONEGATIVITY);
		TOOLS.SETTEXT(this, R.id.lab_PSEOX, vElement.OX);
		TOOLS.SETTEXT(this, R.id.lab_PSEARadius, vElement.ARADIUS);
		TOOLS.SETTEXT(this, R.id.lab_PSEIRadius, vElement.IRADIUS);
		TOOLS.SETTEXT(this, R.id.lab_PSEEConfig, vElement.ECONFIG);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The inflated menu's item ids are dispatched in onOptionsItemSelected below.
		inflater.inflate(R.menu.mnu_datenbankeintrag, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem pMenuItem) {
		switch (pMenuItem.getItemId()) {

		case R.id.mnu_Help:
			// Hilfe anzeigen
			TOOLS.HELP(this, "pse");
			break;

		// The link is the German Wikipedia article path with the element's NAME appended as is.
		case R.id.mnu_Wikipedia:
			// Zur Wikipedia verlinken
			TOOLS.URL(this, "http://de.wikipedia.org/wiki/" + vElement.NAME);
			break;

		case R.id.mnu_Back:
			// Zurückgehen ins Hauptmenü
			QUIT();
			break;

		}
		// Every item, whether handled or not, reports the selection as consumed.
		return true;
	}

	/**
	 * Click handler for the three buttons; it casts the view to Button and dispatches on its id,
	 * doing the same as the matching menu items.
	 */
	public void onButtonClick(final View pObject) {
		Button vButton = (Button) pObject;
		switch (vButton.getId()) {

		case R.id.but_Help:
			// Hilfe anzeigen
			TOOLS.HELP(this, "pse");
			break;

		case R.id.but_Back:
			// Zurück
			QUIT();
			break;

		case R.id.but_Wikipedia:
			// Zur Wikipedia verlinken
			TOOLS.URL(this, "http://de.wikipedia.org/wiki/" + vElement.NAME);
			break;

		}
	}

	public void QUIT() {
		// Funktion schließen
		finish();
	}

}
