/*
 * Supplies a grid with the 26 main-menu tiles, each a FooterImageButton built once in the
 * constructor from three parallel tables holding view id, icon and caption at the same index. The
 * constructor keeps a shallow copy of the full list in orignFibs; setData can then swap in another
 * list, and getCount, getItem and getView serve whichever list is current, while
 * getFooterImageButtonsList keeps returning the full set. Tile size comes from the screen height
 * divided by the factor given to the constructor.
 */
package com.obdarex.menues;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.android.R;
import com.obdarex.customviews.FooterImageButton;

import java.util.ArrayList;

public class ImageAdapterHauptmenu extends BaseAdapter {
	
	//Anzahl der angezeigten Bilder
	private static int ANZAHL = 26;
	/**
	 * Current list shown by the grid; replaced by setData.
	 */
	private ArrayList<FooterImageButton> fibs = new ArrayList<FooterImageButton>();
	/**
	 * Separate list holding the same tile objects as fibs right after construction.
	 */
	private ArrayList<FooterImageButton> orignFibs;
	
	private Context mContext;
	/**
	 * Divisor applied to the screen height to get a tile's side length; zero makes the integer
	 * division throw ArithmeticException.
	 */
	private int div_faktor;
	
	//Ids der Bilddateien
	
	private Integer[] mThumbIds = {
			R.id.but_Hangman, R.id.but_Nomenklatur, R.id.but_TT, R.id.but_Gleichungen, 
			R.id.but_Mol, R.id.but_StartElemente, R.id.but_PSQuiz, R.id.but_Datenbank, 
			R.id.but_PSE, R.id.but_MolUni, R.id.but_EIMEHC, R.id.but_Rechner,
			R.id.but_ChemSolve, R.id.but_pHRechner, R.id.but_MolRechner, R.id.but_FormelSpicker, 
			R.id.but_MolSpicker, R.id.but_NamenSpicker, R.id.but_Web, R.id.but_acm, 
			R.id.but_Preferences, R.id.but_Help, R.id.but_ph_saeure, R.id.but_Riddle, 
			R.id.but_Animationen, R.id.but_Gaschromatographie};
	
	/**
	 * Icon resources, one per entry of mThumbIds and bezeichner, in the same order.
	 */
	private Integer[] drawableId = {
			R.drawable.icon_hangman, R.drawable.icon_nomen, R.drawable.icon_tt, R.drawable.icon_gleichungen, 
			R.drawable.icon_mol, R.drawable.icon_elemente, R.drawable.icon_psq, R.drawable.icon_datenbank,
			R.drawable.icon_pse, R.drawable.icon_moluni, R.drawable.icon_eimehc, R.drawable.icon_calc, 
			R.drawable.icon_chemsolve, R.drawable.icon_ph, R.drawable.icon_molrech, R.drawable.icon_formel, 
			R.drawable.icon_molspicker, R.drawable.icon_stoffname, R.drawable.icon_web, R.drawable.icon_acm, 
			R.drawable.icon_settings, R.drawable.icon_info, R.drawable.icon_ph_saeure, R.drawable.icon_riddle,
			R.drawable.icon_animationen, R.drawable.icon_animationen};
	
	/**
	 * Captions filled in the constructor; index n belongs to mThumbIds[n] and drawableId[n].
	 */
	private String[] bezeichner= new String[ANZAHL];
	
