/*
 * Runs a five-choice quiz screen. onCreate wires the views, initQuestions parses a question file
 * into Question objects, shuffles them and keeps a configured number of them, and nextQuestion
 * shows the first one left. The OK button calls check, which compares the checked radio button id
 * with the stored answer position, updates counters in GLOBAL.SETTINGS and flashes the chosen
 * button before either offering a retry or opening loesungDialog. Closing that dialog either shows
 * the next question or, when questList is empty, opens PhSaeureTest6 or PhSaeureAuswerter and
 * finishes. The fields question and questList carry the quiz state between these steps.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class PhSaeureTest5 extends Activity 
{
	
	
	private Button but_ok;
	private TextView tv_frage;
	private TextView tv_rechenweg;
	private RadioGroup rdGroup;
	/**
	 * Holds the five answer buttons in display order, so index i shows answer i of the current
	 * question.
	 */
	private RadioButton[] rd;
	
	
	
	private Handler handler;
	
	private ArrayList<Question> questList;
	private Question question;
	/**
	 * Keeps the first button's original background, so nextQuestion can clear the green or red
	 * marking from the previous answer.
	 */
	private @SuppressWarnings("deprecation")
	Drawable standard;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lay_ph_saeure_test5);
		
		handler = new Handler();
		
		but_ok = (Button) findViewById(R.id.buttonOK);
		tv_frage = (TextView) findViewById(R.id.textView_comment);
		tv_rechenweg = (TextView) findViewById(R.id.TextView01);
		rdGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		rd = new RadioButton[5];
		rd[0] = (RadioButton) findViewById(R.id.radio0);
		rd[1] = (RadioButton) findViewById(R.id.radio1);
		rd[2] = (RadioButton) findViewById(R.id.radio2);
		rd[3] = (RadioButton) findViewById(R.id.radio3);
		rd[4] = (RadioButton) findViewById(R.id.radio4);
		
		standard = rd[0].getBackground();
		
		// Radio button ids 1..5 correspond to the answer positions
		for (int i = 1; i < 6; i++) 
		{
			// With ids 1..5, getCheckedRadioButtonId returns 1..5, or -1 when nothing is checked,
			// and check uses rb - 1 as the index into rd.
			rd[i - 1].setId(i);
		}

		
		but_ok.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{	
				check();
			}
		});
		
		
		// initQuestions must fill questList before nextQuestion removes its first entry.
		initQuestions();
		nextQuestion();
		
	}

	
	/**
	 * The answer is correct when the checked id equals the 1-based answer position; for example,
	 * id 3 matches position 3 and highlights rd[2]. The button stays unclickable while the flash
	 * runs and the dialog is open, so a second tap cannot start an overlapping check.
	 */
	private void check()
	{
		final int rb = rdGroup.getCheckedRadioButtonId();
		but_ok.setClickable(false);
		
		
		if (rb != -1)
		{
			boolean result;
			result = rb == question.getAntwortPosition();
			// Captures the background before recoloring, so the delayed runnables can restore it
			// between flashes.
			final Drawable back = rd[rb - 1].getBackground();
			
			
			if (result)
			{
				int wert = GLOBAL.SETTINGS.GET("fragerichtigeteil5", 0);
				GLOBAL.SETTINGS.SET("fragerichtigeteil5", (wert + 1));
				
				GLOBAL.SOUND.PLAYCORRECT(this);
				
				
				rd[rb - 1].setBackgroundDrawable(getResources().getDrawable(R.drawable.style_green));
				
				
				// The steps run at 150, 300 and 450 ms and blink the button off, on and off, and
				// the dialog only opens after the last step.
				handler.postDelayed(new Runnable() 
				{
					@Override
					public void run() 
					{
						rd[rb - 1].setBackgroundDrawable(back);
					}
				}, 150);
				handler.postDelayed(new Runnable() 
				{
					@Override
					public void run() 
					{
						rd[rb - 1].setBackgroundDrawable(getResources().getDrawable(R.drawable.style_green));
					}
				}, 300);
				handler.postDelayed(new Runnable() 
				{
					@Override
					public void run() 
					{
						rd[rb - 1].setBackgroundDrawable(back);
						loesungDialog(true);
					}
				}, 450);
			}
			else 
			{
				GLOBAL.SOUND.PLAYWRONG(this);
				
				rd[rb - 1].setBackgroundDrawable(getResources().getDrawable(R.drawable.style_red));
				handler.postDelayed(new Runnable() 
				{
					@Override
					public void run() 
					{
						rd[rb - 1].setBackgroundDrawable(back);
					}
				}, 150);
				handler.postDelayed(new Runnable() 
				{
					@Override
					public void run() 
					{
						rd[rb - 1].setBackgroundDrawable(getResources().getDrawable(R.drawable.style_red));
					}
				}, 300);
				handler.postDelayed(new Runnable() 
				{
					@Override
					public void run() 
					{
						// Choosing retry counts an extra attempt and re-enables OK without
						// changing the question; declining shows the solution as a wrong answer.
						TOOLS.CONFIRM(PhSaeureTest5.this, "Nochmal versuchen?", new DialogInterface.OnClickListener() 
								{
									@Override
									public void onClick(DialogInterface dialog, int which) 
									{
										int wert = GLOBAL.SETTINGS.GET("frageversuchteil5", 0);
										GLOBAL.SETTINGS.SET("frageversuchteil5", (wert + 1));
										
										but_ok.setClickable(true);
										dialog.dismiss();
									}
						        }, new DialogInterface.OnClickListener() 
								{
									@Override
									public void onClick(DialogInterface dialog, int which) 
									{
										loesungDialog(false);	
									}
						        });
					}
				}, 450);
			}
		}
		else 
		{
			// Nothing was checked, so OK is re-enabled at once and no counter changes.
			TOOLS.INFO(this, "Es wurde noch keine Antwort ausgewählt!", null, Gravity.BOTTOM);
			but_ok.setClickable(true);
		}
	}

	
	/**
	 * Removes the shown question from questList, so an empty list afterwards means this was the
	 * last one. Each of the five buttons needs an answer at index 0..4, so each question must have
	 * five answers.
	 */
	private void nextQuestion() 
	{
		question = questList.remove(0);
		tv_frage.setText(Html.fromHtml(question.getFrage()));
		
		for (int i = 0; i < 5; i++) 
		{
			// The answers are stored as Float, so a value such as 7 is shown as "7.0".
			rd[i].setText("" + String.valueOf(question.getAntwortListe().get(i)));
			rd[i].setBackgroundDrawable(standard);
		}
		
		tv_rechenweg.setText(Html.fromHtml(question.getRechenweg()));
		
		rdGroup.clearCheck();
		but_ok.setClickable(true);
	}
	
	
	/**
	 * Builds questList from the asset file and trims it to the count stored under
	 * "frageanzahlteil5", which defaults to 2. A null result from FILELOAD only logs an error and
	 * leaves questList null.
	 */
	private void initQuestions() 
	{	
		
		String vData = TOOLS.FILELOAD(this, "ph_und_saeuren/teil5schwach.dat");
		if (vData != null) 
		{
		// Splits at CRLF line breaks, so the file must use Windows line endings.
		final String[] vLines = vData.split("\\\r\\\n");
		
		
		// Each question spans 8 lines: text, five answers, calculation, correct position
		int j = 0;
		questList = new ArrayList<Question>();
		
		for (int i = 0; i < vLines.length; i++) 
		{
			switch(j)
			{
				case 0:
					question = new Question();
					question.setFrage(vLines[i]);
					break;

				case 1:
					question.getAntwortListe().add(Float.parseFloat(vLines[i]));
					break;
					
				case 2:
					question.getAntwortListe().add(Float.parseFloat(vLines[i]));
					break;
					
				case 3:
					question.getAntwortListe().add(Float.parseFloat(vLines[i]));
					break;
					
				case 4:
					question.getAntwortListe().add(Float.parseFloat(vLines[i]));
					break;
					
				case 5:
					question.getAntwortListe().add(Float.parseFloat(vLines[i]));
					break;
					
				case 6:
					question.setRechenweg(vLines[i]);
					break;
					
				case 7:
					question.setAntwortPosition(Integer.parseInt(vLines[i]));
					questList.add(question);
					// Setting j to -1 makes the j++ below restart at 0, the first line of the next
					// 8-line block. A trailing block with fewer than 8 lines is never added.
					j = -1;
					break;
					
				default:
					break;
			}	
			j++;
		}
		
		
		Collections.shuffle(questList);
		int anzahl = GLOBAL.SETTINGS.GET("frageanzahlteil5", 2);
		
		// subList requires anzahl to be between 0 and the number of parsed questions, or it throws
		// IndexOutOfBoundsException. Copying it into a new ArrayList lets remove(0) run on a
		// standalone list.
		questList = new ArrayList<Question>(questList.subList(0, anzahl));
			
		}
		else 
		{
			Log.e(this.getClass().getSimpleName(), "Datei mit Fragen konnte nicht gefunden werden!");
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ph_saeure_test5, menu);
		return true;
	}

	
	/**
	 * Shows the correct value and the calculation, with a congratulation only when richtig is
	 * true. The dialog's button either advances to the next question or leaves this screen.
	 */
	private void loesungDialog(boolean richtig) 
	{
		Spanned modText;
		
		// The answer position is 1-based, so position 2 reads index 1 of the answer list.
		Float ant = question.getAntwortListe().get(question.getAntwortPosition() - 1);
		
		
		if (richtig) 
		{
			modText = Html.fromHtml("Du hattest Recht! Der genaue Wert lautet: " + ant + ".<br><br>Der Rechenweg lautet:<br><br>" + TOOLS.KAPPICODE(question.getRechenweg()));
		}
		else 
		{
			modText = Html.fromHtml("Der genaue Wert lautet: " + ant + ".<br><br>Der Rechenweg lautet:<br><br>" + TOOLS.KAPPICODE(question.getRechenweg()));
		}
		
		
		TOOLS.INFO(this, modText, new DialogInterface.OnClickListener() 
        {
    		@Override
    		public void onClick(DialogInterface dialog, int which) 
    		{
    			if (questList.size() != 0) 
    			{
    				nextQuestion();
    			}
    			else 
    			{
    				// A question count of 0 for part 6 skips that screen and goes straight to the
    				// evaluation.
    				if (GLOBAL.SETTINGS.GET("frageanzahlteil6", 2) != 0) 
    				{
    					TOOLS.SHOW(PhSaeureTest5.this, PhSaeureTest6.class);
    				}
    				else 
    				{
    					TOOLS.SHOW(PhSaeureTest5.this, PhSaeureAuswerter.class);
    				}
    				finish();
    			}
    		}
        }, Gravity.BOTTOM);
	}
	
	/**
	 * Ignores the back key, so the quiz can only be left through the dialogs or the menu.
	 */
	@Override
	public void onBackPressed() 
	{
		return;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem pMenuItem)
	{
		switch (pMenuItem.getItemId())
		{
			case R.id.action_settings:
				// The settings menu item abandons the quiz and returns to PhSaeureStart.
				finish();
				TOOLS.SHOW(PhSaeureTest5.this, PhSaeureStart.class);
			break;
		}
		return true;
	}
}
