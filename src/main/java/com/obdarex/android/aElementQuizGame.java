/*
 * A quiz screen asks the player for either the symbol of a named chemical element or the name of a
 * given symbol. onCreate reads the settings and calls QUESTIONSINIT. QUESTIONSINIT loads and
 * shuffles a catalog file, fills parallel name and symbol arrays, and starts the first question
 * and the clock. Letters typed on the on-screen buttons or a hardware keyboard build vInput. CHECK
 * scores each answer and schedules QUESTIONNEXT through nextQuestion, with vLocked blocking input
 * in between. After the configured number of questions, DONE computes a score and hands it to the
 * highscore dialog, whose callback closes the activity.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class aElementQuizGame extends Activity implements View.OnKeyListener
{
	/**
	 * vInput holds the answer typed so far. vQuestion and vSolution are set together by
	 * QUESTIONNEXT for the current index.
	 */
	protected String vQuestion, vSolution, vInput;
	/**
	 * vSettingsSelection is the catalog index 0 to 3 chosen in onCreate. vSettingsMode 0 means
	 * name-to-symbol and any other value means symbol-to-name. vQuestionIndex starts at -1 so that
	 * the first QUESTIONNEXT lands on 0.
	 */
	protected int vQuestionIndex, vQuestionsCorrect, vQuestionsWrong, vSettingsMode, vSettingsQuestions, vSettingsSelection;
	/**
	 * buttonBig and buttonSmall record which letter case the keyboard buttons show, so ButtonSmall
	 * and ButtonBig relabel only on a change.
	 */
	protected boolean buttonBig, buttonSmall, uebungsmodus;
	
	
	protected TextView lab_Clock, lab_Question, lab_Input, lab_Progress, lab_Catalog, lab_tooltip;
	protected Clock clock;

	/**
	 * Both arrays are filled from the same shuffled line, so index i of each belongs to the same
	 * element.
	 */
	protected String[] vElementName, vElementSymbol;
	/**
	 * Line i of the tooltip file describes the element with atomic number i + 1.
	 */
	protected String[] vTooltip;
	
	//Verhindert Fehleingaben in sehr kurzem Zeitraum
	protected boolean vLocked = false;
	
	/**
	 * Bundle key telling the table screen whether to show the reduced table.
	 */
	public static final String SMALL_PSE = "SMALL_PSE";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	        
	  	//Verborgenes TitelBar Weg
	  	requestWindowFeature(Window.FEATURE_NO_TITLE);
	  	
		//Lade "lay_elemente2"
		this.setContentView(R.layout.lay_elemente2);
		
		TOOLS.STYLE(this);
		
		// The layout's letter buttons are taken to start in upper case, matching an empty input.
		buttonBig = true; buttonSmall = false;
		
		//Labels suchen
		lab_Clock = (TextView) this.findViewById(R.id.lab_ElementeClock);
		lab_Question = (TextView) this.findViewById(R.id.lab_ElementeQuestion);
		lab_Input = (TextView) this.findViewById(R.id.lab_ElementeInput);
		// A hardware keyboard types through onKey, as in Hangman.
		lab_Input.setFocusableInTouchMode(true);
		lab_Input.setOnKeyListener(this);
		lab_Input.requestFocus();
		lab_Progress = (TextView) this.findViewById(R.id.lab_ElementeProgress);
		lab_Catalog = (TextView) this.findViewById(R.id.lab_ElementeCatalog);
		lab_tooltip = (TextView) findViewById(R.id.textView_elemente_wissen_tooltip);
		
		//clock einrichten
		clock = new Clock(lab_Clock);
		
		//Fragen Umfang laden
		String umfang = GLOBAL.SETTINGS.GET(this.getString(R.string.string_elemente_catalog), this.getString(R.string.string_hauptgruppe));
		
		int tmp;
		
		// Any catalog setting that matches none of the first three strings falls through to index
		// 3, which QUESTIONSINIT maps to the top66 file.
		if (umfang.contentEquals(this.getString(R.string.string_hauptgruppe)))
			tmp = 0;
		
		else if (umfang.contentEquals(this.getString(R.string.string_alle_gruppen)))
			tmp = 1;
		
		else if (umfang.contentEquals(this.getString(R.string.string_top_40)))	
			tmp = 2;
		
		else
			tmp = 3;
		
		vSettingsSelection = tmp;
		// The defaults are 10 questions and mode 1, which is symbol-to-name.
		vSettingsQuestions = GLOBAL.SETTINGS.GET("elemente_questions", 10);
		vSettingsMode = GLOBAL.SETTINGS.GET("elemente_mode", 1);
		
		uebungsmodus = GLOBAL.SETTINGS.GET(getString(R.string.string_ueben_checkbox), false);
		
		//Fragen Initialisieren
		QUESTIONSINIT();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.mnu_game, menu);
		
		// The table and tooltip items are shown only in practice mode; otherwise the menu resource
		// decides their visibility.
		if (uebungsmodus)
		{
			menu.findItem(R.id.mnu_PSE).setVisible(true);
			menu.findItem(R.id.mnu_tabelle).setVisible(true);
		}
		
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem pMenuItem)
	{
		// Only the quit item reports the selection as handled; the two table items open their
		// screens but still return false.
		boolean result = false;
		switch(pMenuItem.getItemId())
		{
			case R.id.mnu_Quit:
			{
				this.QUIT();
				result = true;
				break;
			}
			case R.id.mnu_PSE:
			{
				Bundle vBundle = new Bundle();
				// The small table is requested only for catalog index 0.
				vBundle.putBoolean(SMALL_PSE, vSettingsSelection == 0);
				TOOLS.SHOW_WITH_DATA(this, PSETableShortLongName.class, vBundle);
				break;
			}
			case R.id.mnu_tabelle:
			{
				TOOLS.SHOW(this, ElementeWissenTabelle.class);
				break;
			}
		}
		
		return result;
	}
	
	//Wenn EnterGroßButton gedrückt wird
	public void onEnterClick(View pObject)
	{
		if (vLocked == false)
		{
			CHECK();
		}
	}
	
	/**
	 * Input arrives either from a tap or from onKey. Every path ends by updating the button case,
	 * playing a click and redrawing.
	 */
	public void onButtonClick(View pObject)
	{
		if (vLocked == false)
		{
			//Angeklicktes ButtonId raussuchen und Eingabe machen.
			Button vButton = (Button) pObject;
			String vSel = "";
			
			// The letter comes from the button's visible text, trimmed. For the Backspace and OK
			// buttons the text is ignored, because those ids are checked first.
			vSel = (vSel + vButton.getText()).trim();//geht automatisch wegen Formatierung der Buttons

			//Rücktasten enthält das Zeichen gar nicht
			if (vButton.getId() == R.id.but_Backspace)
			{
				// Backspace on an empty input does nothing, so substring never gets a negative
				// end.
				if (vInput.length() > 0)
				{
					vInput = vInput.substring(0, vInput.length() - 1);
				}
			}
			
			else if (vButton.getId() == R.id.but_OK)
				onEnterClick(pObject);
			//Ist Eingabefeld noch leer dann hänge an
			else if (vInput.compareTo("") == 0)
				vInput = vInput + vSel.toUpperCase();
			
			else
				vInput = vInput + vSel.toLowerCase();
			
			// The first letter is stored upper case and later ones lower case, so tapping N then A
			// gives "Na". When OK is pressed, CHECK has already cleared vInput, so the buttons
			// return to upper case for the next answer.
			if(vInput.length() > 0)
				ButtonSmall();
			else
				ButtonBig();

			//Klick-Ton
			GLOBAL.SOUND.PLAYCLICK(this);
			
			//Zeichnen
			UPDATE();
		}
	}
	
	/**
	 * Relabels all 26 letter buttons to lower case, signalling that the next letter continues a
	 * symbol.
	 */
	protected void ButtonSmall()
	{
		//Nur nötig, wenn Buttons nicht schon klein sind
		if(!buttonSmall)
		{
			int[] buttonId = { R.id.but_A, R.id.but_B, R.id.but_C, R.id.but_D,
							   R.id.but_E, R.id.but_F, R.id.but_G, R.id.but_H,
							   R.id.but_I, R.id.but_J, R.id.but_K, R.id.but_L,
							   R.id.but_M, R.id.but_N, R.id.but_O, R.id.but_P,
							   R.id.but_Q, R.id.but_R, R.id.but_S, R.id.but_T,
							   R.id.but_U, R.id.but_V, R.id.but_W, R.id.but_X,
							   R.id.but_Y, R.id.but_Z};
			
			Button b;
			
			for(int i = 0; i < 26; i++)
			{
				b = (Button) findViewById(buttonId[i]);
				b.setText(new String("" + b.getText()).toLowerCase());
			}
		}
		
		buttonSmall = true;
		buttonBig = false;
	}
	
	/**
	 * Relabels all 26 letter buttons back to upper case for the first letter of an answer.
	 */
	protected void ButtonBig()
	{
		//Nur nötig, wenn Buttons nicht schon groß sind
		if(!buttonBig)
		{
			int[] buttonId = { R.id.but_A, R.id.but_B, R.id.but_C, R.id.but_D,
							   R.id.but_E, R.id.but_F, R.id.but_G, R.id.but_H,
							   R.id.but_I, R.id.but_J, R.id.but_K, R.id.but_L,
							   R.id.but_M, R.id.but_N, R.id.but_O, R.id.but_P,
							   R.id.but_Q, R.id.but_R, R.id.but_S, R.id.but_T,
							   R.id.but_U, R.id.but_V, R.id.but_W, R.id.but_X,
							   R.id.but_Y, R.id.but_Z};
			
			Button b;
			
			for(int i = 0; i < 26; i++)
			{
				b = (Button) findViewById(buttonId[i]);
				b.setText(new String("" + b.getText()).toUpperCase());
			}
		}
		
		buttonSmall = false;
		buttonBig = true;
	}
	
	/**
	 * Maps the hardware keys A to Z, DEL and ENTER onto the matching on-screen buttons, so both
	 * input paths share onButtonClick.
	 */
	public boolean onKey(View pObject, int pKeyCode, KeyEvent pEvent)
	{
		//finde Key für ButtonId raus, bei Enter OK drücken
		int vKeyID = 0;
		Button vButton;
		
		// Only ACTION_DOWN events are handled while unlocked, so each key press counts once. Any
		// other event, or any unmapped key such as Back, returns false and is left to the system.
		boolean result = false;
		
		//Nur bei Down-Events
		if ((vLocked == false) && (pEvent.getAction() == KeyEvent.ACTION_DOWN))
		{
			switch (pKeyCode)
			{
				case KeyEvent.KEYCODE_A: vKeyID = R.id.but_A; break;
				case KeyEvent.KEYCODE_B: vKeyID = R.id.but_B; break;
				case KeyEvent.KEYCODE_C: vKeyID = R.id.but_C; break;
				case KeyEvent.KEYCODE_D: vKeyID = R.id.but_D; break;
				case KeyEvent.KEYCODE_E: vKeyID = R.id.but_E; break;
				case KeyEvent.KEYCODE_F: vKeyID = R.id.but_F; break;
				case KeyEvent.KEYCODE_G: vKeyID = R.id.but_G; break;
				case KeyEvent.KEYCODE_H: vKeyID = R.id.but_H; break;
				case KeyEvent.KEYCODE_I: vKeyID = R.id.but_I; break;
				case KeyEvent.KEYCODE_J: vKeyID = R.id.but_J; break;
				case KeyEvent.KEYCODE_K: vKeyID = R.id.but_K; break;
				case KeyEvent.KEYCODE_L: vKeyID = R.id.but_L; break;
				case KeyEvent.KEYCODE_M: vKeyID = R.id.but_M; break;
				case KeyEvent.KEYCODE_N: vKeyID = R.id.but_N; break;
				case KeyEvent.KEYCODE_O: vKeyID = R.id.but_O; break;
				case KeyEvent.KEYCODE_P: vKeyID = R.id.but_P; break;
				case KeyEvent.KEYCODE_Q: vKeyID = R.id.but_Q; break;
				case KeyEvent.KEYCODE_R: vKeyID = R.id.but_R; break;
				case KeyEvent.KEYCODE_S: vKeyID = R.id.but_S; break;
				case KeyEvent.KEYCODE_T: vKeyID = R.id.but_T; break;
				case KeyEvent.KEYCODE_U: vKeyID = R.id.but_U; break;
				case KeyEvent.KEYCODE_V: vKeyID = R.id.but_V; break;
				case KeyEvent.KEYCODE_W: vKeyID = R.id.but_W; break;
				case KeyEvent.KEYCODE_X: vKeyID = R.id.but_X; break;
				case KeyEvent.KEYCODE_Y: vKeyID = R.id.but_Y; break;
				case KeyEvent.KEYCODE_Z: vKeyID = R.id.but_Z; break;
				case KeyEvent.KEYCODE_DEL: vKeyID = R.id.but_Backspace; break;
				case KeyEvent.KEYCODE_ENTER: vKeyID = R.id.but_OK; break;
			}
			
			// A mapped key is consumed even when its button is hidden or disabled, so it never
			// falls through to other handling.
			if (vKeyID != 0)
			{ 
				//knopf suchen, bei Klick sonst nicht
		
				vButton = (Button) findViewById(vKeyID);
				
				//Wenn Button sichtbar ist und aktiviert ist!
				if (vButton.getVisibility() == View.VISIBLE && vButton.isEnabled())
					onButtonClick(vButton);
				
				
				//Egal ob der Knopf aktiviert ist, es ist ein erwünschter Knopf
				result = true;
				
			}
		}
		
		return result;
	}
	
	/**
	 * Re-enables every letter button plus Backspace and OK, undoing BUTTONSLOCK.
	 */
	public void BUTTONSUNLOCK()
	{
		
		//Erlaubte Buttonstypen aktivieren
		
		findViewById(R.id.but_A).setEnabled(true);
		findViewById(R.id.but_B).setEnabled(true);
		findViewById(R.id.but_C).setEnabled(true);
		findViewById(R.id.but_D).setEnabled(true);
		findViewById(R.id.but_E).setEnabled(true);
		findViewById(R.id.but_F).setEnabled(true);
		findViewById(R.id.but_G).setEnabled(true);
		findViewById(R.id.but_H).setEnabled(true);
		findViewById(R.id.but_I).setEnabled(true);
		findViewById(R.id.but_J).setEnabled(true);
		findViewById(R.id.but_K).setEnabled(true);
		findViewById(R.id.but_L).setEnabled(true);
		findViewById(R.id.but_M).setEnabled(true);
		findViewById(R.id.but_N).setEnabled(true);
		findViewById(R.id.but_O).setEnabled(true);
		findViewById(R.id.but_P).setEnabled(true);
		findViewById(R.id.but_Q).setEnabled(true);
		findViewById(R.id.but_R).setEnabled(true);
		findViewById(R.id.but_S).setEnabled(true);
		findViewById(R.id.but_T).setEnabled(true);
		findViewById(R.id.but_U).setEnabled(true);
		findViewById(R.id.but_V).setEnabled(true);
		findViewById(R.id.but_W).setEnabled(true);
		findViewById(R.id.but_X).setEnabled(true);
		findViewById(R.id.but_Y).setEnabled(true);
		findViewById(R.id.but_Z).setEnabled(true);
		findViewById(R.id.but_Backspace).setEnabled(true);
		
		// Any exception while looking up or enabling the OK button, such as a null lookup result,
		// is swallowed.
		try { findViewById(R.id.but_OK).setEnabled(true); }
		catch (Exception e) {}
	}
	
	/**
	 * Disables all input buttons once the game ends. Hardware keys still reach onKey but skip
	 * disabled buttons.
	 */
	public void BUTTONSLOCK()
	{				
		//Buttons einzeln holen und deaktivieren
		findViewById(R.id.but_A).setEnabled(false);
		findViewById(R.id.but_B).setEnabled(false);
		findViewById(R.id.but_C).setEnabled(false);
		findViewById(R.id.but_D).setEnabled(false);
		findViewById(R.id.but_E).setEnabled(false);
		findViewById(R.id.but_F).setEnabled(false);
		findViewById(R.id.but_G).setEnabled(false);
		findViewById(R.id.but_H).setEnabled(false);
		findViewById(R.id.but_I).setEnabled(false);
		findViewById(R.id.but_J).setEnabled(false);
		findViewById(R.id.but_K).setEnabled(false);
		findViewById(R.id.but_L).setEnabled(false);
		findViewById(R.id.but_M).setEnabled(false);
		findViewById(R.id.but_N).setEnabled(false);
		findViewById(R.id.but_O).setEnabled(false);
		findViewById(R.id.but_P).setEnabled(false);
		findViewById(R.id.but_Q).setEnabled(false);
		findViewById(R.id.but_R).setEnabled(false);
		findViewById(R.id.but_S).setEnabled(false);
		findViewById(R.id.but_T).setEnabled(false);
		findViewById(R.id.but_U).setEnabled(false);
		findViewById(R.id.but_V).setEnabled(false);
		findViewById(R.id.but_W).setEnabled(false);
		findViewById(R.id.but_X).setEnabled(false);
		findViewById(R.id.but_Y).setEnabled(false);
		findViewById(R.id.but_Z).setEnabled(false);
		findViewById(R.id.but_Backspace).setEnabled(false);
		
		try { findViewById(R.id.but_OK).setEnabled(false); }
		catch (Exception e) {}
	}

	/**
	 * Resets a game: it loads the catalog, builds the question arrays, loads tooltips in practice
	 * mode, resets the counters, asks the first question and starts the clock.
	 */
	public void QUESTIONSINIT()
	{
		String vData = null;
		
		// The index set in onCreate picks one of four catalog files; a null result from FILELOAD
		// skips the whole setup.
		switch (vSettingsSelection)
		{
			case 0: vData = TOOLS.FILELOAD(this, "umfang/hauptgruppe.dat"); break;
			case 1: vData = TOOLS.FILELOAD(this, "umfang/alle_gruppen.dat"); break;
			case 2: vData = TOOLS.FILELOAD(this, "umfang/top40.dat"); break;
			case 3: vData = TOOLS.FILELOAD(this, "umfang/top66.dat"); break;
		}
		
		if (vData != null)
		{
			//spalte in zeilen auf
			String[] vLines = vData.split("\\\r\\\n");
			
			//pack "vLines" in "shuffle"
			TOOLS.SHUFFLE(vLines);
			
			// The lines are shuffled before being split, which keeps each name paired with its
			// symbol while randomising the order.
			vElementName = new String[vLines.length];
			vElementSymbol = new String[vLines.length];
			
			for (int vI=0; vI<vLines.length ; vI++)
			{
				// Each line is split around "=" by the two TOOLS helpers, giving the name part and
				// the symbol part for the same index.
				vElementName[vI] = TOOLS.CUTFROMLAST(vLines[vI], "=", true);
				vElementSymbol[vI] = TOOLS.CUTTOLAST(vLines[vI], "=", true);
			}
			
			if (uebungsmodus)
			{
				//Tooltipdaten aus der Datei "elemente/tooltip_elemente_wissen"
				vData = TOOLS.FILELOAD(this, "elemente/tooltip_elemente_wissen.dat");
				// If the tooltip file is missing, setup stops here. The counters are not reset,
				// and no question is asked and the clock is not started.
				if(vData == null)
				{
					Log.e("aElementQuizGame", "Datei mit Tooltip Informationen konnte nicht gefunden werden!");
					return;
					
				}
				String[] vLines1 = vData.split("\\\r\\\n");
				vTooltip = vLines1;
				
				//PSE laden.
				GLOBAL.ELEMENTS.INIT(this);
				
				lab_tooltip.setTextColor(Color.YELLOW);
				
				lab_tooltip.setVisibility(View.VISIBLE);
			}
			
			// Counters are reset and the index is set to -1 here so that QUESTIONNEXT advances it
			// to the first question, index 0.
			vQuestionsCorrect = 0;
			vQuestionsWrong = 0;
			vQuestionIndex = -1;
			
			QUESTIONNEXT();
			
			clock.start();
		}
		else
			Log.e("aElementQuizGame", "Datei mit Elementen konnte nicht gefunden werden!");
	}
	
	/**
	 * Advances to the next shuffled element, or ends the game once vSettingsQuestions answers have
	 * been given.
	 */
	public void QUESTIONNEXT()
	{
		vQuestionIndex++;
		
		//Wenn letzte Frage beantwortet wurde...
		if (vQuestionIndex >= vSettingsQuestions)
		{
			// The clock is paused before DONE, which then stops it and reads the elapsed time for
			// the score.
			clock.pause();
			DONE();
		}
		else
		{
			//vElementName und vElementSymbol gehören über den Index zusammen
			if (vSettingsMode == 0)
			{
				// Mode 0 shows the name and expects the symbol; any other mode shows the symbol
				// and expects the name.
				vQuestion = "Symbol für " + vElementName[vQuestionIndex] + " ?";
				vSolution = vElementSymbol[vQuestionIndex];
			}
			else
			{
				vQuestion = "Name für " + vElementSymbol[vQuestionIndex];
				vSolution = vElementName[vQuestionIndex];
			}
			
			//Nun Eingabe Rücksetzen und Malen
			vInput = "";
			
			UPDATE();
		}
	}
	
	/**
	 * Locks input, stops the clock, builds the result text and computes the score, then passes
	 * both to the highscore helper with DONE2 as the closing callback.
	 */
	public void DONE()
	{
		BUTTONSLOCK();
		
		clock.stop();
		
		int vQuestionsAnswered = vQuestionsCorrect + vQuestionsWrong;
		
		//Victory oder Lost Sound
		if (TOOLS.MARKNUMERIC(vQuestionsCorrect, vQuestionsAnswered) >= 10)
			GLOBAL.SOUND.PLAYWIN(this);
		
		// A mark of 10 or more plays the win sound, a mark of 4 or less plays the lose sound, and
		// a mark in between plays neither.
		if (TOOLS.MARKNUMERIC(vQuestionsCorrect, vQuestionsAnswered) <= 4)
			GLOBAL.SOUND.PLAYLOOSE(this);
		
		String vMessage = "Das Spiel ist aus und Du warst " + TOOLS.MARKFUNNY(vQuestionsCorrect, vQuestionsAnswered) + ":\r\n\r\n";
		vMessage = vMessage + "Richtig: " + vQuestionsCorrect + "\r\n";
		vMessage = vMessage + "Falsch: " + vQuestionsWrong + "\r\n";
		vMessage = vMessage + "Benötigte Zeit: " + clock.CLOCKTEXT() + "\r\n";
		vMessage = vMessage + "Schulnote: " + TOOLS.MARK(vQuestionsCorrect, vQuestionsAnswered) + "\r\n";
		
		String vMode = GLOBAL.SETTINGS.GET(this.getString(R.string.string_elemente_catalog), this.getString(R.string.string_hauptgruppe));
		// The highscore id combines the catalog, question count and mode, so each setting
		// combination keeps its own table.
		String vID = "elemente_" + vMode + "_" + vSettingsQuestions + "_" + vSettingsMode;
		
		// Score = answered × (answered + 150) / seconds, using integer division, minus 3 per wrong
		// answer and floored at 0. For example, 10 answered with 2 wrong in 40 seconds gives 10 ×
		// 160 / 40 = 40, and 40 − 6 = 34.
		int vScoreMul = vQuestionsAnswered + 150;
		int vScore = vQuestionsAnswered * vScoreMul / clock.CLOCKSECONDS();
		vScore = vScore - vQuestionsWrong * 3;
		
		if (vScore < 0)
			vScore = 0;
		
		vMessage = vMessage + "Erreichte Punktzahl: " + vScore + "\r\n";
		
		//Zur übergeordeneten Funktion
		TOOLS.HIGHSCOREADD(this, vMessage, vID, vScore, DONE2);
	}
	
	//Spiel ist komplett beendet
	private DialogInterface.OnClickListener DONE2 = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int buttonId)
		{
			// Closing the highscore dialog ends the activity.
			QUIT();
		}
	};
	
	/**
	 * Redraws the input, progress, question, mode label and, in practice mode, the tooltip. The
	 * index guard keeps it from reading past the last question once the game is over.
	 */
	public void UPDATE()
	{
		//war die letzte Frage beantwortet wurde..
		if (vQuestionIndex < vSettingsQuestions)
		{
			//Malen Eingabe
			if (vInput.compareTo("") == 0) 
				lab_Input.setText("");
			
			else
				lab_Input.setText(vInput);

			//Malen Fortschritt
			String vProgress = "Frage " + (vQuestionIndex + 1) + " von " + vSettingsQuestions;
			
			lab_Progress.setText(vProgress);
			
			//Malen Frage
			lab_Question.setText(vQuestion);
			
			//Malen Katalog/Modus Info
			if (vSettingsMode == 0)
				lab_Catalog.setText(getString(R.string.string_elemente_name_symbol));
			else
			{
				lab_Catalog.setText(getString(R.string.string_elemente_symbol_name));
			}
			
			//Malen Tooltip bei Übungsmodus
			if(uebungsmodus)
			{
				//Element suchen
				cElement e = GLOBAL.ELEMENTS.GET(vElementSymbol[vQuestionIndex]);
				
				// A symbol missing from the element table, or an atomic number beyond the tooltip
				// lines, clears the tooltip and logs an error instead of indexing out of range.
				if(e != null)
				{
					if(vTooltip.length >= e.ATOMICNUMBER)
					{
						//Zeile der Ordnungszahl - 1 als Index
						lab_tooltip.setText(
								vTooltip[e.ATOMICNUMBER - 1]);
					}
					else
					{
						Log.e("aElementQuizGame", 
								"Element: " + vElementSymbol[vQuestionIndex] + " hat eine Ordnungszahl (" +
								e.ATOMICNUMBER + "), die nicht in den Tooltip Daten gefunden werden konnte!");
						lab_tooltip.setText("");
					}
				}
				else
				{
					Log.e("aElementQuizGame", 
						"Element: " + vElementSymbol[vQuestionIndex] + " konnte nicht in den \"PSE.dat\" gefunden werden!");
					lab_tooltip.setText("");
				}
			}
		}
	}
	
	/**
	 * Runs after each answer: it releases the input lock and moves on to the next question.
	 */
	protected Runnable nextQuestion = new Runnable() {
		
		@Override
		public void run()
		{
			vLocked = false;
			QUESTIONNEXT();
			
			try
			{
				this.finalize();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Compares the answer case-insensitively, so "NA" matches "Na". Both outcomes set vLocked
	 * until nextQuestion runs, which drops input arriving during the delay or the dialog.
	 */
	public void CHECK()
	{
		if (vInput.compareToIgnoreCase(vSolution) == 0)
		{
			GLOBAL.SOUND.PLAYCORRECT(this);
			lab_Clock.setText("RICHTIG!");
			
			vQuestionsCorrect++;
			
			vLocked = true;
			
			// A correct answer moves on after a short delay of 100 passed to TOOLS.START, while
			// "RICHTIG!" is shown.
			TOOLS.START(nextQuestion, 100);
		}
		else
		{
			// The clock is paused while the dialog with the solution is open, so reading it does
			// not count against the time.
			clock.pause();
			GLOBAL.SOUND.PLAYWRONG(this);
			lab_Clock.setText("FALSCH!");
			
			vQuestionsWrong++;
			
			vLocked = true;
			
			TOOLS.INFO(this, "Die Antwort war falsch! Die Lösung war \"" + vSolution + "\"!", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface arg0, int arg1)
				{
					// The clock resumes and the next question is scheduled only after the dialog
					// is dismissed.
					clock.resume();
					TOOLS.START(nextQuestion, 0);
				}
			}, 80);
		}
		
		// The input is cleared on both paths, before the next question appears.
		vInput = "";
	}
	
	/**
	 * Closes the activity; it is reached from the menu and from the highscore dialog.
	 */
	public void QUIT()
	{
    	finish();
	}
}
