package de.welrevio.android.animation.util;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * Builder class to create a path which is scaled at creation.
 * <p>The scale base is the width if the width &gt; height, else the height of the target rectangle.</p>
 *
 */
public class PathBuilder {
	private final Path path;

	/**
	 * Creates a default PathBuilder
	 */
	public PathBuilder() {
		this(new Path());
	}

	/**
	 * Wraps the given path directly, so every later call adds to that same path.
	 */
	private PathBuilder(Path path) {
		this.path = path;
	}

	/**
	 * Adds a contour to the path. <p>A contour is a sequence of lines or arcs.</p>
	 * @param x The x-axis value of the starting point of the contour
	 * @param y The y-axis value of the starting point of the contour
	 * @return A PathBuilder reference to this
	 */
	public PathBuilder moveTo(float x, float y) {
		path.moveTo(x, y);

		return this;
	}

	/**
	 * Adds a line from the last point to the specified point (x,y) and sets the last point to the specified point (x,y).
	 * @param x The x-axis value of the specified point
	 * @param y The y-axis value of the specified point
	 * @return A PathBuilder reference to this
	 */
	public PathBuilder lineTo(int x, int y) {
		path.lineTo(x, y);

		return this;
	}

	/**
	 * Builds the path to use in an animation.
	 * @param width The target rectangle width
	 * @param height The target rectangle height
	 * @return  A new PathBuilder whose path is normalized to the aspect ratio of the target rectangle with upper bounds of 1
	 */
	public PathBuilder scaleFrom(int width, int height) {
		// The base is the larger side, so both coordinates end up in 0..1. For example, 200x100
		// gives base 200 and scale 0.005, so (200,100) becomes (1,0.5).
		float baseSize = (float) width / height > 1f ? width : height;
		float scale = 1f / baseSize;
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(scale, scale);
		Path output = new Path();
		path.transform(scaleMatrix, output);
		
		// This builder's path stays unscaled, and the scaled copy is returned in a new builder.
		return new PathBuilder(output);
	}
}
