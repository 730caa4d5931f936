/*
 * Form for adding a custom acid or base to the pH calculator's list, with the wording chosen by
 * GLOBAL.PH_AUSWAHL, where 1 means acid. On OK it reads a name and up to six pK values, moves
 * empty values to the end and sorts the rest in ascending order. It then checks the input and
 * appends the entry to the list serialized under the setting "PH.CUSTOMER". The activity ends with
 * RESULT_OK and the substance name, or with RESULT_CANCELED on Back.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

public class aPHAcidAdd extends Activity {
 TextView lab_Title;
 TextView lab_Info;
 EditText txt_Name;
 EditText txt_PKS[];
 TextView lab_PKS[];
 @Override public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  requestWindowFeature(Window.FEATURE_NO_TITLE);
  setContentView(R.layout.lay_phadd);
  TOOLS.STYLE(this);
  txt_Name=(EditText)this.findViewById(R.id.txt_Name);
  // Size 7 with index 0 unused, so the array index matches the field number 1 to 6.
  txt_PKS=new EditText[7];
  txt_PKS[1]=(EditText)this.findViewById(R.id.txt_PKS1);
  txt_PKS[2]=(EditText)this.findViewById(R.id.txt_PKS2);
  txt_PKS[3]=(EditText)this.findViewById(R.id.txt_PKS3);
  txt_PKS[4]=(EditText)this.findViewById(R.id.txt_PKS4);
  txt_PKS[5]=(EditText)this.findViewById(R.id.txt_PKS5);
  txt_PKS[6]=(EditText)this.findViewById(R.id.txt_PKS6);
  lab_PKS=new TextView[7];
  lab_PKS[1]=(TextView)this.findViewById(R.id.lab_PKS1);
  lab_PKS[2]=(TextView)this.findViewById(R.id.lab_PKS2);
  lab_PKS[3]=(TextView)this.findViewById(R.id.lab_PKS3);
  lab_PKS[4]=(TextView)this.findViewById(R.id.lab_PKS4);
  lab_PKS[5]=(TextView)this.findViewById(R.id.lab_PKS5);
  lab_PKS[6]=(TextView)this.findViewById(R.id.lab_PKS6);
  lab_Title=(TextView)this.findViewById(R.id.lab_Title);
  lab_Info=(TextView)this.findViewById(R.id.lab_Info);
  //
  if(GLOBAL.PH_AUSWAHL==1) {
	lab_Title.setText("Säure hinzufügen");
	lab_Info.setText("Gib den Namen der Säure und die zugehörigen pKs Werte ein. Klick anschließend auf 'Übernehmen', damit die Säure gespeichert und im pH Rechner eingesetzt wird.");
	for(int vI=1;vI<=6;vI++) {
	 lab_PKS[vI].setText("pKs "+vI);
	}
   }else {
	lab_Title.setText("Base hinzufügen");
	lab_Info.setText("Gib den Namen der Base und die zugehörigen pKb Werte ein. Klick anschließend auf 'Übernehmen', damit die Base gespeichert und im pH Rechner eingesetzt wird.");
    for(int vI=1;vI<=6;vI++) {
     lab_PKS[vI].setText("pKb "+vI);
    }
   }
   }
 public void onButtonClick(View pObject) {
  cAcidBase vDB2[];
  switch (pObject.getId()) {
   case R.id.but_OK:
    //Erstmal erstellen!
    cAcidBase vMyReagent=new cAcidBase();
    vMyReagent.NAME=txt_Name.getText().toString();
    //Alle sechs PKS Werte übernehmen
    for(int vI=1;vI<=6;vI++) {
     // A value of zero counts as empty in all the steps below.
     vMyReagent.PK[vI]=MATH.VALUE(txt_PKS[vI].getText().toString());
    }
    //Jetzt alle Leere PKS-Werte ans ende bringen
    for(int vI=1;vI<=5;vI++) {
     for(int vE=vI+1;vE<=6;vE++) {
      if(vMyReagent.PK[vI]==0&&vMyReagent.PK[vE]!=0) {
	   vMyReagent.PK[vI]=vMyReagent.PK[vE];
	   vMyReagent.PK[vE]=0;
	  }
     }
    }
    //Jetzt alle belegten PKS-Werte sortieren!
    for(int vI=1;vI<=5;vI++) {
     for(int vE=vI+1;vE<=6;vE++) {
      if(vMyReagent.PK[vI]!=0&&vMyReagent.PK[vE]!=0&&vMyReagent.PK[vI]>vMyReagent.PK[vE]) {
	   double vSwap=vMyReagent.PK[vI];
	   vMyReagent.PK[vI]=vMyReagent.PK[vE];
	   vMyReagent.PK[vE]=vSwap;
	  }
     }
    }
    //Prüfen
    if(vMyReagent.NAME.equals("")) {
     TOOLS.ERROR(this,"Bitte gib einen Namen für den Stoff ein!");
     break;
    }
    if(vMyReagent.PKCOUNT()==0) {
     if(GLOBAL.PH_AUSWAHL==1) {
      TOOLS.ERROR(this,"Bitte gib mindestens einen pKS-Wert ein!");
     }else {
      TOOLS.ERROR(this,"Bitte gib mindestens einen pKb-Wert ein!");
     }
     break;
    }
    //Erstmal die Struktur!
    vMyReagent.ACID=GLOBAL.PH_AUSWAHL==1;
    // Load, grow by one, append and write back, so earlier custom entries are kept and the new one
    // ends up last.
    vDB2=cAcidBase.UNSERIALIZE(GLOBAL.SETTINGS.GET("PH.CUSTOMER",""));
    vDB2=(cAcidBase[])TOOLS.REDIM(vDB2,vDB2.length+1);
    vDB2[vDB2.length-1]=vMyReagent;
    String vSerial=cAcidBase.SERIALIZE(vDB2);
    GLOBAL.SETTINGS.SET("PH.CUSTOMER", vSerial);
    CONFIRM();
    break;
   case R.id.but_Back:
    QUIT();
    break;
   default:
    break;
  }
 }
 //##################################
 public void QUIT() {  
  Intent returnIntent = new Intent();
  // The empty intent tells the caller that nothing was added.
  setResult(RESULT_CANCELED, returnIntent);        
  finish();
 }
 //##################################
 void CONFIRM() {
  Intent returnIntent=new Intent();
  // The caller receives the entered name under "SUBSTANCE.NAME".
  returnIntent.putExtra("SUBSTANCE.NAME",txt_Name.getText().toString());
  this.setResult(RESULT_OK,returnIntent);        
  finish();
  }
}
