package com.obdarex.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Spinner;

public class aHangmanStart extends Activity {
	 
	/**
	 * We need to scope all the controls centrally since all methods access these
	 */
	Spinner lst_Catalog;
	Spinner lst_Questions;
	Spinner lst_Difficulty;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Call base and set this screen
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lay_hangmanstart);
		
		// Initialize styles and events
		TOOLS.STYLE(this);
		GLOBAL.SOUND.PLAYDRAW(this);
		
		// Load catalogs and prepare dynamic Spinners
		String [] vFiles = TOOLS.FILES(this, "hangman", true, false, false);
		lst_Catalog = (Spinner) findViewById(R.id.lst_HangmanCatalog);
		lst_Questions = (Spinner) findViewById(R.id.lst_HangmanQuestions);
		lst_Difficulty = (Spinner) findViewById(R.id.lst_HangmanDifficulty);
		
		
		// Fill spinner controls with data
		TOOLS.DROPDOWNFILL(this,R.id.lst_HangmanCatalog, vFiles);
		// Only positions are stored. Difficulty 0, 1 and 2 must stay in step with the Leicht,
		// Mittel and Schwer cases in the highscore switch.
		TOOLS.DROPDOWNFILL(this,R.id.lst_HangmanDifficulty, TOOLS.SPLIT("Leicht,Mittel,Schwer"));
		TOOLS.DROPDOWNFILL(this,R.id.lst_HangmanQuestions, TOOLS.SPLIT("5,10,15"));
		
		// Load all controls from settings 
		LOAD();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mnu_game, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem pMenuItem) {
		switch(pMenuItem.getItemId()) {
		case R.id.mnu_Quit:
			QUIT();
			break;
		}
		return true;
	}
	
	public void onButtonClick(View pObject) {
		Button vButton = (Button)pObject;
		// Settings are written before any action, so the highscore lookup below reads the spinner
		// choices now on screen.
		SAVE();
		switch(vButton.getId()) {
		case R.id.but_Start:
			TOOLS.SHOW(this, aHangmanGame.class);
			break;
		case R.id.but_Help:
			TOOLS.HELP(this, "hangman");
			break;
		case R.id.but_Highscore:
			{
				SAVE();
				// The saved catalog value is a position, so both FILES calls must list the entries
				// in the same order as the catalog spinner. Only the second argument differs
				// between the label and the ID.
				String vMode = TOOLS.FILES(this, "hangman", true, false, false)[GLOBAL.SETTINGS.GET("hangman_catalog", 0)] + ", ";
				switch (GLOBAL.SETTINGS.GET("hangman_difficulty",0)) {
				case 0: vMode += "Leicht"; break;
				case 1: vMode += "Mittel"; break;
				case 2: vMode += "Schwer"; break;
				}
				// For catalog entry "x" and difficulty 2, the ID is "hangman_x_2".
				String vID = "hangman_" + TOOLS.FILES(this, "hangman", false, false, false)[GLOBAL.SETTINGS.GET("hangman_catalog", 0)] + "_" + GLOBAL.SETTINGS.GET("hangman_difficulty",0);
				TOOLS.HIGHSCORE(this, "Hangman", vID, vMode);
			}
			break;
		}
	}
	
	/**
	 * SAVE writes back all Hangman settings to the global settings 
	 */
	public void SAVE() {
		// Write settings
		GLOBAL.SETTINGS.SET("hangman_catalog", lst_Catalog.getSelectedItemPosition());
		GLOBAL.SETTINGS.SET("hangman_questions", lst_Questions.getSelectedItemPosition());
		GLOBAL.SETTINGS.SET("hangman_difficulty", lst_Difficulty.getSelectedItemPosition());
	}
	
	/**
	 * LOAD initializes all controls from the settings values 
	 */
	public void LOAD() {
		// define all to current settings
		lst_Catalog.setSelection(GLOBAL.SETTINGS.GET("hangman_catalog", 0));
		// The defaults are positions: questions 1 is "10" and difficulty 1 is "Mittel".
		lst_Questions.setSelection(GLOBAL.SETTINGS.GET("hangman_questions", 1));
		lst_Difficulty.setSelection(GLOBAL.SETTINGS.GET("hangman_difficulty", 1));
	}
	
	/**
	 * QUIT exits the Activity
	 */
	public void QUIT() { finish(); }

}
