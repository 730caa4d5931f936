/*
 * Runs one quiz part. It shows a concentration, and the learner sets three wheels: the exponent of
 * the oxonium concentration, the pH and the pOH. initQuestions reads element and concentration
 * pairs from an asset file, shuffles them and keeps a configured number, and nextQuestion then
 * takes them one at a time. check derives the exponent from the concentration text, grades each
 * wheel on its own and stores exp, ph and pOh in fields. It then either flashes the wheels and
 * opens the solution dialog, or marks wrong wheel entries red and offers a retry. When the list is
 * used up, the solution dialog moves on to the next enabled part or the evaluation screen.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class PhSaeureTest3 extends Activity {
	/* Textviews */
	private TextView tv_frage1;
	private TextView tv_frage2;
	
	/* Buttons */
	private Button but_ok;
	
	/* Wheelviews */
	private WheelView wv1;
	/**
	 * wv1 holds the exponent choices, wv2 the pH choices and wv3 the pOH choices.
	 */
	private WheelView wv2;
	private WheelView wv3;
	
	/* Section 3: Konzentration -> pH, pOH */
	private ArrayList<Exponent> questList;
	/**
	 * The question currently shown; initQuestions also uses it as scratch while it parses the
	 * file.
	 */
	private Exponent question;
	/**
	 * Set by check and read by loesungDialog, so the solution dialog always reflects the most
	 * recent check.
	 */
	private int exp;
	private int ph;
	private int pOh;
	
	/* Handler */
	private Handler handler;
	
	/* Farbliche Markierungen */
	private ArrayList<Integer> wrongNumberList;
	/**
	 * Together with wrongNumberList and wrongNumberList3, holds the wheel indices the learner
	 * picked wrongly for the current question; they grow across retries and are replaced in
	 * nextQuestion.
	 */
	private ArrayList<Integer> wrongNumberList2;
	private ArrayList<Integer> wrongNumberList3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lay_ph_saeure_test3);
		
		wv1 = (WheelView) findViewById(R.id.WheelView01);
		wv2 = (WheelView) findViewById(R.id.WheelView02);
		wv3 = (WheelView) findViewById(R.id.WheelView03);
		
		// Index i on wv1 displays -i, so getCurrentItem() is the magnitude of the chosen exponent;
		// for example, index 3 shows -3.
		ArrayWheelAdapter<String> vBegriffAdapter = new ArrayWheelAdapter<String>(this, new String[] {"0","-1","-2","-3","-4","-5","-6","-7","-8","-9","-10","-11","-12","-13","-14"});
		vBegriffAdapter.setTextSize(20);
		wv1.setViewAdapter(vBegriffAdapter);
		
		// Index i here displays 14 - i, so check turns a wheel position back into its shown value
		// with 14 - getCurrentItem(); for example, index 11 shows 3. wv2 and wv3 share this
		// adapter until changeColorToWrong gives each its own.
		ArrayWheelAdapter<String> vBegriffAdapter1 = new ArrayWheelAdapter<String>(this, new String[] {"14","13","12","11","10","9","8","7","6","5","4","3","2","1","0"});
		vBegriffAdapter1.setTextSize(20);
		wv2.setViewAdapter(vBegriffAdapter1);
		wv3.setViewAdapter(vBegriffAdapter1);
		
		but_ok = (Button) findViewById(R.id.buttonOK);
		
		tv_frage1 = (TextView) findViewById(R.id.textView_comment);
		tv_frage2 = (TextView) findViewById(R.id.TextView01);
		
		handler = new Handler();
		
		
		but_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				check();
			}
		});		
		
		/* Kommt ganz am Ende */
		initQuestions();
		nextQuestion();
	}
	
	private void check() {
		int wv1Zahl = wv1.getCurrentItem();

		String zahl = String.valueOf(question.getWert());
		
		String element = question.getElement();
		boolean w1;
		boolean w2;
		boolean w3;
		
		// The exponent is the count of digits left after "0," is stripped: "0,001" becomes "001",
		// so exp = 3 for 10^-3, while the value "1" becomes empty, giving exp = 0.
		if(zahl.equals("1"))
			zahl = "";
		
		zahl = zahl.replace("0,", "");
		zahl = zahl.replace(".", "");
		
		exp = zahl.length();
		
		// wv1's background from before the flash, which is restored on all three wheels.
		final Drawable back = wv1.getBackground();
		
		// For oxonium, exp is the pH: wv1 must sit at index exp, wv2 must show exp and wv3 must
		// show 14 - exp. With "0,001" that means -3, 3 and 11.
		if(element.equals("Oxonium")) {
			if(zahl.length() == wv1Zahl)
				w1 = true;
			else
				w1 = false;
			
			wv1Zahl = 14 - wv2.getCurrentItem();
			
			if(zahl.length() == wv1Zahl)
				w2 = true;
			else
				w2 = false;
			
			ph = exp;
			pOh = 14 - exp;
			
			final int wert = 14 - exp;
			
			if((14 - wv3.getCurrentItem()) == wert)
				w3 = true;
			else
				w3 = false;
		} else {
			// For any other element, exp is the pOH and pH = 14 - exp: wv1 must show -(14 - exp),
			// wv2 the pH and wv3 the pOH. With "0,0001" that means -10, 10 and 4.
			pOh = exp;
			ph = 14 - exp;
			
			if(ph == wv1Zahl)
				w1 = true;
			else
				w1 = false;
			
			wv1Zahl = wv2.getCurrentItem();
			
			if(ph == (14 - wv1Zahl))
				w2 = true;
			else
				w2 = false;
			
			wv1Zahl = 14 - wv3.getCurrentItem();
			
			if(pOh == wv1Zahl)
				w3 = true;
			else
				w3 = false;
		}
		
		boolean result;
		
		if(w1 && w2 && w3)
			result = true;
		else
			result = false;
		
		// Blocks further checks while the flash and dialogs run; a retry or nextQuestion makes the
		// button clickable again.
		but_ok.setClickable(false);
				
		if(result) {
			/* Statistik, richtig */
			int wert = GLOBAL.SETTINGS.GET("fragerichtigeteil3", 0);
			GLOBAL.SETTINGS.SET("fragerichtigeteil3", wert + 1);
			
			GLOBAL.SOUND.PLAYCORRECT(PhSaeureTest3.this);
    		wv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_2_hc));
    		wv2.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_green));
    		wv3.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_green));
    		
			// The wheels are highlighted at 0 ms, restored at 150, highlighted at 300 and restored
			// at 450 ms, and only that last step opens the solution dialog.
			handler.postDelayed(new Runnable() {
				public void run() {
		    		wv1.setBackgroundDrawable(back);
		    		wv2.setBackgroundDrawable(back);
		    		wv3.setBackgroundDrawable(back);
				}
			}, 150);
			
			handler.postDelayed(new Runnable() {
				public void run() {
		    		wv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_green));
		    		wv2.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_green));
		    		wv3.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_green));
				}
			}, 300);
			
			handler.postDelayed(new Runnable() {
				public void run() {
		    		wv1.setBackgroundDrawable(back);
		    		wv2.setBackgroundDrawable(back);
		    		wv3.setBackgroundDrawable(back);

		    		loesungDialog(true);
				}
			}, 450);
			
		} else {
				GLOBAL.SOUND.PLAYWRONG(PhSaeureTest3.this);
				// Records the picked index of each wrong wheel so the rebuilt adapters draw that
				// entry red.
				if(!w1)
					wrongNumberList.add(wv1.getCurrentItem());
				if(!w2)
					wrongNumberList2.add(wv2.getCurrentItem());
				if(!w3)
					wrongNumberList3.add(wv3.getCurrentItem());
				changeColorToWrong();
				
				// Yes counts an attempt and makes the button clickable again with the red marks
				// kept; no shows the solution instead.
				final Runnable confirm = new Runnable() {
					public void run() {
						TOOLS.CONFIRM(PhSaeureTest3.this, "Nochmal versuchen?", 
								new DialogInterface.OnClickListener() {
        		      		public void onClick(DialogInterface dialog, int whichButton) {
        		      			int wert = GLOBAL.SETTINGS.GET("frageversuchteil3", 0);
        		      			GLOBAL.SETTINGS.SET("frageversuchteil3", wert + 1);
        		      			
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
				};
				
				// Delayed so the wrong sound and the red marks come before the prompt.
				handler.postDelayed(confirm, 450);
				
			
		}
	}
	
	private void nextQuestion() {
		/* wrongNumbers für Wheelviews zurücksetzen */
		wrongNumberList = new ArrayList<Integer>();
		wrongNumberList2 = new ArrayList<Integer>();
		wrongNumberList3 = new ArrayList<Integer>();
		// With empty lists, the rebuilt adapters mark nothing red, which clears the marks from the
		// previous question.
		changeColorToWrong();
		
    	// questList must hold at least one entry, because remove(0) on an empty ArrayList throws;
    	// loesungDialog checks the size before calling here.
    	question = questList.remove(0);

		tv_frage1.setText(Html.fromHtml("Die Konzentration einer " + question.getElement() + " - Ionenlösung beträgt: "));
		tv_frage2.setText(Html.fromHtml("<b>" + question.wert + "mol/L</b>"));
		
		but_ok.setClickable(true);
	}
	
	@SuppressWarnings("unchecked")
	private void initQuestions() {
		String vData = TOOLS.FILELOAD(this, "ph_und_saeuren/teil3.dat");				
		
		if(vData != null) {										
			// Splits on CR LF pairs; each question takes two lines, the element name and then the
			// concentration text.
			String vLines[] = vData.split("\\\r\\\n");
			
			int j = 0;
			this.questList = new ArrayList<Exponent>();
			
			/* Alle Fragen einzeln in die Listen hinterlegen durch ständigen Wechsel */
			for(int i = 0; i < vLines.length; i++) {
				
				// j alternates between 0 and 1: case 1 adds the finished question and sets j to
				// -1, so the j++ below restarts at 0. A trailing unpaired line is never added.
				switch (j) {
					case 0: question = new Exponent(); question.setElement(vLines[i]); break;
					case 1: question.setWert(vLines[i]); this.questList.add(question); j = -1; break;
				}
				
				j++;
			}
			
			Collections.shuffle(this.questList);
			
			// Defaults to 2, and subList needs it not to exceed the number of parsed questions.
			// Copying into a new ArrayList detaches the result from the subList view, so remove(0)
			// in nextQuestion works on it alone.
			int anzahl = GLOBAL.SETTINGS.GET("frageanzahlteil3", 2);
			/* Liste auf die ersten "anzahl" Einträge reduzieren */
			this.questList = new ArrayList<Exponent>(questList.subList(0, anzahl));
		} else Log.e("PhSaeureTest3", "Datei mit Fragen konnte nicht gefunden werden!");
	}
	
	/**
	 * Holds one question's element name and concentration text exactly as read from the file.
	 */
	private class Exponent {
		
		public Exponent() {}
		
		public void setWert(String w) {
			this.wert = w;
		}
		
		public String getWert() {
			return this.wert;
		}
		
		public void setElement(String w) {
			this.element = w;
		}
		
		public String getElement() {
			return this.element;
		}
		
		private String wert;
		private String element;
	}
	
	private void loesungDialog(boolean richtig) {
		
		// Both concentrations come from exp; for elements other than oxonium they are swapped so
		// that ant is always the oxonium one. For example, a non-oxonium exp of 4 gives c(H3O+) =
		// 10^-10 and c(OH-) = 10^-4.
		String ant = "10 <sup>-" + exp + "</sup> mol/L";
		String ant2 = "10 <sup>-" + (14 - exp) + "</sup> mol/L";
		String neu = "";
		
		if(!question.getElement().equals("Oxonium"))
			neu = ant;
		
		/* Bei anderen Ionen als Oxonium die beiden Konzentrationen tauschen */
		if(!neu.isEmpty()) {
			ant = ant2;
			ant2 = neu;
		}
		
		Spanned modText;
		
		if(richtig)
			modText = Html.fromHtml("Gut gemacht! Die Lösung lautet:" + "<br><br>c(H<sub>3</sub>O<sup>+</sup>) = " + ant + "<br>c(OH<sup>-</sup>) = " + ant2 + "<br><br>pH = " + ph + "<br><br>pOH = " + pOh);
		else
			modText = Html.fromHtml("Die richtige Lösung lautet:" + "<br><br>c(H<sub>3</sub>O<sup>+</sup>) = " + ant + "<br>c(OH<sup>-</sup>) = " + ant2 + "<br><br>pH = " + ph + "<br><br>pOH = " + pOh);
		
		TOOLS.INFO(PhSaeureTest3.this, modText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// When no questions remain, opens the first later part whose configured question
				// count is nonzero, or else the evaluation screen, and then finishes this screen.
				if(questList.size() != 0) {
					nextQuestion();
				} else {
		    		/* Frage 4 Prüfen */
		    		if(GLOBAL.SETTINGS.GET("frageanzahlteil4", 2) != 0)
		    			TOOLS.SHOW(PhSaeureTest3.this, PhSaeureTest4.class);
		    		else if(GLOBAL.SETTINGS.GET("frageanzahlteil5", 2) != 0)
		    			TOOLS.SHOW(PhSaeureTest3.this, PhSaeureTest5.class);
		    		else if(GLOBAL.SETTINGS.GET("frageanzahlteil6", 2) != 0)
		    			TOOLS.SHOW(PhSaeureTest3.this, PhSaeureTest6.class);
		    		else
		    			TOOLS.SHOW(PhSaeureTest3.this, PhSaeureAuswerter.class);
		    		
		    		finish();
				}
			}
		}, Gravity.BOTTOM);
	}
	
	/**
	 * The empty body means the back key cannot leave the quiz.
	 */
	@Override
	public void onBackPressed() {
		/* Zurück-Taste deaktiviert */
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ph_saeure_test3, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem pMenuItem){
		     // The settings item leaves the quiz and returns to the start screen; true is returned
		     // for every item.
		     switch (pMenuItem.getItemId()){
		          case R.id.action_settings:
		               finish();
		               TOOLS.SHOW(PhSaeureTest3.this, PhSaeureStart.class);
		          break;
		     }
		     return true;
    }
	
	
	
	/**
	 * Rebuilds all three adapters so that each entry whose index is in the matching list is drawn
	 * red; the lists are read on every getItem call. wv2 and wv3 get separate adapters here, so
	 * each uses its own list.
	 */
	private void changeColorToWrong() {
		ArrayWheelAdapter<String> vBegriffAdapter = new ArrayWheelAdapter<String>(this, new String[] {"0","-1","-2","-3","-4","-5","-6","-7","-8","-9","-10","-11","-12","-13","-14"}) {
			@Override
			public View getItem(int index, View cachedView, ViewGroup parent) {
				View view = super.getItem(index, cachedView, parent);
				TextView textview = (TextView)view;
				for(Integer integer : wrongNumberList) {
					if(index==integer)
					{
						textview.setTextColor(Color.RED);
					}
				}
				return view;
			}
		};
		vBegriffAdapter.setTextSize(20);
		wv1.setViewAdapter(vBegriffAdapter);
		
		ArrayWheelAdapter<String> vBegriffAdapter1 = new ArrayWheelAdapter<String>(this, new String[] {"14","13","12","11","10","9","8","7","6","5","4","3","2","1","0"}) {
			@Override
			public View getItem(int index, View cachedView, ViewGroup parent) {
				View view = super.getItem(index, cachedView, parent);
				TextView textview = (TextView)view;
				for(Integer integer : wrongNumberList2) {
					if(index==integer)
					{
						textview.setTextColor(Color.RED);
					}
				}
				return view;
			}
		};
		vBegriffAdapter1.setTextSize(20);
		wv2.setViewAdapter(vBegriffAdapter1);
		
		ArrayWheelAdapter<String> vBegriffAdapter2 = new ArrayWheelAdapter<String>(this, new String[] {"14","13","12","11","10","9","8","7","6","5","4","3","2","1","0"}) {
			@Override
			public View getItem(int index, View cachedView, ViewGroup parent) {
				View view = super.getItem(index, cachedView, parent);
				TextView textview = (TextView)view;
				for(Integer integer : wrongNumberList3) {
					if(index==integer)
					{
						textview.setTextColor(Color.RED);
					}
				}
				return view;
			}
		};
		vBegriffAdapter2.setTextSize(20);
		wv3.setViewAdapter(vBegriffAdapter2);
	}
}
