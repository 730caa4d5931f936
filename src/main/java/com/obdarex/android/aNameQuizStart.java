/*
 * Start screen for the naming quiz, where the user picks a question amount and one of four modes.
 * LOAD restores the last choice from GLOBAL.SETTINGS when the screen opens, and SAVE stores it
 * again before any button is handled, so a quiz started from here reads the current amount. Start
 * opens the quiz activity for the checked mode, and Highscore builds a mode label and an ID for
 * the stored scores.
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
import android.widget.RadioButton;
import android.widget.Spinner;

public class aNameQuizStart extends Activity {
 Spinner lst_Amount;
 RadioButton opt_Mode0;
 RadioButton opt_Mode1;
 RadioButton opt_Mode2;
 RadioButton opt_Mode3;
 //##############################################################
 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  requestWindowFeature(Window.FEATURE_NO_TITLE);
  setContentView(R.layout.lay_nomen_start);
  TOOLS.STYLE(this);
  GLOBAL.SOUND.PLAYDRAW(this);
  //
  lst_Amount=(Spinner)findViewById(R.id.lst_Amount);
  opt_Mode0=(RadioButton)findViewById(R.id.opt_Mode0);
  opt_Mode1=(RadioButton)findViewById(R.id.opt_Mode1);
  opt_Mode2=(RadioButton)findViewById(R.id.opt_Mode2);
  opt_Mode3=(RadioButton)findViewById(R.id.opt_Mode3);
  //
  TOOLS.DROPDOWNFILL(this,R.id.lst_Amount,TOOLS.SPLIT("5,10,15,20"));
  LOAD();
 }
//#################################################################
@Override
public boolean onCreateOptionsMenu(Menu menu) {
 //Hauptmenu
 MenuInflater inflater=getMenuInflater();
 inflater.inflate(R.menu.mnu_game, menu);
 return true;
}
//#################################################################
@Override
public boolean onOptionsItemSelected(MenuItem pMenuItem) {
 switch(pMenuItem.getItemId()) {
  case R.id.mnu_Quit:
   QUIT();
   break;
  default:
   break;
 }
 return(true);
}
//#################################################################
public void onButtonClick(View pObject) {
 Button vButton=(Button)pObject;
 // Saving first means settings such as nomenklatur_amount are up to date before a quiz activity
 // reads them in its onCreate.
 SAVE();
 switch (vButton.getId()) {
  case R.id.but_Start:
   if(opt_Mode0.isChecked()) {
	// Modes 0 and 2 both open aNameQuiz1; mode 2 differs only in its highscore label and ID.
	TOOLS.SHOW(this, aNameQuiz1.class);
   }else if(opt_Mode1.isChecked()) {
	TOOLS.SHOW(this, aNameQuiz2.class);
   }else if(opt_Mode2.isChecked()) {
	TOOLS.SHOW(this, aNameQuiz1.class);   
   }else if(opt_Mode3.isChecked()) {
    TOOLS.SHOW(this, aNameQuiz3.class);   
   }
   break;
  case R.id.but_Highscore:
   {
    SAVE();
    // Spinner position 1 gives "10x "; with mode 3 the label becomes "10x organische Formel ->
    // Name".
    String vMode=(((lst_Amount.getSelectedItemPosition()+1)*5))+"x ";
    if(opt_Mode0.isChecked()) vMode=vMode+"Formel -> Name";
    if(opt_Mode2.isChecked()) vMode=vMode+"Formel -> Name (mit Zahlsilben)";
    if(opt_Mode1.isChecked()) vMode=vMode+"Name -> Formel";
    if(opt_Mode3.isChecked()) vMode=vMode+"organische Formel -> Name";
    // The ID uses the raw spinner position, so position 1 with mode 3 gives "nomenklatur_1 orga",
    // matching the ID aNameQuiz3 stores its scores under.
    String vID="nomenklatur_"+lst_Amount.getSelectedItemPosition()+" ";
    if(opt_Mode0.isChecked()) vID=vID+"name";
    if(opt_Mode2.isChecked()) vID=vID+"name_numbers";
    if(opt_Mode1.isChecked()) vID=vID+"formel";
    if(opt_Mode3.isChecked()) vID=vID+"orga";
    TOOLS.HIGHSCORE(this,"Formeln & Namen",vID,vMode);
   }
   break;
  case R.id.but_Help:
   TOOLS.HELP(this,"nomenklatur");
   break;
  default:
   break;
 }
}
//###################################################################
public void SAVE() {
 GLOBAL.SETTINGS.SET("nomenklatur_amount",lst_Amount.getSelectedItemPosition());
 if(opt_Mode0.isChecked()){
  GLOBAL.SETTINGS.SET("nomenklatur_mode", 0);
 }else if(opt_Mode1.isChecked()){
  GLOBAL.SETTINGS.SET("nomenklatur_mode", 1);
 }else if(opt_Mode2.isChecked()){
  GLOBAL.SETTINGS.SET("nomenklatur_mode", 2);
 }else if(opt_Mode3.isChecked()){
  GLOBAL.SETTINGS.SET("nomenklatur_mode", 3);
 }
}
//###################################################################
public void LOAD() {
 lst_Amount.setSelection(GLOBAL.SETTINGS.GET("nomenklatur_amount",0));
 int vMode=GLOBAL.SETTINGS.GET("nomenklatur_mode",0);
 // Each button is checked only when its index matches, so a stored mode outside 0 to 3 leaves all
 // four unchecked and Start opens nothing.
 opt_Mode0.setChecked(vMode==0);
 opt_Mode1.setChecked(vMode==1);
 opt_Mode2.setChecked(vMode==2);
 opt_Mode3.setChecked(vMode==3);
}
//###################################################################
public void QUIT() {
 finish();
}
//###################################################################
}
