/*
 * Shows the chemicals CSV table in a scrolling list: onCreate loads it into a cTable, UPDATE fills
 * two parallel arrays from its rows and attaches a cTableAdapter, and the adapter inflates one row
 * layout chosen by LAYOUT from the column count. LABEL maps a column index to a TextView id inside
 * that layout, so the header and the rows share one id scheme. HTMLENTRIES, set from the column
 * formats, picks the row layout variant, while the header always uses the HTML variant. The
 * options menu opens help or ends the activity.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class aDatabaseCSV extends Activity
{
	// global variables
	cTable TABLE;
	/**
	 * True when any column's format is exactly "HTML"; getView passes it to LAYOUT to pick the row
	 * layout variant.
	 */
	public boolean HTMLENTRIES = false;
	
	/**
	 * Maps list positions to table row indices; UPDATE fills it as identity, so position n shows
	 * row n.
	 */
	int[] vIndex;
    /**
     * Holds the first cell of each row; its length is the adapter's item count.
     */
    String[] vNames;
    
    // reference to views
    ListView lst_Items;
    private cTableAdapter vAdapter;
    
 @Override
 public void onCreate( Bundle savedInstanceState )
 {
    super.onCreate( savedInstanceState );
    requestWindowFeature( Window.FEATURE_NO_TITLE );
    setContentView( R.layout.lay_datenbankcsv );
    TOOLS.STYLE(this);

    // get view references
    lst_Items = (ListView )findViewById( R.id.lst_Items );
    ViewStub frm_Header = (ViewStub) findViewById( R.id.frm_TableHeader );

    // get table
    TABLE = new cTable();
    TABLE.LOAD(this, GLOBAL.CHEMICALS.CSV);
    UPDATE();
    // Tables with six or more columns force landscape orientation.
    if (TABLE.COLUMNS() >= 6) this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    
    // check if file contains HTML entries
    HTMLENTRIES = false;
    for(int vI = 0; vI < TABLE.COLUMNS(); vI++) 
    {
    	if(TABLE.FORMAT[vI].compareTo("HTML") == 0) HTMLENTRIES = true;
    	else if(TABLE.FORMAT[vI].compareTo("HTML") == 0) HTMLENTRIES = true;
    }
    
    
    // set header bar
    frm_Header.setLayoutResource(LAYOUT(true));
    // The header is inflated from LAYOUT(true) whatever HTMLENTRIES is, so it uses the same LABEL
    // ids as the rows.
    frm_Header.inflate();
    LinearLayout vHeaderBar = (LinearLayout) findViewById(R.id.lst_Container);
    vHeaderBar.setBackgroundColor(Color.parseColor("#22bbff"));
    
    // write header
    for(int vI = 0; vI < TABLE.COLUMNS(); vI++)
    {
    	// Header cell vI goes into the TextView with id LABEL(vI); the layout needs one for each
    	// column, or findViewById returns null.
    	int vID = LABEL(vI);
    	TextView vHeader = (TextView) findViewById(vID);
    	vHeader.setText(Html.fromHtml(TABLE.HEADER[vI]));
    	vHeader.setTextColor(Color.parseColor("#000000"));
    }
    
	GLOBAL.SOUND.PLAYDRAW(this);
 }

 @Override
 public boolean onCreateOptionsMenu( Menu menu )
 {
	 getMenuInflater().inflate( R.menu.mnu_datenbank, menu );
	 return true;
 }

 // menu handler
 @Override
 public boolean onOptionsItemSelected( MenuItem pMenuItem )
 {
	 switch( pMenuItem.getItemId( ) )
	 {
	 	case R.id.mnu_Help:
	 		TOOLS.HELP(this, "datenbank");
	 		break;

	 	case R.id.mnu_Quit:
	 		QUIT();
	 		break;

	 	default:
	 		;
	 }  
	 // Returns true even for unmatched items, so every selection is reported as handled.
	 return true;
 }
 
 public void onButtonClick( View pObject )
 {
	 Button vButton = (Button) pObject;
	 vButton.getId( );
 }
 
 // layout-ID
 int LAYOUT(boolean pHTML)
 {
	// Column counts without a case, such as 3 or 4, keep this two-column HTML layout; 5, 8 and 17
	// ignore pHTML, and only 2 and 6 pick a plain variant when pHTML is false, e.g. 6 columns with
	// false gives lay_datenbanklistitem6.
	int vLayoutID = R.layout.lay_datenbanklistitem2html;
  	switch (TABLE.COLUMNS()){
  		case 2: if(!pHTML) vLayoutID = R.layout.lay_datenbanklistitem2;
  			break;
  			
  		case 5: vLayoutID = R.layout.lay_datenbanklistitem5;
  			break;
  			
  		case 6: if(!pHTML) vLayoutID = R.layout.lay_datenbanklistitem6;
  				else vLayoutID = R.layout.lay_datenbanklistitem6html;
			break;
			
  		case 8: vLayoutID = R.layout.lay_datenbanklistitem8;
  			break;
  			
  		case 17: vLayoutID = R.layout.lay_datenbanklistitem17;
  			break;
  	}
 	return vLayoutID;
 }

 // label-ID
 int LABEL(int pI)
 {
	// Index 0 and any index outside 1..16 fall back to lst_DBItem1; otherwise index n maps to
	// lst_DBItem(n+1), e.g. 4 gives lst_DBItem5.
	int rI = R.id.lst_DBItem1;
  	switch(pI){
  		case 1: rI = R.id.lst_DBItem2;
  			break;
			
  		case 2: rI = R.id.lst_DBItem3;
			break;
			
  		case 3: rI = R.id.lst_DBItem4;
  			break;
		
  		case 4: rI = R.id.lst_DBItem5;
			break;
			
  		case 5: rI = R.id.lst_DBItem6;
  			break;

  		case 6: rI = R.id.lst_DBItem7;
  			break;
  			
  		case 7: rI = R.id.lst_DBItem8;
  			break;
  			
  		case 8: rI = R.id.lst_DBItem9;
  			break;
  			
  		case 9: rI = R.id.lst_DBItem10;
  			break;
  			
  		case 10: rI = R.id.lst_DBItem11;
	  		break;
	  			
  		case 11: rI = R.id.lst_DBItem12;
	  		break;

  		case 12: rI = R.id.lst_DBItem13;
  			break;
			
  		case 13: rI = R.id.lst_DBItem14;
			break;
			
  		case 14: rI = R.id.lst_DBItem15;
  			break;
  			
  		case 15: rI = R.id.lst_DBItem16;
  			break;
  			
  		case 16: rI = R.id.lst_DBItem17;
			break;
  	}
 	return rI;
 }
 