	public ImageAdapterHauptmenu(Context c, int elementWidthDiv) {
		mContext = c;
		
		div_faktor=elementWidthDiv;
		
		//Bezeichner für die Bilder
		bezeichner[0] = mContext.getString(R.string.string_hangman);
		bezeichner[1] = mContext.getString(R.string.string_formeln_und_namen);
		bezeichner[2] = mContext.getString(R.string.string_titrations_trainer);
		bezeichner[3] = mContext.getString(R.string.string_gleichungen);
		bezeichner[4] = mContext.getString(R.string.string_mol_und_co);
		bezeichner[5] = mContext.getString(R.string.string_elementequiz);
		bezeichner[6] = mContext.getString(R.string.string_ps_quiz);
		bezeichner[7] = mContext.getString(R.string.string_chemikalien_datenbank);
		bezeichner[8] = mContext.getString(R.string.string_ps);
		bezeichner[9] = mContext.getString(R.string.string_mol_uni);
		bezeichner[10] = mContext.getString(R.string.string_eimehc_nokixel);
		bezeichner[11] = mContext.getString(R.string.string_taschenrechner);
		bezeichner[12] = mContext.getString(R.string.string_chem_solve);
		bezeichner[13] = mContext.getString(R.string.string_ph_rechner);
		bezeichner[14] = mContext.getString(R.string.string_mol_rechner);
		bezeichner[15] = mContext.getString(R.string.string_formelfix);
		bezeichner[16] = mContext.getString(R.string.string_mol_spicker);
		bezeichner[17] = mContext.getString(R.string.string_stoffnamen_spicker);
		bezeichner[18] = mContext.getString(R.string.string_web);
		bezeichner[19] = mContext.getString(R.string.string_all_che_misst);
		bezeichner[20] = mContext.getString(R.string.string_einstellungen);
		bezeichner[21] = mContext.getString(R.string.string_help);
		bezeichner[22] = mContext.getString(R.string.string_ph_saeure);
		bezeichner[23] = mContext.getString(R.string.string_riddle);
		bezeichner[24] = mContext.getString(R.string.string_animationen);
		bezeichner[25] = mContext.getString(R.string.string_gaschromatografie);
		
		//Erzeuge die FooterImageButtons
		for (int i=0; i<ANZAHL; i++) {
			// Tiles are built in ascending order, so fibs.add(position, fb) appends each one at
			// the end.
			erzeugeImageFooterButtons(i);
		}
		// Taken after all tiles exist, so later changes to the list in fibs do not reach this
		// copy.
		orignFibs=(ArrayList<FooterImageButton>) fibs.clone();
	}
	
	public int getCount(){
		return fibs.size();
	}
	
	public Object getItem(int position){
		return fibs.get(position);
	}
	
	public long getItemId(int position){
		// Looks up the fixed mThumbIds order, not the list currently set through setData.
		return mThumbIds[position];
	}
	
	public View getView(int position,View convertView, ViewGroup parent){
		View v; 
		// Positions beyond the current list get an empty placeholder view instead of throwing;
		// convertView is never reused, each position returns its one prebuilt tile.
		if(fibs.size()>position)
			v=fibs.get(position);
		else{
			v=new View(mContext);
		}
		return v;
	}
	
	/**
	 * Erzeugt die FooterImageButtons, die dann im GridView angezeigt werden 
	 * @param position
	 */
	private void erzeugeImageFooterButtons(int position){
		//Seitenlaenge des FooterImageButtons berechnen
		int itemWidth=(mContext.getResources().getDisplayMetrics().heightPixels)/div_faktor;
		FooterImageButton fb=new FooterImageButton(mContext);
		ImageButton ib = fb.getImageButton();
		TextView tv=fb.getTextView();
		//Parameter des ImageButton setzen
        ib.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
        ib.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ib.setPadding(8, 8, 8, 8);
        ib.setBackgroundResource(R.drawable.style_ak);
        
        //Parameter des TextView setzen
        tv.setGravity(Gravity.CENTER);
        // Caption size follows the side length: 160 falls into the second branch and gets 16,
        // anything above 200 gets 20.
        if(itemWidth<=120){
        	tv.setTextSize(14);
        }else if(itemWidth<=160){
        	tv.setTextSize(16);
        }else if(itemWidth<=200){
        	tv.setTextSize(18);
        }else if(itemWidth>=200){
        	tv.setTextSize(20);
        }
        tv.setText(bezeichner[position]);
        ib.setImageResource(drawableId[position]);
        // The menu id becomes the tile's view id, so it can be told apart through getId.
        fb.setId(mThumbIds[position]);
        //und in die ArrayList setzen
		fibs.add(position, fb);
	}
	
	/**
	 * Returns the copy made in the constructor, not the list set through setData.
	 */
	public ArrayList<FooterImageButton> getFooterImageButtonsList(){
		return orignFibs;
	}
	
	/**
	 * Only swaps the reference; the grid sees the new list on its next calls to getCount and
	 * getView.
	 */
	public void setData(ArrayList<FooterImageButton> fibs){
		this.fibs=fibs;
	}
}
