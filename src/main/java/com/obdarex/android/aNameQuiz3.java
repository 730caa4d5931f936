/*
 * Runs a timed quiz in which the user names the substance shown in a picture by composing the name
 * from six wheels of name fragments. onCreate loads the records from a data file, three lines per
 * cSubstance, then starts the CLOCK runnable and asks the first question. NEXTQUESTION picks an
 * unused record, shows its image and resets the wheels. The OK button joins the six selected
 * fragments and compares them with the record's solution. After vQuestions answers, DONE scores
 * the round and hands it to the highscore dialog. The clock and answer handling share
 * vTimeStarted, vTimeSuspended, vClockRunning and vDone.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class aNameQuiz3 extends Activity {
 //Level
 WheelView whl_Formel[];
 /**
  * Fragment lists for the wheels, in wheel order: vOrga1 feeds whl_Formel[0] through vOrga6 for
  * whl_Formel[5], and onButtonClick indexes each array with its wheel's current item, so an array
  * must match its wheel's adapter.
  */
 String vOrga1[];	
 String vOrga2[];	
 String vOrga3[];	
 String vOrga4[];	
 String vOrga5[];	
 String vOrga6[];

 //Form
 TextView lab_Clock;
 ImageView lab_Question;
 /**
  * Number of questions in the round, derived in onCreate from the stored amount setting;
  * NEXTQUESTION ends the game once correct plus wrong answers reach it.
  */
 int vQuestions;
 int vQuestionsWrong=0;
 int vQuestionsCorrect=0;
 /**
  * Start time of the whole round; it is never reset, so the clock also counts time spent in the
  * wrong-answer dialog.
  */
 long vTimeStarted;
 /**
  * Until this moment the clock label is left alone, so "RICHTIG!" stays readable for about one
  * second.
  */
 long vTimeSuspended;
 /**
  * Cleared while the wrong-answer dialog is open so "FALSCH!" is not overwritten, and set again by
  * that dialog's button.
  */
 boolean vClockRunning;
 class cSubstance{
  public String NAMEPARTS[];	
  public String NAMEN[];	
  public String NAMEN2[];
  public String TERM[];
  boolean DONE=false;
  
  /**
   * Builds one record from three consecutive lines starting at pIndex, so pIndex+2 must exist. On
   * the first line '*' separates alternatives and '|' separates parts: "a|b*c" gives NAMEPARTS
   * {a,b} and NAMEN {ab,c}. The second and third lines are only split on '*'.
   */
  public cSubstance(String pArray[],int pIndex){
   NAMEPARTS=pArray[pIndex].split("\\*")[0].split("\\|");
   NAMEN=pArray[pIndex].replace("|", "").split("\\*");
   NAMEN2=pArray[pIndex+1].split("\\*");
   TERM=pArray[pIndex+2].split("\\*");
  }
  @Override public String toString(){
    return this.NAMEN[0];
   }
 }
 //Data
 cSubstance vSubstance[];
 /**
  * Set by DONE; the clock stops ticking once it is true.
  */
 boolean vDone=false;
 boolean vNoRecursion=false;
 String vQuestion;
 String vSolution;
 
 /**
  * Whole seconds since vTimeStarted, truncated by integer division, so 999 ms gives 0.
  */
 public int CLOCKSECONDS() {
  long vTimeCurrent=System.currentTimeMillis();
  long vTimeElapsed=(vTimeCurrent-vTimeStarted)/1000;
  return (int)vTimeElapsed;
 }
 
 //###################################################################
 public String CLOCKTEXT() {
  String vClockText;
  long vTimeCurrent=System.currentTimeMillis();
  long vTimeElapsed=vTimeCurrent-vTimeStarted;
  // Example: 12345 ms elapsed gives vTimeSeconds 12 and vTimeTens 1234%100=34, shown as "12:34".
  long vTimeTens=(vTimeElapsed/10)%100;
  long vTimeSeconds=vTimeElapsed/1000;
  if(vTimeTens<10) {
   vClockText=vTimeSeconds+":0"+vTimeTens;
  }else {
   vClockText=vTimeSeconds+":"+vTimeTens;
  }
  return(vClockText);
 }
 
 /**
  * Clock tick that refreshes lab_Clock, first started from onCreate and handed to TOOLS.STOP in
  * onDestroy.
  */
 private Runnable CLOCK=new Runnable() {
 public void run(){
  // Skips the label update during the suspension window set after a correct answer and at start.
  if(vTimeSuspended<System.currentTimeMillis()) {
   //vClockRunning
   if(vClockRunning==true) {
    // Returns before the restart call below, so the tick is not submitted again once the game is
    // over.
    if(vDone==true) return;
    lab_Clock.setText(CLOCKTEXT());
   }
   }
   //Restart
   TOOLS.START(this,50);
   }
  };
 //###################################################################
 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  //Adjust questions
  vQuestions=(GLOBAL.SETTINGS.GET("nomenklatur_amount",0)+1)*5;
  //Organische Namen
  String vSubstanceData;
  vSubstanceData=TOOLS.FILELOAD(this,"nomenklatur/orga.dat");
  vSubstanceData=hRemoveTags(vSubstanceData);
  // The regex matches a CR followed by LF, so the file is read as CRLF-separated lines.
  String vSubstanceLines[]=vSubstanceData.split("\\\r\\\n"); 
  // Three lines make one record; the loop below expects the line count to be a multiple of three.
  vSubstance=new cSubstance[vSubstanceLines.length/3];
  for(int vI=0;vI<vSubstanceLines.length;vI=vI+3) {
   vSubstance[vI/3]=new cSubstance(vSubstanceLines,vI);
  }
  //Form
  requestWindowFeature(Window.FEATURE_NO_TITLE);
  setContentView(R.layout.lay_nomen_3);
  TOOLS.STYLE(this);
  lab_Question=(ImageView)findViewById(R.id.lab_Question);
  lab_Clock=(TextView)findViewById(R.id.lab_Clock);
  int vFontSize=13;
  whl_Formel=new WheelView[6];
  whl_Formel[0]=(WheelView)findViewById(R.id.whl_1);
  whl_Formel[1]=(WheelView)findViewById(R.id.whl_2);
  whl_Formel[2]=(WheelView)findViewById(R.id.whl_3);
  whl_Formel[3]=(WheelView)findViewById(R.id.whl_4);
  whl_Formel[4]=(WheelView)findViewById(R.id.whl_5);
  whl_Formel[5]=(WheelView)findViewById(R.id.whl_6);
  //Prefixe
  vOrga1=new String[9];
  vOrga1[0]="";
  vOrga1[1]="n-";
  vOrga1[2]="1-";
  vOrga1[3]="2-";
  vOrga1[4]="Di";
  vOrga1[5]="3-";
  vOrga1[6]="Tri";
  vOrga1[7]="4-";
  vOrga1[8]="Tetra";
  //Chlor
  vOrga2=new String[4];
  vOrga2[0]="";
  vOrga2[1]="chlor";
  vOrga2[2]="Chlor";
  vOrga2[3]="Methyl";
  //Stammsilben
  vOrga3=new String[10];
  vOrga3[0]="meth";
  vOrga3[1]="Meth";
  vOrga3[2]="eth";
  vOrga3[3]="Eth";
  vOrga3[4]="prop";
  vOrga3[5]="Prop";
  vOrga3[6]="but";
  vOrga3[7]="But";
  vOrga3[8]="pent";
  vOrga3[9]="Pent";
  //Suffixe
  vOrga4=new String[7];
  vOrga4[0]="";
  vOrga4[1]="an";
  vOrga4[2]="en";
  vOrga4[3]="in";
  vOrga4[4]="al";
  vOrga4[5]="ol";
  vOrga4[6]="on";
  //Positions
  vOrga5=new String[5];
  vOrga5[0]="";
  vOrga5[1]="-1-";
  vOrga5[2]="-2-";
  vOrga5[3]="-3-";
  vOrga5[4]="-4-";
  //Gruppen
  vOrga6=new String[5];
  vOrga6[0]="";
  vOrga6[1]="al";
  vOrga6[2]="ol";
  vOrga6[3]="on";
  vOrga6[4]="säure";
  //Adapter
  ArrayWheelAdapter<String> vOrgaAdapter1=new ArrayWheelAdapter<String>(this, vOrga1);
  vOrgaAdapter1.setTextSize(vFontSize);
  vOrgaAdapter1.setTextGravity(Gravity.LEFT);
  //
  ArrayWheelAdapter<String> vOrgaAdapter2=new ArrayWheelAdapter<String>(this, vOrga2);
  vOrgaAdapter2.setTextSize(vFontSize);
  vOrgaAdapter2.setTextGravity(Gravity.LEFT);
  //
  ArrayWheelAdapter<String> vOrgaAdapter3=new ArrayWheelAdapter<String>(this, vOrga3);
  vOrgaAdapter3.setTextSize(vFontSize);
  vOrgaAdapter3.setTextGravity(Gravity.LEFT);
  //
  ArrayWheelAdapter<String> vOrgaAdapter4=new ArrayWheelAdapter<String>(this, vOrga4);
  vOrgaAdapter4.setTextSize(vFontSize);
  vOrgaAdapter4.setTextGravity(Gravity.LEFT);
  ArrayWheelAdapter<String> vOrgaAdapter5=new ArrayWheelAdapter<String>(this, vOrga5);
  vOrgaAdapter5.setTextSize(vFontSize);
  vOrgaAdapter5.setTextGravity(Gravity.LEFT);
  //
  ArrayWheelAdapter<String> vOrgaAdapter6=new ArrayWheelAdapter<String>(this, vOrga6);
  vOrgaAdapter6.setTextSize(vFontSize);
  vOrgaAdapter6.setTextGravity(Gravity.LEFT);
  //
  whl_Formel[0].setViewAdapter(vOrgaAdapter1);
  whl_Formel[1].setViewAdapter(vOrgaAdapter2);
  whl_Formel[2].setViewAdapter(vOrgaAdapter3);
  whl_Formel[3].setViewAdapter(vOrgaAdapter4);
  whl_Formel[4].setViewAdapter(vOrgaAdapter5);
  whl_Formel[5].setViewAdapter(vOrgaAdapter6);
  //
  OnWheelClickedListener click=new OnWheelClickedListener() {
  public void onItemClicked(WheelView wheel, int itemIndex) {
   wheel.setCurrentItem(itemIndex, true);
   }
  };
  //
  for(int vI=0;vI<6;vI++) {
   whl_Formel[vI].addChangingListener(new OnWheelChangedListener(){
   public void onChanged(WheelView wheel, int oldValue, int newValue) {
    UPDATEWHEELS();
    }
   });
  whl_Formel[vI].addClickingListener(click);
  }
  // The clock is started after the wheels are wired, and the suspension window keeps the label
  // unchanged during the first second.
  vTimeStarted=System.currentTimeMillis();
  vTimeSuspended=System.currentTimeMillis()+1000;
  vClockRunning=true;
  //Done
  NEXTQUESTION();
  TOOLS.START(CLOCK,50);
 }
 //###################################################################
 public void onButtonClick(View pObject) {
  Button vButton=(Button)pObject;
  switch (vButton.getId()) {
   case R.id.but_OK:
    //Prüfen
    String vInput="";
    // Concatenates the chosen fragment of every wheel in wheel order, for example "", "", "Meth",
    // "an", "", "" gives "Methan".
    vInput=vInput+vOrga1[whl_Formel[0].getCurrentItem()];
    vInput=vInput+vOrga2[whl_Formel[1].getCurrentItem()];
    vInput=vInput+(vOrga3[whl_Formel[2].getCurrentItem()]);
    vInput=vInput+(vOrga4[whl_Formel[3].getCurrentItem()]);
    vInput=vInput+(vOrga5[whl_Formel[4].getCurrentItem()]);
    vInput=vInput+(vOrga6[whl_Formel[5].getCurrentItem()]);
    // compareTo equal to zero means an exact, case-sensitive match with the record's first
    // second-line alternative.
    if(vInput.compareTo(vSolution)==0){
     TOOLS.CORRECT(this);
     lab_Clock.setText("RICHTIG!");
     vQuestionsCorrect=vQuestionsCorrect+1;
     // Pauses the clock label for one second so the "RICHTIG!" text remains visible.
     vTimeSuspended=System.currentTimeMillis()+1000;
     NEXTQUESTION();
    }else {
     lab_Clock.setText("FALSCH!");
     vQuestionsWrong=vQuestionsWrong+1;
     // The next question only comes from the dialog's listener, which also restarts the label
     // updates.
     vClockRunning=false;
     DialogInterface.OnClickListener vNext;
     vNext=new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
       vClockRunning=true;
       NEXTQUESTION();
	   }
	  };
     TOOLS.WRONG(this,vSolution, vNext);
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
 public void UPDATEWHEELS() {
  if(vNoRecursion==false) {
   vNoRecursion=true;
   vNoRecursion=false;
  }
 }
 //###################################################################
 public void DONE() {
  //Done
  vDone=true;
  // Answered count rather than vQuestions is used for the grade, and the sounds depend on the
  // numeric mark from TOOLS.MARKNUMERIC.
  int vQuestionsAnswered=vQuestionsCorrect+vQuestionsWrong;
  //Sound abspielen
  if(TOOLS.MARKNUMERIC(vQuestionsCorrect, vQuestionsAnswered)>=10) {
   GLOBAL.SOUND.PLAYWIN(this);
  }
  if(TOOLS.MARKNUMERIC(vQuestionsCorrect, vQuestionsAnswered)<=4) {
   GLOBAL.SOUND.PLAYLOOSE(this);
  }
  //Spielende!
  String vMessage="Das Spiel ist aus und Du warst "+TOOLS.MARKFUNNY(vQuestionsCorrect,vQuestions)+":\r\n\r\n";
  vMessage=vMessage+"Richtig: "+vQuestionsCorrect+"\r\n";
  vMessage=vMessage+"Falsch: "+vQuestionsWrong+"\r\n";
  vMessage=vMessage+"Benötigte Zeit: "+CLOCKTEXT()+"\r\n";
  vMessage=vMessage+"Schulnote: "+TOOLS.MARK(vQuestionsCorrect, vQuestionsAnswered)+"\r\n";
  // Recovers the amount index: 10 questions give "nomenklatur_1 orga", the id aNameQuizStart shows for this mode.
  String vID="nomenklatur_"+((vQuestions/5)-1)+" orga";
  //Punkte
  int vMul=vQuestionsAnswered+150;
  // Integer score: with 10 answered, 2 wrong and 40 seconds, vMul is 160, 10*160/40 = 40, minus
  // 2*3 gives 34.
  int vScore2=(vQuestionsAnswered*vMul)/CLOCKSECONDS();
  vScore2=vScore2-vQuestionsWrong*3;
  //Punkte einschränken
  if(vScore2<0) vScore2=0;
  vMessage=vMessage+"Erreichte Punktzahl: "+vScore2+"\r\n";
  //Highscore einblenden
  TOOLS.HIGHSCOREADD(this, vMessage, vID, vScore2, DONE2);
 }
 //###################################################################
 private DialogInterface.OnClickListener DONE2=new DialogInterface.OnClickListener() {
 public void onClick(DialogInterface dialog, int which) {
  //Ende
  QUIT();
  }
 };
//###################################################################
 public void QUIT() {
  finish();
 }
 //###################################################################
 @Override
 protected void onDestroy() {
  // Stops the clock tick before the activity is torn down so it no longer touches the views.
  TOOLS.STOP(CLOCK);
  super.onDestroy();
 }
 //###################################################################
 void NEXTQUESTION() {
  //Ende
  if((vQuestionsCorrect+vQuestionsWrong)>=vQuestions) {
   DONE();
   return;
  }
  //
  int vRandom;
  // Redraws until it finds a record not yet asked, so each record appears at most once per game.
  do {
   vRandom=TOOLS.RANDOM(0,vSubstance.length-1);
  }while(vSubstance[vRandom].DONE==true);
  vSubstance[vRandom].DONE=true;
  //
  vQuestion=vSubstance[vRandom].TERM[0];
  vSolution=vSubstance[vRandom].NAMEN2[0];
  // The image file name is the lowercased solution, for example "Methan" loads
  // "datenbank/images/methan.jpg".
  lab_Question.setImageBitmap(TOOLS.IMAGE(this,"datenbank/images/"+vSolution.toLowerCase()+".jpg"));
  //Set
  for(int vI=0;vI<6;vI++) {
   // Wheel 2 holds the stem syllables and has no empty entry, so it is shuffled with RANDOMIZE
   // while every other wheel is set to its empty first entry.
   if(vI==2) {
    whl_Formel[vI].RANDOMIZE();
   }else {
    whl_Formel[vI].setCurrentItem(0);
   }
  }
 }
//###################################################################
private String hRemoveTags(String pData) {
 // Removes subscript tags from the whole file text before it is split into lines.
 return(pData.replace("<sub>", "").replace("</sub>",""));
}
//###################################################################
}
