/*
 * Runs a timed chemistry quiz. onCreate reads the settings, picks a layout and loads a data file
 * into cMol records, then QUESTIONSINIT resets the counters and starts the CLOCK runnable.
 * QUESTIONNEXT picks an unused record at random, fills the labels and stores the expected answer
 * in vSolution. Keypad buttons and hardware keys build vInput through onButtonClick, and CHECK
 * compares it with vSolution. A right answer moves on at once, while a wrong one locks the keypad
 * until CLOCK unlocks it and advances two seconds later. When the question count is reached, DONE
 * either hands the results to another screen or shows a score and highscore dialog.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class aMolGame1 extends Activity implements View.OnKeyListener
{
	// Create objects
	// Settings
	int vSettingsMode;
	/**
	 * Question count, taken from {6, 10, 16} by the stored choice and halved in mode 0.
	 */
	int vSettingsQuestions;
	boolean vSettingsEasy;

	boolean vSettingsCalc;

	// Screen objects
	TextView lab_Clock;
	TextView lab_Name;
	TextView lab_Term;
	EditText txt_Input;
	TextView lab_ToDo;

	String vInput;
	/**
	 * Set by CHECK after a wrong answer. While true, button and key input is ignored, until CLOCK
	 * clears it.
	 */
	boolean vLocked= false;
	String vQuestion= "";

	long vTimeStarted;
	/**
	 * Time in milliseconds until which CLOCK leaves the clock label alone, so that feedback text
	 * or a final time stays visible; 0 means no pause.
	 */
	long vTimeSuspended;

	int vQuestionsCorrect;
	int vQuestionsWrong;
	/**
	 * Index into vMol of the current record; -1 before the first question.
	 */
	int vQuestionIndex;
	int vQuestionsAnswered;
	Double vSolution;

	/**
	 * One record from a data file, filled by PARSE1 in mode 0 or by PARSE2 in modes 1 to 3. DONE
	 * marks records already asked, so QUESTIONNEXT never repeats one.
	 */
	class cMol
	{
		String E;
		String F;
		String FF;
		String FH;
		String L;
		double M;
		double SM;
		double LITER;
		boolean DONE= false;

		/**
		 * Reads four consecutive lines starting at pI: E, the molar mass M, L and the formula F.
		 * pI is a local copy, so the caller must step its own index by 4.
		 */
		public void PARSE1(int pI, String[] pLine)
		{
			E= pLine[pI++];
			M= MATH.VALUE(pLine[pI++]);
			L= pLine[pI++];
			F= pLine[pI++];
		}
		
		/**
		 * Reads six consecutive lines starting at pI: LITER, F, FF, FH, the mass M and the amount
		 * SM, in that order.
		 */
		public void PARSE2(int pI, String[] pLine)
		{
			LITER= MATH.VALUE(pLine[pI++]);
			F= pLine[pI++];
			FF= pLine[pI++];
			FH= pLine[pI++];
			M= MATH.VALUE(pLine[pI++]);
			SM= MATH.VALUE(pLine[pI++]);
		}
	}

	cMol[] vMol;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		/*---------------------------------
		 * Remove title bar
		 * Must be done before set content
		 --------------------------------*/
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		/*---------------------------------
		 * Load settings
		 --------------------------------*/
		vSettingsMode= GLOBAL.SETTINGS.GET("mol_mode", 0);
		int vQuestionsChoice= GLOBAL.SETTINGS.GET("mol_questions", 1);
		// A stored choice of 0, 1 or 2 selects 6, 10 or 16 questions; any other value would throw
		// ArrayIndexOutOfBoundsException.
		int[] vQuestionsArray= {6, 10, 16};
		vSettingsQuestions= vQuestionsArray[vQuestionsChoice];
		vSettingsEasy= GLOBAL.SETTINGS.GET("mol_easy", true);
		vSettingsCalc= GLOBAL.SETTINGS.GET("mol_calc", true);

		/*---------------------------------
		 * Set layout content
		 --------------------------------*/
		switch (vSettingsMode)
		{
			case 0:
				setContentView(R.layout.lay_mol_game1);
				break;
			case 1:
			case 2:
			case 3:
				setContentView(R.layout.lay_mol_game2);
				break;
		}
		TOOLS.STYLE(this);
		
		/*---------------------------------
		 * Get Objects
		 --------------------------------*/
		lab_Clock= (TextView)findViewById(R.id.lab_Clock);
		lab_Name= (TextView)findViewById(R.id.lab_Name);
		lab_Term= (TextView)findViewById(R.id.lab_Term);
		txt_Input= (EditText)findViewById(R.id.txt_Input);
		lab_ToDo= (TextView)findViewById(R.id.lab_ToDo);

		// Without calculator permission, both the calculator and quick-info buttons are removed
		// from the layout.
		if (!vSettingsCalc)
		{
			findViewById(R.id.but_Calc).setVisibility(View.GONE);
			findViewById(R.id.but_QuickInfo).setVisibility(View.GONE);
		}

		/*---------------------------------
		 * Initialize objects
		 --------------------------------*/
		txt_Input.setText("");
		txt_Input.setFocusable(true);
		txt_Input.setFocusableInTouchMode(true);
		txt_Input.setOnKeyListener(this);

		/*---------------------------------
		 * Load chemicals data
		 --------------------------------*/
		String vData;
		int vI, vC;
		vC= 0;
		
		switch (vSettingsMode)
		{
			case 0:
				// Mode 0 asks half as many questions, so 6, 10 and 16 become 3, 5 and 8.
				vSettingsQuestions /= 2;
				if (vSettingsEasy)
				{
					vData= TOOLS.FILELOAD(this, "mol/mol1.dat");
				}
				else
				{
					vData= TOOLS.FILELOAD(this, "mol/mol2.dat");
				}
				
				// The pattern matches a CR followed by an LF, so the data file must use CRLF line
				// endings; otherwise the whole file stays one element.
				String[] vLines= vData.split("\\\r\\\n");
				
				vMol= new cMol[vLines.length / 4];

				// vI steps by 4, one record per step, so every PARSE1 call starts on a record's
				// first line.
				for (vI= 0; vI < vLines.length; vI += 4)
				{
					vMol[vC]= new cMol();
					vMol[vC].PARSE1(vI, vLines);
					
					vC++;
				}
				break;
			case 1:
			case 2:
			case 3:
				if (vSettingsEasy)
				{
					vData= TOOLS.FILELOAD(this, "mol/stoffmenge1.dat");
				}
				else
				{
					vData= TOOLS.FILELOAD(this, "mol/stoffmenge2.dat");
				}				

				vLines= vData.split("\\\r\\\n");

				// Records in the amount-of-substance files span six lines each.
				vMol= new cMol[vLines.length / 6];

				for (vI= 0; vI < vLines.length; vI += 6)
				{
					vMol[vC]= new cMol();
					vMol[vC].PARSE2(vI, vLines);

					vC++;
				}
				break;
		}
		
		QUESTIONSINIT();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mnu_game, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem pMenuItem)
	{
		switch (pMenuItem.getItemId())
		{
			case R.id.mnu_Quit:
				QUIT();
				break;
		}
		return true;
	}
	
	public void onEnterClick(View pObject)
	{
		if (vLocked == false)
		{
			// Correct?
			CHECK();
		}
	}
	
   public void onButtonClick(View pObject)
   {
   	if (vLocked == false)
      {
			Button vButton= (Button)pObject;
			String vSel= "";
			vSel += vButton.getText();
			
			vSel= vSel.trim();
			
   		if (vButton.getId() == R.id.but_Backspace)
      	{
   			// Backspace drops the last character and does nothing on empty input.
   			if (vInput.length() > 0)
   			{
   				vInput= vInput.substring(0, (vInput.length() - 1));
   			}
      	}
   		else if (vButton.getId() == R.id.but_QuickInfo)
   		{
   			// The case number depends on the mode and on which half of the quiz is running,
   			// matching the split in QUESTIONNEXT. For example, with 10 questions in mode 2,
   			// answers 0 to 4 give 5 and answers 5 to 9 give 6.
   			int vFall= 0;
   			String vTitle= vQuestion;
   			
   			switch (vSettingsMode)
   			{
         		case 0:
         			vFall= 1;
         			break;
         		case 1: // Stoffmenge <> Masse
         			if (vQuestionsAnswered < (vSettingsQuestions / 2))
         			{
         				vFall= 3;
         			}
         			else
         			{
         				vFall= 4;
         			}
         			break;
         		case 2: // Stoffmenge <> Volumen
         			if (vQuestionsAnswered < (vSettingsQuestions / 2))
         			{
         				vFall= 5;
         			}
         			else
         			{
         				vFall= 6;
         			}
         			break;
         		case 3: // Masse <> Volumen
         			if (vQuestionsAnswered < (vSettingsQuestions / 2))
         			{
         				vFall= 7;
         			}
         			else
         			{
         				vFall= 8;
         			}
         			break;
   			}
   			
   			// The case number and the question text reach aMolQuickInfo through the shared
   			// settings, not through the intent.
   			GLOBAL.SETTINGS.SET("MOL.QUICKINFO.FALL", vFall);
   			GLOBAL.SETTINGS.SET("MOL.QUICKINFO.TITLE", vTitle);
   			
   			TOOLS.SHOW(this, aMolQuickInfo.class);
   		}
			else if (vButton.getId() == R.id.but_OK)
			{
				onEnterClick(pObject);
			}
			else if (vButton.getId() == R.id.but_Help)
			{
				TOOLS.HELP(this, "molundco");
			}
   		else if (vButton.getId() == R.id.but_Calc)
   		{
   			if (!vSettingsCalc)
   			{
   				TOOLS.MESSAGE(this, "Sorry! Der Taschenrechner ist nicht erlaubt!");
   			}
   			else
   			{
   				TOOLS.SHOW(this, aCalculator.class);
   			}
   		}
			else
			{
				// The first character is uppercased and later ones lowercased; for digits and the
				// comma this changes nothing.
				if (vInput.compareTo("") == 0)
				{
					vInput+= vSel.toUpperCase();
				}
				else
				{
					vInput+= vSel.toLowerCase();
				}	
			}

      	GLOBAL.SOUND.PLAYCLICK(this);
   		UPDATE();
      }
   }
   
   @Override
   public boolean onKey(View pObject, int pKeyCode, KeyEvent pEvent)
   {
   	boolean handled= false;
   	int vKeyID= 0;
   	Button vButton;
		// Only key-down events are handled, and only while the keypad is unlocked.
		if ((! vLocked) && (pEvent.getAction() == KeyEvent.ACTION_DOWN))
		{
	   	switch (pKeyCode)
	   	{
	   		case KeyEvent.KEYCODE_ENTER:
	   			onEnterClick(pObject);
	   			handled= true;
	   			break;
	   		case KeyEvent.KEYCODE_0:
	   			vKeyID= R.id.but_0;
	   			break;
	   		case KeyEvent.KEYCODE_1:
	   			vKeyID= R.id.but_1;
	   			break;
	   		case KeyEvent.KEYCODE_2:
	   			vKeyID= R.id.but_2;
	   			break;
	   		case KeyEvent.KEYCODE_3:
	   			vKeyID= R.id.but_3;
	   			break;
	   		case KeyEvent.KEYCODE_4:
	   			vKeyID= R.id.but_4;
	   			break;
	   		case KeyEvent.KEYCODE_5:
	   			vKeyID= R.id.but_5;
	   			break;
	   		case KeyEvent.KEYCODE_6:
	   			vKeyID= R.id.but_6;
	   			break;
	   		case KeyEvent.KEYCODE_7:
	   			vKeyID= R.id.but_7;
	   			break;
	   		case KeyEvent.KEYCODE_8:
	   			vKeyID= R.id.but_8;
	   			break;
	   		case KeyEvent.KEYCODE_9:
	   			vKeyID= R.id.but_9;
	   			break;
	   		case KeyEvent.KEYCODE_COMMA:
	   			vKeyID= R.id.but_Comma;
	   			break;
	   		case KeyEvent.KEYCODE_DEL:
	   			vKeyID= R.id.but_Backspace;
	   			break;
	   	}
			// Mapped keys go through the matching on-screen button, so a hidden or disabled button
			// also ignores its key. The key is consumed either way.
			if (vKeyID != 0)
			{
				vButton= (Button) findViewById(vKeyID);
	   		if ((vButton.getVisibility() == View.VISIBLE) && (vButton.isEnabled()))
	   		{
	   			onButtonClick(vButton);
	   		}
	   		handled= true;
	   	}
		}
   	return handled;
   }
   
	/**
	 * Listener handed to the highscore dialog; it closes the activity when the dialog is answered.
	 */
	private DialogInterface.OnClickListener DONE2= new DialogInterface.OnClickListener() 
   {           
		public void onClick(DialogInterface dialog, int which)
      {
			QUIT();
      }
	};

	/**
	 * Re-enables the keypad after a wrong-answer lock. The OK button call is wrapped in a try
	 * block, so any exception from it, such as a null view when the layout has no but_OK, is
	 * swallowed.
	 */
	public void BUTTONSUNLOCK()
	{
		findViewById(R.id.but_0).setEnabled(true);
		findViewById(R.id.but_1).setEnabled(true);
		findViewById(R.id.but_2).setEnabled(true);
		findViewById(R.id.but_3).setEnabled(true);
		findViewById(R.id.but_4).setEnabled(true);
		findViewById(R.id.but_5).setEnabled(true);
		findViewById(R.id.but_6).setEnabled(true);
		findViewById(R.id.but_7).setEnabled(true);
		findViewById(R.id.but_8).setEnabled(true);
		findViewById(R.id.but_9).setEnabled(true);
		
		findViewById(R.id.but_Comma).setEnabled(true);
		findViewById(R.id.but_Backspace).setEnabled(true);

		try
		{
			findViewById(R.id.but_OK).setEnabled(true);
		} 
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Disables the same buttons that BUTTONSUNLOCK enables, with the same guarded handling of
	 * but_OK.
	 */
	public void BUTTONSLOCK()
	{
		findViewById(R.id.but_0).setEnabled(false);
		findViewById(R.id.but_1).setEnabled(false);
		findViewById(R.id.but_2).setEnabled(false);
		findViewById(R.id.but_3).setEnabled(false);
		findViewById(R.id.but_4).setEnabled(false);
		findViewById(R.id.but_5).setEnabled(false);
		findViewById(R.id.but_6).setEnabled(false);
		findViewById(R.id.but_7).setEnabled(false);
		findViewById(R.id.but_8).setEnabled(false);
		findViewById(R.id.but_9).setEnabled(false);
		
		findViewById(R.id.but_Comma).setEnabled(false);
		findViewById(R.id.but_Backspace).setEnabled(false);
		
		try
		{
			findViewById(R.id.but_OK).setEnabled(false);
		} 
		catch (Exception e)
		{
		}
	}

   /**
    * Resets the score and timer, shows the first question, and then starts CLOCK on a 50 ms
    * period.
    */
   public void QUESTIONSINIT()
   {
   	vQuestionsCorrect= 0;
   	vQuestionsWrong= 0;
   	vQuestionIndex= -1;
   	vQuestionsAnswered= 0;

   	vTimeStarted= System.currentTimeMillis();
   	vTimeSuspended= 0;

   	QUESTIONNEXT();

   	TOOLS.START(CLOCK, 50);
   }

   @Override
   protected void onDestroy()
   {
   	// Stops the CLOCK loop so that it does not keep rescheduling itself after the activity is
   	// destroyed.
   	TOOLS.STOP(CLOCK);
   	super.onDestroy();
   }

   /**
    * Runs every 50 ms. Once vTimeSuspended has passed, it redraws the timer, which replaces the
    * RICHTIG/FALSCH text. If a wrong answer locked the keypad, it unlocks it and moves to the next
    * question.
    */
   private Runnable CLOCK= new Runnable()
   {
		public void run()
      {
			if (vTimeSuspended < System.currentTimeMillis())
			{
				lab_Clock.setText(CLOCKTEXT());

				if (vLocked)
				{
					vLocked= false;
					BUTTONSUNLOCK();
					txt_Input.requestFocus();

			   	QUESTIONNEXT();
					UPDATE();

					// Once every question is answered, QUESTIONNEXT has already called DONE, so
					// the loop ends here by not rescheduling.
					if (vQuestionsAnswered >= vSettingsQuestions)
					{
						return;
					}
				}
			}

			TOOLS.START(this, 50);
      }
	};

   public void QUESTIONNEXT()
   {
   	// When the question count is reached, the quiz ends instead of showing another question.
   	if (vQuestionsAnswered >= vSettingsQuestions)
   	{
   		DONE();
   	}
   	else
   	{
   		// Redraws until it hits an unused record, so vMol needs at least as many records as there
   		// are questions, or this loop never ends.
   		do
   		{
   			vQuestionIndex= TOOLS.RANDOM(0, vMol.length - 1);
   		}
   		while (vMol[vQuestionIndex].DONE);

   		cMol vCur= vMol[vQuestionIndex];
   		vCur.DONE= true;

			switch (vSettingsMode)
			{
				case 0:
					lab_Name.setText(vCur.E);
					TOOLS.SETHTML(this, R.id.lab_Term, GLOBAL.CHEMICALS.FORMULA(vCur.F));
					vSolution= vCur.M;
					lab_ToDo.setText("Gib die molare Masse ein! Eine Kommastelle reicht!");
					vQuestion= "Molare Masse von " + GLOBAL.CHEMICALS.FORMULA(vCur.F) + "?";
					break;
				case 1: // Stoffmenge <> Masse
					// The first half of the questions asks one direction and the rest ask the
					// reverse. For example, with 6 questions, answers 0 to 2 ask for grams and 3
					// to 5 ask for mol.
					if (vQuestionsAnswered < (vSettingsQuestions / 2))
					{
						lab_Name.setText(vCur.SM + " mol " + vCur.F);
						TOOLS.SETHTML(this, R.id.lab_Term, "g " + GLOBAL.CHEMICALS.FORMULA(vCur.FF));
						vSolution= vCur.M;
						lab_ToDo.setText("Gib die gesuchte Masse ein!");
						vQuestion= "Wieviel g sind " + vCur.SM + " mol " + GLOBAL.CHEMICALS.FORMULA(vCur.FF) + "?";
					}
					else
					{
						TOOLS.SETHTML(this, R.id.lab_Name, vCur.M + "g " + GLOBAL.CHEMICALS.FORMULA(vCur.FF));
						TOOLS.SETHTML(this, R.id.lab_Term, " mol " + vCur.F);
						vSolution= vCur.SM;
						lab_ToDo.setText("Gib die Stoffmenge ein!");
						vQuestion= "Wieviel mol sind " + vCur.M + "g " + GLOBAL.CHEMICALS.FORMULA(vCur.FF) + "?";
					}
					break;
				case 2: // Stoffmenge <> Volumen
					if (vQuestionsAnswered < (vSettingsQuestions / 2))
					{
						lab_Name.setText(vCur.SM + " mol " + vCur.F);
						TOOLS.SETHTML(this, R.id.lab_Term, "L " + GLOBAL.CHEMICALS.FORMULA(vCur.FF));
						vSolution= vCur.LITER;
						lab_ToDo.setText("Gib das gesuchte Volumen ein!");
						vQuestion= "Wieviel L sind " + vCur.SM + " mol " + GLOBAL.CHEMICALS.FORMULA(vCur.FF) + "?";
					}
					else
					{
						TOOLS.SETHTML(this, R.id.lab_Name, vCur.LITER + " L " + GLOBAL.CHEMICALS.FORMULA(vCur.FF));
						TOOLS.SETHTML(this, R.id.lab_Term, "mol " + vCur.F);
						vSolution= vCur.SM;
						lab_ToDo.setText("Gib die gesuchte Stoffmenge ein!");
						vQuestion= "Wieviel mol sind " + vCur.LITER + " L " + GLOBAL.CHEMICALS.FORMULA(vCur.FF) + "?";
					}
					break;
				case 3: // Masse <> Volumen
					if (vQuestionsAnswered < (vSettingsQuestions / 2))
					{
						TOOLS.SETHTML(this, R.id.lab_Name, vCur.M + " g " + GLOBAL.CHEMICALS.FORMULA(vCur.FF));
						TOOLS.SETHTML(this, R.id.lab_Term, "L " + vCur.F);
						vSolution= vCur.LITER;
						lab_ToDo.setText("Gib das gesuchte Volumen ein!");
						vQuestion= "Wieviel L sind " + vCur.M + " g " + GLOBAL.CHEMICALS.FORMULA(vCur.FF) + "?";
					}
					else
					{
						TOOLS.SETHTML(this, R.id.lab_Name, vCur.LITER + " L " + vCur.F);
						TOOLS.SETHTML(this, R.id.lab_Term, "g " + GLOBAL.CHEMICALS.FORMULA(vCur.FF));
						vQuestion= "Wieviel g sind " + vCur.LITER + " L " + GLOBAL.CHEMICALS.FORMULA(vCur.FF) + "?";
						vSolution= vCur.M;
						lab_ToDo.setText("Gib die gesuchte Masse ein!");
					}
					break;
			}

			// Clears the input for the new question and redraws the field.
			vInput= "";
			UPDATE();
   	}
   }

   public void DONE()
   {
   	// Mode 0 saves the counts and start time for aMolGame1b, opens that screen, and then closes
   	// this one.
   	if (vSettingsMode == 0)
   	{
			GLOBAL.SETTINGS.SET("mol_correct", vQuestionsCorrect);
			GLOBAL.SETTINGS.SET("mol_wrong", vQuestionsWrong);
			GLOBAL.SETTINGS.SETLONG("mol_started", vTimeStarted);

			TOOLS.SHOW(this, aMolGame1b.class);

			QUIT();
   	}
   	else
   	{
   		// Freezes the clock label for 100 seconds so that the final time stays on screen behind
   		// the dialog.
   		vTimeSuspended= System.currentTimeMillis() + 100000;
   		
   		// This local shadows the field. Both are raised together in CHECK, so they hold the same
   		// value here.
   		int vQuestionsAnswered= vQuestionsCorrect + vQuestionsWrong;
   		
   		// A numeric mark of 10 or more plays the win sound; 4 or less plays the lose sound.
   		if (TOOLS.MARKNUMERIC(vQuestionsCorrect, vQuestionsAnswered) >= 10)
   		{
   			GLOBAL.SOUND.PLAYWIN(this);
   		}
   		
   		if (TOOLS.MARKNUMERIC(vQuestionsCorrect, vQuestionsAnswered) <= 4)
   		{
   			GLOBAL.SOUND.PLAYLOOSE(this);
   		}

   		String vMessage= "Das Spiel ist aus und Du warst " + TOOLS.MARKFUNNY(vQuestionsCorrect, vQuestionsAnswered) + ":\r\n\r\n";
   		vMessage+= "Richtig: " + vQuestionsCorrect + "\r\n";
   		vMessage+= "Falsch: " + vQuestionsWrong + "\r\n";
   		vMessage+= "Benötigte Zeit: " + CLOCKTEXT() + "\r\n";
   		vMessage+= "Schulnote: " + TOOLS.MARK(vQuestionsCorrect, vQuestionsAnswered) + "\r\n";

   		// The highscore key combines the mode and difficulty, for example "mol_2_easy".
   		String vID= "mol_" + vSettingsMode;
   		if (vSettingsEasy)
   		{
   			vID+= "_easy";
   		}
   		else
   		{
   			vID+= "_normal";
   		}

   		// The score is answered × (answered + 150) / seconds, minus 3 per wrong answer, floored at
   		// 0. For example, 10 answered with 2 wrong in 80 s gives 1600 / 80 = 20, minus 6, so 14.
   		int vScoreMul= vQuestionsAnswered + 150;
   		int vScore= vQuestionsAnswered * vScoreMul / CLOCKSECONDS();
   		vScore-= (vQuestionsWrong * 3);
   		if (vScore < 0)
   		{
   			vScore= 0;
   		}

   		vMessage+= "Erreichte Punktzahl: " + vScore + "\r\n";

   		TOOLS.HIGHSCOREADD(this, vMessage, vID, vScore, DONE2);
   	}
   }
   
   public String CLOCKTEXT()
   {
		long vTimeCurrent= System.currentTimeMillis();
		long vTimeElapsed= (vTimeCurrent - vTimeStarted);
		// Shows whole seconds, a colon, then a two-digit value. For example, 12345 ms gives 12 and
		// 1234 % 100 = 34, so "12:34".
		long vTimeTens= (vTimeElapsed / 10) % 100;
		long vTimeSeconds= vTimeElapsed / 1000;
		String vClockText;
		// Pads values below 10 with a zero, so 5 shows as "05".
		if (vTimeTens < 10)
		{
			vClockText= vTimeSeconds + ":0" + vTimeTens;
		}
		else 
		{
			vClockText= vTimeSeconds + ":" + vTimeTens;
		}
		return vClockText;
   }

   public int CLOCKSECONDS()
   {
		long vTimeCurrent= System.currentTimeMillis();
		// Truncates to whole seconds, so 79 999 ms counts as 79.
		long vTimeSeconds= (vTimeCurrent - vTimeStarted) / 1000;
		return (int) vTimeSeconds;
   }

   /**
    * Mirrors vInput into the text field and puts the cursor at its end, so the field always shows
    * the keypad-built string.
    */
   public void UPDATE()
   {
   	if (vInput.compareTo("") == 0)
   	{
   		txt_Input.setText("");
   	}
   	else
   	{
   		txt_Input.setText(vInput);
   		int position= txt_Input.length();
   		Editable etext= txt_Input.getText();
   		Selection.setSelection(etext, position);
   	}

   	String vHeader= "Frage " + (vQuestionIndex + 1) + " von " + vSettingsQuestions;
   	if (vSettingsMode == 0)
   	{
   	}

   	txt_Input.requestFocus();
   }

   public void CHECK()
   {
		// The double from MATH.VALUE is compared with the unboxed vSolution by exact equality, so
		// the input must match the data value exactly.
		if (MATH.VALUE(vInput) == vSolution)
		{
			GLOBAL.SOUND.PLAYCORRECT(this);
			lab_Clock.setText("RICHTIG!");
			vQuestionsCorrect++;
			vQuestionsAnswered++;
			// A right answer pauses the clock label for one second so that "RICHTIG!" stays
			// visible, and the next question appears at once.
			vTimeSuspended= System.currentTimeMillis() + 1000;
			QUESTIONNEXT();
		}
		else
		{
			GLOBAL.SOUND.PLAYWRONG(this);
			lab_Clock.setText("FALSCH!");
			// Shows the expected answer next to the given one.
			TOOLS.WRONG(this, ("" + vSolution), ("" + vInput));
			vQuestionsWrong++;
			vQuestionsAnswered++;
			// A wrong answer is counted now, but the next question waits: CLOCK unlocks the keypad
			// and calls QUESTIONNEXT after the two-second pause.
			vLocked= true;
			BUTTONSLOCK();
			vTimeSuspended= System.currentTimeMillis() + 2000;
		}
   }

  	public void QUIT()
  	{
  		finish();
  	}
   
}
