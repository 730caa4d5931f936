/*
 * Runs an animated gas chromatography demo as a five-step state machine (OFF, AWAIT_SAMPLE, READY,
 * RUNNING, DONE) in which changeState sets the toggle buttons, the visibility of the animation
 * layers and the help text. onCreate decodes the bitmaps, builds one ParallelAnimatable tree for
 * the AnimationView and restores the saved state and sample. The button handlers call changeState
 * or selectSample; selectSample swaps in a new gas animation and graph bitmap, and the finish
 * listeners on those animations enable the Fertig button or move to DONE. The settings dialog
 * flips flags that change the pillar cover, air flow, background and help text at once, and that
 * pick the graph and gas bitmaps at the next sample selection.
 */
package com.obdarex.android.gc.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obdarex.android.R;

import de.welrevio.android.animation.animatable.Animatable;
import de.welrevio.android.animation.animatable.AnimatableState;
import de.welrevio.android.animation.animatable.BitmapAnimatable;
import de.welrevio.android.animation.animatable.ParallelAnimatable;
import de.welrevio.android.animation.animator.AnimatorBase;
import de.welrevio.android.animation.animator.DelayAnimator;
import de.welrevio.android.animation.animator.PathAnimator;
import de.welrevio.android.animation.animator.TranslateAnimator;
import de.welrevio.android.widget.AnimationView;

public class Activity extends android.app.Activity {

	private AnimationView animationView;
	private ToggleButton onOffButton, probeButton, startButton, fertigButton;
	private TextView helpTextView;

	/**
	 * Current step of the demo; it is only assigned inside changeState and is saved by name in
	 * onSaveInstanceState.
	 */
	private State state;
	/**
	 * Index into Constants.SAMPLES chosen in selectSample; onCreate restores it only when the
	 * saved state is READY, RUNNING or DONE.
	 */
	private int sample;
	private boolean pillarHidden;
	/**
	 * When true, the white background is shown, and the white graph bitmap and the flag passed to
	 * the sample builder are used at the next selectSample.
	 */
	private boolean pillarRedWhite;
	private boolean airHidden;
	private boolean textsHidden;

	private BitmapAnimatable backgroundAnimatable;
	private Bitmap backgroundRedBitmap;
	private Bitmap backgroundWhiteBitmap;
	private ParallelAnimatable airAnimatable;
	private Bitmap airGreenBitmap;
	private Bitmap airRedBitmap;
	/**
	 * Three syringe layers, of which changeState makes exactly one visible in READY, RUNNING and
	 * DONE.
	 */
	private ParallelAnimatable shotReadyAnimatable;
	private ParallelAnimatable shotRunningAnimatable;
	private ParallelAnimatable shotDoneAnimatable;
	private Bitmap shotBitmap;
	private Bitmap lobeBitmap;
	/**
	 * Holds exactly one sampleRunningAnimatable at a time, so selectSample can swap the gas
	 * animation without rebuilding the tree given to the AnimationView.
	 */
	private ParallelAnimatable sampleContainerAnimatable;
	private BitmapAnimatable pillarCoverAnimatable;
	private BitmapAnimatable graphRunningAnimatable;
	private BitmapAnimatable graphDoneAnimatable;
	/**
	 * Starts as the empty ParallelAnimatable made in createSampleContainerAnimatable, so
	 * changeState can call setVisible on it before any sample has been chosen.
	 */
	private ParallelAnimatable sampleRunningAnimatable;
	/**
	 * Indexed as [position][digit], 4 by 10; displayNumber keeps one animatable per position
	 * visible.
	 */
	private BitmapAnimatable[][] digitAnimatables;

	@Override
	protected void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		requestWindowFeature( Window.FEATURE_NO_TITLE );

		setContentView( R.layout.gc_activity );

		animationView = (AnimationView)findViewById( R.id.animationView );
		onOffButton = (ToggleButton)findViewById( R.id.but_onOff );
		probeButton = (ToggleButton)findViewById( R.id.but_probe );
		startButton = (ToggleButton)findViewById( R.id.but_start );
		fertigButton = (ToggleButton)findViewById( R.id.but_fertig );
		helpTextView = (TextView)findViewById( R.id.txt_helpText );

		backgroundRedBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.gc_background_rot );
		backgroundWhiteBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.gc_background_weiss );
		airGreenBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.gc_singlegreen );
		airRedBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.gc_singlered );
		shotBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.gc_spritze );
		lobeBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.gc_kolben );

		// The assignments inside these add calls, together with the fields filled in
		// createDigitAnimatables and createSampleContainerAnimatable, must happen here, because
		// the changeState call below and every handler use those fields.
		animationView.setAnimatable( ParallelAnimatable.builder().withDrawBefore( true )
				.add( backgroundAnimatable = createBackgroundAnimatable() )
				.add( airAnimatable = createAirAnimatable() )
				.add( shotReadyAnimatable = createShotReadyAnimatable() )
				.add( shotRunningAnimatable = createShotRunningAnimatable() )
				.add( shotDoneAnimatable = createShotDoneAnimatable() )
				.add( createVialsAnimatable() )
				.add( sampleContainerAnimatable = createSampleContainerAnimatable() )
				.add( pillarCoverAnimatable = createPillarCoverAnimatable() )
				.add( graphRunningAnimatable = createGraphRunningAnimatable() )
				.add( graphDoneAnimatable = createGraphDoneAnimatable() )
				.addAll( createDigitAnimatables() )
				.get() );

		// The state name is persisted under "state" and the sample index under "sample". A name
		// that is not a State constant makes Enum.valueOf throw IllegalArgumentException.
		State initialState = State.OFF;
		if ( savedInstanceState != null )
			initialState = Enum.valueOf( State.class, savedInstanceState.getString( "state" ) );
		// This branch is reached only with a saved bundle, since initialState stays OFF otherwise.
		// selectSample ends in READY, and the next line then moves to the restored state, so a
		// restored RUNNING starts its animations again after animationView.reset().
		if ( initialState == State.READY || initialState == State.RUNNING || initialState == State.DONE )
			selectSample( savedInstanceState.getInt( "sample" ) );
		changeState( initialState );
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState( final Bundle outState )
	{
		super.onSaveInstanceState( outState );
		outState.putString( "state", state.name() );
		outState.putInt( "sample", sample );
	}

	/**
	 * Any state other than OFF, including a run in progress, switches back to OFF.
	 */
	public void onOnOffClick( final View view )
	{
		switch ( state )
		{
			case OFF:
				changeState( State.AWAIT_SAMPLE );
				break;

			default:
				changeState( State.OFF );
				break;
		}
	}

	public void onProbeClick( final View view )
	{
		// A ToggleButton flips its checked state on each click, so this keeps the sample button
		// lit while the dialog is open.
		probeButton.setChecked( true );

		final String[] sampleTitles = new String[Constants.SAMPLES.length];
		for ( int i = 0; i < Constants.SAMPLES.length; i++ )
			sampleTitles[i] = Constants.SAMPLES[i].getTitle();

		// The titles are built in SAMPLES order, so `which` is a valid SAMPLES index; the dialog
		// cannot be cancelled, so a sample must be picked.
		new AlertDialog.Builder( this ).setItems( sampleTitles, new DialogInterface.OnClickListener() {
			public void onClick( final DialogInterface dialog, final int which )
			{
				selectSample( which );
			}
		} ).setCancelable( false ).show();
	}

	/**
	 * Reachable only when the button is clickable, which changeState allows in READY alone.
	 */
	public void onStartClick( final View view )
	{
		changeState( State.RUNNING );
	}

	/**
	 * Lets the user jump to DONE once the gas animation has finished, without waiting for the
	 * graph.
	 */
	public void onFertigClick( final View view )
	{
		finishSampleGraph();
	}

	public void onSettingsClick( final View view )
	{
		// Clicks on list rows are ignored because each row's CheckBox handles its own change;
		// closing the menu always returns to OFF.
		new AlertDialog.Builder( this ).setAdapter( new SettingsAdapter(), new DialogInterface.OnClickListener() {
			public void onClick( final DialogInterface dialogInterface, final int which )
			{
			}
		} ).setPositiveButton( "Menü schließen", new DialogInterface.OnClickListener() {
			public void onClick( final DialogInterface dialogInterface, final int which )
			{
				changeState( State.OFF );
			}
		} ).setCancelable( false ).show();
	}

	/**
	 * Every case sets all four buttons explicitly. OFF is the only case that does not call
	 * animationView.start() and the only one that leaves layer visibility unchanged.
	 */
	private void changeState( final State state )
	{
		this.state = state;

		// Resetting before the start calls makes each state begin its visible animations from
		// their beginning.
		animationView.reset();
		switch ( this.state )
		{
			case OFF:
				onOffButton.setChecked( false );
				probeButton.setClickable( false );
				probeButton.setChecked( false );
				startButton.setClickable( false );
				startButton.setChecked( false );
				fertigButton.setClickable( false );
				fertigButton.setChecked( false );
				break;

			case AWAIT_SAMPLE:
				onOffButton.setChecked( true );
				probeButton.setClickable( true );
				probeButton.setChecked( true );
				startButton.setClickable( false );
				startButton.setChecked( false );
				fertigButton.setClickable( false );
				fertigButton.setChecked( false );
				shotReadyAnimatable.setVisible( false );
				shotRunningAnimatable.setVisible( false );
				shotDoneAnimatable.setVisible( false );
				graphRunningAnimatable.setVisible( false );
				graphDoneAnimatable.setVisible( false );
				sampleRunningAnimatable.setVisible( false );
				animationView.start();
				break;

			case READY:
				onOffButton.setChecked( true );
				probeButton.setClickable( false );
				probeButton.setChecked( false );
				startButton.setClickable( true );
				startButton.setChecked( true );
				fertigButton.setClickable( false );
				fertigButton.setChecked( false );
				shotReadyAnimatable.setVisible( true );
				shotRunningAnimatable.setVisible( false );
				shotDoneAnimatable.setVisible( false );
				graphDoneAnimatable.setVisible( false );
				sampleRunningAnimatable.setVisible( false );
				animationView.start();
				break;

			case RUNNING:
				onOffButton.setChecked( true );
				probeButton.setClickable( false );
				probeButton.setChecked( false );
				startButton.setClickable( false );
				startButton.setChecked( false );
				fertigButton.setClickable( false );
				fertigButton.setChecked( false );
				shotReadyAnimatable.setVisible( false );
				shotRunningAnimatable.setVisible( true );
				shotDoneAnimatable.setVisible( false );
				graphRunningAnimatable.setVisible( true );
				graphDoneAnimatable.setVisible( false );
				sampleRunningAnimatable.setVisible( true );
				animationView.start();
				break;

			case DONE:
				onOffButton.setChecked( true );
				probeButton.setClickable( true );
				probeButton.setChecked( true );
				startButton.setClickable( false );
				startButton.setChecked( false );
				fertigButton.setClickable( false );
				fertigButton.setChecked( false );
				shotReadyAnimatable.setVisible( false );
				shotRunningAnimatable.setVisible( false );
				shotDoneAnimatable.setVisible( true );
				graphRunningAnimatable.setVisible( false );
				graphDoneAnimatable.setVisible( true );
				sampleRunningAnimatable.setVisible( false );
				animationView.start();
				break;
		}

		// The text comes from the enum constant, and the texts setting may have hidden the view.
		helpTextView.setText( this.state.helpText );
	}

	/**
	 * The order matters: the old gas animation leaves the container and both listeners are
	 * detached before the replacements are built, so the old animation no longer calls
	 * finishSampleGas and no listener is added twice.
	 */
	private void selectSample( final int index )
	{
		sample = index;

		sampleContainerAnimatable.remove( sampleRunningAnimatable );

		graphRunningAnimatable.removeOnFinishListener( onGraphFinishedListener );
		sampleRunningAnimatable.removeOnFinishListener( onGasFinishedListener );

		// Both graph layers share this one bitmap; pillarRedWhite true selects the white graph,
		// false the red one.
		final Bitmap bmp = BitmapFactory.decodeResource( getResources(),
				pillarRedWhite ? Constants.SAMPLES[sample].getWhiteGraphId() : Constants.SAMPLES[sample].getRedGraphId() );
		graphRunningAnimatable.setBitmap( bmp );
		graphRunningAnimatable.addOnFinishListener( onGraphFinishedListener );
		graphDoneAnimatable.setBitmap( bmp );

		// The 50 * 1000L here equals the ClipGraphAnimator duration set in
		// createGraphRunningAnimatable, so gas and graph both run for 50000 ms.
		sampleRunningAnimatable = ParallelAnimatable.create(
				Constants.SAMPLES[sample].build( this, 50 * 1000L, 50, pillarRedWhite ) );
		sampleRunningAnimatable.addOnFinishListener( onGasFinishedListener );

		sampleContainerAnimatable.add( sampleRunningAnimatable );

		// Every sample selection ends in READY, which shows the syringe and enables the start
		// button.
		changeState( State.READY );
	}

	/**
	 * When the gas animation finishes, the Fertig button is enabled; pressing it calls
	 * finishSampleGraph.
	 */
	private final Animatable.OnFinishListener onGasFinishedListener = new Animatable.OnFinishListener() {
		public void onFinish()
		{
			finishSampleGas();
		}
	};

	private void finishSampleGas()
	{
		fertigButton.setClickable( true );
		fertigButton.setChecked( true );
	}

	/**
	 * When the graph animation finishes, the demo moves to DONE without user input.
	 */
	private final Animatable.OnFinishListener onGraphFinishedListener = new Animatable.OnFinishListener() {
		public void onFinish()
		{
			finishSampleGraph();
		}
	};

	private void finishSampleGraph()
	{
		// Hides the gas layer at once, before changeState resets and restarts the view.
		sampleRunningAnimatable.setVisible( false );
		changeState( State.DONE );
	}

	/**
	 * The value is clamped to 0..9999 and written from position 3 down to 0, least significant
	 * digit first. For 42: position 3 gets 2, position 2 gets 4, positions 1 and 0 get 0.
	 * Positions 0 and 1 show the blank bitmap for 0, so 42 appears as two blanks followed by 42.
	 */
	private void displayNumber( int value )
	{
		if ( value < 0 )
			value = 0;

		if ( value > 9999 )
			value = 9999;

		for ( int i = 3; i >= 0; i-- )
		{
			final int last = value % 10;
			value /= 10;

			for ( int j = 0; j < 10; j++ )
			{
				digitAnimatables[i][j].setVisible( last == j );
			}
		}
	}

	private BitmapAnimatable createBackgroundAnimatable()
	{
		return BitmapAnimatable.builder( backgroundRedBitmap ).withSize( 1.0f, Float.NaN )
				.withDrawBefore( true ).withAnimator( DelayAnimator.create( Long.MAX_VALUE ) ).get();
	}

	private ParallelAnimatable createAirAnimatable()
	{
		final ParallelAnimatable.Builder builder = ParallelAnimatable.builder().withDrawAfter( true );
		// 80 particles; (i + 1) % 4 == 0 makes i = 3, 7, ..., 79 red, 20 of the 80. The start
		// offsets i * 20000 / 80 = i * 250 ms spread them over the 20 s path, with i = 79 starting
		// at 19750 ms; the long cast keeps the product in long arithmetic.
		for ( int i = 0; i < 80; i++ )
			builder.add( BitmapAnimatable.builder( ( ( i + 1 ) % 4 ) == 0 ? airRedBitmap : airGreenBitmap )
					.withSize( 0.002f, Float.NaN ).withGravity( 10 )
							.withStartOffset( ( (long)i * 20 * 1000L ) / 80L ).withDrawAfter( true )
					.withAnimator( PathAnimator.create( 20 * 1000L, -1, Constants.AIR_PATHS ) ).get() );
		return builder.get();
	}

	/**
	 * The numbers chain: -0.223 + 0.305 = 0.082 and -0.172 + 0.305 = 0.133, the lobe and syringe
	 * positions used in createShotRunningAnimatable; there 0.082 + 0.043 = 0.125, the lobe
	 * position in createShotDoneAnimatable.
	 */
	private ParallelAnimatable createShotReadyAnimatable()
	{
		return ParallelAnimatable.builder().withDrawAfter( true ).add( BitmapAnimatable.builder( lobeBitmap ).withSize( 0.024f,
				Float.NaN ).withPosition( 0.214f, -0.223f ).withDrawAfter( true ).withAnimator(
				TranslateAnimator.create( 1000L, 0.0f, 0.305f ) ).get()
		).add( BitmapAnimatable.builder( shotBitmap ).withSize( 0.032f, Float.NaN )
				.withPosition( 0.209f, -0.172f ).withDrawAfter( true ).withAnimator(
				TranslateAnimator.create( 1000L, 0.0f, 0.305f ) ).get() ).get();
	}

	private ParallelAnimatable createShotRunningAnimatable()
	{
		return ParallelAnimatable.builder().withVisible( false ).withDrawAfter( true ).add( BitmapAnimatable.builder( lobeBitmap )
				.withSize( 0.024f, Float.NaN ).withPosition( 0.214f, 0.082f ).withDrawAfter( true )
				.withAnimator( TranslateAnimator.create( 500L, 0.0f, 0.043f ) ).get() ).add( BitmapAnimatable.builder(
				shotBitmap ).withSize( 0.032f, Float.NaN ).withPosition( 0.209f, 0.133f )
				.withDrawAfter( true ).get() ).get();
	}

	private ParallelAnimatable createShotDoneAnimatable()
	{
		return ParallelAnimatable.builder().withVisible( false ).withDrawAfter( true ).add(
				BitmapAnimatable.builder( lobeBitmap ).withSize( 0.024f, Float.NaN )
						.withPosition( 0.214f, 0.125f ).withDrawAfter( true ).get() ).add(
				BitmapAnimatable.builder( shotBitmap ).withSize( 0.032f, Float.NaN )
						.withPosition( 0.209f, 0.133f ).withDrawAfter( true ).get() ).get();
	}

	private BitmapAnimatable createVialsAnimatable()
	{
		return BitmapAnimatable.builder( this, R.drawable.gc_phiolen ).withPosition( 0.014f, 0.045f )
				.withSize( 0.186f, Float.NaN ).withDrawBefore( true ).withDrawAfter( true ).get();
	}

	/**
	 * Also sets the sampleRunningAnimatable field to the empty placeholder that selectSample later
	 * removes.
	 */
	private ParallelAnimatable createSampleContainerAnimatable()
	{
		return ParallelAnimatable.create( sampleRunningAnimatable = ParallelAnimatable.create() );
	}

	private BitmapAnimatable createPillarCoverAnimatable()
	{
		return BitmapAnimatable.builder( this, R.drawable.gc_schlauchabdeckung ).withPosition( 0.110f, 0.061f )
				.withSize( 0.509f, Float.NaN ).withVisible( false ).withDrawBefore( true ).withDrawAfter( true )
				.get();
	}

	private BitmapAnimatable createGraphRunningAnimatable()
	{
		// Built without a bitmap; selectSample supplies it for the chosen sample.
		return BitmapAnimatable.builder().withVisible( false ).withPosition( 0.526f, 0.266f )
				.withSize( 0.402f, Float.NaN ).withDrawAfter( true ).withAnimator(
				new ClipGraphAnimator( 50 * 1000L ) ).get();
	}

	private BitmapAnimatable createGraphDoneAnimatable()
	{
		return BitmapAnimatable.builder().withVisible( false ).withPosition( 0.526f, 0.266f )
				.withSize( 0.402f, Float.NaN ).withDrawAfter( true ).get();
	}

	/** Reveals the graph from left to right as the animation progresses. */
	private static class ClipGraphAnimator extends AnimatorBase
	{
		public ClipGraphAnimator( final long duration )
		{
			super( duration, 0 );
		}

		@Override
		protected void onTransform( final AnimatableState state, final long currentTime, final float timeFactor )
		{
			// Multiplies the clip's right edge by timeFactor; for example, a timeFactor of 0.5
			// keeps the right edge at half its value.
			state.clip.right *= timeFactor;
		}
	}

	/**
	 * Expects Constants.DIGIT_RESIDS to have at least 10 entries, since digitBitmaps[j] is read
	 * for j up to 9.
	 */
	private Animatable createDigitAnimatables()
	{
		final Bitmap[] digitBitmaps = new Bitmap[Constants.DIGIT_RESIDS.length];
		for ( int i = 0; i < Constants.DIGIT_RESIDS.length; i++ )
			digitBitmaps[i] = BitmapFactory.decodeResource( getResources(), Constants.DIGIT_RESIDS[i] );
		final Bitmap blankBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.gc_ziff_blank );
		final ParallelAnimatable.Builder builder = ParallelAnimatable.builder().withDrawBefore( true ).withDrawAfter( true );
		digitAnimatables = new BitmapAnimatable[4][10];
		for ( int i = 0; i < 4; i++ )
		{
			// Positions 0 to 2 sit at 0, 0.011 and 0.022, and position 3 at 4 * 0.011 = 0.044,
			// leaving a gap at 0.033.
			float x = ( i == 3 ? 4 : i ) * 0.011f;
			for ( int j = 0; j < 10; j++ )
			{
				digitAnimatables[i][j] = BitmapAnimatable.builder( i < 2 && j == 0 ? blankBitmap : digitBitmaps[j] )
						.withVisible( false ).withSize( 0.010f, Float.NaN )
						.withPosition( 0.752f + x, 0.115f ).withDrawBefore( true ).withDrawAfter( true ).get();
				builder.add( digitAnimatables[i][j] );
			}
		}
		// 0.795 - 0.0105 = 0.7845 = 0.752 + 0.0325, which puts this bitmap into the gap left
		// before the last digit position.
		builder.add( BitmapAnimatable.builder( this, R.drawable.gc_ziff_k ).withSize( 0.010f, Float.NaN )
				.withPosition( 0.795f - 0.0105f, 0.115f ).withDrawBefore( true ).withDrawAfter( true ).get() );
		return builder.get();
	}

	private class SettingsAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			// Must match the four cases in getView, which returns null for any other position.
			return 4;
		}

		@Override
		public Object getItem( int position )
		{
			return null;
		}

		@Override
		public long getItemId( int position )
		{
			return position;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent )
		{
			// A new CheckBox is built on every call and convertView is ignored, so each row reads
			// its flag afresh.
			View view = null;
			CheckBox checkBox;
			switch ( position )
			{
				case 0:
					view = checkBox = new CheckBox( Activity.this );
					checkBox.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT ) );
					checkBox.setTextColor( getResources().getColor( android.R.color.primary_text_light ) );
					checkBox.setText( "Säuleninneres verbergen" );
					// The checked state is set before the listener is attached, so setting it does
					// not fire the handler.
					checkBox.setChecked( pillarHidden );
					checkBox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged( final CompoundButton buttonView, final boolean isChecked )
						{
							pillarCoverAnimatable.setVisible( pillarHidden = isChecked );
							animationView.invalidate();
						}
					} );
					break;

				case 1:
					view = checkBox = new CheckBox( Activity.this );
					checkBox.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT ) );
					checkBox.setTextColor( getResources().getColor( android.R.color.primary_text_light ) );
					checkBox.setText( "Pseudo-Luftstrom verbergen" );
					checkBox.setChecked( airHidden );
					checkBox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged( final CompoundButton buttonView, final boolean isChecked )
						{
							// The air flow is visible exactly when airHidden is false.
							airAnimatable.setVisible( !( airHidden = isChecked ) );
							animationView.invalidate();
						}
					} );
					break;

				case 2:
					view = checkBox = new CheckBox( Activity.this );
					checkBox.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT ) );
					checkBox.setTextColor( getResources().getColor( android.R.color.primary_text_light ) );
					checkBox.setText( "Trennsäule rot/weiß" );
					checkBox.setChecked( pillarRedWhite );
					checkBox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged( final CompoundButton buttonView, final boolean isChecked )
						{
							// The background changes at once, but the graph bitmaps and the gas
							// animation read pillarRedWhite only at the next selectSample.
							backgroundAnimatable
									.setBitmap( ( pillarRedWhite = isChecked ) ? backgroundWhiteBitmap : backgroundRedBitmap );
							animationView.invalidate();
						}
					} );
					break;

				case 3:
					view = checkBox = new CheckBox( Activity.this );
					checkBox.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT ) );
					checkBox.setTextColor( getResources().getColor( android.R.color.primary_text_light ) );
					checkBox.setText( "Texte verbergen" );
					checkBox.setChecked( textsHidden );
					checkBox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged( final CompoundButton buttonView, final boolean isChecked )
						{
							// INVISIBLE keeps the help text's layout space, so the screen does not
							// shift.
							helpTextView.setVisibility( ( textsHidden = isChecked ) ? View.INVISIBLE : View.VISIBLE );
						}
					} );
					break;
			}
			return view;
		}
	}

	/**
	 * The constant names are saved via name() and read back with Enum.valueOf, so renaming a
	 * constant breaks restoring a bundle saved under the old name.
	 */
	private enum State
	{
		OFF("Schalte die Pumpe an, drücke die ON-Taste!"), AWAIT_SAMPLE(
				"Super, es kann losgehen: Wähle eine Probe mit der blauen Taste!"), READY(
				"Die Probe wurde aufgezogen, nun drücke GC-Start... "), RUNNING("Super, schau, was passiert..."), DONE(
				"Die Gaschromatografie ist eine tolle Methode zur Trennung und Identifizierung von Gasen...");

		public final String helpText;

		State( final String helpText )
		{
			this.helpText = helpText;
		}
	}
}
