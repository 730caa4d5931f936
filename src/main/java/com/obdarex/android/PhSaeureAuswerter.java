/*
 * Shows the result of the six-part pH and acids exercise, reading the per-part counts from the
 * settings, and offers the total score to the high-score list. berechnePunktzahl fills the six
 * text views while it sums, so the views are looked up first. The high-score entry is keyed by the
 * question count of every part.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

public class PhSaeureAuswerter extends Activity {

    private TextView[] tv;
    private TextView tvPunkte;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lay_ph_saeure_auswerter);

        // Index i shows part i+1, matching the settings keys read in berechnePunktzahl.
        tv = new TextView[6];
        tv[0] = (TextView) findViewById(R.id.TextView02);
        tv[1] = (TextView) findViewById(R.id.TextView04);
        tv[2] = (TextView) findViewById(R.id.TextView06);
        tv[3] = (TextView) findViewById(R.id.TextView08);
        tv[4] = (TextView) findViewById(R.id.TextView10);
        tv[5] = (TextView) findViewById(R.id.TextView12);
        tvPunkte = (TextView) findViewById(R.id.textViewPunkte);

        int ergebnis = berechnePunktzahl();
        tvPunkte.setText(ergebnis + "");

        // The ID joins the six question counts, as in "ph_saeuren_2_2_2_2_2_2", so scores from
        // different question-count setups are stored under different IDs.
        String vID = "ph_saeuren_"
                + GLOBAL.SETTINGS.GET("frageanzahlteil1", 2) + "_"
                + GLOBAL.SETTINGS.GET("frageanzahlteil2", 2) + "_"
                + GLOBAL.SETTINGS.GET("frageanzahlteil3", 2) + "_"
                + GLOBAL.SETTINGS.GET("frageanzahlteil4", 2) + "_"
                + GLOBAL.SETTINGS.GET("frageanzahlteil5", 2) + "_"
                + GLOBAL.SETTINGS.GET("frageanzahlteil6", 2);

        TOOLS.HIGHSCOREADD(this,
                "Du hast " + ergebnis + " Punkte erreicht!\n\n", vID,
                ergebnis, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Berechnet die Punktzahl für PhSaeure und zeigt je Teil
     * richtige / Aufgaben / Versuche an.
     *
     * Je richtige Aufgabe gibt es 10 Punkte, je Versuch werden 10 Punkte
     * abgezogen. Ein Teil zählt nur, wenn er mehr richtige Aufgaben als
     * Versuche hat.
     *
     * @return Punktzahl
     */
    private int berechnePunktzahl() {
        int result = 0;

        int[] richtige = new int[6];
        int[] aufgabenAnzahl = new int[6];
        int[] versuche = new int[6];

        for (int i = 0; i < 6; i++) {
            richtige[i] = GLOBAL.SETTINGS.GET("fragerichtigeteil" + (i + 1), 0);
            aufgabenAnzahl[i] = GLOBAL.SETTINGS.GET("frageanzahlteil" + (i + 1), 0);
            versuche[i] = GLOBAL.SETTINGS.GET("frageversuchteil" + (i + 1), 0);

            // With 5 correct and 2 tries a part adds 30 points; with 2 correct and 2 tries it adds
            // nothing, so no part can lower the total.
            if (richtige[i] > versuche[i]) {
                result = result + (richtige[i] * 10) - (versuche[i] * 10);
            }
            // Shown as correct / questions / tries.
            tv[i].setText(richtige[i] + " / " + aufgabenAnzahl[i] + " / " + versuche[i]);
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        // Back opens PhSaeureStart and closes this result screen.
        TOOLS.SHOW(this, PhSaeureStart.class);
        finish();
    }

}
