/*
 * Builds a two-wheel formula picker. The left wheel lists metals and the right wheel lists groups,
 * each built from three-line records that onCreate loads through TOOLS.FILELOAD. Whenever either
 * wheel's position changes, SHOWSOLUTION combines the chosen entries' formula terms and charges
 * into a sum formula and shows it as HTML in lab_Solution. It also searches GLOBAL.CHEMICALS for
 * that formula or name and shows the More button only on a hit. onCreate must fill vMetall and
 * vGroup before the wheels and SHOWSOLUTION run, because SHOWSOLUTION indexes both arrays by wheel
 * position.
 */
package com.obdarex.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

// ----------------------------------------------------------------------------
public class aTermCheater extends Activity {
	// ------------------------------------------------------------------------
	String vCurrentSolution = "";
	/**
	 * Index in GLOBAL.CHEMICALS of the entry SHOWSOLUTION matched. 0 is treated as no match and
	 * hides but_More. The More button hands this value on as CHEMICALS_SELECTED.
	 */
	int vCurrentDBIndex = 0;
	boolean scrolling = false;
	/**
	 * Each array entry comes from three consecutive lines of its data file, so every file needs a
	 * line count that is a multiple of three.
	 */
	cSubstance[] vSubstance;
	cMetall[] vMetall;
	cGroup[] vGroup;

	TextView lab_Solution;
	Button but_More;
	WheelView whl_Metall;
	WheelView whl_Group;

	// ------------------------------------------------------------------------
	class cSubstance {
		public String NAME;
		public String[] NAMES;
		public String ALTERNATES;
		public String TERMPARTS;
		public String TERM;
		boolean DONE = false;

		/**
		 * The first line may hold several names separated by '*'; the first of them becomes NAME,
		 * so "a*b" gives NAMES {a, b} and NAME "a". TERM is the third line with every '|' removed,
		 * so "x|y" becomes "xy".
		 */
		public cSubstance(String[] pArray, int pIndex) {
			this.NAME = pArray[pIndex];
			this.NAMES = this.NAME.split("\\*");
			this.NAME = NAMES[0];
			this.ALTERNATES = pArray[pIndex + 1];
			this.TERMPARTS = pArray[pIndex + 2];
			this.TERM = this.TERMPARTS.replace("|", "");
		}

		@Override
		public String toString() {
			return this.NAME;
		}
	}

	// ------------------------------------------------------------------------
	class cMetall {
		public String NAME;
		public String TERM;
		public String LADUNG;

		/**
		 * Reads the name, the formula term and the charge text (LADUNG) from three consecutive
		 * lines. SHOWSOLUTION strips '+' and '1' from the charge.
		 */
		public cMetall(String[] pArray, int pIndex) {
			this.NAME = pArray[pIndex];
			this.TERM = pArray[pIndex + 1];
			this.LADUNG = pArray[pIndex + 2];
		}

		/**
		 * The wheel adapter labels each item with this name.
		 */
		@Override
		public String toString() {
			return this.NAME;
		}
	}

	// ------------------------------------------------------------------------
	class cGroup {
		public String NAME;
		public String TERM;
		public String LADUNG;

		/**
		 * Same layout as cMetall. SHOWSOLUTION strips '-' and '1' from this charge.
		 */
		public cGroup(String[] pArray, int pIndex) {
			this.NAME = pArray[pIndex];
			this.TERM = pArray[pIndex + 1];
			this.LADUNG = pArray[pIndex + 2];
		}

		@Override
		public String toString() {
			return this.NAME;
		}
	}

