/*
 * Lets the user pick an acid or a base from a wheel, built from the entries in the file ph/ph.ini
 * plus the user-added entries stored in settings under PH.CUSTOMER, keeping only acids when
 * GLOBAL.PH_AUSWAHL is 1 and only bases otherwise. Typing in the search field jumps the wheel to
 * the first entry whose SEARCH key starts with the upper-cased text. Confirming returns the
 * selected name in the SUBSTANCE.NAME extra, without the " (*)" marker of user entries. Adding
 * opens aPHAcidAdd and passes its result straight back. Deleting works only on user entries, asks
 * first, and then rebuilds the wheel.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.util.Arrays;

import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class aPHAcidSelect extends Activity
{
  EditText txt_Search;
  WheelView whl_Substance;

  cAcidBase[] vReagents;
  String vLastSearch;
  /**
   * True only while SEARCH moves the wheel itself, so that UPDATE does not clear the text the user
   * is typing.
   */
  Boolean vSearchNoClear = false;
  /**
   * When true, UPDATE leaves the search text unchanged.
   */
  Boolean vNoSearchUpdate = false;

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.lay_phauswahl);

    TOOLS.STYLE(this);

    txt_Search = (EditText)findViewById(R.id.txt_Search);
    txt_Search.addTextChangedListener(new TextWatcher()
    {
      // Both callbacks run on each edit: onTextChanged searches silently and this one searches
      // again with feedback, so a failed search shows its error only once.
      public void afterTextChanged(Editable s)
      {
        SEARCH(s.toString(), true);
      }
      public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        SEARCH(s.toString(), false);
      }
    });

    OnEditorActionListener vEnterListener = new OnEditorActionListener()
    {
      public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event)
      {
        // Only the key-down of a hardware Enter key confirms; returning true consumes every editor
        // action.
        if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN)
          CONFIRM();

        return true;
      }
    };
    txt_Search.setOnEditorActionListener(vEnterListener);

    whl_Substance = (WheelView)findViewById(R.id.whl_Substance);
    RELOAD();

    OnWheelClickedListener click = new OnWheelClickedListener()
    {
      public void onItemClicked(WheelView wheel, int itemIndex)
      {
        // A tap on an item scrolls the wheel to it with animation.
        wheel.setCurrentItem(itemIndex, true);
      }
    };
    whl_Substance.addClickingListener(click);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu pMenu)
  {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.mnu_selector, pMenu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem pMenuItem)
  {
    switch(pMenuItem.getItemId())
    {
    case R.id.mnu_Help:
      TOOLS.HELP(this, "phcalc");
      break;
    case R.id.mnu_Quit:
      CANCEL();
      break;
    case R.id.mnu_Delete:
      DELETE();
      break;
    case R.id.mnu_Confirm:
      CONFIRM();
      break;
    }
    return true;
  }

  public void onButtonClick(View pObject)
  {    
    switch (pObject.getId())
    {
    case R.id.but_OK:
      CONFIRM();
      break;

    case R.id.but_Back:
      CANCEL();
      break;

    case R.id.but_Add:
      SUBSTANCEADD();
      break;
    }
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (resultCode == RESULT_OK)
    {
      switch(requestCode)
      {
      // Request code 1 is the one used by SUBSTANCEADD; the name chosen on the add screen is
      // handed to this screen's caller and the selector closes.
      case(1): //substanceadd
        Intent returnIntent = new Intent();
        returnIntent.putExtra("SUBSTANCE.NAME", data.getStringExtra("SUBSTANCE.NAME"));
        setResult(RESULT_OK, returnIntent);
        finish();
        break;
      }
    }
  }

  void RELOAD()
  {
    cAcidBase[] vTemp = cAcidBase.UNSERIALIZE(TOOLS.FILELOAD(this, "ph/ph.ini"));
    cAcidBase[] vUser = cAcidBase.UNSERIALIZE(GLOBAL.SETTINGS.GET("PH.CUSTOMER", ""));

    // Counts the matching entries first, so the array gets the exact size; for example, 3 matching
    // file entries and 1 matching user entry give an array of 4.
    int vC = 0;
    boolean vAcid = (GLOBAL.PH_AUSWAHL == 1);
    for (int vI=0; vI<vTemp.length; vI++)
      if (vTemp[vI].ACID == vAcid)
        vC++;
    for (int vI=0; vI<vUser.length; vI++)
      if (vUser[vI].ACID == vAcid)
        vC++;

    vReagents = new cAcidBase[vC];
    int vE = 0;
    for (int vI=0; vI<vTemp.length; vI++)
    {
      if (vTemp[vI].ACID == vAcid)
      {
        vReagents[vE] = vTemp[vI];
        vE++;
      }
    }
    for (int vI=0; vI<vUser.length; vI++)
    {
      if (vUser[vI].ACID == vAcid)
      {
        vReagents[vE] = vUser[vI];
        // User entries get the " (*)" marker and the CUSTOMER flag, which DELETE and CONFIRM
        // depend on.
        vReagents[vE].NAME = vReagents[vE].NAME + " (*)";
        vReagents[vE].CUSTOMER = true;
        vE++;
      }
    }

    // Sorting uses cAcidBase's own ordering, so wheel indexes follow the sorted order, not the
    // source order.
    Arrays.sort(vReagents);
    
    ArrayWheelAdapter<cAcidBase> vSubstanceAdapter = new ArrayWheelAdapter<cAcidBase>(this,  vReagents);
    vSubstanceAdapter.setTextSize(13);
    vSubstanceAdapter.setTextGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    whl_Substance.setViewAdapter(vSubstanceAdapter);
  }

  public void SEARCH(String pSearch, Boolean pFeedback)
  {
    if(pSearch == null)
      return;
    
    String vSearchUC = pSearch.toUpperCase();
    // An empty search neither moves the wheel nor reports an error.
    if(pSearch.compareTo("") != 0)
    {
      for(int vI=0; vI<vReagents.length; vI++)
      {
        if(vReagents[vI].SEARCH.startsWith(vSearchUC))
        {
          vLastSearch = pSearch;
          // The flag surrounds setCurrentItem so that UPDATE, if the wheel change triggers it,
          // keeps the search text.
          vSearchNoClear = true;
          whl_Substance.setCurrentItem(vI);
          vSearchNoClear = false;
          return;
        }
      }

      if(pFeedback)
        TOOLS.ERROR(this, "Kein passender Begriff gefunden!");
    }
  }
  
  public void UPDATE()
  {
    // Clears the search field only when it holds text; the clear itself triggers SEARCH with an
    // empty string, which does nothing.
    if(vNoSearchUpdate == false &&
        vSearchNoClear == false &&
        txt_Search.getText().toString().compareTo("") != 0)
    {
      txt_Search.setText("");
    }
  }
  
  public void QUIT()
  {
    finish();
  }
  
  private void SUBSTANCEADD()
  {
    Intent vSubstanceIntent = new Intent();
    vSubstanceIntent.setClass(this, aPHAcidAdd.class);
    startActivityForResult(vSubstanceIntent, 1);
  }

  void DELETE()
  {
    int vIndex = whl_Substance.getCurrentItem();
    // Entries from the file have CUSTOMER false and cannot be deleted.
    if (vReagents[vIndex].CUSTOMER == false)
      TOOLS.ERROR(this, "Du kannst nur von Dir hinzugefügte Stoffe - mit (*) geknnzeichnet - wieder löschen!");
    else
      TOOLS.CONFIRM(this, "Bist Du sicher, daß Du den Stoff löschen willst?", new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface arg0, int arg1)
        {
          DELETECONFIRMED();
        }
      });
  }

  void DELETECONFIRMED()
  {
    int vIndex = whl_Substance.getCurrentItem();
    String vKill = vReagents[vIndex].SERIALIZE();
    cAcidBase[] vUser = cAcidBase.UNSERIALIZE(GLOBAL.SETTINGS.GET("PH.CUSTOMER", ""));
    // Stored entries lack the " (*)" marker, so each one gets it temporarily to compare its
    // serialized form with the displayed entry's, then goes through STRING.SHORTEN with 4, the
    // length of that marker.
    for (int vI = 0; vI < vUser.length; vI++)
    {
      vUser[vI].NAME = vUser[vI].NAME + " (*)";
      
      String vComp = vUser[vI].SERIALIZE();
      vUser[vI].NAME = STRING.SHORTEN(vUser[vI].NAME, 4);

      if (vComp.equals(vKill) == true)
      {
        // Only the first match is removed: later entries shift left by one and the array shrinks
        // by one before it is saved and the wheel reloads.
        for (int vE = vI; vE < vUser.length - 1; vE++)
          vUser[vE] = vUser[vE + 1];
        
        vUser = (cAcidBase[]) TOOLS.REDIM(vUser, vUser.length - 1);
        GLOBAL.SETTINGS.SET("PH.CUSTOMER", cAcidBase.SERIALIZE(vUser));
        RELOAD();
        break;
      }
    }
  }

  void CANCEL()
  {
    // The caller gets RESULT_CANCELED with no data.
    setResult(RESULT_CANCELED);
    finish();
  }

  void CONFIRM()
  {
    Intent returnIntent = new Intent();
    String vName = vReagents[whl_Substance.getCurrentItem()].NAME;
    // For example "Foo (*)" is returned as "Foo", so the caller never sees the marker.
    if(vName.endsWith("(*)"))
      vName = STRING.SHORTEN(vName, 4);
    returnIntent.putExtra("SUBSTANCE.NAME", vName);
    setResult(RESULT_OK, returnIntent);
    finish();
  }
}
