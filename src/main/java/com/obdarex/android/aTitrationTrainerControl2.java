/*
 * Draws a burette-style scale on a SurfaceView: a blue background, a liquid-filled tube, a
 * glass-coloured upper part with a meniscus, a blue inlet line, and tick marks labelled around the
 * current fill level. FUELLSTAND_SET stores the level and calls REDRAW. REDRAW locks the holder's
 * canvas, lets RENDER paint the whole frame, and posts it. Surface creation and size changes
 * trigger the same path. RENDER converts the stored level with hMLX, whose scaling depends on the
 * "tt_mode" setting, and derives every coordinate from the canvas size cached in vCanvasW and
 * vCanvasH.
 */
package com.obdarex.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class aTitrationTrainerControl2 extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Last canvas size seen by RENDER; it is refreshed through hCalcMetrics only when the canvas
     * width or height differs.
     */
    int
            vCanvasW = 0,
            vCanvasH = 0;
    /**
     * Raw fill level from FUELLSTAND_SET, read on every RENDER after conversion by hMLX.
     */
    double
            vFuellstand;

    //--- std ---------------------------------------------------------------------------------------------------

    public aTitrationTrainerControl2(Context pContext) {
        super(pContext);
        getHolder().addCallback(this);
        INIT();
    }

    public aTitrationTrainerControl2(Context pContext, AttributeSet pAttributes) {
        super(pContext, pAttributes);
        getHolder().addCallback(this);
        INIT();
    }

    public void INIT() {
    }


    //--- std ---------------------------------------------------------------------------------------------------

    public void onDraw(Canvas pCanvas) {
        RENDER(pCanvas, false);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        REDRAW(false);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        REDRAW(false);
    }

    /**
     * Nothing is done on release and false is returned, so touches are not consumed by this view.
     */
    public boolean onTouchEvent(MotionEvent pEvent) {
        if (pEvent.getAction() == MotionEvent.ACTION_UP) {

        }
        return false;
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    }


    //--- std ---------------------------------------------------------------------------------------------------

    public void REDRAW(boolean pHitTest) {
        // For a hit test nothing is locked and RENDER gets a null canvas. Otherwise the frame is
        // drawn into the locked holder canvas and posted. A null canvas from lockCanvas, as
        // happens before the surface exists, skips the frame.
        if (pHitTest) {
            RENDER(null, pHitTest);
        } else {
            SurfaceHolder vHolder = getHolder();
            if (vHolder != null) {
                Canvas vC = vHolder.lockCanvas();
                if (vC != null) {
                    RENDER(vC, pHitTest);
                    // Each successful lockCanvas must be matched by unlockCanvasAndPost so the
                    // frame is shown and the surface can be locked again.
                    vHolder.unlockCanvasAndPost(vC);
                }
            }
        }
    }


    //--- std ---------------------------------------------------------------------------------------------------

    private Paint hPaint(String pColor, int pAlpha) {
        // Color.parseColor throws IllegalArgumentException for colour strings it cannot parse.
        // setAlpha comes after setColor because setColor also replaces the alpha channel.
        Paint vPaint = new Paint();
        vPaint.setColor(Color.parseColor(pColor));
        vPaint.setAlpha(pAlpha);
        vPaint.setStyle(Paint.Style.FILL);

        return vPaint;
    }

    private Paint hPaint(String pColor) {
        return hPaint(pColor, 255);
    }

    private Paint hPen(String pColor) {
        Paint vPaint = new Paint();
        vPaint.setColor(Color.parseColor(pColor));
        vPaint.setStyle(Paint.Style.STROKE);
        vPaint.setStrokeCap(Paint.Cap.SQUARE);

        return vPaint;
    }

    private Paint hFont(double pSize, int pColor, boolean pBold) {
        Paint vPaint = new Paint();
        vPaint.setColor(pColor);
        vPaint.setStyle(Paint.Style.FILL);
        vPaint.setFakeBoldText(pBold);
        vPaint.setLinearText(false);
        vPaint.setStrikeThruText(false);
        vPaint.setSubpixelText(true);
        vPaint.setAntiAlias(true);
        vPaint.setTextAlign(Paint.Align.LEFT);
        vPaint.setTextSize((float) pSize);

        return vPaint;
    }

    private void hText(Canvas pCanvas, String pText, double pX, double pY, int pColor, double pSize, int pAlign) {
        Paint vFont = hFont(pSize, pColor, false);
        Rect vTextRect = new Rect();
        vFont.getTextBounds(pText, 0, pText.length(), vTextRect);

        // Alignment codes: -1 ends the text about 4 px past pX, 0 centres it on pX, and 1 starts
        // it 4 px right of pX. Other values draw at pX unchanged.
        switch (pAlign) {
            case -1:
                pX = pX - (vTextRect.width() - 4);
                break;
            case 0:
                pX = pX - (vTextRect.width() / 2);
                break;
            case 1:
                pX = pX + 4;
                break;
            default:
                break;
        }

        // The baseline is pY plus half the measured text height, so the text sits roughly centred
        // on pY.
        pCanvas.drawText(pText, (float)pX, (int)((vTextRect.height()*0.5)+pY), vFont);
    }


    private void hCalcMetrics(Canvas pCanvas) {
        vCanvasW = pCanvas.getWidth();
        vCanvasH = pCanvas.getHeight();
    }

    double hRelateLimit(double pS1, double pS2, double pSC, double pT1, double pT2) { return TOOLS.RELATELIMIT(pS1, pS2, pSC, pT1, pT2); }

    double hML(double pPercent) {
        // Multiplies by 200 and divides by 20, giving ten times the input in twentieth steps when
        // ROUND returns a whole number: 1.234 becomes 246.8, rounds to 247, and yields 12.35.
        return TOOLS.ROUND(pPercent * 200) / 20.0;
    }

    double hMLX(double pPercent) {
        // Mode 0 uses the 0.05 steps of hML. Any other stored mode scales by ten with the
        // two-argument TOOLS.ROUND instead.
        int vMode = GLOBAL.SETTINGS.GET("tt_mode", 0);
        if (vMode == 0) {
            return hML(pPercent);
        } else {
            return TOOLS.ROUND(pPercent * 10, 2);
        }
    }

    //=== Main-Render ===========================================================================================

    public void RENDER(Canvas pCanvas, boolean pHitTest) {
        if (pCanvas != null) {
            // Metrics are recomputed only on a size change, so the width and height used below
            // always match the canvas being drawn.
            if (vCanvasW != pCanvas.getWidth() || vCanvasH != pCanvas.getHeight()) {
                hCalcMetrics(pCanvas);
            }
        } else {
            // Without a canvas only a hit-test call gets past here, and all drawing below is
            // skipped for hit tests.
            if (!pHitTest) return;
        }

        //clean area ---------------------------------------------------------------------------
        if (!pHitTest) {
            Rect vRect = new Rect();

            vRect.set(0, 0, vCanvasW - 1, vCanvasH - 1);
            pCanvas.drawRect(vRect, hPaint("#00418c"));            //Hintergrund

            // The tube runs from 10% to 70% of the width. With a 480 px canvas, vX1 is 48, vX2 is
            // 336 and vXC is 192.
            int
                    vX1 = vCanvasW * 1 / 10,
                    vX2 = vCanvasW * 7 / 10,
                    vXC = (vX1 + vX2) / 2;
            Paint
                    vGlassColor = hPaint("#c8c8c7"),
                    vLaugeColor = hPaint("#83D1F5");

            //--- Lauge ---
            vRect.set(vX1, 0, vX2, vCanvasH - 1);
            pCanvas.drawRect(vRect, vLaugeColor);
            //--- Grenzen auf Basis der Füllstandshöhe ---
            double
                    vMLCur = hMLX(vFuellstand),
                    vML1 = TOOLS.ROUND(vMLCur) - 1,
                    vML2 = TOOLS.ROUND(vMLCur) + 1,
                    vY1 = vCanvasH * 5 / 100,
                    vY2 = vCanvasH * 95 / 100;
            // The visible scale spans one unit below to one unit above the rounded level. It is
            // placed in the band from 5% to 95% of the height, which is 42 to 807 for an 850 px
            // canvas because of integer division. hRelateLimit places the current level in that
            // band as vY.
            int vY = (int) hRelateLimit(vML1, vML2, vMLCur, vY1, vY2),
                    vXW = vX2 - vX1 + 1;

            //Volumen-Anzeige
            RectF vRectF = new RectF();
            // The oval is a quarter of the tube width tall with its bottom edge at vY. It is
            // filled in glass colour and then outlined in black.
            vRectF.set(vX1, vY - vXW / 4, vX2, vY);
            pCanvas.drawOval(vRectF, vGlassColor);
            pCanvas.drawOval(vRectF, hPen("#000000"));
            //--- leerer Teil oberhalb des Füllstands ---
            vRect.set(vX1, 0, vX2, vY - vXW / 8);
            // The glass rectangle ends an eighth of the width above vY, the oval's middle. It
            // hides the oval's upper half and leaves the lower curve visible as the meniscus.
            pCanvas.drawRect(vRect, vGlassColor);
            //--- Zugabemenge ---
            vRect.set(vXC - 1, 0, vXC, vCanvasH - 1);
            pCanvas.drawRect(vRect, hPaint("#0000ff"));
            //Spitze des Schlauches
            for (int vE = 0; vE <= 3; vE++) {
                // Each pass widens the blue bar below the level by one pixel per side, from 2 px
                // at vE 0 to 8 px at vE 3, forming the tip.
                vRect.set(vXC - 1 - vE, vY + vE, vXC + vE, (vCanvasH + 1));
                pCanvas.drawRect(vRect, hPaint("#0000ff"));
            }

            //--- Lineale ---
            //kleine Striche
            int vI = 0;
            // Ticks fall every 0.05 across the window. vI is incremented before the test, so the
            // first tick is the wide one (30% of the tube width), alternating with 20% ticks after
            // it.
            for (double vML = vML1; vML <= vML2; vML += 0.05) {
                vY = (int) hRelateLimit(vML1, vML2, vML, vY1, vY2);

                vI++;
                if (vI % 2 == 0) {
                    vRect.set( vXC - (vXW * 10 / 100),vY - 1,vXC + (vXW * 10 / 100),vY);
                } else {
                    vRect.set(vXC - (vXW * 15 / 100),vY - 1 ,vXC + (vXW * 15 / 100) ,vY);
                }
                pCanvas.drawRect(vRect, hPaint("#000000"));
            }
            //gross SC-Striche
            int vColorText = Color.rgb(255, 255, 255);
            // Half-unit ticks span 80% of the tube width. Each gets a white Double.toString label,
            // left-aligned 4 px right of the tube and sized a sixth of the tube width.
            for (double vML = vML1; vML <= vML2; vML = vML+0.5) {
                vY = (int) hRelateLimit(vML1, vML2, vML, vY1, vY2);
                vRect.set(vXC - (vXW * 40 / 100),vY - 1,vXC + (vXW * 40 / 100),vY + 1);
                pCanvas.drawRect(vRect, hPaint("#000000"));
                String vText = Double.toString(vML);
                hText(pCanvas,vText,(double)vX2,(double) vY,vColorText,vXW/6,1);
            }

            //--- Rahmen ---
            vRect.set(vX1, 0, vX2, (vCanvasH - 1));
            // The outline is drawn last so it stays on top of every fill.
            pCanvas.drawRect(vRect, hPen("#000000"));

        }
    }

    //=== Parameter-Set ===========================================================================================

    public void FUELLSTAND_SET(double pFuellstand)
    {
        // Stores the level and repaints at once on the calling thread through REDRAW.
        this.vFuellstand =pFuellstand;
        REDRAW(false);
    }

}
