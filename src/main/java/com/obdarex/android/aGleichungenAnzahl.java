/*
 * Custom SurfaceView that fills its surface white and draws AMOUNT copies of one drawable, chosen
 * by SUBSTANCE and centred in one or two columns. The holder callback registered in both
 * constructors redraws when the surface is created or resized, and STATE and REDRAW let a caller
 * force a new frame. SUBSTANCE and AMOUNT are plain fields, so a caller that changes them must
 * call REDRAW or STATE afterwards for the picture to update. RENDER does the drawing and resolves
 * the drawable by name through reflection on R.drawable.
 */
package com.obdarex.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.reflect.Field;

public class aGleichungenAnzahl extends SurfaceView implements SurfaceHolder.Callback {

    private int vState;

    String SUBSTANCE;
    int AMOUNT;

    public aGleichungenAnzahl(Context context, AttributeSet attributes) {
        super(context, attributes);
        vState = 0;
        SUBSTANCE = "";
        AMOUNT = 0;
        // Registering this view as its own holder callback is what starts drawing once the surface
        // exists. Any exception here is swallowed, which leaves a blank view.
        try {
            getHolder().addCallback(this);
        } catch (Exception e) {
        }
    }

    public aGleichungenAnzahl(Context context) {
        super(context);
        vState = 0;
        SUBSTANCE = "";
        AMOUNT = 0;
        try {
            getHolder().addCallback(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        RENDER(canvas);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        REDRAW();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        REDRAW();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public void STATE(int newState) {
        // Only values 0 to 11 are accepted; any other value is ignored and no redraw happens.
        if (newState >= 0 && newState <= 11) {
            vState = newState;
            REDRAW();
        }
    }

    public int STATE() {
        return vState;
    }

    public void REDRAW() {
        try {
            SurfaceHolder vHolder = getHolder();
            if (vHolder != null) {
                // lockCanvas returns null while the surface is not yet available, so RENDER and
                // unlockCanvasAndPost only run for a real canvas. Each locked canvas must be
                // posted back to release it.
                Canvas vC = vHolder.lockCanvas();
                if (vC != null) {
                    RENDER(vC);
                    vHolder.unlockCanvasAndPost(vC);
                }
            }
        } catch (Exception e) {
        }
    }

    // String variableName : Hier den vollen Namen der zu suchenden Bilddatei
    // übergeben ohne Dateiendung!
    // Context context : Hier den Kontext, meistens "this", wenn nötig, angeben.
    // class c : Hier die Klasse angeben, bei einem Bild also R.drawable.class
    // Return Value : Findet die Methode "getResId" das Bild, wird dessen ID
    // zurückgegeben, wenn nicht, wird -1 zurückgegeben
    public static int getResId(String variableName, Context context, Class<?> c) {
        Field field;
        int vResId;
        try {
            // The field is looked up by exact name, so the name must match the generated resource
            // identifier. getInt reads the static value and ignores its object argument, and any
            // failure such as an unknown name prints a stack trace and yields -1.
            field = c.getDeclaredField(variableName);
            vResId = field.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
            vResId = -1;
        }
        return vResId;
    }

    public void RENDER(Canvas canvas) {
        if (canvas != null) {
            try {
                canvas.drawColor(Color.parseColor("#ffffff"));

                // An AMOUNT of zero or less draws only the white background.
                if (AMOUNT > 0) {
                    // Android resource names allow only lowercase letters, digits and underscores,
                    // hence the lowercasing and the removal of parentheses. Example: "Ab(C)"
                    // becomes "gleichungen_abc".
                    String vSubstance = "gleichungen_"
                            + SUBSTANCE.toLowerCase();
                    // Entferne die Klammern aus dem Ressourcennamen
                    vSubstance = vSubstance.replace("(", "");
                    vSubstance = vSubstance.replace(")", "");
                    int vID = getResId(vSubstance, this.getContext(),
                            R.drawable.class);
                    // If the lookup returned -1 or decoding fails, an exception follows here or at
                    // getWidth. The outer catch then leaves the canvas white.
                    Bitmap vIcon = BitmapFactory.decodeResource(
                            this.getResources(), vID);
                    int vW = canvas.getWidth();
                    int vH = canvas.getHeight();
                    int vIconW = vIcon.getWidth();
                    int vIconH = vIcon.getHeight();
                    int vRepX = 1;
                    int vRepY = AMOUNT;

                    // More than two icons switch to two columns, with the row count rounded up.
                    // Example: AMOUNT 5 gives 5 / 2 = 2, and since 2 × 2 < 5 the rows become 3.
                    if (vRepY > 2) {
                        // Es müssen 2 Spalten genommen werden...
                        vRepX = 2;
                        vRepY = (int) ((double) AMOUNT / (double) vRepX);
                        if (vRepY * vRepX < AMOUNT) {
                            vRepY += 1;
                        }
                    }

                    // These offsets centre the whole grid. Example: a 400-pixel-wide canvas with
                    // two 100-pixel columns gives vX = 100.
                    int vX = (vW - vIconW * vRepX) / 2;
                    int vY = (vH - vIconH * vRepY) / 2;

                    // Icons spaltenweise zentriert zeichnen, bis AMOUNT
                    // erreicht ist
                    int vIX, vIY;
                    int vICount = 0;

                    // Columns fill from top to bottom. The break leaves only the inner loop, which
                    // is enough because the count can reach AMOUNT only in the last column. With
                    // AMOUNT 5 the first column gets 3 icons and the second gets 2.
                    for (vIX = 0; vIX < vRepX; vIX++) {
                        for (vIY = 0; vIY < vRepY; vIY++) {
                            canvas.drawBitmap(vIcon, (vIX * vIconW) + vX,
                                    (vIY * vIconH) + vY, null);
                            vICount += 1;
                            if (vICount >= AMOUNT) {
                                break;
                            }
                        }
                    }

                }
            } catch (Exception e) {
            }
        }
    }
}
