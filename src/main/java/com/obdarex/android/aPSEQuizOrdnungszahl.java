/*
 * Turns the inherited quiz into an atomic-number quiz: each question shows the next catalog symbol
 * and expects its atomic number, looked up in GLOBAL.ELEMENTS, as the answer. onCreate swaps in
 * its own layout and labels, sets the catalog label from the scope setting, loads the questions
 * and asks the first one.
 */
package com.obdarex.android;

import android.os.Bundle;
import android.widget.TextView;

public class aPSEQuizOrdnungszahl extends aPSEQuizRoesselsprung {

	// Ordnungszahl abfragen

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Daten einlesen
		GLOBAL.ELEMENTS.INIT(this);
		// Layout aufbauen
		super.onCreate(savedInstanceState);

		// Layout erstellen
		setContentView(R.layout.lay_pse_ordnungszahl);

		// Label für Clock
		lab_Clock = (TextView) this.findViewById(R.id.lab_ElementeClock);
		lab_Question = (TextView) this.findViewById(R.id.lab_ElementeQuestion);
		lab_Input = (TextView) this.findViewById(R.id.lab_ElementeInput);
		lab_Progress = (TextView) this.findViewById(R.id.lab_ElementeProgress);
		lab_Catalog = (TextView) this.findViewById(R.id.lab_ElementeCatalog);

		// Clock initialisieren
		clock = new Clock(lab_Clock);

		// The labels and the clock must already be bound to this layout, since this call writes to
		// lab_Catalog.
		wahlDesUmfangesDerFragen(modus);

		// Elemente und Settings einlesen
		QUESTIONSINIT();
		// erste Frage stellen
		nextQuestionRoesselsprung();

	}

	@Override
	public void nextQuestionRoesselsprung() {

		vQuestionIndex++;
		if (vQuestionIndex >= vSettingsQuestions) {
			// Zeit anhalten
			clock.pause();
			DONE();
		} else {

			// The solution is the atomic number as a decimal string; for example, "26" for an
			// entry whose ATOMICNUMBER is 26.
			vSolution = Integer.toString(GLOBAL.ELEMENTS
					.GET(this.vElementSymbol[vQuestionIndex]).ATOMICNUMBER);

			vQuestion = "Welche Ordnungszahl hat: " + vElementSymbol[vQuestionIndex];

			// Variablen initialisieren
			vInput = "";
			// Sound abspielen
			GLOBAL.SOUND.PLAYDRAW(this);
			// Anzeige aktualisieren
			UPDATE();
		}
	}

	@Override
	protected void wahlDesUmfangesDerFragen(int modus) {
		// The selection is derived from the scope setting, which defaults to the main-group
		// catalog when unset; any value that matches none of the three names counts as top 66.
		String umfang = GLOBAL.SETTINGS.GET(getResources().getString(R.string.string_umfang_wahl),
				getResources().getString(R.string.string_hauptgruppe));
		
		if (umfang.contentEquals(getString(R.string.string_hauptgruppe))) {
			vSettingsSelection = 2;
		} else if (umfang.contentEquals(getString(R.string.string_alle_gruppen))) {
			vSettingsSelection = 3;
		} else if (umfang.contentEquals(getString(R.string.string_top_40))) {
			vSettingsSelection = 0;
		} else {
			vSettingsSelection = 1;
		}

		switch (vSettingsSelection) {
		case 0:
			lab_Catalog.setText(R.string.string_top_40);
			break;
		case 1:
			lab_Catalog.setText(R.string.string_top_66);
			break;
		case 2:
			lab_Catalog.setText(R.string.string_hauptgruppe);
			break;
		case 3:
			lab_Catalog.setText(R.string.string_alle_gruppen);
			break;
		default:
			break;
		}
	}

	@Override
	protected void ButtonSmall() {

	}

	@Override
	protected void ButtonBig() {

	}

	@Override
	public void QUIT() {
		super.QUIT();
		// Funktion schließen
		finish();
	}

}