//update all table rows stored in the list buffer within one run
public void UPDATE(){
	// Each call rebuilds both arrays and a new adapter, so the list follows the table's current
	// row count.
	int vAnzahl = TABLE.COUNT();
	vNames = new String[vAnzahl];
	vIndex = new int[vAnzahl];
	for(int vI = 0; vI < vAnzahl; vI++){
		vNames[vI] = TABLE.ROW[vI].CELL(0);
		vIndex[vI] = vI;
	}   
	vAdapter = new cTableAdapter();
	lst_Items.setAdapter(vAdapter);
}


public void QUIT(){
	finish();
}

private class cTableAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;

	public cTableAdapter(){
		mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		ViewHolder holder;
		if(convertView == null){
			// The holder caches one TextView per column, so recycled rows skip findViewById and
			// only get new text.
			convertView = mInflater.inflate(LAYOUT(HTMLENTRIES), null);			
			holder = new ViewHolder();
			holder.lab_Col = new TextView[TABLE.COLUMNS()];
			for(int vI = 0; vI < TABLE.COLUMNS(); vI++)
			{holder.lab_Col[vI] = (TextView)convertView.findViewById(LABEL(vI));}
			
			convertView.setTag(holder);
		 }
		 else 
		 {holder = (ViewHolder) convertView.getTag();}
		
		convertView.setBackgroundColor(Color.parseColor("#004488"));
		// The position goes through vIndex to reach the table row; for a null row, a recycled view
		// keeps its old text.
		cTable.cTableRow vRow = TABLE.ROW[vIndex[position]];
		if (vRow != null)
		{
			for(int vI = 0; vI < TABLE.COLUMNS(); vI++){
				// Any cell containing "<" is rendered as HTML and others as plain text, whatever
				// the column's declared format.
				if (vRow.CELL(vI).indexOf("<") >= 0){
					holder.lab_Col[vI].setText(Html.fromHtml(vRow.CELL(vI)));
				}
				else {
					holder.lab_Col[vI].setText(vRow.CELL(vI));
				}							
			}
		}
		
		return convertView;
	}

	@Override
	public int getCount(){
		return (vNames.length);
	}

	@Override
	public String getItem(int position){
		return vNames[position];
	}

	@Override
	public long getItemId(int position){
		return position;
	}

  }
public static class ViewHolder
{
	public TextView[] lab_Col;
}
}
