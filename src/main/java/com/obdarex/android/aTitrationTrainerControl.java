/*
 * A SurfaceView that runs a titration exercise: a hidden target level is drawn at random, the
 * caller sets the valve opening through DURCHLASS_SET, and each rendered frame advances the
 * burette and flask levels by the real time elapsed since the previous frame. Slow flow is
 * modelled as single drops from a fixed pool that fall and land in the flask, and fast flow as a
 * continuous stream. Drawing scales one background bitmap to fit the canvas, and hX, hY and hRel
 * map every bitmap coordinate onto the screen. The flask colour, the overlay and STATUS all
 * compare the flask level and the target after both are rounded by hML. The simulation advances
 * only when a frame is rendered through REDRAW or the surface callbacks.
 */
package com.obdarex.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Bitmap coordinates used below (such as 348, 407 and 518) are positions in the source image, and
 * are scaled on drawing by the factor that hCalcMetrics computes.
 */
public class aTitrationTrainerControl extends SurfaceView implements SurfaceHolder.Callback
{
    Bitmap vBack;
    Bitmap vBack2;
    Bitmap vUmschlagBitmap;

    Paint vLaugeColor;
    Paint vKuekenColor;
    Paint vLiquidColor;
    Paint vVersautColor;
    Paint vUmschlagColor;

    /**
     * Timestamp in milliseconds of the last message shown; RENDER repeats its messages only after
     * 5000 ms have passed since this time.
     */
    long vLastInfo = 0;


    public aTitrationTrainerControl(Context pContext)
    {
        super(pContext);

        getHolder().addCallback(this);
        INIT();
    }
    public aTitrationTrainerControl(Context pContext, AttributeSet pAttributes)
    {
        super(pContext, pAttributes);
        getHolder().addCallback(this);

        INIT();
    }

    /**
     * Both constructors call this. The drop pool must be filled before RESET, and before the first
     * RENDER walks the pool.
     */
    public void INIT()
    {
        vLaugeColor = hPaint("#00c8ff");
        vKuekenColor = hPaint("#dadaef");
        vLiquidColor = hPaint("#f8f83e");
        vVersautColor = hPaint("#0000c8");
        vUmschlagColor = hPaint("#009900");

        vTimeStarted = System.currentTimeMillis();
        vTropfen = new cTropfen[cTropfenMax];
        for (int vI = 0; vI < cTropfenMax; vI++)
        {
            vTropfen[vI] = new cTropfen();
        }

        vVibrate = GLOBAL.SETTINGS.GET("tt_vibrate",true);
        vMode = GLOBAL.SETTINGS.GET("tt_mode",0);

        RESET();
    }

    /**
     * Starts a new run: it draws a new target and clears the levels, the valve opening and the
     * failed flag. vTimeStarted is left as INIT set it, so the 500 ms wait in RENDER has normally
     * passed already, and the start message appears on the next frame as soon as the valve is
     * closed.
     */
    public void RESET()
    {
        // The target is a fraction in [0.1, 0.9). It is then snapped to steps of 1/200, so that
        // hML maps it onto the same 0.05 grid as the flask level.
        vUmschlagPunkt = 0.1 + Math.random() * 0.8;
        vUmschlagPunkt = TOOLS.ROUND(vUmschlagPunkt * 200) / 200.0; // Auf 0,05 mL RUNDEN

        vVersaut = false;
        vBuerettenFuellstand = 0.0;
        vFuellstand = 0.0;
        vDurchlass = 0.0;
        vStarted = false;
        vLastInfo = 0;
    }

