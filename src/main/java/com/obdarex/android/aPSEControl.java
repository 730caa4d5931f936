/*
 * Draws a periodic table as tiles on a SurfaceView and turns taps and drags on it into element
 * selection, with the behaviour chosen by the integer mode given to INIT. RENDER lays out a 19x11
 * or 9x8 grid from the canvas size, asks hGetSymbol for each cell's label and colour, records
 * every cell in symbolArray and rectArray, and hands each cell to hDrawTile; REDRAW wraps this in
 * lockCanvas and unlockCanvasAndPost. onTouchEvent stores the touch point and the hit or drag
 * state in fields, then calls REDRAW, and hDrawTile reads that state and writes back the hit box,
 * drop target and drag rect. istElementGetroffenWorden and existiertElementAnPosition read the
 * arrays of the last render, so they return "" until one has run. Selections go to a registered
 * listener, or to GLOBAL fields and the aPSEItem screen.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import java.util.HashSet;

/**
 * The modes handled in the code are 0, 1, 2, 11, 12 and 9999. Drawing happens only through REDRAW
 * on the holder's canvas, so most state changes must be followed by a REDRAW call to become
 * visible.
 */
public class aPSEControl extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Called with the tapped symbol in modes 0, 2 and 11, and with the drop target symbol in mode
     * 1 once a tile has been placed.
     */
    public interface OnSymbolClickedListener {
        public void OnSymbolClicked(String SYMBOL);
    }

    /**
     * The enlarged box that hDrawTile builds for the hit tile in modes 0 and 1; a later
     * ACTION_DOWN inside it acts on vHitSymbol. It stays null until such a tile has been drawn.
     */
    Rect vHitBox;

    Context context;

    /**
     * Put in front of a "#RRGGBB" colour without its "#", so Color.parseColor reads an "#AARRGGBB"
     * string with this alpha byte; tiles are dimmed this way.
     */
    private static final String ALPHA = "#28";

    /**
     * Last touch position. RENDER compares every tile with it in modes 0 and 2, so the touched
     * tile stays highlighted after the finger lifts, until the next touch.
     */
    int vTouchX = 0;
    int vTouchY = 0;

    /**
     * Position of the dragged tile's centre. At 0,0 a tile-sized box centred there starts at a
     * negative x, so hDrawTile moves nothing; this is how "no drag" is encoded.
     */
    int vDragX = 0;
    int vDragY = 0;

    /**
     * Symbol of the tile that the dragged tile was snapped onto; passed to the listener when the
     * hit box is tapped after placing.
     */
    String vDragTarget = "";
    /**
     * Set only by hDrawTile during a snapping render (vDragSnap true) when the drop point lies
     * inside a tile.
     */
    boolean vDragPlaced = false;
    /**
     * True only during the first REDRAW after ACTION_UP, so that render may centre the drag point
     * on the tile under it.
     */
    boolean vDragSnap = false;
    boolean vDragging = false;
    /**
     * Where the dragged tile was last drawn; an ACTION_DOWN inside it in mode 1 starts a new drag.
     * Reset to empty when a drop does not land on a tile.
     */
    Rect vDragRect = new Rect();

    /**
     * Symbol of the selected tile. Outside modes 0 and 2 RENDER draws the tile with this symbol in
     * the second pass, on top of all others.
     */
    String vHitSymbol = "";
    /**
     * vForceSimple keeps the 9x8 grid even on a wide canvas; vForceComplex forces the 19x11 grid
     * and wins over vForceSimple.
     */
    boolean vForceSimple = false;
    boolean vForceComplex = false;
    int vPSEMode = 0;
    /**
     * When not empty, every coloured tile is dimmed, the tile with this symbol gets a filled green
     * rect, and in mode 1 it also gets a fill and text.
     */
    String vShowSymbol = "";
    /**
     * The tile with this symbol gets a filled red rect inset inside its border.
     */
    String vShowMarkup = "";

    OnSymbolClickedListener SymbolClicked = null;

    /**
     * Size of the area RENDER laid out last: the canvas size, or the display size in mode 12.
     * hDrawTile uses it for the enlarged box and to keep drag rects on screen.
     */
    int vCanvasW = 0;
    int vCanvasH = 0;

    /**
     * Registering this view as holder callback makes surface creation and resizing trigger a
     * redraw.
     */
    public aPSEControl(Context pContext, AttributeSet pAttributes) {
        super(pContext, pAttributes);
        getHolder().addCallback(this);
        context = pContext;
    }

    public aPSEControl(Context pContext) {
        super(pContext);
        getHolder().addCallback(this);
        context = pContext;
    }

    /**
     * Symbols drawn at full colour when no vShowSymbol is set; all other coloured tiles are
     * dimmed. Stays null, and nothing is dimmed, until the four-argument INIT.
     */
    private HashSet<String> umfangElemente;
    /**
     * Labels of the last render, indexed [column][row], where the column indexes vColumnGroups.
     * RENDER allocates a new array on each call.
     */
    private String[][] symbolArray;
    /**
     * Group code of each column of the last render, as hGetSymbol takes it.
     */
    private int[] vColumnGroups;
    /**
     * Column and row counts of the last render; the scans below loop over these rather than over
     * array lengths.
     */
    private int spaltenZahl;
    private int reihenZahl;
    /**
     * Copies of each tile rect of the last render, indexed like symbolArray. They hold the grid
     * position even when hDrawTile later moves its own rect.
     */
    private Rect[][] rectArray;

    public void setOnSymbolClicked(OnSymbolClickedListener pListener) {
        SymbolClicked = pListener;
    }

    /**
     * Mode 12 has no drawing branch in RENDER, so calling RENDER with no canvas there only fills
     * the cell arrays from the display size, ready for hit tests. Every other mode draws through
     * REDRAW, which does nothing while the surface has no canvas.
     */
    public void INIT(int pMode, boolean pForceSimple, boolean pForceComplex) {
        vForceSimple = pForceSimple;
        vForceComplex = pForceComplex;
        vPSEMode = pMode;
        if (vPSEMode == 12) {
            RENDER(null, false);
        } else {
            REDRAW(false);
        }
    }

    /**
     * Same as the three-argument INIT, but also sets the elements to show at full colour. A null
     * array throws a NullPointerException at its length.
     */
    public void INIT(int pMode, boolean pForceSimple, boolean pForceComplex,
                     String umfangElemente[]) {

        vForceSimple = pForceSimple;
        vForceComplex = pForceComplex;
        vPSEMode = pMode;
        // A fresh set replaces any earlier one, and duplicates in the array collapse into one
        // entry.
        this.umfangElemente = new HashSet<String>();
        for (int i = 0; i<umfangElemente.length; i++) {
            this.umfangElemente.add(umfangElemente[i]);
        }
        if (vPSEMode == 12) {
            RENDER(null, false);
        } else {
            REDRAW(false);
        }
    }

    /**
     * Selects a symbol from code and clears all drag state, so the next render draws that tile
     * enlarged and undragged.
     */
    public void SYMBOLSET(String pSymbol) {
        vHitSymbol = pSymbol;
        vDragging = false;
        vDragPlaced = false;
        vDragX = 0;
        vDragY = 0;
        REDRAW(false);
    }

    /**
     * Pass "" to clear the highlight; hDrawTile compares tiles with this string.
     */
    public void SHOWSYMBOL(String pSymbol) {
        vShowSymbol = pSymbol;
        REDRAW(false);
    }

    /**
     * Flashes a symbol twice: it is shown at once, cleared after 300 ms, shown again at 600 ms and
     * cleared at 900 ms, timed from when the first runnable runs.
     */
    public void blinkendesSymbol(final String symbol) {
        // A Handler built with no Looper argument binds to the calling thread's Looper, so this
        // must be called on a thread that has one, such as the UI thread. Every redraw then runs
        // there.
        handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                SHOWSYMBOL(symbol);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SHOWSYMBOL("");
                    }
                }, 300);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SHOWSYMBOL(symbol);
                    }
                }, 600);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SHOWSYMBOL("");
                    }
                }, 900);
            }
        });
    }

    /**
     * Pass "" to clear the red marker.
     */
    public void SHOWMARKUP(String pSymbol) {
        vShowMarkup = pSymbol;
        REDRAW(false);
    }

    /**
     * Routes any View drawing onto the same RENDER path used for the surface canvas.
     */
    @Override
    public void onDraw(Canvas pCanvas) {
        RENDER(pCanvas, false);
    }

    /**
     * A new surface size changes the grid shape and tile size, so the whole table is laid out and
     * drawn again.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        REDRAW(false);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        REDRAW(false);
    }

    /**
     * Each event first records the touch point, then runs the mode-specific ACTION_DOWN handling,
     * then the shared drag and hit-box logic. Mode 2 returns from inside its branch, while modes
     * 11 and 0 continue into the shared logic.
     */
    @Override
    public boolean onTouchEvent(MotionEvent pEvent) {

        // vHitSymbol can be set to null from outside through SYMBOLSET; the string calls below
        // need a value.
        if (vHitSymbol == null) vHitSymbol = "";

        // Stored before any branch because RENDER and hDrawTile read these fields, not the event.
        vTouchX = (int) pEvent.getX();
        vTouchY = (int) pEvent.getY();

        if (pEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Mode 2 selects on ACTION_DOWN only and never reaches the drag logic below.
            if (vPSEMode == 2) {

                vHitSymbol = istElementGetroffenWorden(vTouchX, vTouchY);


                    // Empty means the touch hit no tile or hit an unlabelled cell.
                    if (vHitSymbol.isEmpty() == false) {
                        // Header cells (digit labels, the "\\" corner and the Lanthanide and
                        // Actinide labels) are no element and cannot be selected.
                        if (GLOBAL.ELEMENTS.GETINCOMPLETE(vHitSymbol).ATOMICNUMBER == 0)
                        { vHitSymbol = ""; }


                        if (vHitSymbol.isEmpty() == false) {
                            // GLOBAL.ELEMENT_SELECTED is set before the listener runs, so it can
                            // read it.
                            GLOBAL.ELEMENT_SELECTED = vHitSymbol;
                            if (SymbolClicked != null) {
                                SymbolClicked.OnSymbolClicked(vHitSymbol);
                                return true;
                            } else {
                                GLOBAL.SOUND.PLAYCLICK(getContext());
                                TOOLS.SHOW(getContext(), aPSEItem.class);
                                return true;
                            }
                        }
                    }
                // Returning false on ACTION_DOWN tells Android this view does not want the rest of
                // the gesture, so later move and up events are not delivered to it.
                return false;
            }



            else if (vPSEMode == 11) {

                // Mode 11 passes on the hit label as it is, with no filter, and then carries on to
                // the shared logic.
                String x = istElementGetroffenWorden(vTouchX, vTouchY);
                if (x != "") {
                    if (SymbolClicked != null) {
                        SymbolClicked.OnSymbolClicked(x);
                    }
                }

            }


            else if (vPSEMode == 0) {

                // The hit test itself also publishes the cell's group and period, which aPSEItem
                // then shows.
                String x = istElementGetroffenWorden(vTouchX, vTouchY);
                // Only an element opens aPSEItem, not a header label or an empty cell.
                if (GLOBAL.ELEMENTS.GETINCOMPLETE(x).ATOMICNUMBER != 0) {
                    GLOBAL.ELEMENT_SELECTED = x;
                    GLOBAL.SOUND.PLAYCLICK(getContext());
                    TOOLS.SHOW(getContext(), aPSEItem.class);
                }
            }
        }


        // A drag is under way: moves make the tile follow the finger and ACTION_UP tries to drop
        // it.
        if (vDragging)
        {
            // Dropping takes two renders. The first runs with vDragSnap true, so hDrawTile can
            // centre the drag point on the tile under the finger and set vDragPlaced and
            // vDragTarget.
            if (pEvent.getAction() == MotionEvent.ACTION_UP) {
                vDragX = vTouchX;
                vDragY = vTouchY;
                vDragSnap = true;
                // Cleared before the snapping render so that only a tile found under the drop
                // point can set it.
                vDragPlaced = false;
                REDRAW(false);
                vDragging = false;
                vDragSnap = false;
                // No tile was under the drop point, so the drag point and drag rect are reset and
                // the tile goes back to its grid place on the next render.
                if (vDragPlaced == false) {
                    vDragX = 0;
                    vDragY = 0;
                    vDragRect.set(0, 0, 0, 0);
                }
                // The second render draws the final state, with snapping turned off.
                REDRAW(false);
            } else {
                // Any other action during a drag only moves the tile to the finger.
                vDragX = vTouchX;
                vDragY = vTouchY;
                REDRAW(false);
            }
        } else {
            // In mode 1 a touch on the last drawn position of the dragged tile picks it up again.
            if ((vPSEMode == 1) && (vDragRect.contains(vTouchX, vTouchY) == true)
                    && (pEvent.getAction() == MotionEvent.ACTION_DOWN)) {
                vDragX = vTouchX;
                vDragY = vTouchY;
                vDragging = true;
            } else {
                // A tap inside the enlarged hit box acts on the selected symbol instead of on the
                // tile under the finger.
                if ((vHitSymbol.length() > 0)
                        && (pEvent.getAction() == MotionEvent.ACTION_DOWN)
                        && (vHitBox != null) && (vHitBox.contains(vTouchX, vTouchY))) {
                    switch (vPSEMode) {
                        case 0:
                        case 2:
                            GLOBAL.ELEMENT_SELECTED = vHitSymbol;
                            if (SymbolClicked != null) {
                                SymbolClicked.OnSymbolClicked(vHitSymbol);
                            } else {
                                GLOBAL.SOUND.PLAYCLICK(getContext());
                                TOOLS.SHOW(getContext(), aPSEItem.class);
                            }
                            break;
                        case 1:
                            // Before placing, tapping the box starts a drag from there; after
                            // placing, it confirms the drop target to the listener.
                            if (vDragPlaced == false) {
                                vDragX = vTouchX;
                                vDragY = vTouchY;
                                vDragging = true;
                            } else {
                                if (SymbolClicked != null) {
                                    SymbolClicked.OnSymbolClicked(vDragTarget);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // Fallback for every other event: check whether the touch changed the hit
                    // symbol.
                    if (vHitSymbol == null)
                        vHitSymbol = "";
                    // Kept to compare with the symbol after the check, which tells whether the
                    // touch selected something new.
                    String vLastHit = vHitSymbol;
                    // In modes 0 and 2 the hit is found again from the touch point, so the old
                    // value is cleared first.
                    if ((vPSEMode == 0) || (vPSEMode == 2)) vHitSymbol = "";
                    // REDRAW(true) calls RENDER with no canvas, and RENDER returns at once for a
                    // null canvas in every mode except 12.
                    REDRAW(true);
                    // A changed hit symbol triggers a full redraw; when the new one is an element
                    // in mode 0 or 2, its name, atomic number and molar mass are shown and the
                    // item screen opens.
                    if (vLastHit.compareTo(vHitSymbol) != 0) {
                        REDRAW(false);

                        if ((vHitSymbol.compareTo("") != 0)
                                && ((vPSEMode == 0) || (vPSEMode == 2))) {

                            GLOBAL.SOUND.PLAYCLICK(getContext());
                            String vText;
                            // The two modes show the same data and differ only in the hint line of
                            // the message.
                            if (vPSEMode == 2) {
                                cElement vElement = GLOBAL.ELEMENTS.GETINCOMPLETE(vHitSymbol);
                                vText = vElement.NAME+", Ordnungszahl "+vElement.ATOMICNUMBER+", Masse "+vElement.ATOMICMASS+" g/mol.\r\nKlick auf die Vergr\u00f6\u00dferung oben um die molare Masse zu \u00fcbernehmen!";


                            } else {
                                cElement vElement = GLOBAL.ELEMENTS.GETINCOMPLETE(vHitSymbol);
                                vText = vElement.NAME+", Ordnungszahl "+vElement.ATOMICNUMBER+", Masse "+vElement.ATOMICMASS+" g/mol.\r\nKlick auf die Vergr\u00f6\u00dferung oben f\u00fcr Detailinformationen!";




                            }
                            TOOLS.MESSAGE(getContext(), vText);
                            GLOBAL.ELEMENT_SELECTED = vHitSymbol;
                            TOOLS.SHOW(getContext(), aPSEItem.class);
                        }


                    } else if (pEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        // The hit symbol did not change; a fresh ACTION_DOWN in mode 0 or 2
                        // re-opens or re-sends the current selection.
                        if (vHitSymbol.length() > 0) {
                            switch (vPSEMode) {
                                case 2:
                                case 0:
                                    GLOBAL.ELEMENT_SELECTED = vHitSymbol;
                                    if (SymbolClicked != null) {
                                        SymbolClicked.OnSymbolClicked(vHitSymbol);
                                    }
                                    else {
                                        GLOBAL.SOUND.PLAYDRAW(getContext());
                                        TOOLS.SHOW(getContext(), aPSEItem.class);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        }
        // Consuming every event that reaches this point keeps the move and up events of the
        // gesture coming to this view.
        return true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {}

    /**
     * With pCheckHit true, RENDER runs with no canvas, which does nothing outside mode 12.
     * Otherwise RENDER draws on the locked surface canvas and the canvas is posted.
     */
    public void REDRAW(boolean pCheckHit) {
        if (pCheckHit) {
            RENDER(null, pCheckHit);
        } else {
            SurfaceHolder vHolder = getHolder();
            if (vHolder != null) {
                // lockCanvas returns null while the surface is not ready, so the render is skipped
                // and nothing is posted.
                Canvas vC = vHolder.lockCanvas();
                if (vC != null) {
                    RENDER(vC, pCheckHit);
                    vHolder.unlockCanvasAndPost(vC);
                }
            }
        }
    }

    /**
     * Fill paint from a colour string. Color.parseColor accepts "#RRGGBB" and "#AARRGGBB" and
     * throws IllegalArgumentException for an empty or unknown string, so callers check for ""
     * first.
     */
    private Paint hPaint(String pColor) {
        Paint vPaint = new Paint();
        vPaint.setColor(Color.parseColor(pColor));
        vPaint.setStyle(Paint.Style.FILL);
        return vPaint;
    }

    /**
     * 3-pixel stroke with square caps, used for tile borders, so corners close.
     */
    private Paint hPen(String pColor) {
        Paint vPaint = new Paint();
        vPaint.setStrokeWidth(3f);
        vPaint.setColor(Color.parseColor(pColor));
        vPaint.setStyle(Paint.Style.STROKE);
        vPaint.setStrokeCap(Paint.Cap.SQUARE);
        return vPaint;
    }

    /**
     * Text paint, left-aligned because hText moves the x position itself for centring and right
     * alignment.
     */
    private Paint hFont(float pSize, int pColor, boolean pBold) {
        Paint vPaint = new Paint();
        vPaint.setColor(pColor);
        vPaint.setStyle(Paint.Style.FILL);
        vPaint.setFakeBoldText(pBold);
        vPaint.setLinearText(false);
        vPaint.setStrikeThruText(false);
        vPaint.setSubpixelText(true);
        vPaint.setAntiAlias(true);
        vPaint.setTextAlign(Paint.Align.LEFT);
        vPaint.setTextSize(pSize);
        return vPaint;
    }
    /**
     * pAlign -1 ends the text about 4 pixels right of pPosX, 0 centres it on pPosX, 1 starts it 4
     * pixels right of pPosX, and any other value leaves pPosX as given. The baseline goes half the
     * text height below pPosY, which centres the glyphs near pPosY.
     */
    private void hText(Canvas pCanvas, String pText, float pPosX, float pPosY,
                       int pColor, float pSize, int pAlign) {
        Paint vFont = hFont(pSize, pColor, false);
        Rect vTextRect = new Rect();
        vFont.getTextBounds(pText, 0, pText.length(), vTextRect);
        // For example, with a 40-pixel-wide text and pAlign 0, drawing starts at pPosX - 20.
        switch (pAlign) {
            case -1:
                pPosX = pPosX - (vTextRect.width() - 4);
                break;
            case 0:
                pPosX = pPosX - (vTextRect.width() / 2);
                break;
            case 1:
                pPosX = pPosX + 4;
                break;
            default:
                break;
        }
        // In mode 9999 on a display taller than 320 pixels, all text is drawn fake bold.
        if ((vPSEMode == 9999) &&
                (getResources().getDisplayMetrics().heightPixels>320)) {
            vFont.setFakeBoldText(true);
        }
        pCanvas.drawText(pText, pPosX, (int) (pPosY + (vTextRect.height() * 0.5)), vFont);
    }

    /**
     * Maps a column group code and a row (0 header, 1 to 7 periods, 9 and 10 the two f-block rows)
     * to a tile label, or to its "#RRGGBB" background when pReturnColor is true. Unknown pairs
     * give "", and hDrawTile skips a tile whose label is "".
     */
    String hGetSymbol(int pGroup, int pPeriod, boolean pReturnColor) {

        String vBC = ""; String vLabel = "";

        // Rows 9 and 10 reuse the column codes of the wide grid for their own label sequence; the
        // "Lanthanide" and "Actinide" cells get no colour and so draw as white text on the board.
        switch (pPeriod) {
            case 9:
                vBC = "#FF9696";
                switch (pGroup) {
                    case -83: vLabel = "Eu"; break;
                    case -82: vLabel = "Sm"; break;
                    case -81: vLabel = "Pm"; break;
                    case -7: vLabel = "Nd"; break;
                    case -6: vLabel = "Pr"; break;
                    case -5: vLabel = "Ce"; break;
                    case -4: vLabel = "Lanthanide"; vBC = ""; break;
                    case -2: vLabel = "Tb"; break;
                    case -1: vLabel = "Gd"; break;
                    case 3: vLabel = "Dy"; break;
                    case 4: vLabel = "Ho"; break;
                    case 5: vLabel = "Er"; break;
                    case 6: vLabel = "Tm"; break;
                    case 7: vLabel = "Yb"; break;
                    case 8: vLabel = "Lu"; break;
                }
                break;
            case 10:
                vBC = "#9696FF";
                switch (pGroup) {
                    case -83: vLabel = "Am"; break;
                    case -82: vLabel = "Pu"; break;
                    case -81: vLabel = "Np"; break;
                    case -7: vLabel = "U"; break;
                    case -6: vLabel = "Pa"; break;
                    case -5: vLabel = "Th"; break;
                    case -4: vLabel = "Actinide"; vBC = ""; break;
                    case -2: vLabel = "Bk"; break;
                    case -1: vLabel = "Cm"; break;
                    case 3: vLabel = "Cf"; break;
                    case 4: vLabel = "Es"; break;
                    case 5: vLabel = "Fm"; break;
                    case 6: vLabel = "Md"; break;
                    case 7: vLabel = "No"; break;
                    case 8: vLabel = "Lr"; break;
                }
                break;
            default:
                // Colour depends on the row and on the sign of the code: positive codes are
                // main-group columns, negative ones transition-metal columns with a colour only
                // for rows 4 to 7. Code 0 and row 0 get no colour, so the header labels are drawn
                // as plain text.
                if (pGroup > 0)
                    switch (pPeriod) {
                        case 1:
                            vBC = "#9D988C"; break;
                        case 2:
                            vBC = "#FF96FF"; break;
                        case 3:
                            vBC = "#96FF96"; break;
                        case 4:
                            vBC = "#FF9696"; break;
                        case 5:
                            vBC = "#9696FF"; break;
                        case 6:
                            vBC = "#FFFF96"; break;
                        case 7:
                            vBC = "#C864C8"; break;
                    }
                else if (pGroup < 0)
                    switch (pPeriod) {
                        case 4:
                            vBC = "#96FF96"; break;
                        case 5:
                            vBC = "#FF9696"; break;
                        case 6:
                            vBC = "#9696FF"; break;
                        case 7:
                            vBC = "#FFFF96"; break;
                    }
                // Column 0 labels the rows "1" to "7" with a "\\" in the corner, and row 0 labels
                // the main-group columns. For negative codes row 3 holds the column number,
                // because rows 1 and 2 are empty there.
                switch (pGroup) {
                    case 0:
                        switch (pPeriod) {
                            case 0:
                                vLabel = "\\"; break;
                            case 1:
                                vLabel = "1"; break;
                            case 2:
                                vLabel = "2"; break;
                            case 3:
                                vLabel = "3"; break;
                            case 4:
                                vLabel = "4"; break;
                            case 5:
                                vLabel = "5"; break;
                            case 6:
                                vLabel = "6"; break;
                            case 7:
                                vLabel = "7"; break;
                        }
                        break;
                    case 1:
                        switch (pPeriod) {
                            case 0:
                                vLabel = "1"; break;
                            case 1:
                                vLabel = "H"; break;
                            case 2:
                                vLabel = "Li"; break;
                            case 3:
                                vLabel = "Na"; break;
                            case 4:
                                vLabel = "K"; break;
                            case 5:
                                vLabel = "Rb"; break;
                            case 6:
                                vLabel = "Cs"; break;
                            case 7:
                                vLabel = "Fr"; break;
                            case 8:
                                break;
                        }
                        break;
                    case 2:
                        switch (pPeriod) {
                            case 0:
                                vLabel = "2"; break;
                            case 1:
                                // An empty label in row 1 leaves the gap between H and He undrawn.
                                vLabel = ""; break;
                            case 2:
                                vLabel = "Be"; break;
                            case 3:
                                vLabel = "Mg"; break;
                            case 4:
                                vLabel = "Ca"; break;
                            case 5:
                                vLabel = "Sr"; break;
                            case 6:
                                vLabel = "Ba"; break;
                            case 7:
                                vLabel = "Ra"; break;
                            case 8:
                                break;
                        }
                        break;
                    case 3:
                        switch (pPeriod) {
                            case 0:
                                vLabel = "13"; break;
                            case 1:
                                vLabel = ""; break;
                            case 2:
                                vLabel = "B"; break;
                            case 3:
                                vLabel = "Al"; break;
                            case 4:
                                vLabel = "Ga"; break;
                            case 5:
                                vLabel = "In"; break;
                            case 6:
                                vLabel = "Tl"; break;
                            case 7:
                                vLabel = "Uut"; break;
                            case 8:
                                break;
                        }
                        break;
                    case 4:
                        switch (pPeriod) {
                            case 0:
                                vLabel = "14"; break;
                            case 1:
                                vLabel = ""; break;
                            case 2:
                                vLabel = "C"; break;
                            case 3:
                                vLabel = "Si"; break;
                            case 4:
                                vLabel = "Ge"; break;
                            case 5:
                                vLabel = "Sn"; break;
                            case 6:
                                vLabel = "Pb"; break;
                            case 7:
                                vLabel = "Fl"; break;
                            case 8:
                                break;
                        }
                        break;
                    case 5:
                        switch (pPeriod) {
                            case 0:
                                vLabel = "15"; break;
                            case 1:
                                vLabel = ""; break;
                            case 2:
                                vLabel = "N"; break;
                            case 3:
                                vLabel = "P"; break;
                            case 4:
                                vLabel = "As"; break;
                            case 5:
                                vLabel = "Sb"; break;
                            case 6:
                                vLabel = "Bi"; break;
                            case 7:
                                break;
                            case 8:
                                break;
                        }
                        break;
                    case 6:
                        switch (pPeriod) {
                            case 0:
                                vLabel = "16"; break;
                            case 1:
                                vLabel = ""; break;
                            case 2:
                                vLabel = "O"; break;
                            case 3:
                                vLabel = "S"; break;
                            case 4:
                                vLabel = "Se"; break;
                            case 5:
                                vLabel = "Te"; break;
                            case 6:
                                vLabel = "Po"; break;
                            case 7:
                                break;
                            case 8:
                                break;
                        }
                        break;
                    case 7:
                        switch (pPeriod) {
                            case 0:
                                vLabel = "17"; break;
                            case 1:
                                vLabel = ""; break;
                            case 2:
                                vLabel = "F"; break;
                            case 3:
                                vLabel = "Cl"; break;
                            case 4:
                                vLabel = "Br"; break;
                            case 5:
                                vLabel = "I"; break;
                            case 6:
                                vLabel = "At"; break;
                            case 7:
                                break;
                        }
                        break;
                    case 8:
                        switch (pPeriod) {
                            case 0:
                                vLabel = "18"; break;
                            case 1:
                                vLabel = "He"; break;
                            case 2:
                                vLabel = "Ne"; break;
                            case 3:
                                vLabel = "Ar"; break;
                            case 4:
                                vLabel = "Kr"; break;
                            case 5:
                                vLabel = "Xe"; break;
                            case 6:
                                vLabel = "Rn"; break;
                            case 7:
                                break;
                        }
                        break;
                    // Negative codes -3 to -7, -81 to -83, -1 and -2 are the transition-metal
                    // columns, in the order RENDER places them in the wide grid.
                    case -3:
                        switch (pPeriod) {
                            case 0:
                                break;
                            case 1:
                                break;
                            case 2:
                                break;
                            case 3:
                                vLabel = "3"; break;
                            case 4:
                                vLabel = "Sc"; break;
                            case 5:
                                vLabel = "Y"; break;
                            case 6:
                                vLabel = "La"; break;
                            case 7:
                                vLabel = "Ac"; break;
                        }
                        break;
                    case -4:
                        switch (pPeriod) {
                            case 0:
                                break;
                            case 1:
                                break;
                            case 2:
                                break;
                            case 3:
                                vLabel = "4"; break;
                            case 4:
                                vLabel = "Ti"; break;
                            case 5:
                                vLabel = "Zr"; break;
                            case 6:
                                vLabel = "Hf"; break;
                            case 7:
                                vLabel = "Rf"; break;
                        }
                        break;
                    case -5:
                        switch (pPeriod) {
                            case 0:
                                break;
                            case 1:
                                break;
                            case 2:
                                break;
                            case 3:
                                vLabel = "5"; break;
                            case 4:
                                vLabel = "V"; break;
                            case 5:
                                vLabel = "Nb"; break;
                            case 6:
                                vLabel = "Ta"; break;
                            case 7:
                                vLabel = "Db"; break;
                        }
                        break;
                    case -6:
                        switch (pPeriod) {
                            case 0:
                                break;
                            case 1:
                                break;
                            case 2:
                                break;
                            case 3:
                                vLabel = "6"; break;
                            case 4:
                                vLabel = "Cr"; break;
                            case 5:
                                vLabel = "Mo"; break;
                            case 6:
                                vLabel = "W"; break;
                            case 7:
                                vLabel = "Sg"; break;
                            case 8:
                                break;
                        }
                        break;
                    case -7:
                        switch (pPeriod) {
                            case 0:
                                break;
                            case 1:
                                break;
                            case 2:
                                break;
                            case 3:
                                vLabel = "7"; break;
                            case 4:
                                vLabel = "Mn"; break;
                            case 5:
                                vLabel = "Tc"; break;
                            case 6:
                                vLabel = "Re"; break;
                            case 7:
                                vLabel = "Bh"; break;
                        }
                        break;
                    case -81:
                        switch (pPeriod) {
                            case 0:
                                break;
                            case 1:
                                break;
                            case 2:
                                break;
                            case 3:
                                vLabel = "8"; break;
                            case 4:
                                vLabel = "Fe"; break;
                            case 5:
                                vLabel = "Ru"; break;
                            case 6:
                                vLabel = "Os"; break;
                            case 7:
                                vLabel = "Hs"; break;
                        }
                        break;
                    case -82:
                        switch (pPeriod) {
                            case 0:
                                break;
                            case 1:
                                break;
                            case 2:
                                break;
                            case 3:
                                vLabel = "9"; break;
                            case 4:
                                vLabel = "Co"; break;
                            case 5:
                                vLabel = "Rh"; break;
                            case 6:
                                vLabel = "Ir"; break;
                            case 7:
                                vLabel = "Mt"; break;
                            case 8:
                                break;
                        }
                        break;
                    case -83:
                        switch (pPeriod) {
                            case 0:
                                break;
                            case 1:
                                break;
                            case 2:
                                break;
                            case 3:
                                vLabel = "10"; break;
                            case 4:
                                vLabel = "Ni"; break;
                            case 5:
                                vLabel = "Pd"; break;
                            case 6:
                                vLabel = "Pt"; break;
                            case 7:
                                vLabel = "Ds"; break;
                        }
                        break;
                    case -1:
                        switch (pPeriod) {
                            case 0:
                                break;
                            case 1:
                                break;
                            case 2:
                                break;
                            case 3:
                                vLabel = "11"; break;
                            case 4:
                                vLabel = "Cu"; break;
                            case 5:
                                vLabel = "Ag"; break;
                            case 6:
                                vLabel = "Au"; break;
                            case 7:
                                vLabel = "Rg"; break;
                            case 8:
                                break;
                        }
                        break;
                    case -2:
                        switch (pPeriod) {
                            case 0:
                                break;
                            case 1:
                                break;
                            case 2:
                                break;
                            case 3:
                                vLabel = "12"; break;
                            case 4:
                                vLabel = "Zn"; break;
                            case 5:
                                vLabel = "Cd"; break;
                            case 6:
                                vLabel = "Hg"; break;
                            case 7:
                                vLabel = "Cn"; break;
                            case 8:
                                break;
                        }
                        break;
                }
                break;
        }
        // One switch fills both the colour and the label, and the flag picks which one is
        // returned.
        if (pReturnColor == false) vBC = vLabel;
        return vBC;
    }

    /**
     * Draws one tile into pRect, which is RENDER's reused vTileRect; RENDER sets it again for each
     * cell, so the moves and resizes made here never reach the next tile. With pCheckPos true it
     * only records hit state and returns before any fill or text; pForceSmall marks the recursive
     * call that draws the normal-size copy under a magnified tile.
     */
    private void hDrawTile(Canvas pCanvas, Rect pRect, String pSymbol, String pBackColor, boolean pCheckPos, boolean pForceSmall) {
        // Cells with no label draw nothing at all, not even a border.
        if (pSymbol.compareTo("") != 0) {

            // The undimmed colour is kept for the normal-size copy drawn by the recursive call.
            String vOrigBackColor = pBackColor;
            // A shown symbol dims every coloured tile, the shown one included; otherwise a scope
            // set dims only the tiles outside it.
            if (vShowSymbol.compareTo("") != 0) {
                if (pBackColor != null) if (pBackColor.length() >= 2) pBackColor = ALPHA + pBackColor.substring(1);
            } else if (umfangElemente != null && pBackColor.compareTo("") != 0) {
                if (!umfangElemente.contains(pSymbol)) {
                    if (pBackColor.length() >= 2) pBackColor = ALPHA + pBackColor.substring(1);
                }
            }

            // Uncoloured tiles, the header labels, skip fill and border and go straight to text.
            if (pBackColor.compareTo("") != 0) {

                Paint vPaint = hPaint(pBackColor);
                int vC1 = Color.parseColor(pBackColor);

                // Half of each channel of the fill colour gives the dark end of the diagonal
                // gradient; for example #FF9696 blends towards #7F4B4B.
                int vC2 = Color.rgb(Color.red(vC1) / 2, Color.green(vC1) / 2, Color.blue(vC1) / 2);
                String vBorderColor = "#000000";

                switch (vPSEMode) {
                    case 0:
                        // In mode 0 the touched tile is also drawn enlarged at the top centre of
                        // the canvas.
                        if ((pRect.contains(vTouchX, vTouchY) == true) && (pForceSmall == false)) {
                            // Worked example: a 64-pixel tile on a 1280-pixel canvas gives a
                            // 128-pixel box from x 576 to 703 and y 4 to 131.
                            int vSize = pRect.width() * 2;
                            int vX = (vCanvasW - vSize) / 2;
                            int vY = 4;
                            if (pCheckPos == true) {
                                vHitSymbol = pSymbol;
                                vHitBox = new Rect();
                                vHitBox.set(vX, vY, vX + vSize - 1, vY + vSize - 1);
                                return;
                            } else {
                                // The normal tile is drawn first through the recursive call, then
                                // pRect grows to the box so the rest of this call draws the
                                // enlarged copy with a white border.
                                hDrawTile(pCanvas, pRect, pSymbol, vOrigBackColor, false, true);
                                pRect.set(vX, vY, vX + vSize - 1, vY + vSize - 1);
                                vBorderColor = "#ffffff";
                            }
                        }
                        break;
                    case 1:
                        // While dragging in mode 1, the tile under the drag point becomes the drop
                        // target, but only during the snapping render that ACTION_UP triggers.
                        if ((vDragging == true) && (pRect.contains(vDragX, vDragY) == true)) {
                            if (pForceSmall == false) {
                                if (vDragSnap == true) {
                                    // Centring the drag point on the target makes the dragged tile
                                    // cover it exactly when drawn below.
                                    vDragX = pRect.left + (pRect.width() / 2);
                                    vDragY = pRect.top + (pRect.height() / 2);
                                    vDragPlaced = true;
                                    vDragTarget = pSymbol;
                                }
                            }
                        }
                        // The selected tile in mode 1 is moved to a box near the question text,
                        // and that box becomes the hit box.
                        if (vHitSymbol.compareTo(pSymbol) == 0) {

                            // The context is cast to Activity, so a non-Activity context throws
                            // ClassCastException here. When the question view is not found, the
                            // box goes to 0,0.
                            TextView tv=(TextView)((Activity)context).findViewById(R.id.textView_PSE_Frage);
                            int vSize = pRect.width() * 2;
                            int vX;
                            int vY;
                            if (tv!=null) {
                                Rect re = new Rect();
                                tv.getLocalVisibleRect(re);
                                // The box's left edge is at the horizontal centre of the canvas,
                                // 20 pixels below the bottom of the question view's visible rect.
                                vX = (vCanvasW / 2);
                                vY = re.bottom + 20;
                            }
                            else {
                                vX = 0;
                                vY = 0;
                            }

                            // In landscape the vertical position ignores the question view and
                            // uses half the box size.
                            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                vY = (vSize / 2);
                            }




                            // The white outline marks the tile's grid place before pRect moves
                            // away from it.
                            pCanvas.drawRect(pRect, hPen("#FFFFFF"));


                            // The new box side is (vSize - 1) / 2; for a 64-pixel tile that is 127
                            // / 2 = 63 pixels, about one tile.
                            pRect.set(vX,
                                    vY,
                                    vX + ((vSize - 1) / 2),
                                    vY + ((vSize - 1) / 2));
                            // A copy, because pRect may still be moved to the drag point below.
                            vHitBox = new Rect(pRect);

                            // Once dropped on a target, the box is painted black and shows "OK?"
                            // for confirming, which onTouchEvent handles.
                            if (vDragPlaced == true) {
                                float vFSize = (float) (pRect.width() * 0.6);
                                // hFont gives a fill-style paint, so this paints the whole box
                                // black.
                                pCanvas.drawRect(vHitBox, hFont(vHitBox.width(), Color.parseColor("#000000"), true));
                                hText(pCanvas, "OK?", vHitBox.centerX(), vHitBox.centerY(), Color.parseColor("#bbbbbb"), vFSize, 0);
                            }
                        }
                        break;
                    default:
                        break;
                }

                // Mode 2 keeps black borders and its tiles never move. In every other mode, tiles
                // other than "X" get a white outline at their place and may move with the drag
                // point.
                if (vPSEMode == 2) vBorderColor = "#000000";
                else if (pSymbol.compareTo("X") != 0){
                    pCanvas.drawRect(pRect, hPen("#ffffff"));
                    // The rect moves to be centred on the drag point only when its top-left corner
                    // then lies inside the canvas, and vDragRect records where it went. In mode 1
                    // the selected tile is drawn in RENDER's second pass, so its rect is the last
                    // one written.
                    int x = (vDragX - (pRect.width() / 2));
                    int y = (vDragY - (pRect.height() / 2));
                    if (x >= 0 && y >= 0 && x < vCanvasW && y < vCanvasH) {
                        pRect.offsetTo(x, y);
                        vDragRect.set(pRect);
                    }
                }
                // A position check needs only the hit state set above.
                if (pCheckPos == true) return;

                // In mode 1, and in any mode not listed here, only the selected, "OK?" and shown
                // tiles get a fill, and mode 9999 fills every tile; other tiles keep just a white
                // border. Modes 0, 2 and 11 fill every coloured tile.
                if ((vPSEMode != 0) && (vPSEMode != 2) && (vPSEMode != 11)) {
                    if ((vPSEMode != 9999) && (pSymbol.compareTo(vHitSymbol) != 0)
                            && (pSymbol.compareTo("OK?") != 0)
                            && (pSymbol.compareTo(vShowSymbol) != 0)) {
                        vBorderColor = "#ffffff";
                    } else {
                        vPaint.setShader(new LinearGradient(pRect.left, pRect.top, pRect.right, pRect.bottom, vC1, vC2, Shader.TileMode.REPEAT));
                        pCanvas.drawRect(pRect, vPaint);
                    }
                } else {
                    vPaint.setShader(new LinearGradient(pRect.left, pRect.top, pRect.right, pRect.bottom,vC1, vC2, Shader.TileMode.REPEAT));
                    pCanvas.drawRect(pRect, vPaint);
                }
// A new Paint has fill style, so the shown tile is covered by a solid green rect before its border
// is drawn.
if (pSymbol.compareTo(vShowSymbol) == 0)
{
Paint p = new Paint();
p.setColor(Color.parseColor("#40F40B"));
p.setStrokeWidth(3f);
pCanvas.drawRect(pRect, p);
}
pCanvas.drawRect(pRect, hPen(vBorderColor));

// The marked tile gets a solid red rect inset by 2 pixels at the top left and 1 at the bottom
// right, so the border stays visible. pRect is changed here, so the text below is centred on the
// inset rect.
if (pSymbol.compareTo(vShowMarkup) == 0) {
vBorderColor = "#ff0000";
pRect.left += 2;
pRect.top += 2;
pRect.bottom -= 1;
pRect.right -= 1;

Paint p = new Paint();
p.setColor(Color.parseColor(vBorderColor));
p.setStrokeWidth(3f);
pCanvas.drawRect(pRect, p);
}

}
            // Text is drawn even on uncoloured tiles, which is how the header labels appear.
            if (pCheckPos == false) {
                int vAlign;
                // Labels up to 5 characters are centred; longer ones are right-aligned on the tile
                // centre.
                if (pSymbol.length() <= 5) vAlign = 0;
                else if (pSymbol.length() > 5) vAlign = -1;
                else vAlign = 1;
                // Font size is 60% of the tile width, for example 38.4 for a 64-pixel tile.
                float vFontSize = (float) (pRect.width() * 0.6);
                // In mode 1 the coloured tiles stay without text unless they are the selected,
                // "OK?" or shown tile.
                if ((vPSEMode != 1)
                        || (pSymbol.compareTo(vHitSymbol) == 0)
                        || (pSymbol.compareTo("OK?") == 0)
                        || (pSymbol.compareTo(vShowSymbol) == 0)
                        || (pBackColor.compareTo("") == 0)) {
                    // Modes 0 and 2 add mass, atomic number and a marker to element tiles when the
                    // detail font would be larger than 6.
                    if (((vPSEMode == 0) || (vPSEMode == 2))
                            && (pBackColor.compareTo("") != 0)) {
                        float vFontSizeDetails = vFontSize * 0.4f;
                        // Worked example: a 64-pixel tile gives a 38.4 symbol font, a 15.36 detail
                        // font (above 6, so details are drawn) and a symbol shrunk to 30.72.
                        if (vFontSizeDetails > 6) {
                            if (pSymbol.length() <= 3) {
                                if (pSymbol.compareTo("OK?") != 0) {
                                    vFontSize = (float) (vFontSize * 0.8);
                                    cElement vElement = GLOBAL.ELEMENTS.GETINCOMPLETE(pSymbol);
                                    if (vElement.ATOMICNUMBER != 0) {
                                        int vC1 = Color.parseColor(pBackColor);
                                        // The mass text uses a fifth of each background channel, a
                                        // dark shade of the tile colour.
                                        int vColorMass = Color.rgb(Color.red(vC1) / 5,
                                                Color.green(vC1) / 5, Color.blue(vC1) / 5);
                                        hText(pCanvas, vElement.ATOMICMASS, (pRect.left + 2), (float) (pRect.top + (vFontSizeDetails / 2) + 2),
                                                vColorMass, vFontSizeDetails, 1);
                                        // String.matches needs the whole symbol to match, so only
                                        // these seven exact symbols get the star in the top right
                                        // corner; for example "Bi" does not.
                                        if (vElement.SYMBOL.matches("Br|I|N|Cl|H|O|F"))
                                            hText(pCanvas, "*", (pRect.right - vFontSizeDetails), (float) (pRect.top + vFontSizeDetails),
                                                    vColorMass, (float) (vFontSizeDetails * 1.2), 1);
                                        // The atomic number goes in red at the bottom left, with
                                        // the symbol centred between it and the mass.
                                        hText(pCanvas, Integer.toString(vElement.ATOMICNUMBER), (pRect.left + 2), (float) (pRect.bottom - (vFontSizeDetails / 2)),
                                                Color.parseColor("#ff0000"), vFontSizeDetails, 1);
                                    }
                                }
                            }
                        }
                    }
                    // Every mode but 9999 draws the label in white on uncoloured tiles and in
                    // black on coloured ones.
                    if (vPSEMode != 9999) {
                        if (pBackColor.compareTo("") == 0) {
                            hText(pCanvas, pSymbol, pRect.centerX(), pRect.centerY(), Color.parseColor("#ffffff"), vFontSize, vAlign);
                        } else {
                            hText(pCanvas, pSymbol, pRect.centerX(), pRect.centerY(), Color.parseColor("#000000"), vFontSize, vAlign);
                        }
                    } else {
                        // Mode 9999 labels tiles with element names; digit-only header labels and
                        // the "\\" corner keep the 60% font and normal alignment.
                        if (!pSymbol.matches("\\d+") && !pSymbol.contains("\\")) {

                            int vAlign1 = 0;

                            // The name font is fixed by display height: 9 or 7 on displays up to
                            // 400 pixels (9 for the recursive small copy), 20 from 1280 pixels,
                            // and 14 otherwise.
                            int dSize = context.getResources().getDisplayMetrics().heightPixels;
                            if (dSize <= 400 && pForceSmall == true) {
                                vFontSize = 9;
                            } else if (dSize <= 400 && pForceSmall == false) {
                                vFontSize = 7;
                            } else if (dSize >= 1280) {
                                vFontSize = 20;
                            } else {
                                vFontSize = 14;
                            }
                            // long names are split over two lines
                            String head, tail;
                            // A label longer than 7 characters is split after its sixth, so an
                            // 11-character name becomes 6 + 5, and the tail line is drawn one font
                            // size lower.
                            if (pSymbol.length() > 7) {
                                head = pSymbol.substring(0, 6);
                                tail = pSymbol.substring(6);
                            } else {
                                head = pSymbol;
                                tail = "";
                            }
                            if (pBackColor.compareTo("") == 0) {
                                if (tail.contentEquals(""))
                                    hText(pCanvas, head, pRect.centerX(), pRect.centerY(), Color.parseColor("#ffffff"), vFontSize, vAlign1);
                                else {
                                    hText(pCanvas, head, pRect.centerX(), pRect.centerY(), Color.parseColor("#ffffff"), vFontSize, vAlign1);
                                    hText(pCanvas, tail, pRect.centerX(), pRect.centerY() + vFontSize, Color.parseColor("#ffffff"), vFontSize, vAlign1);
                                }
                            } else if (tail.contentEquals(""))
                                hText(pCanvas, head, pRect.centerX(), pRect.centerY(), Color.parseColor("#000000"), vFontSize, vAlign1);
                            else {
                                hText(pCanvas, head, pRect.centerX(), pRect.centerY(), Color.parseColor("#000000"), vFontSize, vAlign1);
                                hText(pCanvas, tail, pRect.centerX(), pRect.centerY() + vFontSize, Color.parseColor("#000000"), vFontSize, vAlign1);
                            }

                        } else {

                            if (pBackColor.compareTo("") == 0) {
                                hText(pCanvas, pSymbol, pRect.centerX(), pRect.centerY(), Color.parseColor("#ffffff"), vFontSize, vAlign);
                            } else {
                                hText(pCanvas, pSymbol, pRect.centerX(), pRect.centerY(), Color.parseColor("#000000"), vFontSize, vAlign);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Lays out and draws the whole table. The column order in vGroup places hGetSymbol's group
     * codes on screen, and every cell's label and rect are saved for the hit tests. The canvas may
     * be null only in mode 12, where nothing is drawn.
     */
    public void RENDER(Canvas pCanvas, boolean pCheckPos) {
        if (pCanvas != null) {
            vCanvasW = pCanvas.getWidth();
            vCanvasH = pCanvas.getHeight();
        } else if (vPSEMode != 12) {
            return;
        }
        // Mode 12 lays out for the full display size, whatever canvas was passed.
        if (vPSEMode == 12) {
            vCanvasW = context.getResources().getDisplayMetrics().widthPixels;
            vCanvasH = context.getResources().getDisplayMetrics().heightPixels;
        }

        if (vPSEMode != 12) {
            if (pCheckPos == false) {
                // The board colour is painted first, and every tile is drawn over it.
                pCanvas.drawColor(Color.parseColor("#00418c"));
            }
        }


        int[] vGroup;
        int vTilesX;
        int vTilesY;

        // Landscape or forced complex uses the wide 19x11 grid with transition metals and the
        // f-block rows. Otherwise the 9x8 grid holds only column 0 and the main groups, with rows
        // 0 to 7.
        if (((vCanvasW >= vCanvasH) && (vForceSimple == false)) || (vForceComplex == true))
        {
            vTilesX = 19;
            vTilesY = 11;
            vGroup = new int[vTilesX];
            int i = 0;
            vGroup[i++] = 0; vGroup[i++] = 1; vGroup[i++] = 2;
            vGroup[i++] = -3; vGroup[i++] = -4; vGroup[i++] = -5; vGroup[i++] = -6; vGroup[i++] = -7; vGroup[i++] = -81; vGroup[i++] = -82; vGroup[i++] = -83;
            vGroup[i++] = -1;vGroup[i++] = -2;
            vGroup[i++] = 3; vGroup[i++] = 4; vGroup[i++] = 5 ; vGroup[i++] = 6; vGroup[i++] = 7; vGroup[i++] = 8;
            // New arrays on each render; the counts in spaltenZahl and reihenZahl stay matched to
            // them for the scans.
            symbolArray = new String[vTilesX][vTilesY]; rectArray = new Rect[vTilesX][vTilesY];
            spaltenZahl = vTilesX; reihenZahl = vTilesY;
        }
        else
        {
            vTilesX = 9; vTilesY = 8; vGroup = new int[vTilesX];
            int i = 0;
            vGroup[i++] = 0; vGroup[i++] = 1; vGroup[i++] = 2; vGroup[i++] = 3; vGroup[i++] = 4; vGroup[i++] = 5; vGroup[i++] = 6; vGroup[i++] = 7; vGroup[i++] = 8;

            symbolArray = new String[vTilesX][vTilesY]; rectArray = new Rect[vTilesX][vTilesY];
            spaltenZahl = vTilesX; reihenZahl = vTilesY;
        }
        // Kept so that a hit test can map a column index back to its group code.
        vColumnGroups = vGroup;
        Rect vTileRect = new Rect();

        // Six pixels are kept free in total, split equally around the grid by the offsets below.
        int vMargin = 6;
        // The division is done in int before conversion, so tile sizes are whole pixels. For
        // example, 1280x720 gives 1274 / 19 = 67 and 714 / 11 = 64, so tiles are 64 square.
        float vTileSizeX = (vCanvasW - vMargin) / vTilesX;
        float vTileSizeY = (vCanvasH  - vMargin) / vTilesY;
        float vTileSize = Math.min(vTileSizeX, vTileSizeY);
        // The spare space is split equally on both sides: (1280 - 19 * 64 - 6) / 2 = 29 in x and
        // (720 - 11 * 64 - 6) / 2 = 5 in y.
        float vOffsetX = (vCanvasW - (vTilesX * vTileSize) - vMargin) / 2;
        float vOffsetY = (vCanvasH - (vTilesY * vTileSize) - vMargin) / 2;

        String vSymbol;

        // Two passes over the grid: pass 0 draws all ordinary tiles and pass 1 only the
        // highlighted one, so it, and its enlarged copy, end up on top.
        for (int vRun = 0; vRun <= 1; vRun++)
        {
            for (int vX = 0; vX < vTilesX; vX++)
            {
                for (int vY = 0; vY < vTilesY; vY++)
                {
                    // Edges are rounded from float sums, so neighbouring tiles share edges with no
                    // gaps.
                    vTileRect.set(Math.round(vX * vTileSize + vOffsetX), Math.round(vY * vTileSize + vOffsetY),
                            Math.round((vX + 1) * vTileSize + vOffsetX), Math.round((vY + 1) * vTileSize + vOffsetY));

                    vSymbol = hGetSymbol(vGroup[vX], vY, false);

                    // A copy, because hDrawTile may resize or move vTileRect.
                    rectArray[vX][vY] = new Rect(vTileRect);
                    symbolArray[vX][vY] = vSymbol;
                    boolean vRun2 = false;
                    // The highlighted tile is the one under the last touch in modes 0 and 2, and
                    // the one whose label equals vHitSymbol in other modes.
                    if ((vPSEMode == 0) || (vPSEMode == 2)) {
                        vRun2 = vTileRect.contains(vTouchX, vTouchY);
                    } else {
                        vRun2 = (vSymbol.compareTo(vHitSymbol) == 0);
                    }

                    // Each tile is drawn in exactly one pass: in pass 1 when it is the highlighted
                    // one, else in pass 0.
                    if (vRun2 == (vRun == 1)) {
                        // While the touched tile is drawn in modes 0 and 2, its group and period
                        // are published as strings.
                        if ((vRun == 1) && ((vPSEMode == 0) || (vPSEMode == 2))) {
                            hGroupPeriod(vGroup[vX], vY);
                        }

                        // Mode 12 has no branch here, so in that mode the loop only fills the
                        // arrays.
                        if ((vPSEMode == 0) || (vPSEMode == 1) || (vPSEMode == 2) || (vPSEMode == 11)) {

                            String vBackColor = hGetSymbol(vGroup[vX], vY, true);
                            hDrawTile(pCanvas, vTileRect, vSymbol, vBackColor, pCheckPos, false);
                        }
                        else if (vPSEMode == 9999) {
                            String vBackColor = hGetSymbol(vGroup[vX], vY, true);
                            // Mode 9999 draws the element's name when the lookup gives one, else
                            // the label itself, such as a header digit.
                            cElement e = GLOBAL.ELEMENTS.GET(vSymbol);
                            if(e.NAME != null) hDrawTile(pCanvas, vTileRect, e.NAME, vBackColor, pCheckPos, false);
                            else hDrawTile(pCanvas, vTileRect, vSymbol, vBackColor, pCheckPos, false);
                        }
                    }

                }
            }
        }
    }

    /**
     * Publishes the group and period of the grid cell in column group code pGroup, row vY, as
     * strings for aPSEItem. Rows 9 and 10 count as group IIIa in periods 6 and 7, and column 0
     * leaves the group empty. The period is the row index, so the header row gives "0".
     */
    private void hGroupPeriod(int pGroup, int vY) {
        if (vY==9) {
            GLOBAL.ELEMENT_SELECTED_GROUP ="IIIa";
            GLOBAL.ELEMENT_SELECTED_PERIOD="6";
        } else if (vY==10) {
            GLOBAL.ELEMENT_SELECTED_GROUP ="IIIa";
            GLOBAL.ELEMENT_SELECTED_PERIOD="7";

        } else {
            GLOBAL.ELEMENT_SELECTED_GROUP = "";
            switch (pGroup) {
                case 0:
                    break;
                case 1:
                    GLOBAL.ELEMENT_SELECTED_GROUP = "I";
                    break;
                case 2:
                    GLOBAL.ELEMENT_SELECTED_GROUP = "II";
                    break;
                case -3:
                    GLOBAL.ELEMENT_SELECTED_GROUP = "IIIa";
                    break;
                case -4:
                    GLOBAL.ELEMENT_SELECTED_GROUP = "IVa";
                    break;
                case -5:
                    GLOBAL.ELEMENT_SELECTED_GROUP = "Va";
                    break;
                case -6:
                    GLOBAL.ELEMENT_SELECTED_GROUP = "VIa";
                    break;
                case -7:
                    GLOBAL.ELEMENT_SELECTED_GROUP = "VIIa";
                    break;
                // The three columns of the iron, cobalt and nickel groups all map to the same
                // group string.
                case -81:
                    GLOBAL.ELEMENT_SELECTED_GROUP = "VIIIa";
                    break;
                case -82:
                    GLOBAL.ELEMENT_SELECTED_GROUP = "VIIIa";
                    break;
                case -83:
                    GLOBAL.ELEMENT_SELECTED_GROUP = "VIIIa";
                    break;
                case -1:
                    GLOBAL.ELEMENT_SELECTED_GROUP = "Ia";
                    break;
                case -2:
                    GLOBAL.ELEMENT_SELECTED_GROUP = "IIa";
                    break;
                case 3:
                    GLOBAL.ELEMENT_SELECTED_GROUP = "III";
                    break;
                case 4:
                    GLOBAL.ELEMENT_SELECTED_GROUP = "IV";
                    break;
                case 5:
                    GLOBAL.ELEMENT_SELECTED_GROUP = "V";
                    break;
                case 6:
                    GLOBAL.ELEMENT_SELECTED_GROUP = "VI";
                    break;
                case 7:
                    GLOBAL.ELEMENT_SELECTED_GROUP = "VII";
                    break;
                case 8:
                    GLOBAL.ELEMENT_SELECTED_GROUP = "VIII";
                    break;
            }
            // Row 0 publishes period "0" here, and row 8 publishes "8".
            GLOBAL.ELEMENT_SELECTED_PERIOD = Integer.toString(vY);
        }
    }

    /**
     * This hit-tests against the rectangles of the last render. It returns "" before any render or
     * when the point is outside every tile. A result can also be a header label (digits or "\\")
     * or "" for an empty cell, so callers must filter. Rect.contains excludes the right and bottom
     * edges, so a point on a shared edge belongs to one tile only. A hit also publishes that
     * cell's group and period, so a tap that opens aPSEItem at once shows the tapped element's.
     */
    public String istElementGetroffenWorden(int x, int y) {
        String vSymbol = "";
        // Tiles do not overlap, so the first match in this column-by-row scan is the only one.
        for (int i=0;i<spaltenZahl;i++) {
            for (int ii=0;ii<reihenZahl;ii++) {
                Rect vRect = rectArray[i][ii];
                if (vRect != null) {
                    if (vRect.contains(x, y)) {
                        vSymbol = symbolArray[i][ii];
                        hGroupPeriod(vColumnGroups[i], ii);
                        return vSymbol;
                    }
                }
            }
        }
        return vSymbol;
    }

    /**
     * Finds pElement in the last render, ignoring case, and returns the label at pXrichtung rows
     * and pYrichtung columns away from it. It returns "" when the element is not found, before any
     * render, when the target is off the grid or unlabelled, or when it is a digit or "\\" header.
     */
    public String existiertElementAnPosition(String pElement, int pXrichtung, int pYrichtung) {
        if (symbolArray != null) {
            String element = "";

            int ePosX = -1;
            int ePosY = -1;

            // The scan stops at the first match; ePosY gets the column and ePosX the row.
            for (int i=0;i<spaltenZahl;i++) {
                for (int ii=0;ii<reihenZahl;ii++) {
                    if (symbolArray[i][ii].equalsIgnoreCase(pElement)) {
                        ePosY = i; ePosX = ii;
                        break;
                    }
                }
                // Needed because the inner break leaves only the row loop.
                if (ePosX != -1 ) break;
            }

            if (ePosX == -1) {
                Log.e("aPSEControl_Roesselsprung","Element: "+pElement+" konnte nicht gefunden werden");
                return "";
            } else {
                // pXrichtung moves along rows and pYrichtung along columns. Worked example in the
                // wide grid: "Na" is at column 1, row 3, so offsets (1, 0) reach row 4 and return
                // "K".
                int reihe = ePosX + pXrichtung;
                int spalte = ePosY + pYrichtung;
                // Off-grid targets leave element as "" instead of throwing
                // ArrayIndexOutOfBoundsException.
                if (spalte>=0&&spalte<spaltenZahl&&reihe>=0&&reihe<reihenZahl) {
                    element = symbolArray[spalte][reihe];
                    if (element != null) {
                        // Header labels are removed, but the "Lanthanide" and "Actinide" labels
                        // are returned as they are.
                        if (element.matches("\\d+") || element.contains("\\")) element = "";
                    }
                }
                if (element==null) element = "";
                return element;
            }
        }
        else {
            Log.e("aPSEControl","Symbolarray wurde noch nicht initialisiert!");
            return "";
        }
    }

    /**
     * Paints rect r grown by breite on every side in the given colour. A new Paint keeps its fill
     * style, so the whole grown rect is painted; the stroke width and cap would only take effect
     * with a stroke style.
     */
    public void randErzeugen(Canvas can, Rect r, String color, int breite) {
        Rect re = new Rect(r.left-breite,r.top-breite,r.right+breite,r.bottom+breite);
        Paint paint = new Paint();
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(breite);
        paint.setColor(Color.parseColor(color));
        can.drawRect(re, paint);
    }

    /**
     * Set again by every blinkendesSymbol call; the delayed runnables read this field when they
     * run.
     */
    private Handler handler;
}
