/*
 * Builds a vertical, centred tile with an image button above a white caption; both children are
 * made neither clickable nor focusable so touches and focus go to the surrounding layout, and
 * callers style them through the two getters.
 */
package com.obdarex.customviews;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FooterImageButton extends LinearLayout {
	private ImageButton ib;
	private TextView tv;
	
	public FooterImageButton(Context context) {
        super(context);
        ib = new ImageButton(context);
        tv = new TextView(context);
        
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);
        // 70 is in pixels, while setTextSize(14) is in scaled pixels.
        tv.setHeight(70);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(14);
        this.addView(ib);
        this.addView(tv);
        
        ib.setClickable(false);
        ib.setFocusable(false);
        tv.setClickable(false);
        tv.setFocusable(false);
        
        
	}
	
	public ImageButton getImageButton(){
		return ib;
	}
	public TextView getTextView(){
		return tv;
	}
	
	

}
