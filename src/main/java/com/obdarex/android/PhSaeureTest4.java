/*
 * Runs a multiple-choice quiz part with five radio buttons per question. initQuestions reads
 * eight-line blocks from an asset file, shuffles them and keeps a configured number. nextQuestion
 * fills in the question text, the five numeric answers and a worked solution. check compares the
 * checked button's id with the stored 1-based answer position, flashes the button green or red,
 * and then shows either the solution dialog or a retry prompt. After the last question,
 * loesungDialog moves on to the next enabled part or to the evaluation screen.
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

public class PhSaeureTest4 extends Activity {
	/* Textviews */
	private TextView tv_frage;
	private TextView tv_rechenweg;
	
	/* Buttons */
	private Button but_ok;
	
	/* Handler */
	private Handler handler;
	
	/* Radiogroup */
	private RadioGroup rdGroup;
	
	/* RadioButtons */
	private RadioButton[] rd;
	
	/* Frage */
	private ArrayList<Question> questList;
	private Question question;
	
	/* Standard Hintergrund der RadioButtons */
	private Drawable standard;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lay_ph_saeure_test4);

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
		
		/* Standard Hintergrund merken */
		this.standard = rd[0].getBackground();
		
		/* IDs der RadioButtons auf 1 bis 5 setzen */
		for(int i = 1; i < 6; i++) {
			// Ids 1 to 5 let getCheckedRadioButtonId return the 1-based position used in the file,
			// and rd[rb - 1] maps back to the array. rd[0]'s background was saved first as
			// standard, so nextQuestion can reset every button.
			rd[i - 1].setId(i);
		}
		
		but_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				check();
			}
		});		
		
		// Must run before nextQuestion, which removes the first entry of questList.
		initQuestions();
		nextQuestion();
	}
	
	private void check() {
		// -1 when nothing is checked, for example right after clearCheck in nextQuestion.
		final int rb = rdGroup.getCheckedRadioButtonId();
		boolean result;
		
		// Blocks repeated checks during the flash; the no-selection branch, a retry or
		// nextQuestion makes the button clickable again.
		but_ok.setClickable(false);
		
		if(rb != -1) {
			if(rb == question.getAntwortPosition())
				result = true;
			else
				result = false;
			
			// The selected button's background from before the flash, restored at 150 and 450 ms.
			final Drawable back = rd[rb-1].getBackground();
			
			if(result) {
				/* Statistik, richtig */
				int wert = GLOBAL.SETTINGS.GET("fragerichtigeteil4", 0);
				GLOBAL.SETTINGS.SET("fragerichtigeteil4", wert + 1);
				
				GLOBAL.SOUND.PLAYCORRECT(PhSaeureTest4.this);
				rd[rb-1].setBackgroundDrawable(getResources().getDrawable(R.drawable.style_green));
				
				// The button is green at 0 and 300 ms and restored at 150 and 450 ms, and the
				// solution dialog opens at that last step.
				handler.postDelayed(new Runnable() {
					public void run() {
						rd[rb-1].setBackgroundDrawable(back);
					}
				}, 150);
				
				handler.postDelayed(new Runnable() {
					public void run() {
						rd[rb-1].setBackgroundDrawable(getResources().getDrawable(R.drawable.style_green));
					}
				}, 300);
				
				handler.postDelayed(new Runnable() {
					public void run() {
						rd[rb-1].setBackgroundDrawable(back);
						loesungDialog(true);
					}
				}, 450);
			} else {
				GLOBAL.SOUND.PLAYWRONG(PhSaeureTest4.this);
				// Same timing in red, except the button stays red from 300 ms until nextQuestion
				// resets it, and the retry prompt appears at 450 ms.
				rd[rb-1].setBackgroundDrawable(getResources().getDrawable(R.drawable.style_red));
				
				handler.postDelayed(new Runnable() {
					public void run() {
						rd[rb-1].setBackgroundDrawable(back);
					}
				}, 150);
				
				handler.postDelayed(new Runnable() {
					public void run() {
						rd[rb-1].setBackgroundDrawable(getResources().getDrawable(R.drawable.style_red));
					}
				}, 300);
				
				handler.postDelayed(new Runnable() {
					public void run() {
						TOOLS.CONFIRM(PhSaeureTest4.this, "Nochmal versuchen?", 
								new DialogInterface.OnClickListener() {
        		      		public void onClick(DialogInterface dialog, int whichButton) {
        		      			// Counts retries for part 4; yes keeps the current selection and
        		      			// makes checking possible again, while no shows the solution.
        		      			int wert = GLOBAL.SETTINGS.GET("frageversuchteil4", 0);
        		      			GLOBAL.SETTINGS.SET("frageversuchteil4", wert + 1);
        		      			
        		      			but_ok.setClickable(true);
        		      			dialog.dismiss();
        		      		}
        		      },
        		      new DialogInterface.OnClickListener() {
        		      		public void onClick(DialogInterface dialog, int whichButton) {
        		      			loesungDialog(false);
        		      		}
        		      });
					}
				}, 450);
			}
		} else {
			TOOLS.INFO(this, "Es wurde noch keine Antwort ausgewählt!", null, Gravity.BOTTOM);
			but_ok.setClickable(true);
		}
	}
	
	private void nextQuestion() {
    	// questList must not be empty; loesungDialog checks its size before calling here.
    	this.question = this.questList.remove(0);

		tv_frage.setText(Html.fromHtml(question.getFrage()));
		
		for(int i = 0; i < 5; i++) {
			// Each question needs at least five answers, which are shown as their Float text.
			rd[i].setText("" + String.valueOf(question.getAntwortListe().get(i)));
			rd[i].setBackgroundDrawable(standard);
		}
		
		tv_rechenweg.setText(Html.fromHtml(question.getRechenweg()));
		
		rdGroup.clearCheck();
		but_ok.setClickable(true);
	}
	
	@SuppressWarnings("unchecked")
	private void initQuestions() {
		String vData;

		vData = TOOLS.FILELOAD(PhSaeureTest4.this, "ph_und_saeuren/teil4stark.dat");			
			
		if(vData != null) {										
			// Splits on CR LF; each question spans eight lines: the text, five numeric answers,
			// the worked solution and the 1-based position of the correct answer.
			String vLines[] = vData.split("\\\r\\\n");
			
			int j = 0;
			this.questList = new ArrayList<Question>();
			
			/* Alle Fragen einzeln in die Listen hinterlegen durch ständigen Wechsel */
			for(int i = 0; i < vLines.length; i++) {
				switch (j) {
					case 0: this.question = new Question(); this.question.setFrage(vLines[i]); break;
					case 1: this.question.getAntwortListe().add(new Float(vLines[i])); break;
					case 2: this.question.getAntwortListe().add(new Float(vLines[i])); break;
					case 3: this.question.getAntwortListe().add(new Float(vLines[i])); break;
					case 4: this.question.getAntwortListe().add(new Float(vLines[i])); break;
					case 5: this.question.getAntwortListe().add(new Float(vLines[i])); break;
					case 6: this.question.setRechenweg(vLines[i]); break;
					// Only a complete block is added; j = -1 followed by j++ starts the next block
					// at case 0. Answer lines must parse as floats and the position as an int, or
					// the parse throws.
					case 7: this.question.setAntwortPosition(Integer.parseInt(vLines[i])); this.questList.add(question); j = -1; break;
				}
				
				j++;
			}
			
			Collections.shuffle(this.questList);
			
			// Keeps the first anzahl shuffled questions (default 2); subList needs anzahl not to
			// exceed the parsed count.
			int anzahl = GLOBAL.SETTINGS.GET("frageanzahlteil4", 2);
			/* Liste auf die ersten "anzahl" Einträge reduzieren */
			this.questList = new ArrayList<Question>(questList.subList(0, anzahl));
		} else Log.e("PhSaeureTest4", "Datei mit Fragen konnte nicht gefunden werden!");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ph_saeure_test4, menu);
		return true;
	}
	
	private void loesungDialog(boolean richtig) {
		// getAntwortPosition is 1-based, hence the -1.
		Float ant = (Float) question.getAntwortListe().get(question.getAntwortPosition() - 1);
		Spanned modText;
		
		if(richtig)
			modText = Html.fromHtml("Du hattest Recht! Der genaue Wert lautet: " + ant + ".<br><br>Der Rechenweg lautet:<br><br>" + TOOLS.KAPPICODE(question.getRechenweg()));
		else
			modText = Html.fromHtml("Der genaue Wert lautet: " + ant + ".<br><br>Der Rechenweg lautet:<br><br>" + TOOLS.KAPPICODE(question.getRechenweg()));
			
		TOOLS.INFO(PhSaeureTest4.this, modText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// After the last question, opens part 5 or part 6 if its configured count is
				// nonzero, or else the evaluation screen, and then finishes this screen.
				if(questList.size() != 0) {
					nextQuestion();
				} else {
		    		/* Frage 5 Prüfen */
		    		if(GLOBAL.SETTINGS.GET("frageanzahlteil5", 2) != 0)
		    			TOOLS.SHOW(PhSaeureTest4.this, PhSaeureTest5.class);
		    		else if(GLOBAL.SETTINGS.GET("frageanzahlteil6", 2) != 0)
		    			TOOLS.SHOW(PhSaeureTest4.this, PhSaeureTest6.class);
		    		else
		    			TOOLS.SHOW(PhSaeureTest4.this, PhSaeureAuswerter.class);
		    		
		    		finish();
				}
			}
		}, Gravity.BOTTOM);
	}
	
	/**
	 * The empty body means the back key does not leave the quiz.
	 */
	@Override
	public void onBackPressed() {
		/* Zurück-Taste deaktiviert */
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem pMenuItem){
		     // The settings item returns to the start screen; true is returned for every item.
		     switch (pMenuItem.getItemId()){
		          case R.id.action_settings:
		               finish();
		               TOOLS.SHOW(PhSaeureTest4.this, PhSaeureStart.class);
		          break;
		     }
		     return true;
    }
}
