package com.obdarex.android;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

/**
 * A plain object used as a stopwatch for a TextView. The Handler is created in the constructor, so
 * posted updates run on the thread that constructs the Clock.
 */
public class Clock extends Activity
{

	private long startZeit = 0, stopZeit = 0, spielzeit = 0;
	private long neueZeit = 0;
	private TextView tv;
	private boolean stop;
	private Thread thread;
	private Handler handler;

	public Clock(TextView textView)
	{

		super();
		tv = textView;
		handler = new Handler();

	}

	private final Runnable updateUI = new Runnable() {
		public void run() {
			updateClock();
		}
	};

	/**
	 * Reposts itself every 1000 ms while stop is false. After stop() is called, the next run adds this
	 * run's elapsed time to spielzeit and does not repost; pause() removes the pending run and adds
	 * the elapsed time itself, so paused time is not counted.
	 */
	private Runnable CLOCK = new Runnable() {

		@Override
		public void run() {
			if (!stop) {
				runOnUiThread(updateUI);
				handler.postDelayed(this, 1000);
			} else {
				stopZeit = System.currentTimeMillis();
				spielzeit = spielzeit + (stopZeit - startZeit);
			}
		}

	};

	private void updateClock()
	{

		if (!stop) {
			tv.setText(CLOCKTEXT());
		}
	}

	public String CLOCKTEXT()
	{
		// Example: spielzeit 65000 plus 7500 ms since start gives 72500, shown as "01:12".
		neueZeit = System.currentTimeMillis() - startZeit + spielzeit;
		long vTimeSeconds = neueZeit / 1000 % 60;
		long vTimeMinutes = (neueZeit / 1000) / 60;
		String vClockText;

		if (vTimeMinutes < 10) {
			vClockText = "0" + vTimeMinutes +
					(vTimeSeconds < 10 ? ":0" + vTimeSeconds : ":" + vTimeSeconds);
		} else {
			vClockText = "" + vTimeMinutes +
					(vTimeSeconds < 10 ? ":0" + vTimeSeconds : ":" + vTimeSeconds);
		}
		return vClockText;
	}

	/**
	 * Reflects the last CLOCKTEXT call, not the current time.
	 */
	public int CLOCKSECONDS()
	{
		return (int) (neueZeit / 1000);
	}

	public void pause()
	{

		if (!stop) {
			stop = true;
			handler.removeCallbacks(CLOCK);
			stopZeit = System.currentTimeMillis();
			spielzeit = spielzeit + (stopZeit - startZeit);
		}

	}

	public void resume()
	{

		stop = false;
		start();

	}

	public void start()
	{

		startZeit = System.currentTimeMillis();
		stopZeit = 0;
		thread = new Thread(CLOCK);
		thread.start();

	}

	public void stop()
	{

		stop = true;

	}

	@Override
	protected void finalize() throws Throwable {
		stop = true;
		thread = null;
		super.finalize();
	}

}
