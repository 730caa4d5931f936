/*
 * Lets the player choose the mol game's mode, question count, easy data set and calculator
 * permission, and keeps these choices in the shared settings that the game reads. LOAD fills the
 * controls from the settings on start, and SAVE writes them back on every button click before the
 * button is handled, so the game and the highscore list see the current choices. Start opens
 * aMolGame1, help shows the shared help page, and highscore builds the same list id that
 * aMolGame1b uses when it adds a score.
 */
package com.obdarex.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

public class aMolStart extends Activity{

	//Map GUI elements:
	Spinner lst_Mode;
	Spinner lst_Questions;
	CheckBox opt_Easy;
	CheckBox opt_Calc;
	
	@Override 
    public void onCreate(Bundle savedInstanceState) {
	
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //aktivität vollbild ohne titelleiste
        setContentView(R.layout.lay_molstart);
        TOOLS.STYLE(this);
        GLOBAL.SOUND.PLAYDRAW(this);
        
        //Map:
        lst_Mode=(Spinner)findViewById(R.id.lst_Mode);
        lst_Questions=(Spinner)findViewById(R.id.lst_Questions);
        opt_Easy=(CheckBox)findViewById(R.id.opt_Easy);
        opt_Calc=(CheckBox)findViewById(R.id.opt_Calc);
        
        //Drop-Downs fuellen:
        TOOLS.DROPDOWNFILL(this,R.id.lst_Mode,TOOLS.SPLIT("Molare Masse,Stoffmenge ↔ Masse,Stoffmenge ↔ Volumen,Masse ↔ Volumen"));
        // Positions 0 to 2 of this spinner are saved as mol_questions; aMolGame1b turns them into
        // half of 6, 10 or 16 rounds.
        TOOLS.DROPDOWNFILL(this,R.id.lst_Questions,TOOLS.SPLIT("6,10,16"));
        
        //Bei änderung des mode: layout änderen:
    	AdapterView.OnItemSelectedListener vChangeListener=new AdapterView.OnItemSelectedListener(){
  	        // Mode position 3 ("Masse ↔ Volumen") unchecks and disables the easy box; any other
  	        // mode enables it again without changing its check state.
  	        public void onItemSelected(AdapterView<?> parent,View view,int pos,long id){
  	        	if (pos==3) {opt_Easy.setChecked(false); opt_Easy.setEnabled(false); }
  	        	else opt_Easy.setEnabled(true);
  	        }//onclick
  	        
  	        public void onNothingSelected(AdapterView<?> parent){ }
  	    };//ok
  	    lst_Mode.setOnItemSelectedListener(vChangeListener);
        
        //Settings laden:
        LOAD();
    }
	
	
	//-------------------------------------------------------
    //ANDROID MENÜ BUTTONS:
    //Erzeugen des Optionsmenüs:
   @Override
   public boolean onCreateOptionsMenu(Menu menu){
       MenuInflater vInflater=getMenuInflater();
       vInflater.inflate(R.menu.mnu_game,menu);
       return true;
   }
	
    //Klicks auf das Optionsmenü:
    public boolean onOptionsItemSelected(MenuItem pMenuItem){
        switch (pMenuItem.getItemId()){
            case (R.id.mnu_Quit):{QUIT();break;}
        }
        return true;
    }//optionsitemxxxxx
    
    //-------------------------------------------------------
    //Klicks auf die GUI Elemente:
    //Klick auf irgendeinen Button:
    public void onButtonClick(View pObject){
    	Button vButton=(Button)pObject;
    	// Saving before the switch means a started game reads the current choices.
    	SAVE(); //speichert alle einstellungen ganz unkontrolliert
    	
    	switch (vButton.getId()){
    		case (R.id.but_Start):{
    			TOOLS.SHOW(this,aMolGame1.class); 
    			break;
    		}//start
    		case (R.id.but_Help):{
    			TOOLS.HELP(this,"molundco");
        		break;
        	}//help
    		case (R.id.but_Highscore):{
    			SAVE();
    			// The id has the form "mol_<mode>_easy" or "mol_<mode>_normal", the same as
    			// aMolGame1b's DONE builds, so both refer to the same list.
    			String vID="mol_"+(int)GLOBAL.SETTINGS.GET("mol_mode",0);
    			String vMode="";
    			// Maps the saved mode number back to the spinner's label for the list title; any
    			// other value leaves it empty.
    			switch ((int)GLOBAL.SETTINGS.GET("mol_mode",0)){
    				case (0):{vMode="Molare Masse";break;}
    				case (1):{vMode="Stoffmenge ↔ Masse";break;}
    				case (2):{vMode="Stoffmenge ↔ Volumen";break;}
    				case (3):{vMode="Masse ↔ Volumen";break;}
    			}
    			boolean vEasy=GLOBAL.SETTINGS.GET("mol_easy",true);
    			if (vEasy) vID+="_easy"; else vID+="_normal"; 
    			TOOLS.HIGHSCORE(this,"Mol & Co",vID,vMode);
    			break;
    		}
    	}//switch
    	
    }//button
    
	//-------------------------------------------------------
    //Save preferences:
    public void SAVE(){
    	//save drop-down selections and checkboxes:
    	GLOBAL.SETTINGS.SET("mol_mode",lst_Mode.getSelectedItemPosition());
    	// Positions, not labels, are stored, so reordering the spinner entries changes what saved
    	// values mean.
    	GLOBAL.SETTINGS.SET("mol_questions",lst_Questions.getSelectedItemPosition());
    	GLOBAL.SETTINGS.SET("mol_calc",opt_Calc.isChecked());
    	GLOBAL.SETTINGS.SET("mol_easy",opt_Easy.isChecked());
    }//func
    
    /**
     * Defaults match those the quiz uses: mode 0, question position 1, calculator and easy on.
     */
    public void LOAD(){
    	//load saved selections and checkboxes:
    	lst_Mode.setSelection((int)GLOBAL.SETTINGS.GET("mol_mode",0));
    	lst_Questions.setSelection((int)GLOBAL.SETTINGS.GET("mol_questions",1));
    	opt_Calc.setChecked(GLOBAL.SETTINGS.GET("mol_calc",true));
    	opt_Easy.setChecked(GLOBAL.SETTINGS.GET("mol_easy",true));
    }//func
    
    
    //exit program:
    public void QUIT(){
    	finish();
    }//func
	
	
}//aactivity class
