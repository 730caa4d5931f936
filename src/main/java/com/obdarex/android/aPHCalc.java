/*
 * Computes the pH of an acid solution, a base solution or a mixture of both, and shows it as a
 * number and as a background colour. onCreate binds the views and loads the reagent list, built
 * from a bundled file plus the entries stored under PH.CUSTOMER, and then restores the last saved
 * inputs. After that, every text edit or mode change runs CALC. CALC saves the inputs, finds the
 * chosen acid and base by their button texts, and turns their pK values into constants in shared
 * fields. It then calls pHBerechnung, which sets the mixed concentrations and lets phpks step
 * through pH values until the charge balance changes sign. The vLoading and vNoRecursion flags
 * stop CALC from running during setup or from re-entering itself.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * All inputs and intermediate results live in fields, so pHBerechnung and phpks work only on state
 * that CALC sets just before calling them.
 */
public class aPHCalc extends Activity
{

	LinearLayout td_Saeure, td_Base, td_SVol, td_BVol;
	Spinner lst_Mode;
	Button but_Saeure;
	TextView[] lab_PKS;
	EditText txt_SKonz, txt_SVol;
	Button but_Base;
	TextView[] lab_PKB;
	EditText txt_BKonz, txt_BVol;
	TextView lab_pH, lab_Color;

	/**
	 * True from the start of onCreate until LOAD has filled the inputs. While it is set, CALC and
	 * SAVE return at once, so setup neither computes nor overwrites stored settings.
	 */
	boolean vLoading;

	/**
	 * Bundled entries come first, then user entries. CALC takes the first name match, so a bundled
	 * entry hides a user entry of the same name and kind.
	 */
	cAcidBase[] vReagents;
	String[] vPHColors;