    @Override
    public void onDraw(Canvas pCanvas)
    {
        RENDER(pCanvas,false);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        REDRAW(false);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        REDRAW(false);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {

    }

    /**
     * Returning false leaves touch events unconsumed, so this view never handles a touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent pEvent)
    {
        if (pEvent.getAction() == MotionEvent.ACTION_UP)
        {
        }
        return false;
    }

    ////////////////////////////////////////////////////////////////////
    public void REDRAW(boolean pHitTest)
    {
        // A hit test renders with no canvas. RENDER then runs only the bitmap loading and the
        // message timing, and does not simulate or draw.
        if (pHitTest)
        {
            RENDER(null,pHitTest);
            return;
        }

        SurfaceHolder vHolder = getHolder();
        if (vHolder != null)
        {
            // lockCanvas can return null, for example before the surface exists. The frame is then
            // skipped and the simulation time is not advanced.
            Canvas vC = vHolder.lockCanvas();
            if (vC != null)
            {
                RENDER(vC,pHitTest);
                vHolder.unlockCanvasAndPost(vC);
            }
        }

    }



    ////////////////////////////////////////////////////////////////////
    private Paint hPaint(String pColor, int pAlpha)
    {
        Paint vPaint = new Paint();
        vPaint.setColor(Color.parseColor(pColor));
        vPaint.setAlpha(pAlpha);
        vPaint.setStyle(Paint.Style.FILL);
        return vPaint;
    }

    /**
     * Alpha 255 gives a fully opaque fill.
     */
    private Paint hPaint(String pColor)
    {
        return hPaint(pColor,255);
    }

    private Paint hPen(String pColor, int pAlpha)
    {
        Paint vPaint = new Paint();
        vPaint.setColor(Color.parseColor(pColor));
        vPaint.setStyle(Paint.Style.STROKE);
        vPaint.setAlpha(pAlpha);
        vPaint.setStrokeCap(Paint.Cap.SQUARE);
        return vPaint;
    }

    /**
     * Unlike the two-argument form, this leaves the paint's default alpha unchanged.
     */
    private Paint hPen(String pColor)
    {
        Paint vPaint = new Paint();
        vPaint.setColor(Color.parseColor(pColor));
        vPaint.setStyle(Paint.Style.STROKE);
        vPaint.setStrokeCap(Paint.Cap.SQUARE);
        return vPaint;
    }

    private Paint hFont(double pSize, int pColor, boolean pBold)
    {
        Paint vPaint = new Paint();

        vPaint.setColor(pColor);
        vPaint.setStyle(Paint.Style.FILL);
        vPaint.setFakeBoldText(pBold);
        vPaint.setLinearText(false);
        vPaint.setStrikeThruText(false);
        vPaint.setSubpixelText(true);
        vPaint.setAntiAlias(true);
        vPaint.setTextAlign(Paint.Align.LEFT);
        vPaint.setTextSize((float)pSize);

        return vPaint;
    }

    /**
     * pAlign 1 starts the text 4 px right of pX, 0 centres it on pX, and -1 ends it 4 px before
     * pX; any other value leaves pX as it is. The baseline is moved down by half the text height
     * so the text sits vertically centred on pY.
     */
    private void hText(Canvas pCanvas, String pText, double pX, double pY, int pColor, double pSize, int pAlign)
    {
        Paint vFont = hFont(pSize,pColor,false);
        Rect vTextRect = new Rect();
        vFont.getTextBounds(pText,0,pText.length(),vTextRect);

        switch (pAlign)
        {
            case 1 :
                pX += 4;
                break;
            case 0 :
                pX -= vTextRect.width()/2;
                break;
            case -1:
                pX -= (vTextRect.width()-4);
                break;
        }
        pCanvas.drawText(pText,(float)pX,(int)(pY+vTextRect.height()*0.5),vFont);
    }

    int vCanvasW = 0;
    int vCanvasH = 0;

    /**
     * Fits the background into the canvas with one uniform scale, the smaller of the two ratios,
     * and centres it. Example: a 1080x1920 canvas and a 360x600 bitmap give ratios 3.0 and 3.2, so
     * vDZ is 3.0, the drawn size is 1080x1800, vDX is 0 and vDY is 60. vBack must already be
     * decoded.
     */
    private void hCalcMetrics(Canvas pCanvas)
    {
        vCanvasW = pCanvas.getWidth();
        vCanvasH = pCanvas.getHeight();

        vBW = vBack.getWidth();
        vBH = vBack.getHeight();

        double vDZX = vCanvasW / (double) vBW;
        double vDZY = vCanvasH / (double) vBH;
        if (vDZX < vDZY)
            vDZ = vDZX;
        else
            vDZ = vDZY;

        vDW = (int) (vBW * vDZ);
        vDH =(int) (vBH * vDZ);
        vDX = (vCanvasW - vDW) / 2;
        vDY = (vCanvasH - vDH) / 2;
    }

    /**
     * Clamps pSC into the range spanned by pS1 and pS2, in either order, and then maps it linearly
     * from pS1..pS2 onto pT1..pT2. Example: (0, 100, 25, 1.570795, 0) gives 0.25 * (0 - 1.570795)
     * + 1.570795, about 1.178, and a pSC of 150 is first clamped to 100, which gives 0.
     */
    double hRelateLimit(double pS1, double pS2, double pSC, double pT1, double pT2)
    {
        double pSmallerValue;
        double pLargerValue;

        if (pS1 < pS2)
        {
            pSmallerValue = pS1;
            pLargerValue = pS2;

            if (pSC < pSmallerValue)
            {
                pSC = pSmallerValue;
            }
            if (pSC > pLargerValue)
            {
                pSC = pLargerValue;
            }
        }
        else
        {
            pLargerValue = pS1;
            pSmallerValue = pS2;

            if (pSC > pLargerValue)
            {
                pSC = pLargerValue;
            }
            if (pSC < pSmallerValue)
            {
                pSC = pSmallerValue;
            }
        }
        // When pT1 equals pT2 the midpoint is simply that same value. When pS1 equals pS2 the
        // input has no span, so the midpoint of the targets is returned.
        if (pS2 == pS1 || pT1 == pT2)
        {
            // division by zero prevention
            return (pT1 + pT2)/2;
        }
        else
        {
            return (pSC - pS1)/(pS2 - pS1) * (pT2 - pT1) + pT1;
        }
    }


    /**
     * Converts a bitmap x coordinate to a screen x coordinate using the scale and horizontal
     * offset from hCalcMetrics. hY does the same vertically, and hRel scales a length without any
     * offset.
     */
    private int hX(double pX)
    {
        return (int)(vDZ * pX)+ vDX;
    }

    private int hRel(double pV)
    {
        return (int)(vDZ * pV);
    }

    private int hY(double pY)
    {
        return (int)(vDZ * pY)+ vDY;
    }

    /**
     * Each whole unit returned by TOOLS.ROUND is 0.05 in the result, so a level in 0..1 spans
     * 0..10. One drop of cTropfenML (0.005) therefore moves the result by exactly one step,
     * ROUND(1)/20 = 0.05.
     */
    double hML(double pPercent)
    {
        return TOOLS.ROUND(pPercent * 200) / 20.0; // Runden auf 0,05 mL
    }

    ////////////////////////////////////////////////////////////////////

    long vMode;

    /**
     * Strength of the colour-change overlay in 0..1. It eases toward a target at 0.75 per second,
     * or jumps to it when a drop lands.
     */
    double vCurIntensity;

    int vBW;
    int vBH;
    int vDW;
    int vDH;
    int vDX;
    int vDY;
    double vDZ;
    long vTimeLast;
    long vTimeCur;
    long vTimeStarted;

    /**
     * A fixed pool of drop slots is reused rather than allocated per drop. When every slot is in
     * use, no new drop is released, and the hanging amount keeps growing until a slot frees.
     */
    private cTropfen[] vTropfen;
    private int cTropfenMax = 20;
    private double cTropfenML = 0.005;
    /**
     * Threshold compared with vDurchlassSek. Above it the flow is drawn and counted as a stream;
     * at or below it the flow is released as drops.
     */
    private double cTropfenProSekunde = 4.0;

    boolean vStarted = false;

    /**
     * Volume, as a fraction of the burette, collected at the tip but not yet released as a drop.
     */
    double vHaengenderTropfen = 0.0;

    /**
     * Burette level, with vFuellstand the flask level, and vUmschlagPunkt the target, are all
     * fractions in 0..1.
     */
    double vBuerettenFuellstand = 0.0;
    /**
     * Valve opening as stored by DURCHLASS_SET, already reduced by 10 and never negative.
     */
    double vDurchlass = 0.0;
    double vDurchlassSek = 0.0;
    double vFuellstand = 0.0;
    double vUmschlagPunkt;

    boolean vVersaut = false;
    boolean vVibrate;
    private Vibrator vVibrator;

    public void RENDER(Canvas pCanvas, boolean pHitTest)
    {
        vTimeCur = System.currentTimeMillis();
        // Each bitmap is decoded once, on first use, without density scaling, so its pixel size
        // matches the bitmap coordinates used below. If decoding fails, the frame is abandoned and
        // decoding is tried again on the next frame.
        if (vBack == null)
        {
            BitmapFactory.Options vOptions = new BitmapFactory.Options();
            vOptions.inScaled = false;
            vBack = BitmapFactory.decodeResource(getResources(), R.drawable.tt_back,vOptions);
            if (vBack == null)
                return;
        }

        if (vBack2 == null)
        {
            BitmapFactory.Options vOptions = new BitmapFactory.Options();
            vOptions.inScaled = false;
            vBack2 = BitmapFactory.decodeResource(getResources(), R.drawable.tt_back2,vOptions);
            if (vBack2 == null)
                return;
        }

        if (vUmschlagBitmap == null)
        {
            BitmapFactory.Options vOptions = new BitmapFactory.Options();
            vOptions.inScaled = false;
            vUmschlagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tt_umschlag,vOptions);
            if (vUmschlagBitmap == null)
                return;
        }

        if (vVibrator == null)
            vVibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);

