/*
 * Start screen of the app: it greets the user, counts starts and shows a promotional note on some
 * of them, and routes taps on layout buttons, grid items and options-menu entries to other
 * activities, dialogs or web pages through the TOOLS helpers. In portrait it shows one plain
 * layout; in landscape it shows five grid pages, one visible at a time, and horizontal swipes on
 * the activity cycle through them. The main-menu grid's order is stored in default
 * SharedPreferences under keys "0", "1", ... (one per button index), each holding a 1-based slot
 * or 0 for hidden. hauptmenuReihenfolgeLaden applies that mapping when the grid is built, and
 * hauptmenuAnpassenDialog lets the user edit it with one spinner per button. The grid and page
 * fields are assigned only by changeLayoutToLandscape, so they stay null until a landscape layout
 * has been shown; onMenuOpened and switchViewController check for that.
 */
package com.obdarex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.obdarex.android.animations.app.AnimsMenuActivity;
import com.obdarex.android.riddle.app.RiddleMenuActivity;
import com.obdarex.customviews.FooterImageButton;
import com.obdarex.menues.ImageAdapterHauptmenu;
import com.obdarex.menues.ImageAdapterLernen;
import com.obdarex.menues.ImageAdapterNachschlagen;
import com.obdarex.menues.ImageAdapterRechnen;
import com.obdarex.menues.ImageAdapterSpicken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class aStart extends Activity
{
   public static final String BEZEICHNER = "bezeichner";

   /**
    * Grids of the five landscape pages, assigned only in changeLayoutToLandscape and null while
    * only the portrait layout has been shown; onMenuOpened uses gv_hauptmenu != null as the sign
    * that the reorder entry applies.
    */
   private GridView gv_hauptmenu, gv_lernen, gv_nachschlagen, gv_spicken, gv_rechnen;
   /**
    * Containers of the five landscape pages; aktuelleView is the one currently visible, and
    * switchViewController moves visibility between them and keeps aktuelleView pointing at the
    * shown page.
    */
   private View lernen, nachschlagen, spicken, rechnen, hauptmenu, aktuelleView;
   /**
    * Per-instance flag, so the styling, welcome sound and WELCOME counting run once for each
    * activity object, not on the layout rebuilds done in onConfigurationChanged.
    */
   private boolean vInitDone = false;

   /**
    * False only between a programmatic setSelection on another spinner in the reorder dialog and
    * the selection callback it triggers; that callback then skips its save logic and sets this
    * back to true.
    */
   private boolean userinput = true;

   /**
    * Slot numbers from 1 to n (n = number of main-menu buttons) that no spinner in the reorder
    * dialog currently holds; filled when the dialog opens and updated by the selection listener.
    */
   HashSet<Integer> freieZahlen = new HashSet<Integer>();
   /**
    * Default SharedPreferences and editor reused by the dialog listener; each write through the
    * editor is followed by commit, which saves synchronously.
    */
   private SharedPreferences preferences;
   private SharedPreferences.Editor edit;

   /**
    * Coordinates of one touch gesture: x1/y1 from ACTION_DOWN, x2/y2 from the latest ACTION_MOVE
    * or ACTION_UP.
    */
   private float x1, x2, y1, y2;
   /**
    * Swipe directions passed to switchViewController; LINKS means the finger moved from right to
    * left.
    */
   private static final int LINKS = 0;
   private static final int RECHTS = 1;

   @Override
   public void onCreate( Bundle savedInstanceState )
   {
      super.onCreate( savedInstanceState );
      // Global Initialisierung ausführen
      GLOBAL.INIT( this );
      // Titelleiste ausblenden
      requestWindowFeature( Window.FEATURE_NO_TITLE );

      // requestWindowFeature above has to run before any setContentView, which is why the layout
      // is chosen only after it; the orientation at creation time picks the paged grid layout or
      // the plain portrait one.
      if ( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
      {
         changeLayoutToLandscape();
      }
      else
      {
         setContentView( R.layout.lay_start );

         // Setze den Schriftzug "Chemikalien Datenbank" mit Absatz um
         TextView lab_CDB = ( TextView ) findViewById( R.id.lab_CDB );
         // The portrait layout names its user-name label textViewUserName, the landscape one
         // textView_benutzername; onResume looks for both ids.
         TextView tv = ( TextView ) findViewById( R.id.textViewUserName );
         tv.setText( GLOBAL.SETTINGS.GET( "screenname", "Chemiker" ) );
         // Html.fromHtml turns the <br> tag into a line break, so the label spans two lines.
         lab_CDB.setText( Html.fromHtml( "Chemikalien<br>Datenbank" ) );
      }

      if ( !vInitDone )
      {
         vInitDone = true;

         TOOLS.STYLE( this );
         GLOBAL.SOUND.PLAYWELCOME( this );
         // WELCOME reads and updates the persisted start counter, so each new instance of this
         // activity counts as one start.
         WELCOME();
      }
   }

   @Override
   public boolean onKeyDown( int keyCode, KeyEvent event )
   {
      // Only the first key-down of the back key finishes the activity; auto-repeat events from a
      // held key have a repeat count above 0 and go to the default handling.
      if ( ( keyCode == KeyEvent.KEYCODE_BACK ) && ( event.getRepeatCount() == 0 ) )
      {
         finish();
         return true;
      }
      return super.onKeyDown( keyCode, event );
   }

   @Override
   public void onResume()
   {
      super.onResume();
      // Refreshes the name label after returning from another activity, trying the landscape id
      // first and then the portrait one; if neither label exists nothing is set.
      TextView tv = ( TextView ) findViewById( R.id.textView_benutzername );
      if ( tv == null )
      {
         tv = ( TextView ) findViewById( R.id.textViewUserName );
      }
      if ( tv != null )
      { tv.setText( GLOBAL.SETTINGS.GET( "screenname", "" ) ); }
   }

   @Override
   public boolean onCreateOptionsMenu( Menu menu )
   {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate( R.menu.mnu_start, menu );
      return true;
   }

   @Override
   public boolean onMenuOpened( int featureId, Menu menu )
   {
      // The reorder entry reads and edits the main-menu grid's adapter, so it is offered only once
      // a landscape layout has created that grid.
      MenuItem mi = menu.findItem( R.id.mnu_Preferences_Reihenfolge_anpassen );
      if ( gv_hauptmenu != null )
      {
         mi.setVisible( true );
      }
      else
      {
         mi.setVisible( false );
      }

      return super.onMenuOpened( featureId, menu );
   }

   @Override
   public boolean onOptionsItemSelected( MenuItem pMenuItem )
   {
      // Every item, including unknown ids, is reported as handled by returning true.
      switch ( pMenuItem.getItemId() )
      {
         case R.id.mnu_Quit:
            QUIT();
            break;
         case R.id.mnu_About:
            TOOLS.HELP( this, "about" );
            break;
         case R.id.mnu_Web:
            WEB();
            break;
         case R.id.mnu_Preferences_Anzeigeeinstellungen:
            PREFERENCES();
            break;
         case R.id.mnu_Preferences_Reihenfolge_anpassen:
            hauptmenuAnpassenDialog();
            break;
         default:
            break;
      }
      return true;
   }

   /**
    * Shared entry point for layout buttons and for grid items: the grid listeners pass the tapped
    * item view, so an item view must carry one of these ids for the tap to do anything. Ids not
    * listed are ignored. Most cases show a short loading message and then start the target
    * activity through TOOLS.SHOW.
    */
   public void onButtonClick( View pObject )
   {
      switch ( pObject.getId() )
      {
         case R.id.but_Help:
            TOOLS.HELP( this, "about" );
            break;

         case R.id.but_PSE:
            TOOLS.MESSAGE( this, "Periodensystem wird geladen...", true );
            TOOLS.SHOW( this, aPSE.class );
            break;

         case R.id.but_Hangman:
            TOOLS.MESSAGE( this, "Hangman wird geladen...", true );
            TOOLS.SHOW( this, aHangmanStart.class );
            break;

         case R.id.but_Mol:
            TOOLS.MESSAGE( this, "Mol & Co wird gestartet...", true );
            TOOLS.SHOW( this, aMolStart.class );
            break;

         case R.id.but_Gleichungen:
            TOOLS.MESSAGE( this, "Gleichungen wird geladen...", true );
            TOOLS.SHOW( this, aGleichungenStart.class );
            break;

         case R.id.but_StartElemente:
            TOOLS.MESSAGE( this, "ElementeQuiz wird geladen...", true );
            TOOLS.SHOW( this, aElementQuizStart.class );
            break;

         case R.id.but_TT:
            TOOLS.MESSAGE( this, "TitrationsTrainer wird geladen...", true );
            TOOLS.SHOW( this, aTitrationTrainerStart.class );
            break;

         case R.id.but_Nomenklatur:
            TOOLS.MESSAGE( this, "Nomenklatur wird geladen...", true );
            TOOLS.SHOW( this, aNameQuizStart.class );
            break;

         case R.id.but_PSQuiz:
            TOOLS.MESSAGE( this, "Periodensystem-Quiz wird geladen...", true );
            TOOLS.SHOW( this, aPSEQuizStart.class );
            break;

         case R.id.but_Web:
            // The web page opens only when the confirm dialog's positive button is clicked; the
            // listener runs later inside an anonymous class, so aStart.this is used as the
            // context.
            TOOLS.CONFIRM( this, getString( R.string.string_web_dialog ), R.string.string_dialog_web_header, new DialogInterface.OnClickListener()
            {
               @Override
               public void onClick( DialogInterface arg0, int arg1 )
               {
                  TOOLS.MESSAGE( aStart.this, "Öffne www.chemielabor.example...", true );
                  WEB();
               }
            } );
            break;

         case R.id.but_acm:
            TOOLS.CONFIRM( this, getString( R.string.string_all_che_misst_dialog ), R.string.string_dialog_all_che_misst_header, new DialogInterface.OnClickListener()
            {
               @Override
               public void onClick( DialogInterface arg0, int arg1 )
               {
                  TOOLS.MESSAGE( aStart.this, "Öffne All-Che-Misst...", true );
                  ACM();
               }
            } );
            break;

         case R.id.but_Preferences:
            PREFERENCES();
            break;

         case R.id.but_ph_saeure:
            TOOLS.MESSAGE( this, "Säure & pH wird geladen...", true );
            TOOLS.SHOW( this, PhSaeureStart.class );
            break;

         case R.id.but_Riddle:
            TOOLS.MESSAGE( this, "Riddle wird geladen...", true );
            TOOLS.SHOW( this, RiddleMenuActivity.class );
            break;

         case R.id.but_ChemSolve:
            TOOLS.MESSAGE( this, "ChemSolve wird gestartet...", true );
            TOOLS.SHOW( this, aChemSolve.class );
            break;

         case R.id.but_Rechner:
            TOOLS.MESSAGE( this, "Rechner wird gestartet...", true );
            TOOLS.SHOW( this, aCalculator.class );
            break;
         case R.id.but_MolUni:
            TOOLS.MESSAGE( this, "Das verflixte Mol wird gestartet...", true );
            TOOLS.SHOW( this, aMolUniStart.class );
            break;
         case R.id.but_MolRechner:
            TOOLS.MESSAGE( this, "Mol-Rechner wird gestartet...", true );
            TOOLS.SHOW( this, aMolCalc.class );
            break;
         case R.id.but_pHRechner:
            TOOLS.MESSAGE( this, "pH-Rechner wird gestartet...", true );
            TOOLS.SHOW( this, aPHCalc.class );
            break;
         case R.id.but_MolSpicker:
            TOOLS.MESSAGE( this, "Mol-Spicker wird gestartet...", true );
            // Both settings are written before TOOLS.SHOW, so the values are already saved when
            // the quick-info activity is started.
            GLOBAL.SETTINGS.SET( "MOL.QUICKINFO.FALL", 9 );
            GLOBAL.SETTINGS.SET( "MOL.QUICKINFO.TITLE", "Mol-Spicker" );
            TOOLS.SHOW( this, aMolQuickInfo.class );
            break;
         case R.id.but_FormelSpicker:
            TOOLS.MESSAGE( this, "Formel-Spicker wird gestartet...", true );
            TOOLS.SHOW( this, aTermCheater.class );
            break;
         case R.id.but_NamenSpicker:
            TOOLS.MESSAGE( this, "Stoffnamen-Spicker wird geladen...", true );
            TOOLS.SHOW( this, aNameCheater.class );
            break;
         case R.id.but_EIMEHC:
            TOOLS.MESSAGE( this, "EIMEHC wird gestartet...", true );
            TOOLS.SHOW( this, aEimehc.class );
            break;
         case R.id.but_Animationen:
            TOOLS.MESSAGE( this, "Animationen werden geladen...", true );
            TOOLS.SHOW( this, AnimsMenuActivity.class );
            break;
         case R.id.but_Gaschromatographie:
            TOOLS.MESSAGE( this, "Gaschromatografie wird geladen...", true );
            // Fully qualified because the simple name Activity already refers to
            // android.app.Activity in this class.
            TOOLS.SHOW( this, com.obdarex.android.gc.app.Activity.class );
            break;
         case R.id.but_Datenbank:
            TOOLS.MESSAGE( this, "Datenbank wird geladen...", true );
            TOOLS.SHOW( this, aDatabaseStart.class );
            break;
      }
   }

   /**
    * Diese Funktion öffnet die Webseite
    */
   public void WEB()
   {
      final String URL = "http://www.chemielabor.example";
      // Called both from the options menu, without confirmation, and from the but_Web confirm
      // dialog.
      TOOLS.URL( this, URL );
   }

   public void ACM()
   {
      final String URL = "http://www.chemielabor.example/pages/messgeraete/geraete_vom_ak/all_chem_misst/acm2.htm";
      TOOLS.URL( this, URL );
   }

   /**
    * Diese Funktion prueft, ob es sich um den ersten Start der App handelt.
    * Falls ja wird ein Standardname gesetzt.
    */
   public void WELCOME()
   {
      // An empty stored name is taken as the first start; the default name is saved so later reads
      // of screenname find it.
      String vScreenName = GLOBAL.SETTINGS.GET( "screenname", "" );

      // Ist es das erste Mal das die App gestartet wird?
      if ( "".equals( vScreenName ) )
      {
         // Dann setze einen Standardnamen
         vScreenName = "Chemiker";
         GLOBAL.SETTINGS.SET( "screenname", vScreenName );
      }

      String vMessage = "Hallo und Herzlich Willkommen " + vScreenName + "!";
      // The counter defaults to 0 when missing, so the first start stores 1.
      int vCounter = GLOBAL.SETTINGS.GET( "startcounter", 0 );
      vCounter++;
      GLOBAL.SETTINGS.SET( "startcounter", vCounter );

      // Werbung erscheinen lassen wenn n durch 10 ohne rest teilbar ist,
      // aber nur beim 10., 20. und 30. Start.
      if ( ( vCounter % 10 == 0 ) && ( vCounter < 40 ) && ( vCounter > 1 ) )
      {
         // Reached only when the new count is 10, 20 or 30: a stored 19 becomes 20, 20 % 10 == 0
         // and 20 < 40, so the promotion replaces the greeting; at 40 the < 40 test fails and the
         // greeting is shown again.
         PROMOTE();
      }
      else
      {
         // On every other start the greeting is shown instead, so one start never shows both.
         TOOLS.MESSAGE( this, vMessage );
      }
   }

   /**
    * Diese Funktion zeigt einen Hinweis auf das grosse AK Labor an
    */
   public void PROMOTE()
   {
      String vMessage = "Danke, dass Du dass AK Mini Labor so rege nutzt, aber kennst Du schon das GROSSE AK Labor?\r\n\r\n";
      vMessage += "Unter www.chemielabor.example kannst Du für Deinen Windows Rechner das 'große' AK Labor herunterladen - ebenfalls kostenlos! ";
      vMessage += "Hier erwarten Dich noch mehr spannende Tests, Übungsprogramme, Animationen und Spiele. Ein Muss für angehende Chemiker!\r\n";

      GLOBAL.SOUND.PLAYWIN( this );
      TOOLS.INFO( this, vMessage );
   }

   public void ABOUT()
   {
      TOOLS.INFO( this, "AK MiniLabor\r\n(C) 2012 by Arbeitsgruppe Beispiel und Muster GmbH\r\nVersion " + TOOLS.VERSION( this ) );
   }

   public void PREFERENCES()
   {
      TOOLS.SHOW( this, aToolPreferences.class );
   }

   public void QUIT()
   {
      finish();
   }

   @Override
   public void onConfigurationChanged( Configuration newConfig )
   {
      super.onConfigurationChanged( newConfig );
      // This callback runs only for configuration changes the activity handles itself; an
      // orientation that is neither landscape nor portrait leaves the current layout in place.
      if ( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE )
      {
         changeLayoutToLandscape();
      }
      else if ( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT )
      {
         // setContentView creates fresh views, so the name label has to be filled again.
         setContentView( R.layout.lay_start );
         TextView tv = ( TextView ) findViewById( R.id.textViewUserName );
         tv.setText( GLOBAL.SETTINGS.GET( "screenname", "" ) );
      }
   }

   private void changeLayoutToLandscape()
   {
      setContentView( R.layout.lay_start_landscape );

      TextView tv = ( TextView ) findViewById( R.id.textView_benutzername );
      tv.setText( GLOBAL.SETTINGS.GET( "screenname", "" ) );

      lernen = findViewById( R.id.Lernen );
      nachschlagen = findViewById( R.id.Nachschlagen );
      spicken = findViewById( R.id.Spicken );
      rechnen = findViewById( R.id.Rechnen );
      hauptmenu = findViewById( R.id.hauptmenu );
      // A rebuilt landscape layout always starts on the main-menu page, whatever page was shown
      // before.
      aktuelleView = hauptmenu;

      gv_hauptmenu = ( GridView ) findViewById( R.id.gridViewHauptmenu );
      gv_lernen = ( GridView ) findViewById( R.id.GridViewLernen );
      gv_nachschlagen = ( GridView ) findViewById( R.id.GridViewNachschlagen );
      gv_spicken = ( GridView ) findViewById( R.id.GridViewSpicken );
      gv_rechnen = ( GridView ) findViewById( R.id.GridViewRechnen );

      // The number passed to each adapter and the column width both come from the screen width in
      // pixels: up to 480 gives 5, up to 800 gives 4, anything wider 6. Example: an 800-px-wide
      // screen gets 4 and 150-px columns; 1280 px gets 6 and 160-px columns.
      int displayW = this.getResources().getDisplayMetrics().widthPixels;
      int div_faktor;
      if ( displayW <= 480 )
      {
         div_faktor = 5;
      }
      else if ( displayW <= 800 )
      {
         div_faktor = 4;
      }
      else
      {
         div_faktor = 6;
      }

      // The main-menu adapter goes through hauptmenuReihenfolgeLaden, which applies the saved
      // order and hidden entries before attaching it; the other four grids keep their adapters'
      // own order. gv_hauptmenu must already be assigned, since that method sets the adapter on
      // it.
      hauptmenuReihenfolgeLaden( new ImageAdapterHauptmenu( this, div_faktor ) );
      gv_lernen.setAdapter( new ImageAdapterLernen( this, div_faktor ) );
      gv_nachschlagen.setAdapter( new ImageAdapterNachschlagen( this, div_faktor ) );
      gv_spicken.setAdapter( new ImageAdapterSpicken( this, div_faktor ) );
      gv_rechnen.setAdapter( new ImageAdapterRechnen( this, div_faktor ) );

      GridView[] gridViews = new GridView[] { gv_hauptmenu, gv_lernen, gv_nachschlagen, gv_spicken, gv_rechnen };
      // The bound 5 matches the array length; every grid forwards item taps to onButtonClick with
      // the tapped item view.
      for ( int i = 0; i < 5; i++ )
      {
         gridViews[i].setOnItemClickListener( new OnItemClickListener()
         {
            @Override
            public void onItemClick( AdapterView< ? > parent, View v, int position, long id )
            {
               onButtonClick( v );
            }
         } );
         // Column width in pixels paired with the adapter number chosen above.
         switch ( div_faktor )
         {
            case 4:
               gridViews[i].setColumnWidth( 150 );
               break;
            case 5:
               gridViews[i].setColumnWidth( 100 );
               break;
            case 6:
               gridViews[i].setColumnWidth( 160 );
               break;
            case 8:
               gridViews[i].setColumnWidth( 90 );
               break;
         }
      }
   }

   @Override
   public boolean onTouchEvent( MotionEvent event )
   {
      // The activity's onTouchEvent only receives touches that no view in the layout consumed, so
      // swipes are seen on areas that do not handle touches themselves.
      boolean result = false;

      switch ( event.getActionMasked() )
      {
         case MotionEvent.ACTION_DOWN:

            x1 = event.getX();
            y1 = event.getY();
            break;
         case MotionEvent.ACTION_MOVE:

            x2 = event.getX();
            y2 = event.getY();
            break;
         case MotionEvent.ACTION_UP:

            // On release, any horizontal movement with at most 50 px vertical drift counts as a
            // swipe. Example: down at (300, 200), up at (120, 230): x1 > x2 and |230 - 200| = 30,
            // so LINKS; up at (120, 280) drifts 80 and is ignored. A release at the same x as the
            // press switches nothing.
            x2 = event.getX();
            y2 = event.getY();
            if ( x1 > x2 && Math.abs( y2 - y1 ) <= 50 )
            {
               switchViewController( LINKS );
               // Returning true marks the event as consumed only when a swipe was recognised.
               result = true;
            }
            else if ( x1 < x2 && Math.abs( y2 - y1 ) <= 50 )
            {
               switchViewController( RECHTS );
               result = true;
            }
            break;
      }
      return result;
   }

   /**
    * Moves one step around a ring of five pages by hiding the current container and showing its
    * neighbour. LINKS goes hauptmenu -> rechnen -> spicken -> nachschlagen -> lernen -> hauptmenu;
    * RECHTS runs the same ring the other way, so a swipe in one direction undoes a swipe in the
    * other.
    */
   private void switchViewController( int richtung )
   {
      // Portrait has no pages (they are null there), so a swipe switches nothing.
      if ( aktuelleView == null ) return;
      switch ( richtung )
      {
         case LINKS:
            if ( aktuelleView == rechnen )
            {
               aktuelleView.setVisibility( View.INVISIBLE );
               spicken.setVisibility( View.VISIBLE );
               aktuelleView = spicken;
            }
            else if ( aktuelleView == spicken )
            {
               aktuelleView.setVisibility( View.INVISIBLE );
               nachschlagen.setVisibility( View.VISIBLE );
               aktuelleView = nachschlagen;
            }
            else if ( aktuelleView == nachschlagen )
            {
               aktuelleView.setVisibility( View.INVISIBLE );
               lernen.setVisibility( View.VISIBLE );
               aktuelleView = lernen;
            }
            else if ( aktuelleView == lernen )
            {
               aktuelleView.setVisibility( View.INVISIBLE );
               hauptmenu.setVisibility( View.VISIBLE );
               aktuelleView = hauptmenu;
            }
            else if ( aktuelleView == hauptmenu )
            {
               // Wraps from the main menu to the last page.
               aktuelleView.setVisibility( View.INVISIBLE );
               rechnen.setVisibility( View.VISIBLE );
               aktuelleView = rechnen;
            }
            break;

         case RECHTS:
            if ( aktuelleView == hauptmenu )
            {
               aktuelleView.setVisibility( View.INVISIBLE );
               lernen.setVisibility( View.VISIBLE );
               aktuelleView = lernen;
            }
            else if ( aktuelleView == lernen )
            {
               aktuelleView.setVisibility( View.INVISIBLE );
               nachschlagen.setVisibility( View.VISIBLE );
               aktuelleView = nachschlagen;
            }
            else if ( aktuelleView == nachschlagen )
            {
               aktuelleView.setVisibility( View.INVISIBLE );
               spicken.setVisibility( View.VISIBLE );
               aktuelleView = spicken;
            }
            else if ( aktuelleView == spicken )
            {
               aktuelleView.setVisibility( View.INVISIBLE );
               rechnen.setVisibility( View.VISIBLE );
               aktuelleView = rechnen;
            }
            else if ( aktuelleView == rechnen )
            {
               // Wraps from the last page back to the main menu.
               aktuelleView.setVisibility( View.INVISIBLE );
               hauptmenu.setVisibility( View.VISIBLE );
               aktuelleView = hauptmenu;
            }
            break;
      }
   }

   /**
    * Builds a dialog with one row per main-menu button: its label and a spinner whose choices are
    * "Nicht anzeigen" (position 0, hidden) and slots 1 to n. Each spinner's id is its row index,
    * which is also its preference key and its index in spinnerList. Choices are saved as they are
    * made; the new order reaches the grid when the dialog is cancelled. Must run only after
    * changeLayoutToLandscape, since it reads gv_hauptmenu's adapter.
    */
   private void hauptmenuAnpassenDialog()
   {
      // Skips building the dialog once the activity is finishing.
      if ( !aStart.this.isFinishing() )
      {
         ImageAdapterHauptmenu ia = ( ImageAdapterHauptmenu ) gv_hauptmenu.getAdapter();
         final ArrayList<FooterImageButton> list = ia.getFooterImageButtonsList();
         Iterator<FooterImageButton> it = list.iterator();
         AlertDialog.Builder adb = new AlertDialog.Builder( aStart.this );
         final ArrayList<Spinner> spinnerList = new ArrayList<Spinner>();
         // Only the length of items is used, as the button count n.
         String[] items = new String[list.size()];

         // Position p is slot p and position 0 means hidden; for three buttons the entries are
         // "Nicht anzeigen", "1", "2", "3".
         String[] spinnerData = new String[list.size() + 1];
         spinnerData[0] = new String( "Nicht anzeigen" );

         int i;
         for ( i = 0; i < items.length; i++ )
         {
            spinnerData[i + 1] = "" + ( i + 1 );
         }

         // One adapter is shared by all spinners. ArrayAdapter uses the position as item id, so
         // the id passed to the selection listener equals the chosen slot number.
         final ArrayAdapter<String> adapter = new ArrayAdapter<String>( aStart.this,
                  android.R.layout.simple_dropdown_item_1line,
                  spinnerData )
         {
            @Override
            public View getView( int position, View convertView,
                     ViewGroup parent )
            {
               // The casts rely on simple_dropdown_item_1line inflating a single TextView.
               View v = super.getView( position, convertView, parent );
               ( ( TextView ) v ).setGravity( Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL );
               ( ( TextView ) v ).setTextSize( 20 );
               return v;
            }

            @Override
            public View getDropDownView( int position, View convertView,
                     ViewGroup parent )
            {
               View v = super.getDropDownView( position, convertView, parent );
               ( ( TextView ) v ).setGravity( Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL );
               return v;
            }
         };

         LinearLayout anpassenLayout = new LinearLayout( this );
         int screenWidth;
         // Dialog content width is 700 px on screens wider than 700 px, else 480 px; e.g. 1024 px
         // gives 700, 600 px gives 480.
         if ( getResources().getDisplayMetrics().widthPixels > 700 )
         {
            screenWidth = 700;
         }
         else
         {
            screenWidth = 480;
         }
         anpassenLayout.setLayoutParams( new LinearLayout.LayoutParams(
                  screenWidth,
                  LayoutParams.MATCH_PARENT ) );
         anpassenLayout.setOrientation( LinearLayout.VERTICAL );
         ScrollView sv = new ScrollView( this );

         // One listener serves all spinners: arg0 is the spinner, so arg0.getId() is its
         // preference key, and arg3 is the chosen slot (0 = hidden). When the chosen slot is
         // already shown by another spinner, it resolves the clash by giving that spinner a
         // different slot.
         final OnItemSelectedListener isl = new OnItemSelectedListener()
         {

            @Override
            public void onItemSelected( AdapterView< ? > arg0, View arg1, int arg2, long arg3 )
            {
               // wenn der Benutzer eine Eingabe tätigt
               if ( userinput )
               {
                  // Einstellungen laden
                  preferences = PreferenceManager.getDefaultSharedPreferences( aStart.this );
                  edit = preferences.edit();

                  // Wenn die leere Position ausgewaehlt wurde muss auf alle faelle gespeichert
                  // werden, da sonst die Konsistenz der Einstellungen nicht sichergestellt werden
                  // kann dies wird dadurch erreicht, dass die Position aus den Einstellungen und
                  // ID(die ID == gleich der Position in der sp-Liste) geloest wird und in die Liste
                  // mit den freien/nicht vergebenen Zahlen wieder aufgenommen wird.
                  if ( arg3 == 0 )
                  {
                     // Reads the slot stored before this change (the fallback arg3 is 0 here),
                     // returns it to the free set, then stores 0 for this spinner.
                     int p = ( int ) preferences.getLong( String.valueOf( arg0.getId() ), arg3 );
                     if ( p != 0 )
                     {
                        freieZahlen.add( p );
                     }
                     edit.putLong( "" + arg0.getId(), arg3 );
                     edit.commit();
                  }
                  else
                  // jede andere Position
                  {
                     // gefPos is the row index of another spinner already showing the chosen slot,
                     // or -1 when none does.
                     int gefPos = bereitsausgewaehlt( arg0, arg3 );
                     if ( gefPos > -1 )
                     {
                        // The stored value is still this spinner's previous slot, since nothing
                        // has been written for it yet in this callback.
                        int origin = ( int ) preferences.getLong( String.valueOf( arg0.getId() ), arg3 );
                        // Cleared before setSelection on the other spinner, so the callback that
                        // call triggers is skipped instead of rerunning this logic.
                        userinput = false;
                        if ( origin != 0 )
                        {
                           // Swap: the other spinner takes this spinner's old slot and this one
                           // takes the chosen slot. Example: row 2 held slot 3 and the user picks
                           // 1, which row 0 holds; row 0 is saved and shown as 3, row 2 is saved
                           // as 1. freieZahlen is unchanged.
                           edit.putLong( "" + gefPos, origin );
                           edit.putLong( "" + arg0.getId(), arg3 );
                           edit.commit();
                           ( spinnerList.get( gefPos ) ).setSelection( origin, false );
                        }
                        else
                        {
                           // This spinner was hidden and has no slot to give, so the other spinner
                           // gets whichever number the free set's iterator returns first, and that
                           // number leaves the set. next() throws NoSuchElementException if
                           // freieZahlen is empty.
                           int freieZahl = freieZahlen.iterator().next();
                           freieZahlen.remove( freieZahl );
                           edit.putLong( "" + gefPos, freieZahl );
                           edit.putLong( "" + arg0.getId(), arg3 );
                           edit.commit();
                           ( spinnerList.get( gefPos ) ).setSelection( freieZahl, false );
                        }
                     }
                     else
                     {
                        // No clash: the old slot, if any, becomes free, and the chosen slot is
                        // stored and taken out of the free set.
                        int origin = ( int ) preferences.getLong( String.valueOf( arg0.getId() ), arg3 );
                        if ( origin != 0 )
                        {
                           freieZahlen.add( origin );
                        }
                        edit.putLong( "" + arg0.getId(), arg3 );
                        edit.commit();
                        // The int cast boxes the value to Integer, matching the set's elements; a
                        // long would box to Long and remove nothing.
                        freieZahlen.remove( ( int ) arg3 );
                     }
                  }
               }
               else
               {
                  // Skipped callback from a programmatic selection; re-arms handling for the next
                  // user choice.
                  userinput = true;
               }
            }

            @Override
            public void onNothingSelected( AdapterView< ? > arg0 )
            {}

            // Returns the list index of the first spinner other than arg0 whose current position
            // equals arg3, or -1. That index equals the spinner's id and preference key because
            // spinners were added in id order.
            private int bereitsausgewaehlt( AdapterView< ? > arg0, long arg3 )
            {
               Iterator<Spinner> it = spinnerList.iterator();
               int result = -1;
               for ( int i = 0; i < spinnerList.size(); i++ )
               {
                  Spinner sp = it.next();
                  if ( sp != arg0 && sp.getSelectedItemPosition() == arg3 )
                  {
                     result = i;
                     break;
                  }
               }
               return result;
            }

         };

         // Rows are built in button order; the iterator and the loop index advance together, so
         // row i describes list.get(i).
         for ( i = 0; i < items.length; i++ )
         {
            FooterImageButton fib = it.next();
            String title = "" + fib.getTextView().getText();

            LinearLayout ll = new LinearLayout( this );
            ll.setLayoutParams( new LinearLayout.LayoutParams(
               LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );
            TextView tv = new TextView( this );
            tv.setLayoutParams( new TableLayout.LayoutParams(
               TableLayout.LayoutParams.MATCH_PARENT, 75, 1 ) );
            Spinner spinner = new Spinner( this );
            spinner.setLayoutParams( new TableLayout.LayoutParams(
               LayoutParams.MATCH_PARENT, 75, 1 ) );

            // Id i ties the spinner to preference key i and to index i of spinnerList.
            spinner.setId( i );
            spinnerList.add( spinner );
            ll.addView( tv );
            ll.addView( spinner );
            tv.setText( title );
            tv.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL );
            tv.setTextSize( 14 );
            spinner.setAdapter( adapter );
            // This initial choice of i + 1 is replaced below by the saved slot.
            spinner.setSelection( i + 1, false );

            anpassenLayout.addView( ll );
         }
         adb.setTitle( R.string.dialog_text_menu_anpassen );

         sv.addView( anpassenLayout );
         adb.setView( sv );

         Iterator<Spinner> itSpinner = spinnerList.iterator();
         SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences( this );
         edit = preferences.edit();

         for ( i = 1; i <= spinnerList.size(); i++ )
         {
            // Every slot starts free; slots found in preferences are removed below, leaving the
            // unused numbers.
            freieZahlen.add( i );
         }

         // initializing
         for ( int k = 0; k < spinnerList.size(); k++ )
         {
            Spinner spinner = itSpinner.next();
            // loading preferences
            long position = preferences.getLong( String.valueOf( k ), 0 );
            if ( position != 0 )
            {
               freieZahlen.remove( ( int ) position );
            }
            spinner.setSelection( ( int ) position, false );
            spinner.setOnItemSelectedListener( isl );
         }

         // The dialog has no buttons; the new order is applied when it is cancelled, for example
         // with the back key.
         adb.setOnCancelListener( new OnCancelListener()
         {

            @Override
            public void onCancel( DialogInterface arg0 )
            {
               Iterator<Spinner> it = spinnerList.iterator();
               FooterImageButton[] fibsArray = new FooterImageButton[spinnerList.size()];
               ArrayList<FooterImageButton> result = new ArrayList<FooterImageButton>();

               // Puts button j at array index slot - 1 and leaves out hidden rows (0). Example
               // with three rows selecting 2, 0, 1: fibsArray becomes [button 2, button 0, null],
               // and the compaction below gives [button 2, button 0].
               for ( int j = 0; j < spinnerList.size(); j++ )
               {
                  Spinner spi = it.next();
                  int r = spi.getSelectedItemPosition();
                  if ( r != 0 )
                  {
                     fibsArray[r - 1] = list.get( j );
                  }
               }

               for ( int i = 0; i < spinnerList.size(); i++ )
               {
                  if ( fibsArray[i] != null )
                  {
                     result.add( fibsArray[i] );
                  }
               }
               ia.setData( result );
               // Setting the adapter again makes the grid rebuild its items from the new data.
               gv_hauptmenu.setAdapter( ia );
            }
         } );

         adb.create().show();
      }
   }

   /**
    * Reads the saved slot for each button index (missing key = -1) and lays the buttons out in
    * slot order, leaving out slot 0. A missing key is written as k + 1 and committed, so on a
    * first run button k gets slot k + 1 and the original order is kept; the reorder dialog later
    * reads these keys. Example: saved values 3, 0, 1 for three buttons give the order button 2,
    * button 0, with button 1 hidden.
    */
   private void hauptmenuReihenfolgeLaden( ImageAdapterHauptmenu ia )
   {
      final ArrayList<FooterImageButton> list = ia.getFooterImageButtonsList();
      FooterImageButton[] fibsArray = new FooterImageButton[list.size()];
      ArrayList<FooterImageButton> result = new ArrayList<FooterImageButton>();
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences( this );
      edit = preferences.edit();

      for ( int k = 0; k < list.size(); k++ )
      {
         int position = ( int ) preferences.getLong( String.valueOf( k ), -1 );
         if ( position == -1 )
         {
            edit.putLong( String.valueOf( k ), ( k + 1 ) );
            edit.commit();
            position = k + 1;
         }
         if ( position != 0 )
         {
            fibsArray[position - 1] = list.get( k );
         }
      }

      // Closes the gaps left by hidden buttons while keeping slot order.
      for ( int i = 0; i < list.size(); i++ )
      {
         if ( fibsArray[i] != null )
         {
            result.add( fibsArray[i] );
         }
      }
      ia.setData( result );
      gv_hauptmenu.setAdapter( ia );
   }
}
