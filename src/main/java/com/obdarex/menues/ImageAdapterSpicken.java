/*
 * Builds a fixed pair of square image buttons with captions and hands them out through the adapter
 * interface. The constructor loads both caption strings first, then creates every button once. As
 * a result, getView returns the same prebuilt instance for a position each time and ignores
 * convertView. The three arrays are parallel by position: index 0 holds the first view id, icon
 * and caption, and index 1 holds the second.
 */
package com.obdarex.menues;

import android.content.Context;
import android.util.DisplayMetrics;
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

public class ImageAdapterSpicken extends BaseAdapter {
	

	private static int ANZAHL = 2;
	
	private Context mContext;

	private FooterImageButton[] fibs = new FooterImageButton[ANZAHL];

	private Integer[] mThumbIds = {
		R.id.but_FormelSpicker, R.id.but_MolSpicker
	};
	
	private Integer[] drawableId = {
			R.drawable.icon_formel, R.drawable.icon_molspicker
		};
	
	private String[] bezeichner = new String[ANZAHL];
	
	/**
	 * Divisor applied to the screen height in pixels to get each button's side length.
	 */
	private int div_faktor;

	public ImageAdapterSpicken(Context c, int elementWidthDiv) {
		mContext = c;
		div_faktor = elementWidthDiv;
		bezeichner[0] = mContext.getString(R.string.string_formelfix); 
		bezeichner[1] = mContext.getString(R.string.string_mol_spicker); 
		for(int i=0; i<this.getCount(); i++ ) this.erzeugeImageFooterButtons(i);
	}

	public int getCount() {
		return fibs.length;
	}

	public Object getItem(int position) {
		return fibs[position];
	}

	/**
	 * The item id is the same view id resource that is set on the button.
	 */
	public long getItemId(int position) {
		return mThumbIds[position];
	}

	// returns the button prepared in the constructor for this position
	public View getView(int position, View convertView, ViewGroup parent) {
		
		return (FooterImageButton) getItem(position);
		
	}
	
	
	private void erzeugeImageFooterButtons (int position) {
		
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// For example, a screen 1920 pixels high with a divisor of 12 gives 160-pixel buttons,
		// which take text size 16 below.
		int itemWidth = dm.heightPixels/div_faktor;



		FooterImageButton fb = new FooterImageButton(mContext);

		ImageButton ib = fb.getImageButton();
		TextView tv = fb.getTextView();
		ib.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
		ib.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ib.setPadding(8, 8, 8, 8);
		ib.setBackgroundResource(R.drawable.style_ak);
		tv.setGravity(Gravity.CENTER);
		if(itemWidth <= 120){ 
			tv.setTextSize(14);
		} else if (itemWidth <= 160) {
			tv.setTextSize(16);
		} else if (itemWidth <= 200){
			tv.setTextSize(18);
		} else if (itemWidth >= 200){
			tv.setTextSize(20);
		}
		
		tv.setText(bezeichner[position]);
		ib.setImageResource(drawableId[position]);
		fb.setId(mThumbIds[position]);
		fibs[position] = fb;

	}
}
