/*
 * First titration step. The accelerometer's smoothed z value sets the flow rate of the titration
 * control, and a 50 ms CLOCK redraws it and reveals the Next button once the control's STATUS
 * leaves -1. Pressing Next saves time, errors, the turning point and the fill level to
 * GLOBAL.SETTINGS, then acts on STATUS: 0 counts an error, 1 opens aTitrationTrainer2 and closes
 * this screen, and 2 just closes it. onResume starts the sensor listener and clock, and onPause
 * stops both.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.obdarex.statisch.Filter;

// ----------------------------------------------------------------------------
public class aTitrationTrainer1 extends Activity implements SensorEventListener {
	// ------------------------------------------------------------------------
	public static final int SENSOR = Sensor.TYPE_ACCELEROMETER;

	// ------------------------------------------------------------------------
	public static final int DELAY = SensorManager.SENSOR_DELAY_NORMAL;

	// ------------------------------------------------------------------------
	Button but_Next;

	// ------------------------------------------------------------------------
	long vMode;

	// ------------------------------------------------------------------------
	long vTimeStarted;

	// ------------------------------------------------------------------------
	boolean vVibrate;

	// ------------------------------------------------------------------------
    private SensorManager vSensorManager;
    /**
     * Titration control that draws the burette and reports STATUS, the turning point and the fill
     * level.
     */
    private aTitrationTrainerControl ctl_TT;

    // ------------------------------------------------------------------------
    float[] lowPassValue;
    /**
     * Ensures the Next button is revealed only once, on the first tick with STATUS above -1.
     */
    boolean vStarted = false;
    /**
     * Error count stored as tt_fehler, which the next step reads back.
     */
    int vFehler = 0;

    // ------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.lay_titrationstraining);
        TOOLS.STYLE(this);

        GLOBAL.SOUND.PLAYDRAW(this);

        but_Next = ((Button)this.findViewById(R.id.but_Next));
        ctl_TT = (aTitrationTrainerControl)findViewById(R.id.ctl_TT);

        this.vSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        this.vSensorManager.registerListener(this, this.vSensorManager.getDefaultSensor(SENSOR), DELAY);

        but_Next.setVisibility(View.INVISIBLE);
        // Start time for the elapsed-time value saved in SAVE.
        vTimeStarted = System.currentTimeMillis();
        this.LOAD();
    }

    // ------------------------------------------------------------------------
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == SENSOR) {
            float[] values = event.values;
            // Smooths each reading against the previously filtered values kept in lowPassValue.
            lowPassValue = Filter.lowPass(values, lowPassValue, 2, 0.25F);
            // Only z values from 0 to 10 are used. They map linearly to a flow rate from 100 down
            // to 0; for example, z = 7.5 gives 10 × 2.5 = 25.
            if (!(lowPassValue[2] < 0) && !(lowPassValue[2] > 10)) {
            	float vDurchlass = 10  * (10 - (float)lowPassValue[2]);
                ctl_TT.DURCHLASS_SET(vDurchlass);
            }
        }
    }

    // ------------------------------------------------------------------------
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // leave empty ...
    }

    // ------------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	this.getMenuInflater().inflate(R.menu.mnu_game, menu);
        return true;
    }

    // ------------------------------------------------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem pMenuItem) {
        switch (pMenuItem.getItemId()) {
            case R.id.mnu_Quit:
                QUIT();
                break;
        }
        return true;
    }

    // ------------------------------------------------------------------------
    public void onButtonClick(View pObject) {
        Button vButton = ((Button)pObject);
        // Saves on every press before STATUS is checked, so an error counted in case 0 is only
        // written at the next SAVE.
        this.SAVE();
        switch (vButton.getId()) {
	        case R.id.but_Next:
		        // -1 means the titration has not started, so the press does nothing.
		        switch (ctl_TT.STATUS()) {
				    case -1:
					    break;
				    case 0:
							vFehler++;
					    	TOOLS.MESSAGE(this, "Du bist noch nicht fertig!");
							GLOBAL.SOUND.PLAYWRONG(this);
					    break;
				    case 1:
							GLOBAL.SOUND.PLAYWIN(this);
							TOOLS.MESSAGE(this, "Du hast es geschafft!");
							this.SAVE();
							// Opens the second step, then closes this one so Back does not return
							// here.
							TOOLS.SHOW(this, aTitrationTrainer2.class);
							this.QUIT();
					    break;
			        case 2:
							this.QUIT();
						break;
		        }
	        break;
        }
    }

    // ------------------------------------------------------------------------
    @Override
    protected void onResume() {
        super.onResume();
        this.vSensorManager.registerListener(this, this.vSensorManager.getDefaultSensor(SENSOR), DELAY);
        // Starts the redraw loop, which CLOCK keeps rescheduling every 50 ms.
        TOOLS.START(CLOCK, 50);
    }

    // ------------------------------------------------------------------------
    @Override
    protected void onPause() {
        // Sensor and clock are released while paused so no callbacks reach a hidden screen.
        this.vSensorManager.unregisterListener(this);
        TOOLS.STOP(CLOCK);
        super.onPause();
    }

    // ------------------------------------------------------------------------
    @Override
    protected void onStop() {
        Vibrator v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        // Stops any vibration still running when the screen is no longer visible.
        v.cancel();
        super.onStop();
    }

    // ------------------------------------------------------------------------
    public void SAVE() {
    	// Elapsed milliseconds cast to int. Values past 2^31 ms (about 24.8 days) overflow.
    	GLOBAL.SETTINGS.SET("tt_zeit", (int)(System.currentTimeMillis() - vTimeStarted));
    	GLOBAL.SETTINGS.SET("tt_fehler", vFehler);
        // SAVE STUFF WHATEVER CHANGED ----------
        GLOBAL.SETTINGS.SET("tt_umschlag", (int) (ctl_TT.UMSCHLAG_GET() * 1000.0));
        // Fill level scaled by 1,000,000 so it fits an int setting; for example, 0.4375 is stored
        // as 437500. aTitrationTrainer2 divides it back.
        GLOBAL.SETTINGS.SET("tt_fuellstand", (int) (ctl_TT.FUELLSTAND_GET() * 1000000.0));
    }
    
    // ------------------------------------------------------------------------
	private Runnable CLOCK = new Runnable() {
        // Reschedules itself at the end of each run, so it repeats until TOOLS.STOP(CLOCK) in
        // onPause.
        public void run() {
        	ctl_TT.REDRAW(false);
            if (!vStarted && ctl_TT.STATUS() > -1) {
                vStarted = true;
                but_Next.setVisibility(View.VISIBLE);
            }
            TOOLS.START(this, 50);
        }
    };
    
    // ------------------------------------------------------------------------
    public void LOAD() {
        // Defaults are vibration on and mode 0.
        vVibrate = GLOBAL.SETTINGS.GET("tt_vibrate", true);
        vMode = GLOBAL.SETTINGS.GET("tt_mode", 0);
    }
    
    // ------------------------------------------------------------------------
    public void QUIT() {
    	this.finish();
    }
}
