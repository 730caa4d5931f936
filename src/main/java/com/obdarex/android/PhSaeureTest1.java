/*
 * Runs the first quiz part: each question shows a four-part reaction equation, and the user turns
 * a wheel to pick the part that gives off a proton. initQuestions reads and shuffles the question
 * file and keeps as many questions as frageanzahlteil1 asks for. nextQuestion pops one into the
 * wheel, check scores the pick with a blinking animation, and loesungDialog reveals the answer and
 * moves on. Correct picks increment fragerichtigeteil1 and each retry increments
 * frageversuchteil1. Once the list is empty, control passes to the next part with a nonzero count,
 * or to PhSaeureAuswerter if there is none.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class PhSaeureTest1 extends Activity
{
	// Veriablen
	
	private WheelView wv1;
	private Button but_ok;
	private Button but_frage;
	private Handler handler;
	
	private ArrayList<Proton> questList;
	private Proton question;
	
	/**
	 * Zero-based wheel indices already picked wrongly for the current question; changeColorToWrong
	 * paints these red.
	 */
	private ArrayList<Integer> wrongNumberList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lay_ph_saeure_test1);
		
		// App
		
		wv1 = (WheelView)findViewById(R.id.WheelView01);
		but_ok = (Button)findViewById(R.id.buttonOK);
		but_frage = (Button)findViewById(R.id.button4);
		
		
		handler = new Handler();
		
		// Button Listener
		
		but_ok.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				check();
			}
		});
	
		// initQuestions must run before nextQuestion, which takes its question from questList.
		initQuestions();
		
		nextQuestion();
	}

	// Methods
	
	private void check()
	{
		// Wheel items are zero-based but answers in the file are 1-based, so item index 1 matches
		// an answer of 2.
		final int pos = wv1.getCurrentItem() + 1;
		boolean result;
		
		if (question.getAntwortPos() == pos)
			result = true;
		else
			result = false;
		
		// Zurücksetzen
		
		final Drawable back = but_frage.getBackground();	
		// The original background is kept before any flash so every step can restore it. OK stays
		// unclickable through the animation and dialog so a second tap cannot score twice; a retry
		// or nextQuestion enables it again.
		but_ok.setClickable(false);
		
		
		// Check-Dialog
		
		if(result)
		{
			int wert = GLOBAL.SETTINGS.GET("fragerichtigeteil1", 0);
			GLOBAL.SETTINGS.SET("fragerichtigeteil1", wert + 1);
				
			GLOBAL.SOUND.PLAYCORRECT(PhSaeureTest1.this);			

			but_frage.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_green));
			
			// Green at 0 ms, original at 150, green at 300 and original at 450 give two blinks
			// before the solution dialog.
			handler.postDelayed(new Runnable() 
			{		
				@Override
				public void run() 
				{
					but_frage.setBackgroundDrawable(back);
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
		
			handler.postDelayed(new Runnable() 
			{		
				@Override
				public void run() 
				{
					but_frage.setBackgroundDrawable(back);
					loesungDialog(true);
					}
			}, 450);
						
		}else
		{
			// Recorded before the adapter is rebuilt, so the wrong choice shows in red right away.
			wrongNumberList.add(wv1.getCurrentItem());
			changeColorToWrong();
			GLOBAL.SOUND.PLAYWRONG(PhSaeureTest1.this);	
						
			but_frage.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_red));
			
			handler.postDelayed(new Runnable() 
			{		
				@Override
				public void run() 
				{
					but_frage.setBackgroundDrawable(back);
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
					but_frage.setBackgroundDrawable(back);
					
					TOOLS.CONFIRM(PhSaeureTest1.this, "Nochmal versuchen?", new DialogInterface.OnClickListener() 
					{	
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Choosing to retry counts an extra attempt for the part. Declining
							// shows the solution without adding a correct answer.
							int wert = GLOBAL.SETTINGS.GET("frageversuchteil1", 0);
							GLOBAL.SETTINGS.SET("frageversuchteil1", wert + 1);
								
							but_ok.setClickable(true);
								
							dialog.dismiss();
						}
					},
					new DialogInterface.OnClickListener()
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
	
	// next
		
	private void nextQuestion()
	{
		// A fresh list for each question, so red marks from the previous one do not carry over.
		wrongNumberList = new ArrayList<Integer>();
		
		// Takes from the front; the list was shuffled at load, so the order is random.
		question = questList.remove(0);
			
		String frage;
		frage = question.formel[0] + " + " + question.formel[1] + " --> " + question.formel[2] +" + "+ question.formel[3];
		
		final String[] array = question.formel;
			
		but_frage.setText(Html.fromHtml(frage));
		
		ArrayWheelAdapter<String> vBegriffAdapter = new ArrayWheelAdapter<String>(this, new String[]{array[0],array[1],array[2],array[3]}){
	        @Override
	        public View getItem(int index, View convertView, ViewGroup parent) {
	            TextView view = (TextView) super.getItem(index, convertView, parent);	          	           
	            // Fixed row height of 80 for every wheel item; changeColorToWrong builds the same
	            // adapter and adds red coloring.
	            view.setHeight(80);
	            
	            return view;
	        }
	    };
	    
	    vBegriffAdapter.setTextSize(20);
	    vBegriffAdapter.setTextGravity(Gravity.CENTER_HORIZONTAL);
	
	    wv1.setViewAdapter(vBegriffAdapter);
	  
	    but_ok.setClickable(true);
	}
		
	private void initQuestions()
	{
		String vData = TOOLS.FILELOAD(this, "ph_und_saeuren/teil1.dat");
				
		if (vData != null)// push to dat list
		{										
			// The regex matches a CR LF pair, so lines must end in CR LF; with other line endings
			// the whole file arrives as one line.
			String[] vLines = vData.split("\\\r\\\n");
			questList = new ArrayList<Proton>();

			// each question spans five lines: four formula parts, then the answer position
			int j = 0;
			
			// Trailing lines that do not complete a group of five never reach case 4 and are
			// dropped.
			for (int i = 0; i < vLines.length; i++)
			{
				switch(j)
				{
					case 0:
					{
						question = new Proton();
						question.getFormelArray()[0] = vLines[i];
						break;
					}
					
					case 1:
					{
						question.getFormelArray()[1] = vLines[i];
						break;
					}
					
					case 2:
					{
						question.getFormelArray()[2] = vLines[i];
						break;
					}
					
					case 3:
					{
						question.getFormelArray()[3] = vLines[i];
						break;
					}
					
					case 4:
					{
						question.setzeAntwort(Integer.parseInt(vLines[i]));
						questList.add(question);
						
						// Set to -1 so that the increment below restarts the group at 0.
						j = -1;
						break;
					}			
				}
				
				j++;
			}
			
			Collections.shuffle(questList);
			
			int anzahl = GLOBAL.SETTINGS.GET("frageanzahlteil1", 2);
			// The count must not exceed the number of parsed questions, because subList throws
			// IndexOutOfBoundsException otherwise. Copying into a new ArrayList makes later
			// removals act on an independent list.
			List<Proton> list = questList.subList(0, anzahl);
			questList = new ArrayList<Proton>(list);
			
		}else
		{
			Log.e("PhSaeureTest1","Datei mit Fragen konnte nicht gefunden werden!");
		}
	}
	
	private void loesungDialog(final boolean vorJa)
	{
		// Answer positions are 1-based, so an answer of 3 names formel[2].
		String ant = question.formel[question.getAntwortPos() - 1];
		String plus;
		
		if (vorJa)
			plus = "Du hattest Recht! ";
		else
			plus = "";
				
		Spanned modText = Html.fromHtml(plus + "" + ant + " gibt ein Proton ab.");
				
		TOOLS.INFO(PhSaeureTest1.this, modText, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Only the last question's dialog leaves this activity; otherwise the same
				// activity shows the next question.
				if(questList.size()!=0)
				{
					nextQuestion();
					
				}else
				{
					// The same chain as on the start screen, beginning at part 2.
					// PhSaeureAuswerter follows when no later part has questions.
					if(GLOBAL.SETTINGS.GET("frageanzahlteil2", 2)!=0){
						
						TOOLS.SHOW(PhSaeureTest1.this, PhSaeureTest2.class);	
						
					}else if(GLOBAL.SETTINGS.GET("frageanzahlteil3", 2)!=0){
						
						TOOLS.SHOW(PhSaeureTest1.this, PhSaeureTest3.class);	
						
					}else if(GLOBAL.SETTINGS.GET("frageanzahlteil4", 2)!=0){
						
						TOOLS.SHOW(PhSaeureTest1.this, PhSaeureTest4.class);	
						
					}else if(GLOBAL.SETTINGS.GET("frageanzahlteil5", 2)!=0){
						
						TOOLS.SHOW(PhSaeureTest1.this, PhSaeureTest5.class);	
						
					}else if(GLOBAL.SETTINGS.GET("frageanzahlteil6", 2)!=0){
						
						TOOLS.SHOW(PhSaeureTest1.this, PhSaeureTest6.class);
						
					}else{
						
						TOOLS.SHOW(PhSaeureTest1.this, PhSaeureAuswerter.class);						
					}
					
					finish();
				}
			}
		}, 80);
	}
	
	// Systemfunktionen
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.ph_saeure_test1, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem pMenuItem)
	{
	  switch (pMenuItem.getItemId())
	  {
	    case R.id.action_settings:
	    {
	      // Returns to the start screen, whose creation resets all correct and attempt counters.
	      finish();
	      TOOLS.SHOW(this, PhSaeureStart.class);
	      break;
	    }
	    
	    default:
	      break;
	  }
	  
	  return true;
	}
	
	/**
	 * One question: four formula strings in wheel order and the 1-based position of the part that
	 * gives off the proton.
	 */
	private class Proton
	{
		private int posAntwort;
		private String[] formel = new String[4];
		
		public Proton(){}
		
		public void setzeAntwort(int pos){posAntwort = pos;}
		
		public int getAntwortPos(){return posAntwort;}

		public String[] getFormelArray(){return formel;}
	}
	
	private void changeColorToWrong()
	{
		final String[] array = question.formel;
		
	    ArrayWheelAdapter<String> vBegriffAdapter = new ArrayWheelAdapter<String>(this, new String[]{array[0],array[1],array[2],array[3]}){
	        @Override
	        public View getItem(int index, View convertView, ViewGroup parent) {
	            TextView view = (TextView) super.getItem(index, convertView, parent);	          	           
	            view.setHeight(80);
	            
	            // Items whose index is in wrongNumberList are drawn red; the others keep the
	            // default color.
	            for(int i : wrongNumberList)
	            {
	            	if(index == i)
	            	{
	            		view.setTextColor(Color.RED);
	            		break;
	            	}
	            }
	           
	            return view;
	        }
	    };
	    
	    vBegriffAdapter.setTextSize(20);
	    vBegriffAdapter.setTextGravity(Gravity.CENTER_HORIZONTAL);
	
	    wv1.setViewAdapter(vBegriffAdapter);
	}
	
	/**
	 * Back is ignored, so the part can only be left through its questions or the menu.
	 */
	@Override
	public void onBackPressed() {}
}
