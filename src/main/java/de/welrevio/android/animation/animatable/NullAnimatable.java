package de.welrevio.android.animation.animatable;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * {@link de.welrevio.android.animation.animatable.Animatable} that draws nothing. For a given duration.
 */
public class NullAnimatable extends AbstractStateAnimatable {
    /**
     * Creates new {@link de.welrevio.android.animation.animatable.NullAnimatable} with given duration.
     *
     * @param duration duration of this animatable
     * @return new {@link de.welrevio.android.animation.animatable.NullAnimatable}
     */
    public static NullAnimatable create(long duration) {
        return new NullAnimatable(duration);
    }

    /**
     * Creates new endless-duration {@link de.welrevio.android.animation.animatable.NullAnimatable}.
     *
     * @return new {@link de.welrevio.android.animation.animatable.NullAnimatable}
     */
    public static NullAnimatable create() {
        // Long.MAX_VALUE stands for a duration that never ends.
        return create(Long.MAX_VALUE);
    }

    private final long duration;

    private NullAnimatable(long duration) {
        this.duration = duration;
    }

    @Override
    protected long onGetDuration() {
        // The only effect of this animatable is the time it reports, e.g. as a pause inside a
        // serial sequence.
        return duration;
    }

    @Override
    protected void onDraw(Canvas canvas, Rect bounds, Rect clip, float rotation, long currentTime) {
    }
}
