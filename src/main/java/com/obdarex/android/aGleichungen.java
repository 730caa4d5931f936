/*
 * Runs a chemical-equation balancing quiz: onCreate loads the question file, keeps the rows of the
 * chosen difficulty block and starts the clock, then QUESTIONNEXT shows a random question that has
 * not been asked yet. Each coefficient change goes through FACTORUPDATE, which recounts the atoms
 * of up to four elements on each side and sets a scale image for each one. QUESTIONCHECK compares
 * the chosen coefficients with the stored ones, counts the answer as right or wrong and moves on.
 * After QUESTIONS answers, DONE computes a score and passes it to the highscore dialog, whose
 * listener calls QUIT. QUESTIONCUR, ELEMENTS, the counters and the clock fields are shared by all
 * of these methods.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

public class aGleichungen extends Activity {

	/**
	 * Values 0 to 3 select one block of the question file, and 4 selects every block; DONE names
	 * the same five modes.
	 */
	int DIFFICULTY;
	/**
	 * Number of answers before the game ends: (setting + 1) * 5, lowered in onCreate to the number
	 * of questions loaded.
	 */
	int QUESTIONS;
	/**
	 * When false, the help rows are hidden and the bold arrow never appears.
	 */
	boolean HELP;
	int CORRECT = 0;
	int WRONG = 0;
	/**
	 * Set by DONE; the clock runnable returns without rescheduling once this is true.
	 */
	boolean vDone = false;
	
	TextView lab_Clock;
	/**
	 * Elapsed time is always measured from vTimeStarted; vTimeSuspended and vClockRunning only
	 * decide whether the label is refreshed.
	 */
	long vTimeStarted;
	/**
	 * The clock label is not overwritten before this time, so a result text stays visible for
	 * about one second.
	 */
	long vTimeSuspended;
	boolean vClockRunning;
	
	/**
	 * Exactly one of the two arrows is visible; FACTORUPDATE chooses which.
	 */
	TextView ARROW;
	TextView ARROWBOLD;

	/**
	 * Slot indices 0 and 1 are the left side of the equation and 2 and 3 the right side, matching
	 * cQuestion's arrays.
	 */
	TextView FACTOR[];
	TextView SUBSTANCE[];
	TextView PLUS[];
	Button ADD[];
	Button SUB[];
	
	aGleichungenAnzahl AMOUNT[];
	
	/**
	 * One row per element index vE: ATOMCOUNT[vE][slot] holds that slot's atom count,
	 * ATOMPLUS[vE][0 or 1] holds the left and right plus signs, and ATOMSCALES[vE] holds the
	 * balance image.
	 */
	TextView[] ATOM;
	TextView[] ATOMCOLOR;
	TextView[][] ATOMCOUNT;
	TextView[][] ATOMPLUS;
	ImageView[] ATOMSCALES;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lay_gleichungen);
		TOOLS.STYLE(this);
		
		FACTOR = new TextView[4];
		SUBSTANCE = new TextView[4];
		PLUS = new TextView[2];
		AMOUNT = new aGleichungenAnzahl[4];
		ARROW = (TextView)findViewById(R.id.lab_Arrow);
		ARROWBOLD = (TextView)findViewById(R.id.lab_ArrowBold);
		
		FACTOR[0] = (TextView) findViewById(R.id.lab_Factor1);
		FACTOR[1] = (TextView) findViewById(R.id.lab_Factor2);
		FACTOR[2] = (TextView) findViewById(R.id.lab_Factor3);
		FACTOR[3] = (TextView) findViewById(R.id.lab_Factor4);
		
		SUBSTANCE[0] = (TextView) findViewById(R.id.lab_Substance1);
		SUBSTANCE[1] = (TextView) findViewById(R.id.lab_Substance2);
		SUBSTANCE[2] = (TextView) findViewById(R.id.lab_Substance3);
		SUBSTANCE[3] = (TextView) findViewById(R.id.lab_Substance4);
		
		PLUS[0] = (TextView) findViewById(R.id.lab_Plus1);
		PLUS[1] = (TextView) findViewById(R.id.lab_Plus2);
		
		AMOUNT[0] = (aGleichungenAnzahl) findViewById(R.id.pic_Amount1);
		AMOUNT[1] = (aGleichungenAnzahl) findViewById(R.id.pic_Amount2);
		AMOUNT[2] = (aGleichungenAnzahl) findViewById(R.id.pic_Amount3);
		AMOUNT[3] = (aGleichungenAnzahl) findViewById(R.id.pic_Amount4);

		ADD = new Button[4];
		SUB = new Button[4];
		
		ADD[0] = (Button) findViewById(R.id.but_Add1);
		ADD[1] = (Button) findViewById(R.id.but_Add2);
		ADD[2] = (Button) findViewById(R.id.but_Add3);
		ADD[3] = (Button) findViewById(R.id.but_Add4);
		
		SUB[0] = (Button) findViewById(R.id.but_Sub1);
		SUB[1] = (Button) findViewById(R.id.but_Sub2);
		SUB[2] = (Button) findViewById(R.id.but_Sub3);
		SUB[3] = (Button) findViewById(R.id.but_Sub4);
		
		ATOM = new TextView[4];
		ATOMCOLOR = new TextView[4];
		ATOMCOUNT = new TextView[4][4];
		ATOMPLUS = new TextView[4][2];
		ATOMSCALES = new ImageView[4];
	
		ATOMSCALES[0] = (ImageView) findViewById(R.id.pic_ScalesA);
		ATOMSCALES[1] = (ImageView) findViewById(R.id.pic_ScalesB);
		ATOMSCALES[2] = (ImageView) findViewById(R.id.pic_ScalesC);
		ATOMSCALES[3] = (ImageView) findViewById(R.id.pic_ScalesD);
		
		ATOM[0] = (TextView) findViewById(R.id.lab_AtomA);
		ATOM[1] = (TextView) findViewById(R.id.lab_AtomB);
		ATOM[2] = (TextView) findViewById(R.id.lab_AtomC);
		ATOM[3] = (TextView) findViewById(R.id.lab_AtomD);
		
		ATOMCOLOR[0] = (TextView) findViewById(R.id.lab_AtomColorA);
		ATOMCOLOR[1] = (TextView) findViewById(R.id.lab_AtomColorB);
		ATOMCOLOR[2] = (TextView) findViewById(R.id.lab_AtomColorC);
		ATOMCOLOR[3] = (TextView) findViewById(R.id.lab_AtomColorD);
		
		ATOMCOUNT[0][0] = (TextView) findViewById(R.id.lab_AtomCountA1);
		ATOMCOUNT[0][1] = (TextView) findViewById(R.id.lab_AtomCountA2);
		ATOMCOUNT[0][2] = (TextView) findViewById(R.id.lab_AtomCountA3);
		ATOMCOUNT[0][3] = (TextView) findViewById(R.id.lab_AtomCountA4);
		
		ATOMCOUNT[1][0] = (TextView) findViewById(R.id.lab_AtomCountB1);
		ATOMCOUNT[1][1] = (TextView) findViewById(R.id.lab_AtomCountB2);
		ATOMCOUNT[1][2] = (TextView) findViewById(R.id.lab_AtomCountB3);
		ATOMCOUNT[1][3] = (TextView) findViewById(R.id.lab_AtomCountB4);
		
		ATOMCOUNT[2][0] = (TextView) findViewById(R.id.lab_AtomCountC1);
		ATOMCOUNT[2][1] = (TextView) findViewById(R.id.lab_AtomCountC2);
		ATOMCOUNT[2][2] = (TextView) findViewById(R.id.lab_AtomCountC3);
		ATOMCOUNT[2][3] = (TextView) findViewById(R.id.lab_AtomCountC4);
		
		ATOMCOUNT[3][0] = (TextView) findViewById(R.id.lab_AtomCountD1);
		ATOMCOUNT[3][1] = (TextView) findViewById(R.id.lab_AtomCountD2);
		ATOMCOUNT[3][2] = (TextView) findViewById(R.id.lab_AtomCountD3);
		ATOMCOUNT[3][3] = (TextView) findViewById(R.id.lab_AtomCountD4);
		
		ATOMPLUS[0][0] = (TextView) findViewById(R.id.lab_AtomPlusA1);
		ATOMPLUS[0][1] = (TextView) findViewById(R.id.lab_AtomPlusA2);
		
		ATOMPLUS[1][0] = (TextView) findViewById(R.id.lab_AtomPlusB1);
		ATOMPLUS[1][1] = (TextView) findViewById(R.id.lab_AtomPlusB2);
		
		ATOMPLUS[2][0] = (TextView) findViewById(R.id.lab_AtomPlusC1);
		ATOMPLUS[2][1] = (TextView) findViewById(R.id.lab_AtomPlusC2);
		
		ATOMPLUS[3][0] = (TextView) findViewById(R.id.lab_AtomPlusD1);
		ATOMPLUS[3][1] = (TextView) findViewById(R.id.lab_AtomPlusD2);

		lab_Clock = (TextView) findViewById(R.id.lab_Clock);
		
		// Example: a questions setting of 1 gives (1 + 1) * 5 = 10 questions.
		DIFFICULTY = GLOBAL.SETTINGS.GET("gleichungen_difficulty", 0);
		QUESTIONS = (GLOBAL.SETTINGS.GET("gleichungen_questions", 0) + 1) * 5;
		HELP = GLOBAL.SETTINGS.GET("gleichungen_help", 1) == 1 ? true : false;
		
		// The regex escapes CR and LF, so the file is split at CR LF line breaks.
		String vQuestions[] = TOOLS.FILELOAD(this, "gleichungen/gleichungen.dat").split("\\\r\\\n");		
		
		// Difficulty d reads block d + 1 of the file; -1 stands for every block.
		int vLevel;
		if (DIFFICULTY == 4)
			vLevel = -1;
		else
			vLevel = DIFFICULTY + 1;
		
		// Lines of length 0 or 1 separate the blocks, and each one advances vLevelCur. Example:
		// DIFFICULTY 1 gives vLevel 2; rows before the first separator are skipped, rows after it
		// are taken, and the second separator makes vLevelCur 3 and ends the scan.
		int vLevelCur = 1;
		
		// The first pass only counts rows to size the array, and the second pass fills it, so both
		// loops must apply identical rules.
		int vCount = 0;
		for (int vI = 0; vI < vQuestions.length; vI++)
			{
			if (vQuestions[vI].length() <= 1)
				{
				vLevelCur++;
				if ((vLevelCur > vLevel) && (vLevel != -1))
					break;
				}
			else
				{
				if ((vLevelCur == vLevel) || (vLevel == -1))
					vCount++;
				}
			}
		
		QUESTION = new cQuestion[vCount];
		
		vCount = 0;
		vLevelCur = 1;
		for (int vI = 0; vI < vQuestions.length; vI++)
			{
			if (vQuestions[vI].length() <= 1)
				{
				vLevelCur++;
				if ((vLevelCur > vLevel) && (vLevel != -1))
					break;
				}
			else
				{
				if ((vLevelCur == vLevel) || (vLevel == -1))
					{
					QUESTION[vCount] = new cQuestion(vQuestions[vI]);
					vCount++;
					}
				}
			}
		
		// If the block has fewer rows than requested, the game asks every row once; with no rows
		// QUESTIONS becomes 0, and QUESTIONNEXT ends the game at once.
		if (vCount < QUESTIONS)
			QUESTIONS = vCount;
		
		if (HELP == false)
			{
			findViewById(R.id.tr_Help1).setVisibility(TableRow.INVISIBLE);
			findViewById(R.id.tr_Help2).setVisibility(TableRow.INVISIBLE);
			findViewById(R.id.tr_Help3).setVisibility(TableRow.INVISIBLE);
			findViewById(R.id.tr_Help4).setVisibility(TableRow.INVISIBLE);
			findViewById(R.id.tr_Help5).setVisibility(TableRow.INVISIBLE);
			}
		
		vTimeStarted = System.currentTimeMillis();
		// The one-second delay keeps the label untouched during the first second.
		vTimeSuspended = System.currentTimeMillis() + 1000;
		vClockRunning = true;
		
		// The first question is set up before the clock starts, so QUESTIONCUR and ELEMENTS exist
		// before any button handler runs.
		QUESTIONNEXT();
		
		TOOLS.START(CLOCK, 50);
		}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
		{
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.mnu_game, menu);
	    return true;
		}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem pMenuItem)
	    {
	    switch (pMenuItem.getItemId()) {
	    
        case R.id.mnu_Quit:
        	QUIT();
        	break;
	    	
	    }
	    
	    // Returns true for every item, including items other than Quit.
	    return true;
	    }
	
	public void onEnterClick(View pObject)
		{
		}
	
	/**
	 * FACTORCUR starts at 0 for every slot, so a new question shows 0 coefficients. Add raises a
	 * value up to 9 and Sub never lowers it below 1, so a raised slot cannot return to 0. A press
	 * at either limit changes nothing and plays no click.
	 */
	public void onButtonClick(View pObject)
		{
		int vID = pObject.getId();
		
		if (vID == R.id.but_OK)
			QUESTIONCHECK();
		
		// Buttons are matched by separate ifs on the view id, and at most one of them matches.
		if (vID == R.id.but_Help)
			TOOLS.HELP(this, "gleichungen");
		
		if (vID == R.id.but_Add1 && QUESTIONCUR.FACTORCUR[0] < 9)
			{
			QUESTIONCUR.FACTORCUR[0]++;
			FACTORUPDATE();
			GLOBAL.SOUND.PLAYCLICK(this);
			}
		
		if (vID == R.id.but_Add2 && QUESTIONCUR.FACTORCUR[1] < 9)
			{
			QUESTIONCUR.FACTORCUR[1]++;
			FACTORUPDATE();
			GLOBAL.SOUND.PLAYCLICK(this);
			}
		
		if (vID == R.id.but_Add3 && QUESTIONCUR.FACTORCUR[2] < 9)
			{
			QUESTIONCUR.FACTORCUR[2]++;
			FACTORUPDATE();
			GLOBAL.SOUND.PLAYCLICK(this);
			}
		
		if (vID == R.id.but_Add4 && QUESTIONCUR.FACTORCUR[3] < 9)
			{
			QUESTIONCUR.FACTORCUR[3]++;
			FACTORUPDATE();
			GLOBAL.SOUND.PLAYCLICK(this);
			}
		
		if (vID == R.id.but_Sub1 && QUESTIONCUR.FACTORCUR[0] > 1)
			{
			QUESTIONCUR.FACTORCUR[0]--;
			FACTORUPDATE();
			GLOBAL.SOUND.PLAYCLICK(this);
			}
		
		if (vID == R.id.but_Sub2 && QUESTIONCUR.FACTORCUR[1] > 1)
			{
			QUESTIONCUR.FACTORCUR[1]--;
			FACTORUPDATE();
			GLOBAL.SOUND.PLAYCLICK(this);
			}
		
		if (vID == R.id.but_Sub3 && QUESTIONCUR.FACTORCUR[2] > 1)
			{
			QUESTIONCUR.FACTORCUR[2]--;
			FACTORUPDATE();
			GLOBAL.SOUND.PLAYCLICK(this);
			}
		
		if (vID == R.id.but_Sub4 && QUESTIONCUR.FACTORCUR[3] > 1)
			{
			QUESTIONCUR.FACTORCUR[3]--;
			FACTORUPDATE();
			GLOBAL.SOUND.PLAYCLICK(this);
			}
		}
	
	cCollection<String> ELEMENTS;
	
	/**
	 * Writes each visible slot's coefficient and redraws its amount view, then checks the balance
	 * of each shown element. For element vE it adds the tag of that element in the slot
	 * substance's ELEMENTSCOUNT collection, times the slot's coefficient, to the left sum for
	 * slots 0 and 1 and to the right sum for slots 2 and 3. Example: a tag of 2 with coefficient 3
	 * adds 6. vOK becomes false on the first unbalanced element.
	 */
	public void FACTORUPDATE()
		{
		boolean vOK = true;
		
		for (int vI = 0; vI < 4; vI++)
			{
			if (QUESTIONCUR.FACTOR[vI] != 0)
				{
				FACTOR[vI].setText("" + QUESTIONCUR.FACTORCUR[vI]);
				AMOUNT[vI].AMOUNT = QUESTIONCUR.FACTORCUR[vI];
				AMOUNT[vI].REDRAW();
				}
			}
		
		for (int vE = 0; vE < 4; vE++)
			{
			if (vE < ELEMENTS.COUNT())
				{
				// ELEMENTS is read from index 1, hence vE + 1.
				String vElement = ELEMENTS.ITEM(vE + 1);
				
				int vLeft = 0;
				int vRight = 0;
				int vCur;
				cCollection<String> vElementsThis;
				
				for (int vI = 0; vI < 4; vI++)
					{
					// Every slot is looked up, but only slots with a nonzero FACTOR add to the
					// sums or touch their count label.
					vElementsThis = GLOBAL.ELEMENTS.ELEMENTSCOUNT(QUESTIONCUR.SUBSTANCE[vI]);
					vCur = vElementsThis.TAG(vElementsThis.FIND(vElement));
					vCur = vCur * QUESTIONCUR.FACTORCUR[vI];
					
					if (QUESTIONCUR.FACTOR[vI] != 0)
						{
						if (vI < 2)
							vLeft += vCur;
						else
							vRight += vCur;
						
						// A zero count leaves the label blank.
						if (vCur != 0)
							ATOMCOUNT[vE][vI].setText("" + vCur);
						else
							ATOMCOUNT[vE][vI].setText("");
						}
					}
				
				if (vLeft == vRight)
					{
					ATOMSCALES[vE].setImageResource(R.drawable.gleichungen_waage);
					}
				
				if (vLeft > vRight)
					{
					vOK = false;
					ATOMSCALES[vE].setImageResource(R.drawable.gleichungen_waage_l);
					}
				
				if (vLeft < vRight)
					{
					vOK = false;
					ATOMSCALES[vE].setImageResource(R.drawable.gleichungen_waage_r);
					}
				}
			}
		
		// With no shown elements, vOK stays true.
		if (HELP && vOK == true)
			{
			ARROW.setVisibility(TextView.GONE);
			ARROWBOLD.setVisibility(TextView.VISIBLE);
			}
		else
			{
			ARROW.setVisibility(TextView.VISIBLE);
			ARROWBOLD.setVisibility(TextView.GONE);
			}
		}
	
	public void DONE()
		{
		// Set first so the clock stops updating the label while the result dialog is open.
		vDone = true;

		int vQuestions = CORRECT + WRONG;
		
		// A mark of 10 or more plays the win sound and one of 4 or less plays the lose sound;
		// marks in between play neither.
		if (TOOLS.MARKNUMERIC(CORRECT, vQuestions) >= 10)
			GLOBAL.SOUND.PLAYWIN(this);
		
		if (TOOLS.MARKNUMERIC(CORRECT, vQuestions) <= 4)
			GLOBAL.SOUND.PLAYLOOSE(this);
		
		String vMessage = "Das Spiel ist aus und Du warst " + TOOLS.MARKFUNNY(CORRECT, vQuestions) + ":\r\n\r\n";
		vMessage += "Richtig: " + CORRECT + "\r\n";
		vMessage += "Falsch: " + WRONG + "\r\n";
		vMessage += "Benötigte Zeit: " + CLOCKTEXT() + "\r\n";
		vMessage += "Schulnote: " + TOOLS.MARK(CORRECT, vQuestions) + "\r\n";
		
		String vMode = "";
		switch (DIFFICULTY)
			{
			case 0:
				vMode += "Sehr leichte Aufgaben";
				break;
				
			case 1:
				vMode += "Leichte Aufgaben";
				break;
				
			case 2:
				vMode += "Normale Aufgaben";
				break;
				
			case 3:
				vMode += "Schwere Aufgaben";
				break;
				
			case 4:
				vMode += "Gemischte Aufgaben";
				break;
			}
		
		if (HELP == true)
			vMode += " mit Hilfe";
		
		// The help state is part of the ID twice, because vMode already ends with " mit Hilfe"
		// when help is on.
		String vID = "gleichungen_" + vMode + "_" + (HELP ? "help" : "nohelp");
		
		// The divisor is the elapsed time in tenths of a minute, at least 1, so games under 10
		// seconds do not divide by zero. Example: 10 correct answers and 0 wrong in 120 seconds
		// give 10 * 60 / 12 = 50 points; each wrong answer then subtracts 10, and the score is
		// clamped at 0. All division is integer division.
		int vScoreMul = vQuestions + 50;
		int vSecDiv = CLOCKSECONDS() / 10;
		if (vSecDiv < 1)
			vSecDiv = 1;
		
		int vScore = (CORRECT * vScoreMul) / vSecDiv;
		vScore -= (WRONG * 10);
		
		if (vScore < 0)
			vScore = 0;
		
		vMessage += "Erreichte Punktzahl: " + vScore + "\r\n";
		
		// DONE2 is passed as the dialog listener; it calls QUIT.
		TOOLS.HIGHSCOREADD(this, vMessage, vID, vScore, DONE2);
		}

	int QUESTIONCURINDEX;
	cQuestion QUESTIONCUR;
	cQuestion[] QUESTION;
	
	/**
	 * Ends the game once the answer count reaches QUESTIONS; otherwise it picks a question, lays
	 * out its slots and element rows, and calls FACTORUPDATE.
	 */
	public void QUESTIONNEXT()
		{
		if (CORRECT + WRONG >= QUESTIONS)
			{
			DONE();
			return;
			}
		
		// Retries until it finds an unasked question. Since QUESTIONS is at most QUESTION.length
		// and each pick is marked, an unasked question always remains at this point.
		do
			QUESTIONCURINDEX = TOOLS.RANDOM(0, QUESTION.length - 1);
		while (QUESTION[QUESTIONCURINDEX].DONE == true);
		
		QUESTION[QUESTIONCURINDEX].DONE = true;
		
		QUESTIONCUR = QUESTION[QUESTIONCURINDEX];
		
		// LEFT or RIGHT is 0 when the row did not parse properly; the error is reported, but the
		// question is still shown.
		if (QUESTIONCUR.LEFT == 0 || QUESTIONCUR.RIGHT == 0)
			TOOLS.ERROR(this, "Frage nicht in Ordnung: " + QUESTIONCUR.RAW);
		
		// A side with one substance needs no plus sign.
		if (QUESTIONCUR.LEFT == 1)
			PLUS[0].setVisibility(TextView.INVISIBLE);
		else
			PLUS[0].setVisibility(TextView.VISIBLE);
		
		if (QUESTIONCUR.RIGHT == 1)
			PLUS[1].setVisibility(TextView.INVISIBLE);
		else
			PLUS[1].setVisibility(TextView.VISIBLE);
		
		// Concatenates the formulas of the visible substances so that ELEMENTS lists their
		// elements together.
		String vSubstAll = "";
		
		for (int vI = 0; vI < 4; vI++)
			{
			if (QUESTIONCUR.FACTOR[vI] == 0)
				{
				FACTOR[vI].setVisibility(TextView.INVISIBLE);
				SUBSTANCE[vI].setVisibility(TextView.INVISIBLE);
				ADD[vI].setVisibility(Button.INVISIBLE);
				SUB[vI].setVisibility(Button.INVISIBLE);
				AMOUNT[vI].AMOUNT = 0;
				AMOUNT[vI].REDRAW();
				}
			else
				{
				vSubstAll += QUESTIONCUR.SUBSTANCE[vI];
				
				FACTOR[vI].setVisibility(TextView.VISIBLE);
				SUBSTANCE[vI].setVisibility(TextView.VISIBLE);
				ADD[vI].setVisibility(Button.VISIBLE);
				SUB[vI].setVisibility(Button.VISIBLE);
				
				FACTOR[vI].setText("" + QUESTIONCUR.FACTORCUR[vI]);
				SUBSTANCE[vI].setText(Html.fromHtml(GLOBAL.CHEMICALS.FORMULA(QUESTIONCUR.SUBSTANCE[vI])));
				AMOUNT[vI].SUBSTANCE = QUESTIONCUR.SUBSTANCE[vI];
				AMOUNT[vI].AMOUNT = QUESTIONCUR.FACTORCUR[vI];
				AMOUNT[vI].REDRAW();
				}
			}
		
		ELEMENTS = GLOBAL.ELEMENTS.ELEMENTS(vSubstAll);

		// Only the first four elements get a row, and only those rows are checked by FACTORUPDATE.
		for (int vE = 0; vE < 4; vE++)
			{
			if (vE < ELEMENTS.COUNT())
				{
				ATOM[vE].setVisibility(TextView.VISIBLE);
				ATOM[vE].setText(ELEMENTS.ITEM(vE + 1));
				
				String vElement = ELEMENTS.ITEM(vE + 1);
				
				ATOMCOLOR[vE].setTextColor(ATOMCOLOR(vElement));
				ATOMCOLOR[vE].setVisibility(TextView.VISIBLE);
				
				for (int vI = 0; vI < 4; vI++)
					{
					if (QUESTIONCUR.FACTOR[vI] == 0)
						{
						ATOMCOUNT[vE][vI].setVisibility(TextView.INVISIBLE);
						}
					else
						{
						ATOMCOUNT[vE][vI].setVisibility(TextView.VISIBLE);
						// This placeholder is replaced by the FACTORUPDATE call at the end.
						ATOMCOUNT[vE][vI].setText("0");
						}
					}
				
				if (QUESTIONCUR.LEFT == 1)
					ATOMPLUS[vE][0].setVisibility(TextView.INVISIBLE);
				else
					ATOMPLUS[vE][0].setVisibility(TextView.VISIBLE);
					
				if (QUESTIONCUR.RIGHT == 1)
					ATOMPLUS[vE][1].setVisibility(TextView.INVISIBLE);
				else
					ATOMPLUS[vE][1].setVisibility(TextView.VISIBLE);
				
				ATOMSCALES[vE].setVisibility(TextView.VISIBLE);
				ATOMSCALES[vE].setImageResource(R.drawable.gleichungen_waage);
				}
			else
				{
				ATOM[vE].setVisibility(TextView.INVISIBLE);
				ATOMCOLOR[vE].setVisibility(TextView.INVISIBLE);
				
				for (int vI = 0; vI < 4; vI++)
					ATOMCOUNT[vE][vI].setVisibility(TextView.INVISIBLE);
				
				ATOMPLUS[vE][0].setVisibility(TextView.INVISIBLE);
				ATOMPLUS[vE][1].setVisibility(TextView.INVISIBLE);
				
				ATOMSCALES[vE].setVisibility(TextView.INVISIBLE);
				}
			}
		
		FACTORUPDATE();
		}
	
	/**
	 * Correct only if all four FACTORCUR values equal FACTOR, including empty slots where both are
	 * 0. vInfo builds the correct equation for the wrong-answer dialog: " + " goes before slots 1
	 * and 3 and the arrow before slot 2. Example: "2 H2 + 1 O2 → 2 H2O".
	 */
	void QUESTIONCHECK()
		{
		boolean vOK = true;
		String vInfo = "";
		
		for (int vI = 0; vI < 4; vI++)
			{
			if (QUESTIONCUR.FACTORCUR[vI] != QUESTIONCUR.FACTOR[vI])
				vOK = false;
			
			if (QUESTIONCUR.FACTOR[vI] != 0)
				{
				if (vI == 1)
					vInfo += " + ";
				if (vI == 2)
					vInfo += " → ";
				if (vI == 3)
					vInfo += " + ";
				
				vInfo += QUESTIONCUR.FACTOR[vI] + " " + QUESTIONCUR.SUBSTANCE[vI];
				}
			}
		
		if (vOK == true)
			{
			TOOLS.CORRECT(this);
			
			lab_Clock.setText("RICHTIG!");
			
			CORRECT++;
			
			// Holds "RICHTIG!" on the label for one second before the clock overwrites it.
			vTimeSuspended = System.currentTimeMillis() + 1000;
			
			QUESTIONNEXT();
			}
		else
			{
			lab_Clock.setText("FALSCH!");
			
			WRONG++;
			
			// Keeps "FALSCH!" on the label while the dialog is open; the dialog listener resumes
			// the clock and loads the next question.
			vClockRunning = false;
			
			DialogInterface.OnClickListener vNext = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1)
					{
					vClockRunning = true;
					QUESTIONNEXT();
					}
				};
			
			TOOLS.WRONG(this, vInfo, vNext, false);
			}
		}
	
	/**
	 * Listener given to the highscore dialog; it ends the activity.
	 */
	private DialogInterface.OnClickListener DONE2 = new DialogInterface.OnClickListener()
		{
		public void onClick(DialogInterface pDialog, int pAction)
			{
			QUIT();
			}
		};
	
	private Runnable CLOCK = new Runnable()
		{
		@Override
		public void run()
			{
			// The clock reschedules itself every 50 ms. Once vDone is set it stops.
			if (vDone == true)
				return;
			
			// Both conditions must hold, so result texts are not overwritten by the time.
			if (vTimeSuspended < System.currentTimeMillis() && vClockRunning == true)
				{
				lab_Clock.setText(CLOCKTEXT());
				}
			
			TOOLS.START(this, 50);
			}
		};

	/**
	 * Formats elapsed time as seconds and hundredths, without wrapping into minutes. Example:
	 * 12345 ms gives 34 hundredths and 12 seconds, so "12:34"; 3050 ms gives 5 hundredths, padded
	 * to "3:05".
	 */
	public String CLOCKTEXT()
		{
		String vClockText;
		long vTimeCurrent = System.currentTimeMillis();
		long vTimeElapsed = vTimeCurrent - vTimeStarted;
		long vTimeTens = vTimeElapsed / 10 % 100;
		long vTimeSeconds = vTimeElapsed / 1000;
		  
		if (vTimeTens < 10)
			vClockText = vTimeSeconds + ":0" + vTimeTens;
		else
			vClockText = vTimeSeconds + ":" + vTimeTens;
		
		return vClockText;
		}
	
	/**
	 * Whole elapsed seconds, truncated; DONE uses this value for the score.
	 */
	public int CLOCKSECONDS()
		{
		long vTimeCurrent = System.currentTimeMillis();
		long vTimeSeconds = (vTimeCurrent - vTimeStarted) / 1000;
		
		return (int)vTimeSeconds;
		}
	
	public void QUIT()
		{
		this.finish();
		}
	
	@Override
	protected void onDestroy()
		{
		// Passes the clock runnable to TOOLS.STOP before the base teardown.
		TOOLS.STOP(CLOCK);
		super.onDestroy();
		}
	
	/**
	 * One equation row: FACTOR holds the stored coefficients, FACTORCUR the player's coefficients,
	 * LEFT and RIGHT the number of substances on each side, and DONE marks whether the question
	 * has been asked.
	 */
	class cQuestion
		{
		String RAW;
		boolean DONE = false;
		
		int[] FACTOR;
		int[] FACTORCUR;
		String[] SUBSTANCE;
		int LEFT;
		int RIGHT;
		
		/**
		 * Walks the row one character at a time, with STRING.MID given positions 1 to the length.
		 * '@' reads the next single character as the current slot's coefficient, '+' moves to the
		 * next slot, and '=' records LEFT and jumps to slot 2. Every other character is appended
		 * to the current slot's substance. Example: "H2@2+O2@1=H2O@2" gives slots H2/2, O2/1 and
		 * H2O/2, with LEFT 2 and RIGHT 1.
		 */
		cQuestion(String pRow)
			{
			int vL = pRow.length();
			int vI = 1;
			int vIndex = 0;
			
			RAW = pRow;
			
			FACTOR = new int[4];
			FACTORCUR = new int[4];
			SUBSTANCE = new String[4];
			SUBSTANCE[0] = "";
			SUBSTANCE[1] = "";
			SUBSTANCE[2] = "";
			SUBSTANCE[3] = "";
			
			LEFT = 0;
			RIGHT = 0;
			
			DONE = false;
			
			try
				{
				for (vI = 1; vI <= vL; vI++)
					{
					String vChar = STRING.MID(pRow, vI, 1);
					
					if (vChar.equals("@"))
						{
						vI++;
						vChar = STRING.MID(pRow, vI, 1);
						FACTOR[vIndex] = Integer.parseInt(vChar); 
						}
					else if (vChar.equals("+"))
						{
						vIndex++;
						}
					else if (vChar.equals("="))
						{
						LEFT = vIndex + 1;
						vIndex = 2;
						}
					else
						SUBSTANCE[vIndex] = SUBSTANCE[vIndex] + vChar;
					
					// Updated after every character, so the final value is the index of the last
					// slot minus 1, which is the number of right-side substances.
					RIGHT = vIndex - 1;
					}
				}
			
			catch (Exception e)
				{
				Log.d("AKLABOR", pRow);
				}
			
			if (LEFT == 0 || RIGHT == 0)
				Log.d("AKLABOR", pRow);
			}
		}
	
	/**
	 * Maps each listed element symbol to a fixed color; any other symbol keeps #000066. The
	 * symbols are distinct, so at most one of the ifs matches.
	 */
	public int ATOMCOLOR(String pAtom)
		{
		int vColor = Color.parseColor("#000066");

		if (pAtom.equals("S"))
			vColor = Color.parseColor("#FFFF00"); 
		
		if (pAtom.equals("O"))
			vColor = Color.parseColor("#FF0000");
		
		if (pAtom.equals("H"))
			vColor = Color.parseColor("#FFFFFF");
		
		if (pAtom.equals("N"))
			vColor = Color.parseColor("#006633");
		
		if (pAtom.equals("Cl"))
			vColor = Color.parseColor("#336666");
		
		if (pAtom.equals("C"))
			vColor = Color.parseColor("#000000");
		
		if (pAtom.equals("Si"))
			vColor = Color.parseColor("#7F7F7F");
		
		if (pAtom.equals("Br"))
			vColor = Color.parseColor("#663300");
		
		if (pAtom.equals("I"))
			vColor = Color.parseColor("#993366");
		
		if (pAtom.equals("Cu"))
			vColor = Color.parseColor("#FF6600");
		
		return vColor;
		}
	}
