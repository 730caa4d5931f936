/*
 * Holds app-wide static state: the shared sound, settings, chemicals and element helpers, plus
 * values that screens hand to each other. INIT passes a Context to the sound and settings helpers,
 * and DEFAULTS resets the hangman catalog, difficulty and question count.
 */
package com.obdarex.android;

import android.content.Context;

@SuppressWarnings("CanBeFinal")
public class GLOBAL
{

	public static cSound SOUND = new cSound();
	public static cSettings SETTINGS = new cSettings();
	public static cChemicals CHEMICALS = new cChemicals();
	public static cElements ELEMENTS = new cElements();
	static int HANGMAN_DIFFICULTY, HANGMAN_QUESTIONS;
	static String HANGMAN_CATALOG;
	public static int PH_AUSWAHL = 0;
	public static String REAGENT_NAME = "";
	public static int CHEMICALS_SELECTED;
	public static String CHEMSOLVE_TERM, CHEMSOLVE_QUESTION, CHEMSOLVE_SOLUTION;
	public static String ELEMENT_SELECTED, ELEMENT_SELECTED_GROUP, ELEMENT_SELECTED_PERIOD;

	static void INIT(Context pContext)
	{

		SOUND.INIT(pContext);
		SETTINGS.INIT(pContext);

	}

	static void DEFAULTS()
	{

		HANGMAN_CATALOG = "BEGRIFFE";
		HANGMAN_DIFFICULTY = 1;
		HANGMAN_QUESTIONS = 10;

	}

}
