/*
 * Measures one phase in wall-clock milliseconds for SingleRiddleGame's states: start records start
 * and end times, getRemaining counts down to 0 and stays there, and reset marks the timer idle
 * with -1 so the next state's handler starts it anew. Parcelling keeps absolute times, so a
 * restored timer continues from its saved end, counting time spent in between.
 */
package com.obdarex.android.riddle.game;

import android.os.Parcel;
import android.os.Parcelable;

public class Timing implements Parcelable {
	public static final long SECOND=1000;
	
	private long duration;
	private long start;
	private long end;
	
	public Timing() {
		// A new timer starts idle.
		reset();
	}
	
	private Timing(Parcel source) {
		duration = source.readLong();
		start = source.readLong();
		end = source.readLong();
	}
	
	public boolean isRunning() {
		return start!=-1;
	}
	
	public long getDuration() {
		return duration;
	}
	
	public long getElapsed() {
		return System.currentTimeMillis()-start;
	}
	
	/**
	 * After reset end is -1, so this also returns 0.
	 */
	public long getRemaining() {
		return Math.max(end-System.currentTimeMillis(),0);
	}

	public void start(long duration) {
		this.duration=duration;
		this.start=System.currentTimeMillis();
		this.end=start+duration;
	}

	public void reset() {
		this.end=-1;
		this.start=-1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(duration);
		dest.writeLong(start);
		dest.writeLong(end);
	}
	
	public static Parcelable.Creator<Timing> CREATOR = new Parcelable.Creator<Timing>() {
		@Override
		public Timing createFromParcel(Parcel in) {
			return new Timing(in);
		}
		@Override
		public Timing[] newArray(int size) {
			return new Timing[size];
		}
	};
}
