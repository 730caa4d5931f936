/*
 * Turns the inherited quiz into a position question. Each round takes the next catalog symbol and
 * asks which element lies one or two rows below it in the periodic table, with the answer computed
 * by pse.existiertElementAnPosition. When neither offset yields an element, the symbol is swapped
 * with a later catalog entry and the search repeats until some symbol gives a non-empty solution.
 * After vSettingsQuestions rounds, the clock is paused and DONE ends the game.
 */
package com.obdarex.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class aPSEQuizElementPosition extends aPSEQuizRoesselsprung {

	@Override
	public void nextQuestionRoesselsprung() {

		vQuestionIndex++;
		if (vQuestionIndex >= vSettingsQuestions) {
			// Zeit anhalten
			clock.pause();
			DONE();
		} else {

			String loesung = "";
			String frage = "";

			// Only cases 5 and 6 are added, so the choice is between one and two rows below; the
			// shuffle decides which of the two is tried first.
			ArrayList<Integer> moeglicheFaelle = new ArrayList<Integer>();

			// Spielmodus der Positionsbestimmung
			for (int i = 5; i < 7; i++) {
				moeglicheFaelle.add(i);
			}

			Collections.shuffle(moeglicheFaelle);

			Iterator<Integer> setItr = moeglicheFaelle.iterator();
			// Catalog index whose symbol was last swapped in, when a symbol has no answer.
			int vNext = vQuestionIndex;

			// An empty result means there is no element at that offset; the loop keeps trying
			// cases, and then other symbols, until a solution is found.
			while (loesung.isEmpty()) {

				if (setItr.hasNext()) {

					switch (setItr.next()) {
					case 1:
						loesung = pse.existiertElementAnPosition(vElementSymbol[vQuestionIndex], -1, 0);
						frage = "Was liegt über \n" + vElementSymbol[vQuestionIndex] + " ?";
						break;
					case 2:
						loesung = pse.existiertElementAnPosition(vElementSymbol[vQuestionIndex], -2, 0);
						frage = "Was liegt 2 Schritte über \n" + vElementSymbol[vQuestionIndex] + " ?";
						break;
					case 3:
						loesung = pse.existiertElementAnPosition(vElementSymbol[vQuestionIndex], 0, +1);
						frage = "Was liegt rechts von \n" + vElementSymbol[vQuestionIndex] + " ?";
						break;
					case 4:
						loesung = pse.existiertElementAnPosition(vElementSymbol[vQuestionIndex], 0, +2);
						frage = "Was liegt 2 Schritte rechts von \n" + vElementSymbol[vQuestionIndex] + " ?";
						break;
					case 5:
						loesung = pse.existiertElementAnPosition(vElementSymbol[vQuestionIndex], +1, 0);
						frage = "Was liegt unter \n" + vElementSymbol[vQuestionIndex] + " ?";
						break;
					case 6:
						loesung = pse.existiertElementAnPosition(vElementSymbol[vQuestionIndex], +2, 0);
						frage = "Was liegt 2 Schritte unter \n" + vElementSymbol[vQuestionIndex] + " ?";
						break;
					case 7:
						loesung = pse.existiertElementAnPosition(vElementSymbol[vQuestionIndex], 0, -1);
						frage = "Was liegt links von \n" + vElementSymbol[vQuestionIndex] + " ?";
						break;
					case 8:
						loesung = pse.existiertElementAnPosition(vElementSymbol[vQuestionIndex], 0, -2);
						frage = "Was liegt 2 Schritt links von \n" + vElementSymbol[vQuestionIndex]
								+ " ?";
						break;

					default:
						loesung = "";
					}
				} else {
					// Fehlerausgabe

					Log.e("aPSEQuizElementPosition",
							"Element " + vElementSymbol[vQuestionIndex]
									+ " konnte nicht gefunden werden!");
					// falsches element gegen das nächste tauschen; nach dem letzten kommt der
					// Anfang, so kommt jedes Element des Katalogs an die Reihe
					vNext = (vNext + 1) % vElementSymbol.length;
					// Example with 10 symbols and vQuestionIndex 3: the first failure swaps slots
					// 3 and 4, the next swaps 3 and 5, and after slot 9 it wraps to 0, so each
					// entry gets its turn in slot 3 while the displaced symbols stay in the list.
					String vSkipped = vElementSymbol[vQuestionIndex];
					vElementSymbol[vQuestionIndex] = vElementSymbol[vNext];
					vElementSymbol[vNext] = vSkipped;
					// A fresh iterator lets both offsets be tried again for the newly swapped-in
					// symbol.
					setItr = moeglicheFaelle.iterator();

				}

			}
			vSolution = loesung;
			vQuestion = frage;
			// Variablen initialisieren
			vInput = "";
			// Sound abspielen
			GLOBAL.SOUND.PLAYDRAW(this);
			// Anzeige aktualisieren
			UPDATE();
		}
	}

}
