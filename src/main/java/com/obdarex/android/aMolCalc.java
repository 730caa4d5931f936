/*
 * Converts an amount of a substance between grams, moles and, for gases, litres, using the molar
 * mass that GLOBAL.ELEMENTS.MOL returns for the typed formula and a molar volume derived from
 * temperature and pressure. onCreate binds the controls and routes every text edit, spinner change
 * and gas toggle into CALC, which treats mol as the pivot unit and saves all inputs after each
 * successful conversion. LOAD restores those inputs while vLoading is set, so the restore triggers
 * no calculation or save. Two flags, vNoRecursion and vNoChangeRecursion, stop handlers from
 * re-entering themselves when they change text or selections.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class aMolCalc extends Activity {
	
	/*
	 *  Declare the class based members
	 */
	CheckBox opt_Gas;
	
	/**
	 * Unit lists for non-gas mode, holding only g and mol; the input and output lists are kept on
	 * opposite entries.
	 */
	Spinner lst_InUnit;
	Spinner lst_OutUnit;
	/**
	 * Unit lists for gas mode, holding g, mol and L; index 2 (L) is what makes the temperature and
	 * pressure rows appear.
	 */
	Spinner lst_InUnit2;
	Spinner lst_OutUnit2;
	/**
	 * Temperature unit list: index 0 is °C, index 1 is K.
	 */
	Spinner lst_TempUnit;
	EditText txt_In;
	TextView lab_Out;
	EditText txt_Substance;
	Button but_Substance;
	TextView lab_MolarMass;
	EditText txt_Temp;
	EditText txt_Pressure;
	TextView lab_Temp1;
	LinearLayout tr_Temp1;
	LinearLayout tr_Temp2;
	
	/**
	 * Set while CALC runs, so that CALC's own setText calls, which fire the text watcher, return
	 * at once instead of recursing.
	 */
	private boolean vNoRecursion;
	/**
	 * True from the start of onCreate until LOAD has finished; it blocks CALC and SAVE so that
	 * half-restored values are neither computed nor written back.
	 */
	Boolean vLoading = false;
	/**
	 * Unit that the number in txt_Temp is currently expressed in; CALC compares it with
	 * lst_TempUnit to decide whether to convert that number.
	 */
	int     vOldTempUnit = 0;
	/**
	 * Guards the spinner listener while it moves the opposite list, so the listener does not start
	 * a second pass while the first is still running.
	 */
	boolean vNoChangeRecursion = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Call base event
		super.onCreate(savedInstanceState);
		
		// Init the loading variable  
		vLoading = true;
		
		// Define base view
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lay_molrechner);
		
		// Init styles and events
		TOOLS.STYLE(this);
		GLOBAL.SOUND.PLAYDRAW(this);
		// Must run before the first real CALC, because CALC asks GLOBAL.ELEMENTS.MOL for the molar
		// mass.
		GLOBAL.ELEMENTS.INIT(this);
		
		// Bind controls
		opt_Gas        = (CheckBox) findViewById(R.id.opt_Gas);
		lst_InUnit     = (Spinner)  findViewById(R.id.lst_InUnit);
		lst_OutUnit    = (Spinner)  findViewById(R.id.lst_OutUnit);
		lst_InUnit2    = (Spinner)  findViewById(R.id.lst_InUnit2);
		lst_OutUnit2   = (Spinner)  findViewById(R.id.lst_OutUnit2);
		txt_In         = (EditText) findViewById(R.id.txt_In);
		lab_Out        = (TextView) findViewById(R.id.lab_Result);
		txt_Substance  = (EditText)  findViewById(R.id.txt_Substance);
		but_Substance  = (Button)    findViewById(R.id.but_Substance);
		lab_MolarMass  = (TextView) findViewById(R.id.lab_MolarMass);
		txt_Temp       = (EditText) findViewById(R.id.txt_Temp);
		lst_TempUnit   = (Spinner)  findViewById(R.id.lst_TempUnit);
		txt_Pressure   = (EditText) findViewById(R.id.txt_Pressure);
		lab_Temp1      = (TextView) findViewById(R.id.lab_Temp1);
		tr_Temp1       = (LinearLayout) findViewById(R.id.tr_Temp1);
		tr_Temp2       = (LinearLayout) findViewById(R.id.tr_Temp2);
		
		// Add a watcher to all TextBoxes
		TextWatcher vTextWatcher = new TextWatcher() { 
			@Override
			public void afterTextChanged(Editable s) {
				// CALC runs both here and in onTextChanged, so each edit computes twice;
				// vNoRecursion only blocks nested calls, not these sequential ones.
				CALC();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				CALC();
			}
	     };
	     
	     // Wire watcher to all text boxes as a handler
	     txt_In.addTextChangedListener(vTextWatcher);
	     txt_Substance.addTextChangedListener(vTextWatcher);
	     txt_Temp.addTextChangedListener(vTextWatcher);
	     txt_Pressure.addTextChangedListener(vTextWatcher);
	     
	     // Output unit follows the input unit
	     lst_OutUnit.setEnabled(false);
	     
	     // Define handler of gas/normal refresh
	     opt_Gas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					UPDATE();
				}
			});
	     
	     // Dropdown fill
	     TOOLS.DROPDOWNFILL(this, R.id.lst_InUnit, TOOLS.SPLIT("g,mol"));
	     TOOLS.DROPDOWNFILL(this, R.id.lst_OutUnit, TOOLS.SPLIT("g,mol"));
	     TOOLS.DROPDOWNFILL(this, R.id.lst_InUnit2, TOOLS.SPLIT("g,mol,L"));
	     TOOLS.DROPDOWNFILL(this, R.id.lst_OutUnit2, TOOLS.SPLIT("g,mol,L"));
	     TOOLS.DROPDOWNFILL(this, R.id.lst_TempUnit, TOOLS.SPLIT("°C,K"));
	     
	     // Show the unit lists matching the gas option
	     UPDATE();
	     
	     // Dynamic input box consistency
	     AdapterView.OnItemSelectedListener vChangeListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				
				// Check recursion
				if (!vNoChangeRecursion) {
					
					// No change recursion 
					vNoChangeRecursion = true;
					
					// Main switch
					switch(parent.getId()) {
					case R.id.lst_InUnit:
						// The two-entry lists must never match: picking g (0) on one side forces
						// mol (1) on the other, and the reverse.
						if (pos == 0) lst_OutUnit.setSelection(1);
						else lst_OutUnit.setSelection(0);
						break;
					case R.id.lst_OutUnit:
						if (pos == 0) lst_InUnit.setSelection(1);
						else lst_InUnit.setSelection(0);
						break;
					case R.id.lst_InUnit2:
						// In gas mode, the other list moves only on a collision, to L (2), or to
						// mol (1) if the collision was on L. For example, input mol with output
						// mol moves the output to L.
						if ((pos == lst_OutUnit2.getSelectedItemPosition())) {
							if (pos == 2) lst_OutUnit2.setSelection(1);
							else lst_OutUnit2.setSelection(2);
						}
						break;
					case R.id.lst_OutUnit2:
						if ((pos == lst_InUnit2.getSelectedItemPosition())) {
							if (pos == 2) lst_InUnit2.setSelection(1);
							else lst_InUnit2.setSelection(2);
						}
						break;
					// Reached by lst_TempUnit; the temperature text is converted inside CALC.
					default:
						break;
					}
					
					// Re-calc
					CALC();
					
					// Recursion OFF
					vNoChangeRecursion = false;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) { }
		};
		
		// Wire listener
		lst_InUnit.setOnItemSelectedListener(vChangeListener);
		lst_OutUnit.setOnItemSelectedListener(vChangeListener);
		lst_InUnit2.setOnItemSelectedListener(vChangeListener);
		lst_OutUnit2.setOnItemSelectedListener(vChangeListener);
		lst_TempUnit.setOnItemSelectedListener(vChangeListener);
	     
		// Load data 
		LOAD();
		
		// Recalc
		vLoading = false;
		// The single calculation after LOAD, now allowed because vLoading is false.
		CALC();
	     
	}
	
	// Result
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches SUBSTANCESELECT. setChecked calls UPDATE only if the gas state
		// actually changes, so CALC is called explicitly as well.
		if (resultCode == RESULT_OK) {
			switch(requestCode) {
			case 1:
				txt_Substance.setText(data.getStringExtra("SUBSTANCE.TERM"));
				opt_Gas.setChecked(data.getBooleanExtra("SUBSTANCE.GAS", false));
				CALC();
				break;
			}
		}
	}
	
	// Create base menu 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mnu_game, menu);
		return true;
	}
	
	// Menu bar
	@Override
	public boolean onOptionsItemSelected(MenuItem pMenuItem) {
		switch(pMenuItem.getItemId()) {
		case R.id.mnu_Help:
			TOOLS.HELP(this, "mol");
			break;
		case R.id.mnu_Quit:
			QUIT();
			break;
		}
		return true;
	}
	
	// Button handler, executed from XML
	public void onButtonClick(View pObject) {
		Button vButton = (Button)pObject;
		switch(vButton.getId()) {
		case R.id.but_Help:
			TOOLS.HELP(this, "mol");
			break;
		case R.id.but_Substance:
			SUBSTANCESELECT();
			break;
		}
	}
	
	/*
	 *  Handlers
	 */
	void UPDATE() {
		// Shows either the two-entry pair or the three-entry gas pair; the hidden pair keeps its
		// selection, and CALC reads only the pair matching the checkbox.
		if (opt_Gas.isChecked()) {
			lst_InUnit.setVisibility(View.GONE);
			lst_InUnit2.setVisibility(View.VISIBLE);
			lst_OutUnit.setVisibility(View.GONE);
			lst_OutUnit2.setVisibility(View.VISIBLE);
		} else {
			lst_InUnit.setVisibility(View.VISIBLE);
			lst_InUnit2.setVisibility(View.GONE);
			lst_OutUnit.setVisibility(View.VISIBLE);
			lst_OutUnit2.setVisibility(View.GONE);
		}
		CALC();
	}
	
	private void SUBSTANCESELECT() {
		Intent vSubstanceIntent = new Intent();
		vSubstanceIntent.setClass(this,  aChemSolveSelect.class);
		startActivityForResult(vSubstanceIntent, 1);
	}
	
	void CALC() {
		if (!vNoRecursion && !vLoading) {
			
			// Prevent recursive refresh 
			vNoRecursion = true;
			
			double vOut = 0;
			double vMol = 0;
			// Litres (index 2) exist only in the gas lists, so the temperature rows appear only in
			// gas mode with L chosen on either side.
			boolean vTempVisible = false;
			
			// Define temp factor, default molar volume of 24,2 l/Mol
			double vTempFactor = 24.2;
			
			// Define fields
			int vInUnit, vOutUnit;
			
			// Change units
			if (opt_Gas.isChecked()) {
				vInUnit  = lst_InUnit2.getSelectedItemPosition();
				vOutUnit = lst_OutUnit2.getSelectedItemPosition();
			} else {
				vInUnit  = lst_InUnit.getSelectedItemPosition();
				vOutUnit = lst_OutUnit.getSelectedItemPosition();
			}
			
			// Temperature is needed for litre units
			if (vInUnit == 2 || vOutUnit == 2) vTempVisible = true;
			
			// Process temperatures
			if (vTempVisible) {
				
				// Consistent recalc of temp units
				if (vOldTempUnit == 0) {
					// Rewrites the temperature when the unit was switched, for example 24.2 °C
					// becomes 297.35 K with two decimals and back to 24.2 with one. If the unit
					// changes while the rows are hidden, the conversion happens when litres are
					// next shown.
					if (lst_TempUnit.getSelectedItemPosition() == 1) {
						txt_Temp.setText(MATH.TEXT(MATH.VALUE(txt_Temp.getText().toString()) + 273.15, 2));
						vOldTempUnit = 1;
					}
				} else {
					if (lst_TempUnit.getSelectedItemPosition() == 0) {
						txt_Temp.setText(MATH.TEXT(MATH.VALUE(txt_Temp.getText().toString()) - 273.15, 1));
						vOldTempUnit = 0;
					}
				}
				
				// Check visibility
				if (lab_Temp1.getVisibility() != View.VISIBLE) {
					lab_Temp1.setVisibility(View.VISIBLE);
					tr_Temp1.setVisibility(View.VISIBLE);
					tr_Temp2.setVisibility(View.VISIBLE);
				}
				
				// Calculate temperature factor
				try {
					// Molar volume V = R·T/p with R = 83.14 hPa·L/(mol·K). For example, 297.35 K
					// at 1013 hPa gives 83.14·297.35/1013 ≈ 24.40 L/mol; a pressure of 0 yields an
					// infinite factor rather than an exception.
					if (lst_TempUnit.getSelectedItemPosition() == 1) vTempFactor = 83.14 * MATH.VALUE(txt_Temp.getText().toString()) / MATH.VALUE(txt_Pressure.getText().toString());
					else vTempFactor = 83.14 * (273.15 + MATH.VALUE(txt_Temp.getText().toString())) / MATH.VALUE(txt_Pressure.getText().toString());
				} catch(Exception e) { lab_MolarMass.setText("-/-"); lab_Out.setText("Ungültige Temperatur"); vNoRecursion = false; return; }
				
			} else {
				// INVISIBLE rather than GONE keeps the rows' space, so the layout does not jump
				// when litres are toggled.
				if (lab_Temp1.getVisibility() != View.INVISIBLE) {
					lab_Temp1.setVisibility(View.INVISIBLE);
					tr_Temp1.setVisibility(View.INVISIBLE);
					tr_Temp2.setVisibility(View.INVISIBLE);
				}
			}
			
			// Convert the input value
			try {
				// Calculate Mol-factor
				double vIn = MATH.VALUE(txt_In.getText().toString()); 
				double vMolarMass = GLOBAL.ELEMENTS.MOL(txt_Substance.getText().toString());
				lab_MolarMass.setText(MATH.TEXT(vMolarMass,3) + " g/Mol"); 
				
				// Convert to mol
				switch(vInUnit) {
				// Input is first converted to mol. For example, with a molar mass of 18.015 g/Mol,
				// 1 g gives 0.0555 mol, and 2 L at the default 24.2 L/mol gives 0.0826 mol.
				case 0:
					// g   - in
					vMol = vIn/vMolarMass;
					break;
				case 1:
					// Mol - in
					vMol = vIn;
					break;
				case 2:
					// L   - in
					vMol = vIn/vTempFactor;
					break;
				}
				// Convert from mol to output
				switch(vOutUnit) {
				case 0:
					// g   - target
					vOut = vMolarMass*vMol;
					break;
				case 1: 
					// Mol - target
					vOut = vMol;
					break;
				case 2:
					// L   - target
					vOut = vMol*vTempFactor;
					break;
				}
				// Present values
				lab_Out.setText(MATH.TEXT(vOut, 4));
				
				// Save values
				SAVE();
				
			} catch(Exception e) { lab_MolarMass.setText("-/-"); lab_Out.setText("Ungültige Vorgaben"); vNoRecursion = false; return; }
			
			vNoRecursion = false;
		}
	}
	
	/**
	 * Writes both unit pairs, so switching the gas option back and forth keeps each pair's last
	 * selection.
	 */
	void SAVE() {
		if (!vLoading) {
			GLOBAL.SETTINGS.SET("CHEMRECH.GAS", opt_Gas.isChecked());
			GLOBAL.SETTINGS.SET("CHEMRECH.IN", txt_In.getText().toString());
			GLOBAL.SETTINGS.SET("CHEMRECH.SUBSTANCE", txt_Substance.getText().toString());
			GLOBAL.SETTINGS.SET("CHEMRECH.TEMP", txt_Temp.getText().toString());
			GLOBAL.SETTINGS.SET("CHEMRECH.PRESSURE", txt_Pressure.getText().toString());
			GLOBAL.SETTINGS.SET("CHEMRECH.TEMPUNIT", lst_TempUnit.getSelectedItemPosition());
			GLOBAL.SETTINGS.SET("CHEMRECH.INUNIT", lst_InUnit.getSelectedItemPosition());
			GLOBAL.SETTINGS.SET("CHEMRECH.OUTUNIT", lst_OutUnit.getSelectedItemPosition());
			GLOBAL.SETTINGS.SET("CHEMRECH.INUNIT2", lst_InUnit2.getSelectedItemPosition());
			GLOBAL.SETTINGS.SET("CHEMRECH.OUTUNIT2", lst_OutUnit2.getSelectedItemPosition());
		}
	}
	
	void LOAD() {
		// setChecked fires the gas listener and UPDATE, but vLoading turns the resulting CALC into
		// a no-op.
		opt_Gas.setChecked(GLOBAL.SETTINGS.GET("CHEMRECH.GAS", false));
		txt_In.setText(GLOBAL.SETTINGS.GET("CHEMRECH.IN", "1"));
		txt_Substance.setText(GLOBAL.SETTINGS.GET("CHEMRECH.SUBSTANCE", "H2O"));
		txt_Temp.setText(GLOBAL.SETTINGS.GET("CHEMRECH.TEMP","24,2"));
		txt_Pressure.setText(GLOBAL.SETTINGS.GET("CHEMRECH.PRESSURE", "1013"));
		lst_InUnit.setSelection(GLOBAL.SETTINGS.GET("CHEMRECH.INUNIT", 0));
		// The defaults for a first start are g to mol in both modes, 1 unit of H2O, 24,2 °C and
		// 1013 hPa.
		lst_OutUnit.setSelection(GLOBAL.SETTINGS.GET("CHEMRECH.OUTUNIT", 1));
		lst_InUnit2.setSelection(GLOBAL.SETTINGS.GET("CHEMRECH.INUNIT2", 0));
		lst_OutUnit2.setSelection(GLOBAL.SETTINGS.GET("CHEMRECH.OUTUNIT2", 1));
		lst_TempUnit.setSelection(GLOBAL.SETTINGS.GET("CHEMRECH.TEMPUNIT", 0));
		// The loaded temperature is already in the loaded unit
		vOldTempUnit = lst_TempUnit.getSelectedItemPosition();
	}
	
	/**
	 * QUIT closes the Activity
	 */
	public void QUIT() {
		// Exit the activity
		finish();
	}
	
}
