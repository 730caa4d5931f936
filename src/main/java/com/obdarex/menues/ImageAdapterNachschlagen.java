/*
 * Supplies a grid with four lookup-menu tiles, each a FooterImageButton built once in the
 * constructor from parallel tables holding view id, icon and caption at the same index. getCount,
 * getItem and getView always hand out those same prebuilt objects, and getItemId returns the view
 * id for a position. Tile size is the screen height divided by the factor passed to the
 * constructor.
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

public class ImageAdapterNachschlagen extends BaseAdapter {
	
	//Anzahl der angezeigten Bilder
	private static int ANZAHL = 4;
	/**
	 * Prebuilt tiles, one per menu entry; the array length is what getCount reports.
	 */
	private FooterImageButton[] fibs = new FooterImageButton[ANZAHL];
	
	private Context mContext;
	private int div_faktor;
	
	//Ids der Bilddateien
	
	private Integer[] mThumbIds = {
			R.id.but_Datenbank, R.id.but_PSE, R.id.but_MolUni, R.id.but_EIMEHC};
	
	/**
	 * Icon resources in the same order as mThumbIds.
	 */
	private Integer[] drawableId = {
			R.drawable.icon_datenbank, R.drawable.icon_pse, R.drawable.icon_moluni, R.drawable.icon_eimehc};
	
	private String[] bezeichner= new String[ANZAHL];
	
	public ImageAdapterNachschlagen(Context c, int elementWidthDiv) {
		mContext = c;
		
		div_faktor=elementWidthDiv;
		
		//Bezeichner für die Bilder
		bezeichner[0] = mContext.getString(R.string.string_chemikalien_datenbank);
		bezeichner[1] = mContext.getString(R.string.string_ps);
		bezeichner[2] = mContext.getString(R.string.string_mol_uni);
		bezeichner[3] = mContext.getString(R.string.string_eimehc_nokixel);
		
		//Erzeuge die FooterImageButtons
		for (int i=0; i<getCount(); i++) {
			erzeugeImageFooterButtons(i);
		}
	}
	
	public int getCount(){
		return fibs.length;
	}
	
	public Object getItem(int position){
		return fibs[position];
	}
	
	public long getItemId(int position){
		return mThumbIds[position];
	}
	
	public View getView(int position,View convertView, ViewGroup parent){
		// No view recycling: the cached tile for the position is returned whatever convertView
		// holds.
		FooterImageButton fb=(FooterImageButton)getItem(position);
		View v=fb;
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
        // The tile's view id is the menu id, the same value getItemId yields.
        fb.setId(mThumbIds[position]);
        //und in das Array setzen
		fibs[position]=fb;
	}
	
}
