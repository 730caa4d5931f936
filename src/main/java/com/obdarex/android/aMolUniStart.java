/*
 * Runs a chapter picker and a picture pager for the four chapters. The chapter buttons call START,
 * which swaps in the pager layout, adds Back/Next footer buttons and shows page 0. SHOWPAGE finds
 * each page's drawable by name: stepping before page 0 returns to the picker, and a page with no
 * drawable shows the closing dialog. vFrames doubles as the mode flag: null while the picker is
 * shown, set while a chapter is open.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdarex.customviews.FooterImageButton;

/**
 * Das verflixte Mol: vier Kapitel zur Auswahl, jedes eine Folge von Bildseiten
 * (moluni_k<Kapitel>_start, dann moluni_k<Kapitel>_01, _02, ...), die mit Zurück/Weiter geblättert werden.
 */
public class aMolUniStart extends Activity {

    /**
     * vPage changes only when a page image was actually set, so Back/Next always step from the
     * page on screen.
     */
    int
            vChapter,
            vPage;

    ImageView
            vFrames;

    //--- std ---------------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the first setContentView, which CHAPTERS performs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        CHAPTERS();
    }

    @Override
    public void onBackPressed() {
        // From a chapter, the back key returns to the picker; only from the picker does it leave
        // the activity.
        if (vFrames == null)
            finish();
        else
            CHAPTERS();
    }

    // Kapitelwahl
    public void onButtonClick(View pObject) {
        switch (pObject.getId()) {
            case R.id.but_Mol1 : START(1); break;
            case R.id.but_Mol2 : START(2); break;
            case R.id.but_Mol3 : START(3); break;
            case R.id.but_Mol4 : START(4); break;
        }
    }

    //--- own ---------------------------------------------------------------------------------------------------

    public void CHAPTERS() {
        // Resetting the view reference puts the activity back in picker mode for onBackPressed.
        vFrames = null;
        setContentView(R.layout.lay_mol_unistart);
        TOOLS.STYLE(this);
    }

    public void START(int pChapter) {
        vChapter = pChapter;
        // setContentView replaces the whole view tree, so each chapter start gets a fresh footer
        // and the buttons never pile up.
        setContentView(R.layout.lay_moluni);
        TOOLS.STYLE(this);
        vFrames = (ImageView) findViewById(R.id.imageFrames);
        LinearLayout vFooter = (LinearLayout) findViewById(R.id.aMolUniFooter);
        vFooter.addView(BUTTON(R.drawable.but_prev, "Zurück", new View.OnClickListener() {
            public void onClick(View v) { SHOWPAGE(vPage - 1); }
        }));
        vFooter.addView(BUTTON(R.drawable.but_next, "Weiter", new View.OnClickListener() {
            public void onClick(View v) { SHOWPAGE(vPage + 1); }
        }));
        SHOWPAGE(0);
    }

    FooterImageButton BUTTON(int pImage, String pText, View.OnClickListener pListener) {
        FooterImageButton vButton = new FooterImageButton(this);
        vButton.getImageButton().setImageResource(pImage);
        vButton.getTextView().setText(pText);
        vButton.setOnClickListener(pListener);
        return vButton;
    }

    // Seite 0 ist das Startbild des Kapitels; vor Seite 0 geht es zur Kapitelwahl, nach der letzten Seite kommt der Schluss
    public void SHOWPAGE(int pPage) {
        if (pPage < 0) {
            CHAPTERS();
            return;
        }
        int vImage = PAGE(pPage);
        if (vImage == 0) {
            TOOLS.INFO(this, getString(R.string.text_MolUni_ende), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) { CHAPTERS(); }
            });
            return;
        }
        vPage = pPage;
        vFrames.setImageResource(vImage);
    }

    // Bild der Seite, 0 wenn das Kapitel weniger Seiten hat
    public int PAGE(int pPage) {
        // Chapter 2 page 3 gives "moluni_k2_03" and page 0 gives "moluni_k2_start"; getIdentifier
        // returns 0 when no such drawable exists.
        String vName = "moluni_k" + vChapter + "_" + (pPage == 0 ? "start" : String.format("%02d", pPage));
        return getResources().getIdentifier(vName, "drawable", getPackageName());
    }
}