	// ------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		String[] list2;
		super.onCreate(savedInstanceState);
		// Must run before SHOWSOLUTION, which searches and formats through GLOBAL.CHEMICALS.
		GLOBAL.CHEMICALS.INIT(this);
		// Tags are removed before splitting, and the split is on CRLF pairs only, so a file with
		// bare line feeds yields one long line.
		list2 = hRemoveTags(TOOLS.FILELOAD(this, "nomenklatur/stoffe.dat")).split("\\\r\\\n");
		this.vSubstance = new cSubstance[list2.length / 3];
		// Steps by three lines per record; i/3 is the record's slot.
		for (int i = 0; i < list2.length; i += 3) {
			this.vSubstance[i / 3] = new cSubstance(list2, i);
		}
		String vMetallData = TOOLS.FILELOAD(this, "nomenklatur/metalle.dat");
		vMetallData = hRemoveTags(vMetallData);
		list2 = vMetallData.split("\\\r\\\n");
		this.vMetall = new cMetall[list2.length / 3];
		for (int i = 0; i < list2.length; i += 3) {
			this.vMetall[i / 3] = new cMetall(list2, i);
		}
		list2 = hRemoveTags(TOOLS.FILELOAD(this, "nomenklatur/gruppen.dat")).split("\\\r\\\n");
		this.vGroup = new cGroup[list2.length / 3];
		for (int i = 0; i < list2.length; i += 3) {
			this.vGroup[i / 3] = new cGroup(list2, i);
		}
		// ... SORT
		for (int i = 0; i < this.vGroup.length; i++) {
			for (int h = i + 1; h < this.vGroup.length; h++) {
				if (this.vGroup[h].NAME.compareTo(this.vGroup[i].NAME) < 0) {
					cGroup t = this.vGroup[i];
					this.vGroup[i] = this.vGroup[h];
					this.vGroup[h] = t;
				}
			}
		}
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lay_spicker_formel);

		TOOLS.STYLE(this);
		but_More = ((Button) this.findViewById(R.id.but_More));
		lab_Solution = ((TextView) this.findViewById(R.id.lab_Solution));
		this.whl_Metall = (WheelView) findViewById(R.id.whl_Left);
		ArrayWheelAdapter<cMetall> adapter = new ArrayWheelAdapter<cMetall>(this, this.vMetall);
		adapter.setTextSize(13);
		adapter.setTextGravity(Gravity.RIGHT);
		this.whl_Metall.setViewAdapter(adapter);
		this.whl_Group = (WheelView) findViewById(R.id.whl_Right);
		ArrayWheelAdapter<cGroup> adapter2 = new ArrayWheelAdapter<cGroup>(this, this.vGroup);
		adapter2.setTextSize(13);
		adapter2.setTextGravity(Gravity.LEFT);
		this.whl_Group.setViewAdapter(adapter2);
		this.whl_Group.setCurrentItem(0);
		// Fires on every index change, including intermediate steps while the wheel scrolls.
		this.whl_Metall.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				SHOWSOLUTION();
			}
		});
		this.whl_Group.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				SHOWSOLUTION();
			}
		});

		// A tap scrolls the tapped item into place with animation, and the resulting index change
		// triggers the changing listener.
		OnWheelClickedListener click = new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		this.whl_Metall.addClickingListener(click);
		this.whl_Group.addClickingListener(click);
		// Fills the label for the initial wheel positions.
		SHOWSOLUTION();
	}

	// ------------------------------------------------------------------------
	public void QUIT() {
		finish();
	}

	// ------------------------------------------------------------------------
	public void onButtonClick(View pObject) {
		switch (pObject.getId()) {
		case R.id.but_Help:
			TOOLS.HELP(this, "spicker_formel");
			break;
		case R.id.but_OK:
			this.QUIT();
			break;
		case R.id.but_More:
			// Passes the matched entry on to aDatabaseItem through a shared global.
			GLOBAL.CHEMICALS_SELECTED = this.vCurrentDBIndex;
			TOOLS.SHOW(this, aDatabaseItem.class);
			break;
		}
	}

	// ------------------------------------------------------------------------
	public void SHOWSOLUTION() {
		int mc = this.whl_Metall.getCurrentItem();
		int gc = this.whl_Group.getCurrentItem();
		String m1, m, m3, g1, g, g3;
		m1 = "";
		m = this.vMetall[mc].LADUNG;
		// If "<sub>" appears after the first character, the metal term carries a subscript and
		// gets parentheses in case it is multiplied.
		m3 = GLOBAL.CHEMICALS.FORMULA(this.vMetall[mc].TERM).trim().replace("</sub>", "");
		if (m3.indexOf("<sub>") > 0) {
			m1 = "1";
		}
		m3 = m3.replace("<sub>", "");
		if (m1.compareTo("") != 0) {
			m3 = "(" + m3 + ")";
		}
		// "2+" becomes "2" and "1+" becomes "", so a single charge adds no count.
		m = m.replace("+", "").replace("1", "");
		g1 = "";
		g = this.vGroup[gc].LADUNG;
		g3 = GLOBAL.CHEMICALS.FORMULA(this.vGroup[gc].TERM).trim().replace("</sub>", "");
		if (g3.indexOf("<sub>") >= 0) {
			g1 = "1";
		}
		g3 = g3.replace("<sub>", "");
		// The group's charge becomes the metal's count and vice versa: the formula is m3 + g + g3
		// + m. For a 3+ metal M and a 2- group X, this gives M2X3.
		g = g.replace("-", "").replace("1", "");
		// balance the charges of metal and group
		if (g.compareTo(m) == 0) {
			g = "";
			m = "";
		}
		// 2+ with 4- reduces to two metals and one group (M2X); the next check is the mirror case
		// (MX2).
		if (g.compareTo("4") == 0 && m.compareTo("2") == 0) {
			g = "2";
			m = "";
		}
		if (g.compareTo("2") == 0 && m.compareTo("4") == 0) {
			g = "";
			m = "2";
		}
		// A group with a subscript is bracketed only when a count follows it.
		if (g1.compareTo("") != 0) {
			if (m.compareTo("") != 0) {
				g3 = "(" + g3 + ")";
			}
		}
		// These groups have no subscript markup but still need brackets when multiplied.
		if (m.compareTo("") != 0) {
			if (g3.compareTo("CN") == 0) {
				g3 = "(CN)";
			}
			if (g3.compareTo("SCN") == 0) {
				g3 = "(SCN)";
			}
			if (g3.compareTo("OH") == 0) {
				g3 = "(OH)";
			}
		}
		// special cases for acids
		if (m3.compareTo("H") == 0) {
			if (g3.compareTo("CH3CO2") == 0 || g3.compareTo("HCO2") == 0) {
				m3 = g3;
				g3 = "H";
			} else if (g3.compareTo("HPO4") == 0 || g3.compareTo("H2PO4") == 0) {
				g = "";
				g3 = "3PO4";
			} else if (g3.substring(0, 1).compareTo("H") == 0) {
				g3 = "2" + g3.substring(1);
			}
		}
		this.vCurrentSolution = m3 + g + g3 + m;
		this.vCurrentDBIndex = 0;
		// A second search key made from the two names, for entries stored by name or alias.
		String vFind = this.vMetall[this.whl_Metall.getCurrentItem()].NAME + this.vGroup[this.whl_Group.getCurrentItem()].NAME;
		// The first entry matching by formula, second formula, name or alias wins.
		for (int i = 0; i < GLOBAL.CHEMICALS.COUNT(); i++) {
			if (GLOBAL.CHEMICALS.ITEM[i].FORMULA.compareTo(this.vCurrentSolution) == 0
					|| GLOBAL.CHEMICALS.ITEM[i].FORMULA2.compareTo(this.vCurrentSolution) == 0
					|| GLOBAL.CHEMICALS.ITEM[i].NAME.compareTo(vFind) == 0
					|| GLOBAL.CHEMICALS.ITEM[i].ALIAS.compareTo(vFind) == 0
					) {
				this.vCurrentDBIndex = i;
				break;
			}
		}
		if (this.vCurrentDBIndex == 0) {
			but_More.setVisibility(View.INVISIBLE);
		} else {
			but_More.setVisibility(View.VISIBLE);
		}
		// The plain formula is passed through FORMULA again to get HTML subscripts for display.
		TOOLS.SETHTML(this, R.id.lab_Solution,
				GLOBAL.CHEMICALS
						.FORMULA(m3 + g + g3 + m));
	}

	// ------------------------------------------------------------------------
	private String hRemoveTags(String pData) {
		// Removes subscript markup so the data splits into plain lines.
		return pData.replace("<sub>", "").replace("</sub>", "");
	}

	// ------------------------------------------------------------------------
}