        // Before the start, a closed valve for more than 500 ms after INIT starts the run with a
        // gong. An open valve instead repeats the positioning message every 5 s.
        if (!vStarted)
        {
            if (vDurchlass == 0)
            {
                if (vTimeCur - vTimeStarted > 500)
                {
                    vStarted = true;
                    TOOLS.MESSAGE(getContext(),"Kippe Dein Handy langsam nach vorne, um den Hahn zu öffnen. Kippe es wieder zurück um ihn zu schließen. Achte auf den Farbumschlag!",false);
                    GLOBAL.SOUND.PLAYGONG(getContext());
                    vLastInfo = vTimeCur;
                }
            }
            else
                if ((vTimeCur - vLastInfo) > 5000)
                {
                    TOOLS.MESSAGE(getContext(),"Um zu starten halte Dein Handy waagerecht (liegend) vor Dir! Danach kippst Du Dein Handy langsam nach vorne, um die Zugabe zu steuern!");
                    vLastInfo = vTimeCur;
                    GLOBAL.SOUND.PLAYSAY(getContext());
                }
        }
        else
        {
            // Once started, the instruction is repeated every 5 s for as long as nothing has yet
            // left the burette.
            if ((vBuerettenFuellstand == 0) && ((vTimeCur - vLastInfo) > 5000))
            {
                TOOLS.MESSAGE(getContext(),"Kippe Dein Handy langsam nach vorne, um den Hahn zu öffnen. Kippe es wieder zurück um ihn zu schließen. Achte auf den Farbumschlag!",false);
                vLastInfo = vTimeCur;
                GLOBAL.SOUND.PLAYSAY(getContext());
            }
        }


