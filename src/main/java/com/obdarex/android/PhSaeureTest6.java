/*
 * Runs a quiz screen where the answer is a pH-like value picked on a wheel. initQuestions reads
 * alternating question and answer lines into two parallel arrays and picks a configured number of
 * distinct random indices into fragenList. nextQuestion takes the next index into aktuelleFrage
 * and shows its question on but_frage. check turns the wheel position into a number and compares
 * it with the answer, flashes but_frage green or red and then opens a retry prompt or
 * loesungDialog. Wrong picks are kept in wrongNumberList, which changeColorToWrong reads when it
 * rebuilds the wheel adapter so those entries are drawn in red.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

@SuppressWarnings("deprecation")
public class PhSaeureTest6 extends Activity 
{
	
	
	private WheelView wv1;
	private Button but_ok;
	private Button but_frage;
		
	
	
	private Handler handler;
	
	private String[] fragen;
	private String[] antworten;
	
	private int aktuelleFrage;
	private ArrayList<Integer> fragenList;
	
	private ArrayList<Integer> wrongNumberList;

    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lay_ph_saeure_test6);
		
		handler = new Handler();
		
		wv1 = (WheelView) findViewById(R.id.WheelView03);
        // The 29 entries put whole numbers 0..14 at even indices and "*" at odd ones, which check
        // reads as the half steps between them.
        final ArrayWheelAdapter<String> vBegriffAdapter = new ArrayWheelAdapter<String>(this, new String[] {"0", "*", "1", "*", "2", "*", "3", "*", "4", "*", "5", "*", "6", "*", "7", "*", "8", "*", "9", "*", "10", "*", "11", "*", "12", "*", "13", "*", "14"});
        vBegriffAdapter.setTextSize(23);
        vBegriffAdapter.setTextGravity(Gravity.CENTER);
        wv1.setViewAdapter(vBegriffAdapter);   
        
        but_ok = (Button) findViewById(R.id.buttonOK);
        but_frage = (Button) findViewById(R.id.button4);
        
        
        but_ok.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{	
				check();
			}
		});
		
		
		initQuestions();
		nextQuestion();
		
	}

	
	private void check()
	{
		boolean result;
		
		// Wheel items alternate between whole numbers and half steps
		float zahl = wv1.getCurrentItem() / 2f;
		String antw = antworten[aktuelleFrage];
		but_ok.setClickable(false);

		
		// A single answer accepts any value within 0.5 of it; for "7" that is 6.5 to 7.5, which
		// are wheel indices 13 to 15.
		if (!antw.contains("|")) 
		{
			float vergleich = Float.parseFloat(antw);
			result = Math.abs(zahl - vergleich) <= 0.5;
		}
		else 
		{
			// An answer of the form "min|max" is accepted only within 0.5 of either end. For
			// "3|5", 3.0 and 5.5 pass but 4.0 does not.
			float min = Float.parseFloat(antw.substring(0, antw.indexOf("|")));
			float max = Float.parseFloat(antw.substring(antw.indexOf("|") + 1));
			
			result = Math.abs(zahl - min) <= 0.5;
			if (!result)
			{
				result = Math.abs(zahl - max) <= 0.5;
			}
		}

		if (result)
		{
			int wert = GLOBAL.SETTINGS.GET("fragerichtigeteil6", 0);
			GLOBAL.SETTINGS.SET("fragerichtigeteil6", (wert + 1));
			
			GLOBAL.SOUND.PLAYCORRECT(this);
			

			but_frage.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_green));
			handler.postDelayed(new Runnable() 
			{
				@Override
				public void run() 
				{
					but_frage.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_grey_light));
				}
			}, 150);
			handler.postDelayed(new Runnable() 
			{
				@Override
				public void run() 
				{
					but_frage.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_green));
				}
			}, 300);
			// The same off, on and off flash as for a wrong answer, at 150, 300 and 450 ms, before
			// the solution dialog opens.
			handler.postDelayed(new Runnable() 
			{
				@Override
				public void run() 
				{
					but_frage.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_grey_light));
					loesungDialog(true);
				}
			}, 450);
		}
		else 
		{
			GLOBAL.SOUND.PLAYWRONG(this);
			
			// Records the wheel index rather than the value, so changeColorToWrong can compare it
			// directly with the adapter's item index.
			wrongNumberList.add(wv1.getCurrentItem());
			changeColorToWrong();
			
			but_frage.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_red));
			handler.postDelayed(new Runnable() 
			{
				@Override
				public void run() 
				{
					but_frage.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_grey_light));
				}
			}, 150);
			handler.postDelayed(new Runnable() 
			{
				@Override
				public void run() 
				{
					but_frage.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_red));
				}
			}, 300);
			handler.postDelayed(new Runnable() 
			{
				@Override
				public void run() 
				{
					but_frage.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_grey_light));
					// Retry counts an attempt and keeps the wheel and its red marks; declining
					// shows the solution as a wrong answer.
					TOOLS.CONFIRM(PhSaeureTest6.this, "Nochmal versuchen?", new DialogInterface.OnClickListener() 
							{
								@Override
								public void onClick(DialogInterface dialog, int which) 
								{
									int wert = GLOBAL.SETTINGS.GET("frageversuchteil6", 0);
									GLOBAL.SETTINGS.SET("frageversuchteil6", (wert + 1));
									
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

	
	/**
	 * Resets wrongNumberList before rebuilding the adapter, so red marks from the previous
	 * question disappear.
	 */
	private void nextQuestion() 
	{
		wrongNumberList = new ArrayList<Integer>();
		changeColorToWrong();
		
		aktuelleFrage = fragenList.remove(0);
		
		but_frage.setText(fragen[aktuelleFrage]);
		but_ok.setClickable(true);
	}
	
	
	/**
	 * The file must hold question and answer pairs on alternating lines. With an odd number of
	 * lines, the last question line would land at index fragen.length and throw.
	 */
	private void initQuestions() 
	{	
		
		String vData = TOOLS.FILELOAD(this, "ph_und_saeuren/teil6.dat");
		if (vData != null) 
		{
			final String[] vLines = vData.split("\\\r\\\n");
			
			
			// Lines alternate between question and answer
			fragen = new String[vLines.length / 2];
			antworten = new String[fragen.length];
			
			
			for (int i = 0, j = 0, k = 0; i < vLines.length; i++) 
			{
				if (i % 2 == 0) 
				{
					
					fragen[j] = vLines[i];
					j++;
				}
				else 
				{
					
					antworten[k] = vLines[i];
					k++;
				}
			}
			
			fragenList = new ArrayList<Integer>();
			int count = GLOBAL.SETTINGS.GET("frageanzahlteil6", 2);
			// Draws indices 0..fragen.length-1 and rejects repeats, so the loop only ends when
			// count is at most fragen.length.
			while (fragenList.size() != count) 
			{
				Integer frage = (int) (Math.random() * (fragen.length));
				if (!fragenList.contains(frage)) 
				{
					fragenList.add(frage);
				}
			}
			
			
		}
		else 
		{
			Log.e(this.getClass().getSimpleName(), "Datei Fragen konnte nicht gefunden werden!");
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		
		getMenuInflater().inflate(R.menu.ph_saeure_test6, menu);
		return true;
	}

	
	/**
	 * Turns a range "a|b" into "a - b" and then uses "liegt zwischen" in place of "lautet:" in the
	 * message.
	 */
	private void loesungDialog(boolean richtig) 
	{
		String ant = antworten[aktuelleFrage];
		String r;
		boolean doppel = false;
		
		
		if (ant.contains("|")) 
		{
			ant = ant.replace("|", " - ");
			doppel = true;
		}
		
		if (richtig) 
		{
			r = "Du hattest Recht! Der genaue Wert ";
		}
		else 
		{
			r = "Der genaue Wert ";
		}
		
		
		TOOLS.INFO(this, r + (doppel ? "liegt zwischen " : "lautet: ") + ant + ".", new DialogInterface.OnClickListener() 
        {
    		@Override
    		public void onClick(DialogInterface dialog, int which) 
    		{
    			// When no indices are left, goes on to the evaluation screen and finishes this
    			// one.
    			if (fragenList.size() != 0) 
    			{
    				nextQuestion();
    			}
    			else 
    			{
    				TOOLS.SHOW(PhSaeureTest6.this, PhSaeureAuswerter.class);
    				finish();
    			}
    		}
        }, Gravity.BOTTOM);
	}
	
	/**
	 * Ignores the back key, so this screen can only be left through the dialogs or the menu.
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
				finish();
				TOOLS.SHOW(PhSaeureTest6.this, PhSaeureStart.class);
			break;
		}
		return true;
	}
	
	/**
	 * Builds a new adapter on each call, because the red color is decided in getItem from the
	 * current contents of wrongNumberList. Views drawn from a recycled cachedView that are not in
	 * the list keep whatever color the base adapter gives them.
	 */
	private void changeColorToWrong() 
	{
		final ArrayWheelAdapter<String> vBegriffAdapter = new ArrayWheelAdapter<String>(this, new String[] {"0", "*", "1", "*", "2", "*", "3", "*", "4", "*", "5", "*", "6", "*", "7", "*", "8", "*", "9", "*", "10", "*", "11", "*", "12", "*", "13", "*", "14"})
		{
			
			@Override
			public View getItem(int index, View cachedView, ViewGroup parent) 
			{
				TextView view = (TextView) super.getItem(index, cachedView, parent);
				for (Integer zahl : wrongNumberList) 
				{
					if (index == zahl) 
					{
						view.setTextColor(Color.RED);
						break;
					}
				}
				return view;
				
			}
		};
        vBegriffAdapter.setTextSize(23);
        vBegriffAdapter.setTextGravity(Gravity.CENTER);
        wv1.setViewAdapter(vBegriffAdapter);
	}
}
