/*
 * Lets the user pick how many questions (0 to 5) each of six quiz parts on acids and pH should
 * ask, and stores each choice in GLOBAL.SETTINGS under frageanzahlteil1 to frageanzahlteil6. It
 * then starts the first part with a nonzero count. On creation it also zeroes the per-part correct
 * and attempt counters that the test activities increment, so every visit here begins a fresh
 * tally. The highscore button builds a key from the six current counts, which keeps scores apart
 * for each combination of settings.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

public class PhSaeureStart extends Activity
{
	// Variabeln
	
	private Spinner[] wv;
	private Button but_start;
	private Button but_help;
	private Button but_highscore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lay_ph_saeure_start);
		
		// The six spinners map to parts 1 to 6 in this order, and the loop below relies on exactly
		// six entries.
		wv = new Spinner[6];	
		wv[0] = ((Spinner)findViewById(R.id.Spinner01));
		wv[1] = ((Spinner)findViewById(R.id.Spinner02));
		wv[2] = ((Spinner)findViewById(R.id.Spinner03));
		wv[3] = ((Spinner)findViewById(R.id.Spinner04));
		wv[4] = ((Spinner)findViewById(R.id.Spinner05));
		wv[5] = ((Spinner)findViewById(R.id.Spinner06));
		
		but_start = ((Button)findViewById(R.id.but_Start));
		but_help = ((Button)findViewById(R.id.but_Help));
		but_highscore = ((Button)findViewById(R.id.but_Highscore));
										
		// Offered counts per part; a count of zero means the part is skipped.
		String[] zahlen = {"0","1","2","3","4","5"};
				
		for(int i = 0;i < 6;i++)
		{
			GLOBAL.SETTINGS.SET("fragerichtigeteil"+(i+1), 0);
			GLOBAL.SETTINGS.SET("frageversuchteil"+(i+1), 0);
			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,zahlen);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
			wv[i].setAdapter(adapter);
			// Item text equals its index, so a stored count of 3 selects index 3, which shows "3";
			// parsing the selected text back in the listener then gives the count directly. The
			// default of 2 is used when nothing is stored yet.
			wv[i].setSelection(GLOBAL.SETTINGS.GET("frageanzahlteil"+(i+1), 2));
			// the id doubles as the part number for the settings key
			wv[i].setId(i+1);
	
			wv[i].setOnItemSelectedListener(new OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
				{
					Spinner spi = (Spinner)(arg0);
					// The key suffix comes from the spinner's id rather than the loop index,
					// because one listener body serves all six spinners and only sees the spinner
					// that changed.
					GLOBAL.SETTINGS.SET("frageanzahlteil"+spi.getId(),Integer.parseInt((String) spi.getSelectedItem()));
				}
	
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {}
			});
		}
		
		
		// Button Listener
		
		but_start.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				// Opens the lowest-numbered part whose count is nonzero. For example, counts
				// 0,0,2,... open part 3. Each test later passes on to the following parts in the
				// same order.
				if(GLOBAL.SETTINGS.GET("frageanzahlteil1", 2)!=0){

					TOOLS.SHOW(PhSaeureStart.this, PhSaeureTest1.class);
					PhSaeureStart.this.finish();	
					
				}else if(GLOBAL.SETTINGS.GET("frageanzahlteil2", 2)!=0){
					
					TOOLS.SHOW(PhSaeureStart.this, PhSaeureTest2.class);
					PhSaeureStart.this.finish();
					
				}else if(GLOBAL.SETTINGS.GET("frageanzahlteil3", 2)!=0){
					
					TOOLS.SHOW(PhSaeureStart.this, PhSaeureTest3.class);
					PhSaeureStart.this.finish();
					
				}else if(GLOBAL.SETTINGS.GET("frageanzahlteil4", 2)!=0){
					
					TOOLS.SHOW(PhSaeureStart.this, PhSaeureTest4.class);
					PhSaeureStart.this.finish();
					
				}else if(GLOBAL.SETTINGS.GET("frageanzahlteil5", 2)!=0){
					
					TOOLS.SHOW(PhSaeureStart.this, PhSaeureTest5.class);
					PhSaeureStart.this.finish();
					
				}else if(GLOBAL.SETTINGS.GET("frageanzahlteil6", 2)!=0){
					
					TOOLS.SHOW(PhSaeureStart.this, PhSaeureTest6.class);
					PhSaeureStart.this.finish();
				}else
				{
					// Reached only when all six counts are zero, so no part would ask a question.
					TOOLS.INFO(PhSaeureStart.this, "Es kann kein Spiel mit diesen Einstellungen gestartet werden!", new DialogInterface.OnClickListener()
					{	
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					}, 80);
				}
			}
		});
		
		but_help.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				TOOLS.HELP(PhSaeureStart.this, "ph");
			}
		});
		
		but_highscore.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				// Produces for example ph_saeuren_2_0_3_2_2_5 for counts 2,0,3,2,2,5, so each
				// combination of counts has its own highscore table.
				String vID = "";
				vID += "ph_saeuren";
				vID += "_";
				vID += GLOBAL.SETTINGS.GET("frageanzahlteil1", 2);
				vID += "_";
				vID += GLOBAL.SETTINGS.GET("frageanzahlteil2", 2);
				vID += "_";
				vID += GLOBAL.SETTINGS.GET("frageanzahlteil3", 2);
				vID += "_";
				vID += GLOBAL.SETTINGS.GET("frageanzahlteil4", 2);
				vID += "_";
				vID += GLOBAL.SETTINGS.GET("frageanzahlteil5", 2);
				vID += "_";
				vID += GLOBAL.SETTINGS.GET("frageanzahlteil6", 2);
				
				TOOLS.HIGHSCORE(PhSaeureStart.this, "Säuren & pH", vID, "");
			}
		});
	}
	
	// Systemfunktionen
	
	@Override
	public void onBackPressed() 
	{		
		finish();
	}
}