        // Metrics are recomputed only when the canvas size changes. The cached width and height
        // start at 0, so the first real canvas always triggers the calculation.
        if (pCanvas != null)
        {
            if ((vCanvasW != pCanvas.getWidth()) || (vCanvasH != pCanvas.getHeight()))
            {
                hCalcMetrics(pCanvas);
            }
        }
        else
        {
            if (!pHitTest)
                return;
        }

        if (!pHitTest)
        {
            // On the first frame vTimeLast is 0, so the elapsed time is 0 and nothing flows. This
            // avoids a jump over the whole time since the epoch.
            if (vTimeLast == 0) vTimeLast = vTimeCur;
            double vTimeDif  = (vTimeCur - vTimeLast) / 1000.0; // SEKUNDEN
            vTimeLast = vTimeCur;

            Rect vRect = new Rect();

            int vI;

            if (vStarted)
            {
                // An empty burette forces the valve shut within this frame.
                if (vBuerettenFuellstand >= 1) vDurchlass = 0.0;

                // A vDurchlass of 100 held for 1 s moves 100 * 1 / 1000 = 0.1 of the burette.
                vBuerettenFuellstand += (vDurchlass * vTimeDif) / 1000;
                if (vBuerettenFuellstand >= 1) vBuerettenFuellstand = 1;

                // vDurchlass / 1000 * 200 is the same as vDurchlass / 5. A vDurchlass of 30 gives
                // 6, which exceeds the threshold of 4, so the flow is a stream; 20 or less gives
                // drops.
                vDurchlassSek = (vDurchlass / 1000) * 200; // DurchlassML pro Sekunde;
                if (vDurchlassSek > cTropfenProSekunde)
                {
                    vFuellstand += (vDurchlass * vTimeDif) / 1000;

                    // When the flow switches to a stream, the hanging volume and all drops still
                    // in flight are added to the flask at once, so no volume is lost.
                    if (vHaengenderTropfen > 0)
                    {
                        vFuellstand += vHaengenderTropfen;
                        vHaengenderTropfen = 0;
                    }
                    // ALLE TROPFEN AUTOMATISCH LÖSCHEN
                    for (int vI1 = 0; vI1 < cTropfenMax; vI1++)
                    {
                        if (vTropfen[vI1].USED)
                        {
                            vTropfen[vI1].USED = false;
                            vFuellstand += cTropfenML;
                        }
                    }
                }
                else
                {
                    // Fließt halt Tropfenweise , LENSE haengt dann unten nach....

                    vHaengenderTropfen += (vDurchlass * vTimeDif) / 1000;
                    // At most one drop is released per frame, starting at the tip height 351, and
                    // its volume is taken from the hanging amount.
                    if (vHaengenderTropfen >= cTropfenML)
                    {
                        for (vI = 0; vI < cTropfenMax; vI++)
                        {
                            if (!vTropfen[vI].USED)
                            {
                                vTropfen[vI].USED = true;
                                vTropfen[vI].Y = 351.0;
                                vHaengenderTropfen -= cTropfenML;
                                break;
                            }
                        }
                    }
                }

                // Both levels are capped at 1, whichever branch ran.
                if (vFuellstand >= 1) vFuellstand = 1;
                if (vBuerettenFuellstand >= 1) vBuerettenFuellstand = 1;
            }
            else
            {
                vDurchlassSek = 0.0;
            }


            pCanvas.drawColor(Color.parseColor("#00418c"));
            Rect vSource = new Rect();
            Rect vDest = new Rect();

            vSource.set(0,0,vBW-1,vBH-1);
            vDest.set(vDX,vDY,vDX+vDW-1,vDY+vDH-1);
            pCanvas.drawBitmap(vBack,vSource,vDest,null);

            // The second bitmap covers the burette from its level mark down to 283. At level 0 it
            // spans 22..283; at level 1 it is empty, so vBack shows through.
            int vCY = (int) (22 + 261 * vBuerettenFuellstand);

            vSource.set(75,vCY,133,283);
            vDest.set(hX(75),hY(vCY),hX(133),hY(283));
            pCanvas.drawBitmap(vBack2,vSource,vDest,null);

            // #######################################################
            // Hahnküken
            double vAngleKueken = hRelateLimit(0,100,vDurchlass,1.570795,0);

            // At vDurchlass 0 the angle's cosine is near 0, so both ends sit near 141 and the bar
            // spans about 133..149. At 100 or more the cosine is 1, so the bar spans 131..178,
            // widened by 8 to 123..186.
            double vX1 = (141.0 - Math.cos(vAngleKueken) * 10.0);
            double vX2 = (141.0 + Math.cos(vAngleKueken) * 37.0);
            if (vX2 <= vX1)
            {
                double pSwap = vX1;
                vX1 = vX2;
                vX2 = pSwap;
            }
            // Widens the bar by 8 on each side, so even a closed valve draws a visible bar.
            vX1 -= 8.0;
            vX2 += 8.0;
            vRect.set(hX(vX1),hY(230.0),hX(vX2),hY(247.0));
            pCanvas.drawRect(vRect,vKuekenColor);
            pCanvas.drawRect(vRect,hPen("#000000"));

            if (vStarted)
            {
                double vZugabeAktuell = 0.0;
                double vCW;

                if (vDurchlassSek > cTropfenProSekunde)
                {
                    // The stream is drawn at half the per-second rate in width and centred on x
                    // 142. Example: vDurchlassSek 6 gives a width of 3.
                    vCW = vDurchlassSek/2.0;
                    vRect.set(hX(142-vCW/2.0),hY(348.0),hX(142+vCW/2.0),hY(407.0));
                    pCanvas.drawRect(vRect,vLaugeColor);

                    // In stream mode vZugabeAktuell carries the valve opening, which is above 20
                    // here, so the intensity factor min(1, x * 50) below is 1.
                    vZugabeAktuell = vDurchlass;

                    if (vVibrator != null && vVibrate)
                        vVibrator.vibrate(1);
                }
                else
                {
                    // Runder Haengender Tropfen!
                    // SoLL relativ ein greuβer TROPFEN vorstellen, je nach Durchsatz

                    vCW = vHaengenderTropfen * 200 * 4;
                    // The hanging drop grows with the collected volume. At 0.005, the amount at
                    // which a drop is released, its radius is 0.005 * 800 = 4, the same as a
                    // falling drop.
                    pCanvas.drawCircle(hX(141-vCW/2.0),hY(348.0+vCW/2.0),hRel(vCW),vLaugeColor);
                }

                for (vI = 0; vI < cTropfenMax; vI++)
                {
                    if (vTropfen[vI].USED)
                    {
                        // Drops fall at 150 bitmap units per second. They land once past 407,
                        // which takes about 0.4 s from 351.
                        vTropfen[vI].Y += 150.0 * vTimeDif;

                        vCW = 4.0;
                        pCanvas.drawCircle(hX(141.0),hY(vTropfen[vI].Y),hRel(vCW),vLaugeColor);
                        // A landed drop frees its slot, adds one drop of volume to the flask, and
                        // counts as one addition in this frame.
                        if (vTropfen[vI].Y > 407.0)
                        {
                            vTropfen[vI].USED = false;
                            vFuellstand += cTropfenML;

                            vZugabeAktuell += 1.0;

                            if (vVibrator != null && vVibrate)
                                vVibrator.vibrate(1);
                        }
                    }
                }

                Paint vColor;

                // The failed result is entered only once per run, guarded by vVersaut: the losing
                // sound, the message and the long vibration fire on the first frame the flask
                // passes the target. Later frames only keep the failed colour.
                if (hML(vFuellstand) > hML(vUmschlagPunkt))
                {
                    vColor = vVersautColor;
                    if (!vVersaut)
                    {
                        vVersaut = true;
                        GLOBAL.SOUND.PLAYLOOSE(getContext());
                        TOOLS.MESSAGE(getContext(),"Du hast die Probe versaut! Klick auf 'Weiter' um von vorne zu beginnen!");

                        if (vVibrator != null && vVibrate)
                        {
                            // With repeat -1 the pattern plays once: no delay, then alternating
                            // 300 ms on and 300 ms off.
                            long[] pattern = { 0, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300 };
                            vVibrator.vibrate(pattern, -1);
                        }
                    }
                }
                else if (hML(vFuellstand) == hML(vUmschlagPunkt))
                {
                    vColor = vUmschlagColor;
                }
                else
                {
                    vColor = vLiquidColor;
                }

                vRect.set(hX(73),hY(407.0),hX(214),hY(518.0));
                pCanvas.drawRect(vRect,vColor);

                // The overlay is drawn only while the flask is below the target, so it disappears
                // once the exact or failed colour takes over.
                if (hML(vFuellstand) < hML(vUmschlagPunkt))
                {
                    if (vDurchlassSek > cTropfenProSekunde)
                    {
                        // The target intensity is 0 up to 0.1 below the target level and rises
                        // linearly to 1 at the target. Example: a target of 0.5 and a flask level
                        // of 0.45 give 0.5.
                        double vTargetIntensity = hRelateLimit(vUmschlagPunkt-0.1,vUmschlagPunkt,vFuellstand,0.0,1.0);
                        vTargetIntensity *= Math.min(1.0,vZugabeAktuell*50.0);

                        // Eases toward the target at 0.75 per second, and stops exactly on it
                        // rather than overshooting.
                        if (vCurIntensity < vTargetIntensity)
                        {
                            vCurIntensity += 0.75 * vTimeDif;
                            if (vCurIntensity > vTargetIntensity)
                                vCurIntensity = vTargetIntensity;
                        }
                        else if (vCurIntensity > vTargetIntensity)
                        {
                            vCurIntensity -= 0.75 * vTimeDif;
                            if (vCurIntensity < vTargetIntensity)
                                vCurIntensity = vTargetIntensity;
                        }
                    }
                    else
                    {
                        // Beim Tropfenweisen (langsamen) Fließen springt die Intensität sofort
                        if (vZugabeAktuell > 0)
                        {
                            // A landed drop makes vZugabeAktuell at least 1, so the factor is 1
                            // and the intensity jumps straight to the target.
                            double vTargetIntensity = hRelateLimit(vUmschlagPunkt-0.1,vUmschlagPunkt,vFuellstand,0.0,1.0);
                            vTargetIntensity *= Math.min(1.0,vZugabeAktuell*50.0);
                            vCurIntensity = vTargetIntensity;
                        }
                        else
                        {
                            // In frames without a landing drop, the overlay fades back toward 0 at
                            // the same easing rate.
                            double vTargetIntensity = 0;

                            if (vCurIntensity < vTargetIntensity)
                            {
                                vCurIntensity += 0.75 * vTimeDif;
                                if (vCurIntensity > vTargetIntensity)
                                    vCurIntensity = vTargetIntensity;
                            }
                            else if (vCurIntensity > vTargetIntensity)
                            {
                                vCurIntensity -= 0.75 * vTimeDif;
                                if (vCurIntensity < vTargetIntensity)
                                    vCurIntensity = vTargetIntensity;
                            }
                        }
                    }

                    // The overlay grows from the point (142, 407) at intensity 0 to the full flask
                    // rectangle 72..213 by 407..517 at intensity 1.
                    vRect.set(hX(hRelateLimit(0.0,1.0,vCurIntensity,142,72)),hY(407.0),hX(hRelateLimit(0.0,1.0,vCurIntensity,142,213)),hY(hRelateLimit(0.0,1.0,vCurIntensity,407,517)));
                    pCanvas.drawBitmap(vUmschlagBitmap,null,vRect,null);
                }

                // ########### NOCH XXX ML bis zum Umschlag
                double vAngle = (System.currentTimeMillis() - vTimeStarted) * 1.0 * 360.0 / 1000.0;  // TIMER, 1 Umdrehung pro Sekunde
                // The elapsed time gives one full turn per second. Because the width uses the
                // absolute cosine, the box pulses twice per second.
                vAngle = (3.14159 * vAngle) / 180.0;

                vRect.set(hX(108),hY(500.0),hX(178),hY(516.0));
                // Example: at a quarter turn the cosine is 0, so the box shrinks to the 5 px
                // margin; at a half turn it is at full width.
                vCW = (Math.abs(vRect.width() * Math.cos(vAngle))) + 5.0; // FIVE = Margin
                vRect.set((int)(vRect.centerX()-vCW/2.0),vRect.top,(int)(vRect.centerX()+vCW/2.0),vRect.bottom);

                pCanvas.drawRect(vRect,hPaint("#bbbbbb",50));
                pCanvas.drawRect(vRect,hPen("#888888",50));
                // Only mode 0 shows the remaining volume as text. Its comparisons use hML, so they
                // agree with the flask colour and with STATUS.
                if (vMode == 0)
                {
                    Color.rgb(0,0,0);
                    int vColorText;
                    String vText;
                    if (hML(vUmschlagPunkt) > hML(vFuellstand))
                    {
                        vText = "Noch: "+TOOLS.FORMAT(hML(vUmschlagPunkt) - hML(vFuellstand),2)+" mL";
                        vColorText = Color.rgb(255,255,255);
                    }
                    else if (hML(vUmschlagPunkt) == hML(vFuellstand))
                    {
                        vText = "Stopp!! Du bist fertig!";
                        vColorText = Color.rgb(255,255,0);
                    }
                    else
                    {
                        vText = "OH NEIN! Das war zu viel!";
                        vColorText = Color.rgb(255,0,0);
                    }

                    // The text is centred horizontally on the canvas at bitmap-independent y 20,
                    // with its size tied to one twentieth of the canvas width.
                    hText(pCanvas,vText,vCanvasW/2,
                            20.0,
                            vColorText,
                            vCanvasW/20,
                            0);
                }
            }
        }
    }

    /**
     * Returns -1 before the start, 0 while below the target, 1 when the rounded levels are equal,
     * and 2 once past the target.
     */
    public int STATUS()
    {
        if (!vStarted)
            return -1;

        return (hML(vFuellstand) > hML(vUmschlagPunkt) ? 2 : (hML(vFuellstand) == hML(vUmschlagPunkt) ? 1 : 0));

    }

    /**
     * Stores the input reduced by 10 and floored at 0, so inputs up to 10 keep the valve shut.
     * Example: 35 is stored as 25, and 8 as 0. The redraw runs only when the stored value would
     * change.
     */
    public void DURCHLASS_SET(double pDurchlass)
    {
        if (vDurchlass != Math.max(0.0, pDurchlass - 10))
        {
            vDurchlass = pDurchlass;
            vDurchlass-=10;
            if (vDurchlass < 0) vDurchlass = 0;
            REDRAW(false);
        }
    }

    public double DURCHLASS_GET()
    {
        return vDurchlass;
    }

    /**
     * Returns the target in hML units, 0.05 steps spanning 0..10, whereas FUELLSTAND_GET returns
     * the raw 0..1 fraction.
     */
    public double UMSCHLAG_GET()
    {
       return hML(vUmschlagPunkt);
    }

    public double FUELLSTAND_GET()
    {
        return vFuellstand;
    }


    // ---------------------------------------------- INTERNALS

    private class cTropfen
    {
        /**
         * Marks a slot as a falling drop. Y is its height in bitmap coordinates and is advanced
         * only by RENDER.
         */
        boolean USED = false;
        double Y = 0.0;

        cTropfen()
        {
            USED = false;
            Y = 0.0;
        }
    }
}