	/**
	 * Mode after CALC's mapping: 1 means base only, and 0 means acid only or the mixture. The
	 * mixture is marked by gemi == -1 instead.
	 */
	int sb;
	double bb, ss;
	/**
	 * csa and vsa are the acid concentration and volume, and cba and voba are the base ones; CALC
	 * copies all four from the inputs on each pass.
	 */
	double csa, vsa;
	double cba, voba;
	/**
	 * Highest index from 1 to 6 with a nonzero pK, for the acid and for the base. phpks sums over
	 * 1..pksz and 0..pkbz.
	 */
	int pksz, pkbz;
	double H, kwas;
	double gesvol, titvol;
	/**
	 * Constants 10^-pK stored at indices 1..6. CALC replaces both arrays with new length-7 arrays
	 * before pHBerechnung reads them.
	 */
	double[] kb = new double[4];
	double[] ks = new double[4];
	/**
	 * SK and BK hold the acid and base concentrations after mixing, and phpks feeds them into the
	 * balance. ph carries the result from phpks back to pHBerechnung.
	 */
	double zug, szug, gemi, xx, WZ, BK, SK, ph;
	/**
	 * Comma-separated colour codes in the form Color.parseColor accepts. onCreate splits them, and
	 * pHBerechnung picks an entry in proportion to the pH.
	 */
	String vPHColorStr = "#FF0000,#FF0000,#FF0300,#FF0400,#FF0400,#FF0400,#FF0700,#FF0800,#FF0800,#FF0C00,#FF0D00,#FF0D00,#FF0D00,#FF1000,#FF1100,#FF1100,#FF1100,#FF1400,#FF1500,#FF1500,#FF1800,#FF1A00,#FF1A00,#FF1A00,#FF1C00,#FF1E00,#FF1E00,#FF2000,#FF2200,#FF2200,#FF2200,#FF2200,#FF2400,#FF2600,#FF2600,#FF2800,#FF2A00,#FF2A00,#FF2A00,#FF2F00,#FF2F00,#FF2F00,#FF2F00,#FF3100,#FF3300,#FF3300,#FF3500,#FF3700,#FF3700,#FF3700,#FF3900,#FF3C00,#FF3C00,#FF3D00,#FF3F00,#FF4000,#FF4000,#FF4000,#FF4300,#FF4400,#FF4400,#FF4500,#FF4700,#FF4800,#FF4900,#FF4B00,#FF4C00,#FF4C00,#FF4D00,#FF5000,#FF5100,#FF5100,#FF5200,#FF5400,#FF5500,#FF5500,#FF5600,#FF5900,#FF5900,#FF5A00,#FF5D00,#FF5E00,#FF5E00,#FF6100,#FF6200,#FF6200,#FF6200,#FF6200,#FF6500,#FF6600,#FF6600,#FF6900,#FF6A00,#FF6A00,#FF6A00,#FF6D00,#FF6E00,#FF6E00,#FF7200,#FF7300,#FF7300,#FF7300,#FF7600,#FF7700,#FF7700,#FF7700,#FF7A00,#FF7B00,#FF7B00,#FF7F00,#FF8000,#FF8000,#FF8000,#FF8300,#FF8400,#FF8400,#FF8400,#FF8700,#FF8800,#FF8800,#FF8800,#FF8C00,#FF8C00,#FF8C00,#FF8F00,#FF9100,#FF9100,#FF9400,#FF9500,#FF9500,#FF9500,#FF9500,#FF9700,#FF9900,#FF9900,#FF9B00,#FF9D00,#FF9D00,#FF9D00,#FF9F00,#FFA100,#FFA100,#FFA400,#FFA600,#FFA600,#FFA600,#FFA800,#FFAA00,#FFAA00,#FFAA00,#FFAC00,#FFAE00,#FFAE00,#FFB000,#FFB300,#FFB300,#FFB300,#FFB500,#FFB700,#FFB700,#FFB700,#FFB900,#FFBB00,#FFBB00,#FFBB00,#FFBE00,#FFBF00,#FFBF00,#FFC000,#FFC200,#FFC300,#FFC300,#FFC700,#FFC800,#FFC800,#FFC800,#FFC900,#FFCB00,#FFCC00,#FFCD00,#FFCF00,#FFD000,#FFD000,#FFD100,#FFD500,#FFD500,#FFD600,#FFD800,#FFD900,#FFD900,#FFD900,#FFDC00,#FFDD00,#FFDD00,#FFDE00,#FFE000,#FFE100,#FFE100,#FFE400,#FFE500,#FFE500,#FFE600,#FFE900,#FFEA00,#FFEA00,#FFEA00,#FFED00,#FFEE00,#FFEE00,#FFEE00,#FFF200,#FFF200,#FFF200,#FFF600,#FFF700,#FFF700,#FFFA00,#FFFB00,#FBFC01,#FAFB02,#F8F903,#F6F804,#F5F705,#F4F606,#F2F507,#F1F407,#F0F308,#EEF209,#ECF00A,#EBEF0B,#EAEE0C,#E8ED0C,#E7EC0D,#E6EA0E,#E4E90F,#E3E810,#E1E710,#DFE612,#DEE512,#DDE313,#DBE214,#DAE115,#D9E015,#D7DF16,#D6DE17,#D5DD18,#D3DB19,#D1DA1A,#D0D91B,#CFD81B,#CDD71C,#CCD61D,#CBD51E,#C9D41E,#C8D31F,#C6D120,#C4D021,#C3CF22,#C2CE23,#C0CD24,#BFCC24,#BECB25,#BCC926,#BBC827,#B9C728,#B8C629,#B6C529,#B5C42A,#B4C22B,#B2C12C,#B1C02D,#B0BF2D,#AEBE2E,#ACBC2F,#ABBB30,#AABA31,#A8B932,#A7B832,#A5B733,#A4B634,#A3B535,#A1B336,#9FB237,#9EB138,#9DB038,#9BAF39,#9AAE3A,#99AD3B,#97AC3B,#96AB3C,#94A93D,#93A83E,#91A73F,#90A640,#8FA541,#8DA441,#8CA242,#8AA143,#89A044,#879F45,#869E46,#849D46,#839B47,#829A48,#809949,#7F984A,#7E974A,#7C964B,#7A944C,#79934D,#78924E,#76914F,#75904F,#748F50,#728E51,#718D52,#708C53,#6D8A54,#6C8955,#6B8855,#698756,#688657,#678558,#658459,#648359,#62815A,#61805B,#5F7F5C,#5E7E5D,#5D7D5E,#5B7C5E,#5B7C5E,#5B7C5E,#5B7C5E,#5B7C5E,#597A5F,#577960,#557761,#537563,#517364,#4F7065,#4F7065,#4E7065,#4E6F65,#4D6E66,#4D6E66,#4D6E66,#4D6D66,#4C6C66,#4C6C66,#4B6C66,#4B6B67,#4B6B67,#4A6A67,#4A6A67,#496967,#496967,#496967,#486868,#486768,#486768,#476768,#476668,#466668,#466569,#466569,#456469,#456469,#446369,#446369,#446269,#43626A,#43626A,#42616A,#42616A,#42606A,#42606A,#415F6A,#415F6B,#405E6B,#405E6B,#405D6B,#3F5D6B,#3F5C6B,#3E5C6C,#3E5C6C,#3E5B6C,#3D5B6C,#3D5A6C,#3D5A6C,#3C596C,#3C596D,#3C586D,#3B586D,#3B576D,#3A576D,#3A576D,#3A566D,#39556E,#39556E,#38556E,#38546E,#38546E,#37536E,#37536F,#37526F,#36526F,#36526F,#35516F,#35506F,#35506F,#345070,#344F70,#334E70,#334E70,#334E70,#324D70,#324D70,#324C71,#314C71,#314B71,#314B71,#304B71,#304A71,#2F4972,#2F4972,#2F4972,#2E4872,#2E4872,#2D4772,#2D4772,#2D4673,#2D4673,#2C4573,#2C4573,#2B4473,#2B4473,#2A4374,#2A4374,#2A4374,#294274,#294274,#284174,#284174,#284075,#284075,#273F75,#273F75,#263E75,#263E75,#263E75,#253D76,#253C76,#243C76,#243C76,#243B76,#233B76,#233A77,#223A77,#223977,#223977,#223977,#213877,#213777,#203778,#203778,#203678,#1F3578,#1F3578,#1E3578,#1E3478,#1E3479,#1D3379,#1D3379,#1D3279,#1C3279,#1C3279,#1B317A,#1B307A,#1B307A,#1A307A,#1A2F7A,#192F7A,#192E7A,#192E7B,#182D7B,#182D7B,#182C7B,#172C7B,#172B7B,#172B7B,#162B7C,#162A7C,#152A7C,#15297C,#15297C,#14287C,#14287D,#13277D,#13277D,#13267D,#13267D,#12257D,#12257D,#11257E,#11247E,#11247E,#10237E,#10237E,#0F227E,#0F227E,#0F217F,#0E217F,#0E207F,#0D207F,#0D207F,#0D1F7F,#0C1E80,#0C1E80,#0C1E80,#0B1D80,#0B1D80,#0A1C80,#0A1C80,#0A1B81,#091B81,#091B81";


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		// Set before any listener is attached or any text is filled in.
		vLoading=true;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.lay_phrechner);
		TOOLS.STYLE(this);
		GLOBAL.SOUND.PLAYDRAW(this);
		GLOBAL.ELEMENTS.INIT(this);

		vPHColors = vPHColorStr.split(",");

		// The reagent list must exist before the final CALC, which searches vReagents by name.
		RELOAD();

		td_Saeure = (LinearLayout) findViewById(R.id.td_Saeure);
		td_Base = (LinearLayout) findViewById(R.id.td_Base);
		td_SVol = (LinearLayout) findViewById(R.id.td_SVol);
		td_BVol = (LinearLayout) findViewById(R.id.td_BVol);

		lst_Mode = (Spinner) findViewById(R.id.lst_Mode);

		but_Saeure = (Button) findViewById(R.id.but_Saeure);
		// Length 7 so that indices 1..6 match the 1-based pK indices; slot 0 stays null.
		lab_PKS = new TextView[7];
		lab_PKS[1] = (TextView) findViewById(R.id.lab_PKS1);
		lab_PKS[2] = (TextView) findViewById(R.id.lab_PKS2);
		lab_PKS[3] = (TextView) findViewById(R.id.lab_PKS3);
		lab_PKS[4] = (TextView) findViewById(R.id.lab_PKS4);
		lab_PKS[5] = (TextView) findViewById(R.id.lab_PKS5);
		lab_PKS[6] = (TextView) findViewById(R.id.lab_PKS6);

		txt_SKonz = (EditText) findViewById(R.id.txt_SKonz);
		txt_SVol = (EditText) findViewById(R.id.txt_SVol);
		but_Base = (Button) findViewById(R.id.but_Base);

		lab_PKB = new TextView[7];
		lab_PKB[1] = (TextView) findViewById(R.id.lab_PKB1);
		lab_PKB[2] = (TextView) findViewById(R.id.lab_PKB2);
		lab_PKB[3] = (TextView) findViewById(R.id.lab_PKB3);
		lab_PKB[4] = (TextView) findViewById(R.id.lab_PKB4);
		lab_PKB[5] = (TextView) findViewById(R.id.lab_PKB5);
		lab_PKB[6] = (TextView) findViewById(R.id.lab_PKB6);

		txt_BKonz = (EditText) findViewById(R.id.txt_BKonz);
		txt_BVol = (EditText) findViewById(R.id.txt_BVol);

		lab_pH = (TextView) findViewById(R.id.lab_pH);
		lab_Color = (TextView) findViewById(R.id.lab_Color);

		// Spinner positions 0, 1 and 2 mean acid, base and mixture. UPDATE and CALC both rely on
		// this order.
		TOOLS.DROPDOWNFILL(this,R.id.lst_Mode,TOOLS.SPLIT("S\u00e4ure,Base,Gemisch aus S\u00e4ure+Base"));

		// Both onTextChanged and afterTextChanged call CALC, so one edit starts two passes in a
		// row. Each pass recomputes everything from the current texts.
		TextWatcher vTextWatcher=new TextWatcher()
		{
			public void afterTextChanged(Editable s)
			{
				CALC();
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				CALC();
			}
		};
		txt_SVol.addTextChangedListener(vTextWatcher);
		txt_SKonz.addTextChangedListener(vTextWatcher);
		txt_BVol.addTextChangedListener(vTextWatcher);
		txt_BKonz.addTextChangedListener(vTextWatcher);


		// Sets row visibility for the default spinner position. Its CALC returns at once because
		// vLoading is still true.
		UPDATE();

		AdapterView.OnItemSelectedListener vChangeListener= new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
			{
				UPDATE();
			}
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		};

		lst_Mode.setOnItemSelectedListener(vChangeListener);

		// The setText calls in LOAD fire the text watchers above, but vLoading turns those CALC
		// calls into no-ops.
		LOAD();

		// The flag is cleared first so this single CALC both computes and saves the restored
		// inputs.
		vLoading=false;
		CALC();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu pMenu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mnu_game, pMenu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem pMenuItem)
	{
		// Returns true for every item, including ids not listed here.
		switch (pMenuItem.getItemId())
		{
			case R.id.mnu_Quit:
				QUIT();
				break;
			case R.id.mnu_Help:
				TOOLS.HELP(this,"phcalc");
				break;
		}
		return true;
	}

	/**
	 * The codes 1 and 2 passed to SUBSTANCEADD come back as the request codes in onActivityResult.
	 */
	public void onButtonClick(View pObject)
	{
		Button vButton=(Button)pObject;
		switch (vButton.getId())
		{
			case R.id.but_Help:
				TOOLS.HELP(this,"phcalc");
				break;
			case R.id.but_Saeure:
				SUBSTANCEADD(1);
				break;
			case R.id.but_Base:
				SUBSTANCEADD(2);
				break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled picker leaves the button names and the shown result unchanged.
		if (resultCode != RESULT_OK) return;
		switch (requestCode)
		{
			case 1:
				// The button text is the selected substance, and CALC finds the reagent by exactly
				// this text.
				but_Saeure.setText(data.getStringExtra("SUBSTANCE.NAME"));
				// Both reagent sources are read again before CALC, so the name lookup sees their
				// current contents.
				RELOAD();
				CALC();
				break;
			case 2:
				but_Base.setText(data.getStringExtra("SUBSTANCE.NAME"));
				RELOAD();
				CALC();
				break;
		}
	}

	void RELOAD()
	{
		// The bundled list from the asset file and the user list from settings are joined in that
		// order.
		cAcidBase[] vTemp = cAcidBase.UNSERIALIZE(TOOLS.FILELOAD(this, "ph/ph.ini"));
		cAcidBase[] vUser = cAcidBase.UNSERIALIZE(GLOBAL.SETTINGS.GET("PH.CUSTOMER", ""));
		vReagents = new cAcidBase[vTemp.length+vUser.length];
		int vE=0;
		for (int vI=0;vI<vTemp.length;vI++)
		{
			vReagents[vE]=vTemp[vI];
			vE++;
		}
		for (int vI=0;vI<vUser.length;vI++)
		{
			vReagents[vE]=vUser[vI];
			vE++;
		}
	}

	void UPDATE()
	{
		// Mode 0 shows only the acid block and mode 1 only the base block. Mode 2 shows both
		// blocks plus the two volume rows, because volumes only matter for the mixture.
		int vMode=lst_Mode.getSelectedItemPosition();
		td_Saeure.setVisibility(vMode==1?View.GONE:View.VISIBLE);
		td_Base.setVisibility(vMode==0?View.GONE:View.VISIBLE);
		td_SVol.setVisibility(vMode==2?View.VISIBLE:View.GONE);
		td_BVol.setVisibility(vMode==2?View.VISIBLE:View.GONE);

		CALC();
	}

	/**
	 * The code is written both to GLOBAL.PH_AUSWAHL and to the request code that onActivityResult
	 * switches on.
	 */
	private void SUBSTANCEADD(int pCode)
	{
		Intent vSubstanceIntent = new Intent();
		GLOBAL.PH_AUSWAHL=pCode;
		vSubstanceIntent.setClass(this, aPHAcidSelect.class);
		startActivityForResult(vSubstanceIntent, pCode);
	}

	/**
	 * Stays set for the whole of one CALC pass, so text changes or listeners fired from inside it
	 * return at once.
	 */
	private boolean vNoRecursion;

	void CALC()
	{
		if (vNoRecursion) return;
		if (vLoading)return;
		vNoRecursion=true;
		try
		{
			// Inputs are saved on every pass, before any lookup can end the pass.
			SAVE();
			cAcidBase vS = null;
			cAcidBase vB = null;
			String vSName = but_Saeure.getText().toString();
			String vBName = but_Base.getText().toString();

			int vI;
			// Only reagents flagged ACID can match the acid button, and only non-acids can match
			// the base button. The first match wins.
			for (vI = 0; vI < vReagents.length; vI++)
			{
				if (vReagents[vI].ACID)
				{
					if (vReagents[vI].NAME.equals(vSName))
					{
						vS = vReagents[vI];
						break;
					}
				}
			}
			for (vI = 0; vI < vReagents.length; vI++)
			{
				if (!vReagents[vI].ACID)
				{
					if (vReagents[vI].NAME.equals(vBName))
					{
						vB = vReagents[vI];
						break;
					}
				}
			}

			// New arrays on each pass keep constants from a previously chosen substance out;
			// unused slots stay 0.
			ks = new double[7];
			kb = new double[7];

			pksz = 0;
			int vJ;

			// pksz ends as the highest index with a nonzero pK. For example, pK values 2.1, 7.2
			// and 12.3 at indices 1..3 give pksz 3 and ks[2] = 10^-7.2 ≈ 6.3e-8. A zero pK clears
			// its label and is skipped.
			for (vI = 1; vI <= 6; vI++)
			{
				if (vS != null && vS.PK[vI] != 0)
				{
					lab_PKS[vI].setText(MATH.TEXT(vS.PK[vI], 2));
					ks[vI] = Math.pow(10, -vS.PK[vI]);
					pksz = vI;
				}
				else
				{
					lab_PKS[vI].setText("");
				}
			}

			pkbz = 0;

			for (vJ = 1; vJ <= 6; vJ++)
			{
				if (vB != null && vB.PK[vJ] != 0)
				{
					lab_PKB[vJ].setText(MATH.TEXT(vB.PK[vJ], 2));
					kb[vJ] = Math.pow(10, -vB.PK[vJ]);
					pkbz = vJ;

				}
				else
				{
					lab_PKB[vJ].setText("");
				}
			}

			double cvorla = MATH.VALUE(txt_SKonz.getText().toString());
			double vvorla = MATH.VALUE(txt_SVol.getText().toString());
			double ctitra = MATH.VALUE(txt_BKonz.getText().toString());
			double vtitra = MATH.VALUE(txt_BVol.getText().toString());
				sb = lst_Mode.getSelectedItemPosition();
				gemi = 0;
				// The mixture is computed as acid mode with gemi = -1, so sb stays 1 only in
				// base-only mode.
				switch (sb)
				{
					case 2:
						sb = 0;
						gemi = -1;
						break;
				}
				csa = cvorla;
				vsa = vvorla;
				cba = ctitra;
				voba = vtitra;
				// The result is left blank when a needed substance is missing. The acid is needed
				// in acid and mixture mode, and the base in base and mixture mode.
				if ((sb != 1 && vS == null) || ((sb == 1 || gemi == -1) && vB == null))
				{
					lab_pH.setText("");
					lab_Color.setBackgroundColor(Color.TRANSPARENT);
				}
				else
					pHBerechnung();
		}
		catch (Exception e)
		{
			// Any other exception ends the pass quietly, and labels set so far keep their text.
			vNoRecursion=false;
		}

		// Cleared after every pass so the next edit can compute again.
		vNoRecursion=false;


	}

	void pHBerechnung()
	{
		zug = 0.0;
		szug = 0.0;

			gesvol = 0.0;
			titvol = 0.0;
			// In the mixture the base volume is the added volume titvol. In the single modes
			// titvol stays 0, so the volume cancels out and the concentration is used as it is.
			if (gemi == -1)
			{
				titvol = voba;
			}
			else
			{
			// Base only: a placeholder acid with pK 10 gives the acid sum defined terms, and SK
			// becomes 0 below so it adds nothing. A zero volume becomes 10 so that titvol + voba
			// is not zero.
			if (sb == 1)
			{
				pksz = 1;
				ks[1] = Math.pow(10, -10.0);
				if (voba == 0)
				{
					voba = 10.0;
				}
			}
			else
			{
				// Acid only: a placeholder base with pK 10 gives the base sum defined terms, and
				// BK becomes 0 below. A zero acid volume becomes 10 so the denominator is not
				// zero.
				pkbz = 1;
				kb[1] = Math.pow(10, -10.0);
				if (vsa == 0)
				{
					vsa = 10.0;
				}
			}
			}


		
		kwas = 0.00000000000001;
		ph = -2.0;
		bb = 1.0;
		if (sb == 1)
		{
			ph = 16.0;
			bb = -1.0;
		}
		ss = 1.0;
		if (pksz > 2 || pkbz > 2)
		{
			ss = 2;
		}
		WZ = 0; //überflüssige variable !!!
		H = titvol; //überflüssige variable !!!

		titvol = H;


		if (sb == 1)
		{ //erste Gleichung mit C-Werten
			BK = voba * cba / (titvol + voba);
			SK = titvol * csa / (titvol + voba);
		}
		else
		{
			// Mixture example: vsa 10, csa 0.1, titvol 5 and cba 0.1 give BK = 0.5/15 ≈ 0.0333 and
			// SK = 1/15 ≈ 0.0667. Acid only gives BK = 0 and SK = csa.
			BK = titvol * cba / (titvol + vsa);
			SK = vsa * csa / (titvol + vsa);
		}
		// phpks leaves its result in ph.
		phpks();


		xx = ph;
		// The label shows the rounded value before clamping. It can therefore read below 0 or
		// above 14 while the colour is clamped.
		ph = TOOLS.ROUND(xx, 2);

		//************************** AUF PH GEAICHTE FARBSKALA *******************************************************************************************************

		lab_pH.setText(MATH.TEXT(ph, 2));

		if (ph < 0)
			ph = 0;
		if (ph > 14)
			ph = 14;

		// The index is truncated: pH 0 picks the first colour, pH 14 the last, and pH 7 the entry
		// at (length-1)/2 rounded down.
		int vPHI=(int)((vPHColors.length-1)*ph/14);

		lab_Color.setBackgroundColor(Color.parseColor(vPHColors[vPHI]));

	}

	/**
	 * Finds the pH at which the charge balance FF changes sign. It steps ph by alpha and reverses
	 * and shrinks the step whenever FF flips sign.
	 */
	void phpks()
	{
		//berechnet den PH-Wert einer Mehrprotonigen Säure
		double ch, F, FF, h, s0, s1;
		F = 0.0;
		double[] zhi = new double[11];
		double[] kw = new double[11];
		double[] phi = new double[11];
		double alpha = -1.0;
		ph = 17.0;
		kwas = Math.pow(10, -14.0);
		// When there are base constants the search starts at -2 and moves up; otherwise it starts
		// at 17 and moves down.
		if (pkbz > 0)
		{
				alpha = 1.0;
				ph = -2.0;
		}
		int vTries=0;
		// Stops once alpha squared is below 1e-7, that is |alpha| below about 3.2e-4. Each
		// reversal divides alpha by sqrt(10), so starting from 1 this takes about seven reversals.
		// vTries caps the loop at 1000 steps.
		while ((Math.abs(alpha*alpha) < 0.0000001) == false)
		{
			vTries++;
			if (vTries>1000)break;
			ph = ph + alpha;
			ch = Math.pow(10, -ph);

			// With ch = 10^-ph, FF starts as Kw/ch - ch.
			FF = -ch + kwas / ch;
			s1 = 0.0;
			s0 = 0.0;
			// For n = pksz, s0 = ch^n + Σ ch^(n-i)·K1…Ki and s1 = Σ i·ch^(n-i)·K1…Ki. s1/s0 is
			// then a weighted mean of i between 0 and n, and SK times it is added to FF.
			s0 = Math.pow(ch, pksz);
			for (int i = 1; i <= pksz; i++)
			{

					h = Math.pow(ch, pksz - i);
					for (int j = 1; j <= i; j++)
					{

							h = h * ks[j];
					}

					s1 = s1 + i * h;
					s0 = s0 + h;
			}
			FF = FF + SK * s1 / s0;
			//Basen
			for (int i = 0; i <= pkbz; i++)
			{
				// zhi[i] = ch^(i-1), kw[i] = Kw^i and phi[i] = Kb1…Kbi; phi[0] is set to 1 after
				// the loop.
				zhi[i] = Math.pow(ch, i - 1);
				kw[i] = Math.pow(kwas, i);
				h = 1.0;

					for (int j = 1; j <= i; j++)
					{

							h = h * kb[j];
					}
				phi[i] = h;

			}
			phi[0] = 1.0;
			h = 0.0;

			s1 = 0.0; //Nenner
			s0 = 0.0; //Zähler

			// Each term i pairs weight i with Kw^(pkbz-i) in s0, and the term at pkbz-i with Kw^i
			// in s1. Their ratio h, times BK, is subtracted from FF.
			for (int i = 0; i <= pkbz; i++)
			{
				s0 = s0 + zhi[i] * i * kw[pkbz - i] * phi[i];
				s1 = s1 + zhi[pkbz - i] * kw[i] * phi[pkbz - i];
			}

			h = s0 / s1;
			FF = FF - BK * h;

			// The first step lands on 16 (from 17) or on -1 (from -2). There F records FF as the
			// sign reference for later comparisons.
			if (ph == 16.0)
			{
				if (alpha == -1.0)
				{
					F = FF;
				}
			}
			else if (ph == -1.0)
			{
				if (alpha == 1.0)
				{
					F = FF;
				}
			}
			else if (FF == 0.0)
			{
				// An FF of exactly zero ends the search at the current ph.
				break;
			}
			else if (F / FF < 0.0)
			{
				// Vorzeichenwechsel: Schrittweite umkehren und verkleinern
				F = FF;
				alpha = -alpha / 3.16227766; //3.16227766=sqrt(10)
			}
		}

	}



	/**
	 * Stores the mode, both names and the numeric inputs as floats. The vLoading check also covers
	 * direct callers.
	 */
	void SAVE()
	{
		if (vLoading) return;
		GLOBAL.SETTINGS.SET("PH.MODE",lst_Mode.getSelectedItemPosition());
		GLOBAL.SETTINGS.SET("PH.SAEURE",but_Saeure.getText().toString());
		GLOBAL.SETTINGS.SET("PH.SAEURE.KONZ",(float)MATH.VALUE(txt_SKonz.getText().toString()));
		GLOBAL.SETTINGS.SET("PH.SAEURE.VOL",(float)MATH.VALUE(txt_SVol.getText().toString()));
		GLOBAL.SETTINGS.SET("PH.BASE",but_Base.getText().toString());
		GLOBAL.SETTINGS.SET("PH.BASE.KONZ",(float)MATH.VALUE(txt_BKonz.getText().toString()));
		GLOBAL.SETTINGS.SET("PH.BASE.VOL",(float)MATH.VALUE(txt_BVol.getText().toString()));
	}

	/**
	 * Restores the inputs, with defaults for a first start. The stored concentrations go through
	 * TOOLS.ROUND with 6 before formatting, and the volumes are formatted with one decimal.
	 */
	void LOAD()
	{
		lst_Mode.setSelection(GLOBAL.SETTINGS.GET("PH.MODE",0));
		but_Saeure.setText(GLOBAL.SETTINGS.GET("PH.SAEURE","Salzsäure"));
		txt_SKonz.setText(MATH.TEXT(TOOLS.ROUND(GLOBAL.SETTINGS.GET("PH.SAEURE.KONZ",0.1f),6),-1));
		txt_SVol.setText(MATH.TEXT(GLOBAL.SETTINGS.GET("PH.SAEURE.VOL",10f),1));
		but_Base.setText(GLOBAL.SETTINGS.GET("PH.BASE","Natronlauge"));
		txt_BKonz.setText(MATH.TEXT(TOOLS.ROUND(GLOBAL.SETTINGS.GET("PH.BASE.KONZ",0.1f),6),-1));
		txt_BVol.setText(MATH.TEXT(GLOBAL.SETTINGS.GET("PH.BASE.VOL",10f),1));
	}

	public void QUIT()
	{
		this.finish();
	}


}
