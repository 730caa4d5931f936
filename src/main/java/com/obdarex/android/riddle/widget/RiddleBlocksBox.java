package com.obdarex.android.riddle.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.obdarex.android.R;
import com.obdarex.android.riddle.animation.ReverseInterpolator;
import com.obdarex.android.riddle.util.Dimensions;

/**
 * Riddle Blöcke anzeigen
 */
public class RiddleBlocksBox extends LinearLayout {

    /**
     * Dauer der Scrollanimation
     */
    private static final int BLOCK_SCROLL_DURATION = 500;

    /**
     * Wie viele Blöcke sind maximal da?
     */
    private int blocksCount;

    /**
     * Und wie viele sollen angezeigt werden?
     */
    private int blocksVisible;

    /**
     * Die Animation für die Blöcke
     */
    private Animation blockAnimation;

    /**
     * Standard Konstruktor
     *
     * @param context Context
     */
    public RiddleBlocksBox(Context context) {
        // Passing null attrs makes initialize fall back to the default counts.
        super(context);

        // Einrichten
        this.initialize(null);
    }

    /**
     * Standard Konstruktor
     *
     * @param context Context
     * @param attrs   Attribute
     */
    public RiddleBlocksBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Einrichten
        this.initialize(attrs);
    }

    /**
     * Standard Konstruktor
     *
     * @param context  Context
     * @param attrs    Attribute
     * @param defStyle Style
     */
    @TargetApi(11)
    public RiddleBlocksBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Einrichten
        this.initialize(attrs);
    }

    /**
     * Gibt an, wie viele Blöcke insgesamt sichtbar sind
     *
     * @return Anzahl der maximal sichtbaren Blöcke
     */
    @SuppressWarnings("unused")
    public int getBlocksCount() {
        return this.blocksCount;
    }

    /**
     * Gibt an, wie viele Blöcke insgesamt sichtbar werden sollen
     *
     * @param count Anzahl der maximal sichtbaren Blöcke
     */
    @SuppressWarnings("unused")
    public void setBlocksCount(int count) {
        this.blocksCount = count;
        // Rebuilds every child view. The new blocks start visible, and blocksVisible is left as it
        // was.
        this.initializeBlocks();
    }

    /**
     * Gibt an, wie viele Blöcke aktuell angezeigt werden
     *
     * @return Anzahl der angezeigten Blöcke
     */
    public int getBlocksVisible() {
        return this.blocksVisible;
    }

    /**
     * Gibt an, wie viele Blöcke insgesamt sichtbar werden sollen
     *
     * @param visible Anzahl der anzuzeigenden Blöcke
     * @param animate true, wenn die Animation angezeigt werden soll
     */
    public void setBlocksVisible(int visible, boolean animate) {
        // Nur, wenn sich wirklich was geändert hat:
        if (visible != this.blocksVisible) {

            // This is the block that moves while the count changes. Example: 10 blocks and visible
            // = 3 give 6, so blocks 0–5 become invisible and 7–9 visible. Block 6 is either
            // animated or set visible.
            final int scrolledBlock = this.blocksCount - visible - 1;

            // Durch alle Blöcke laufen:
            for (int i = 0; i < this.blocksCount; i++) {
                // This relies on initializeBlocks having created exactly blocksCount children.
                View block = getChildAt(i);
                if (i == scrolledBlock && animate) {
                    // The animated block keeps its current visibility. ReverseInterpolator makes
                    // the loaded animation run backwards.
                    block.startAnimation(this.blockAnimation);
                } else {
                    block.setAnimation(null);
                    // Clearing the animation first stops any earlier scroll animation on this
                    // block.
                    block.setVisibility(i < scrolledBlock ? INVISIBLE : VISIBLE);
                }
            }

            // Blöcke anzeigen!
            this.blocksVisible = visible;
        }
    }

    /**
     * Riddle Blöcke einrichten
     *
     * @param attrs Attribute
     */
    private void initialize(AttributeSet attrs) {

        // Attribute lesen (Index 0: Anzahl Blöcke, Index 1: sichtbare Blöcke)
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.riddle_blocks_box);
        // recycle() runs in finally, so the TypedArray is released even if reading fails.
        try {
            // Missing attributes, or null attrs, give 10 blocks with all 10 visible.
            this.blocksCount = a.getInteger(0, 10);
            this.blocksVisible = a.getInteger(1, 10);
        } finally {
            // Attribute freigeben
            a.recycle();
        }

        // Vertikal anordnen
        this.setOrientation(VERTICAL);

        // Subviews auch "außerhalb" ihrer ViewGroup zeichnen (Animationen!)
        ViewGroup parentViewGroup = this;
        // Walks up every ancestor that is a ViewGroup and turns off child clipping, so the scroll
        // animation can draw outside this box. Only parents already attached at this point are
        // reached.
        while (parentViewGroup != null) {
            parentViewGroup.setClipChildren(false);
            parentViewGroup = (parentViewGroup.getParent() instanceof ViewGroup)
                    ? (ViewGroup) parentViewGroup.getParent() : null;
        }

        // Blöcke einrichten
        this.initializeBlocks();

        // Animation einrichten
        this.blockAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.riddle_menu_movement_right);
        // This overrides whatever duration the animation resource sets.
        this.blockAnimation.setDuration(BLOCK_SCROLL_DURATION);
        this.blockAnimation.setInterpolator(ReverseInterpolator.getInstance());
    }

    /**
     * Blöcke einrichten
     */
    private void initializeBlocks() {

        // Blöcke löschen
        this.removeAllViews();

        // Anzahl Blöcke einrichten
        final int margin = Dimensions.dipsToPixels(this.getContext(), 4);
        // A count of zero or less creates no blocks.
        for (int i = 0; i < this.blocksCount; i++) {

            // Neuen Block zeichnen
            View block = new View(this.getContext());
            block.setBackgroundResource(R.drawable.riddle_block_background);

            // Block einsetzen
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
            // Only the last block gets a bottom margin, so adjacent blocks are separated by one
            // margin rather than two.
            param.setMargins(margin, margin, margin, i == this.blocksCount - 1 ? margin : 0);
            this.addView(block, param);
        }
    }
}
