/*
 * Shows a cheat-sheet screen for the mol games, with its title and a case number read from
 * settings that the calling screen stores beforehand; the quiz stores case 2 and its current
 * question. The case number picks the images for the top and bottom views. Cases 1 and 2 show one
 * image and hide the bottom view, and any number outside 1 to 9, including the default 0, keeps
 * the images from the layout. The back button and the menu's quit entry both just finish the
 * activity.
 */
package com.obdarex.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

public class aMolQuickInfo extends Activity {
	 //GUI-Variablen:
	ImageView pic_Top;
	ImageView pic_Bottom;
		
	//-------------------------------------------------------
	//Initialisierung der Activity:
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //activity vollbild ohne titelleiste
        setContentView(R.layout.lay_mol_quickinfo);
        
        //Load settings:
        int vFall=GLOBAL.SETTINGS.GET("MOL.QUICKINFO.FALL",0);
        
        // "Mol-Spicker" is the title when no caller stored one.
        String vTitle=GLOBAL.SETTINGS.GET("MOL.QUICKINFO.TITLE","Mol-Spicker");
        TOOLS.SETHTML(this,R.id.lab_Title,vTitle);
        
        //maps:aufgah.spezifisch
        pic_Top=(ImageView)findViewById(R.id.pic_Top);
        pic_Bottom=(ImageView)findViewById(R.id.pic_Bottom);
        switch (vFall){
        	case (1):
        	// INVISIBLE hides the bottom image but keeps its space in the layout, unlike GONE.
        	case (2):{pic_Top.setImageResource(R.drawable.mol_spicker_1); pic_Bottom.setVisibility(View.INVISIBLE); break;}
        	case (3):{pic_Top.setImageResource(R.drawable.mol_spicker_1); pic_Bottom.setImageResource(R.drawable.mol_spicker_m_n); break;}
        	case (4):{pic_Top.setImageResource(R.drawable.mol_spicker_1); pic_Bottom.setImageResource(R.drawable.mol_spicker_n_m); break;}
        	case (5):{pic_Top.setImageResource(R.drawable.mol_spicker_2); pic_Bottom.setImageResource(R.drawable.mol_spicker_n_v); break;}
        	case (6):{pic_Top.setImageResource(R.drawable.mol_spicker_2); pic_Bottom.setImageResource(R.drawable.mol_spicker_v_n); break;}
        	case (7):{pic_Top.setImageResource(R.drawable.mol_spicker_n_m); pic_Bottom.setImageResource(R.drawable.mol_spicker_v_n); break;}
        	case (8):{pic_Top.setImageResource(R.drawable.mol_spicker_n_v); pic_Bottom.setImageResource(R.drawable.mol_spicker_m_n); break;}
        	case (9):{pic_Top.setImageResource(R.drawable.mol_spicker_n_m); pic_Bottom.setImageResource(R.drawable.mol_spicker_n_v); break;}
        }
        
        
        
        
        TOOLS.STYLE(this);
        GLOBAL.SOUND.PLAYDRAW(this);
    }//func
	
	
    //-------------------------------------------------------
    //ANDROID MENÜS:
    //Erzeugen des Optionsmenüs ("Menü" Button):
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater vInflater=getMenuInflater();
        vInflater.inflate(R.menu.mnu_game,menu);
        return true;
    }//func
 	
 	//Klicks auf das Optionsmenü:
    public boolean onOptionsItemSelected(MenuItem pMenuItem){
        switch (pMenuItem.getItemId()){
            case (R.id.mnu_Quit):{QUIT();break;}
        }
        return true;
    }//func
    
    //-------------------------------------------------------
    //Klicks auf die GUI Elemente:
    //Klick auf irgendeinen Button:
    public void onButtonClick(View pObject){
    	Button vButton=(Button)pObject;
    	switch (vButton.getId()){
    		// Only the back button is handled; any other button wired to this method does nothing.
    		case (R.id.but_Back):{QUIT();break;}
    	}//switch
    }//func
    
    
    //exit program:
    public void QUIT(){
    	finish();
    }//func
    
	
}//class
