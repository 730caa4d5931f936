/*
 * Runs an interactive particle animation in which power and voltage mode select one of six
 * background frame sets, while two groups of ion sprites, two columns of electron sprites and a
 * rotating pointer are moved by per-frame animators. Button handlers change the shared fields
 * background, state and count and then call updateAnimatables, which swaps bitmaps and visibility.
 * The animators read those same fields on every frame. When power is on and an ion reaches an x
 * bound, it docks: the pointer is nudged, every electron advances, and updateAnimatables runs
 * again so the ion's bitmap changes.
 */
package com.obdarex.android.animations.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.obdarex.android.R;
import com.obdarex.android.animations.util.Random;

import de.welrevio.android.animation.animatable.AnimatableState;
import de.welrevio.android.animation.animatable.BitmapAnimatable;
import de.welrevio.android.animation.animatable.ParallelAnimatable;
import de.welrevio.android.animation.animator.AnimatorBase;
import de.welrevio.android.widget.AnimationView;

public class AnimsLeitfaehigkeitActivity extends Activity {
	
	/**
	 * The four states are two independent bits: bit 0 is the one onGeschwindigkeitClick flips and
	 * bit 1 the one onLadungClick flips, so STATE_FAST_STRONG (3) is FAST (1) plus STRONG (2).
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_FAST = 1;
	private static final int STATE_STRONG = 2;
	private static final int STATE_FAST_STRONG = 3;
	private static final int STATES_COUNT = 4;
	
	/**
	 * Indexes 0 to 2 are the three voltage modes with power off and 3 to 5 the same modes with
	 * power on, so adding or subtracting BACKGROUNDS_OFFSET toggles power and keeps the mode.
	 */
	private static final int BACKGROUND_OFF_DOWN = 0;
	private static final int BACKGROUND_OFF_UP = 1;
	private static final int BACKGROUND_OFF_WS = 2;	
	private static final int BACKGROUND_ON_DOWN = 3;
	private static final int BACKGROUND_ON_UP = 4;
	private static final int BACKGROUND_ON_WS = 5;
	/**
	 * Both values derive from STATES_COUNT: 4 - 1 gives the offset 3 and (4 - 1) * 2 gives 6
	 * backgrounds, so changing STATES_COUNT would also move the on/off split.
	 */
	private static final int BACKGROUNDS_OFFSET = STATES_COUNT - 1;
	private static final int BACKGROUNDS_COUNT = (STATES_COUNT - 1) * 2;
	
	private static final int CHARGE_NEGATIVE = 0;
	private static final int CHARGE_POSITIVE = 1;
	private static final int CHARGES_COUNT = 2;
	
	private static final int ELEKTRONS_COUNT = 19;
	private static final int IONS_COUNT_FEW = 5;
	private static final int IONS_COUNT_SOME = 10;
	private static final int IONS_COUNT_MANY = 20;
	/**
	 * All 20 ion sprites per charge are built; count only decides how many of them are visible.
	 */
	private static final int IONS_COUNT = IONS_COUNT_MANY;
	
	private static final float SPEED = 0.5f;
	private static final float DEGREES = 8;
	/**
	 * Length in milliseconds of each alternating-voltage half cycle: the animators flip polarity
	 * whenever currentMillis / 1000 changes parity, and the same value is passed with the two
	 * ON_WS background frames.
	 */
	private static final long WECHSEL_DURATION = 1000;


	/**
	 * Index into backgroundBitmaps; all three animators also read it every frame to decide power
	 * and polarity.
	 */
	private int background;
	private int state;
	private int count;

	/**
	 * Second dimension is the frame list: one bitmap for most backgrounds, two for
	 * BACKGROUND_ON_WS.
	 */
	private final Bitmap[][] backgroundBitmaps = new Bitmap[BACKGROUNDS_COUNT][];
	/**
	 * Indexed by charge, then state; ionOffBitmaps holds the per-charge image shown while an ion
	 * is docked.
	 */
	private final Bitmap[][] ionBitmaps = new Bitmap[CHARGES_COUNT][STATES_COUNT];
	private final Bitmap[] ionOffBitmaps = new Bitmap[CHARGES_COUNT];

	private final BitmapAnimatable[][] ionAnimatables =
			new BitmapAnimatable[CHARGES_COUNT][IONS_COUNT];
	private final GravityAnimator[][] gravityAnimators =
			new GravityAnimator[CHARGES_COUNT][IONS_COUNT];

	private final BitmapAnimatable[][] elektronAnimatables =
			new BitmapAnimatable[2][ELEKTRONS_COUNT];
	private final ElektronAnimator[][] elektronAnimators =
			new ElektronAnimator[2][ELEKTRONS_COUNT];

	private ZeigerAnimator zeigerAnimator;
	private BitmapAnimatable backgroundAnimatable;

	private AnimationView animationView;
	
	public AnimsLeitfaehigkeitActivity() {
		this.background = BACKGROUND_OFF_DOWN;
		this.state = STATE_NORMAL;
		this.count = IONS_COUNT_SOME;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.anims_activity_leitfaehigkeit);

		this.animationView = (AnimationView) findViewById(R.id.animationView);

		// Bitmaps are decoded first because updateAnimatables, called at the end of this method,
		// indexes into them.
		for (int i = 0; i < this.backgroundBitmaps.length; i++) {
			this.backgroundBitmaps[i] = createBackgroundBitmaps(i);
		}

		for (int c = 0; c < CHARGES_COUNT; c++) {
			for (int s = 0; s < STATES_COUNT; s++) {
				this.ionBitmaps[c][s] = createIonBitmap(c, s);
			}
			this.ionOffBitmaps[c] = createIonOffBitmap(c);
		}

		// Each create method below also stores its animatable or animator in a field, so all of
		// them must run before updateAnimatables or any click handler dereferences those fields.
		final ParallelAnimatable.Builder animatableBuilder = ParallelAnimatable.builder();

		animatableBuilder.add(createBackgroundAnimatable());
		animatableBuilder.add(createZeigerAnimatable());

		for (int i = 0; i < ELEKTRONS_COUNT; i++) {
			animatableBuilder.add(createElektronAnimatable(0, i));
			animatableBuilder.add(createElektronAnimatable(1, i));
		}

		for (int c = 0; c < CHARGES_COUNT; c++) {
			for (int i = 0; i < IONS_COUNT; i++) {
				animatableBuilder.add(createIonAnimatable(c, i));
			}
		}

		this.animationView.setAnimatable(animatableBuilder.get());

		// Restoring here, after the animatables exist and before updateAnimatables, applies the
		// restored background, state and count at once; ion positions and docking are not saved
		// and restart from new random values.
		if (savedInstanceState != null) {
			this.background = savedInstanceState.getInt("background");
			this.state = savedInstanceState.getInt("state");
			this.count = savedInstanceState.getInt("count");
		}

		updateAnimatables();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("background", this.background);
		outState.putInt("state", this.state);
		outState.putInt("count", this.count);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.animationView.start();
	}

	/**
	 * Example: BACKGROUND_OFF_UP (1) becomes BACKGROUND_ON_UP (4) and back again; unlike
	 * onSpannungClick, no animator is reset.
	 */
	public void onEinAusClick(View v) {
		if (this.background < BACKGROUNDS_OFFSET) {
			this.background = this.background + BACKGROUNDS_OFFSET;
		} else {
			this.background = this.background - BACKGROUNDS_OFFSET;
		}
		updateAnimatables();
	}

	/**
	 * Picks the voltage mode while keeping the current on/off half of the index.
	 */
	public void onSpannungClick(View v) {
		switch (v.getId()) {
			case R.id.radioButton_plusMinus:
				this.background = this.background < BACKGROUNDS_OFFSET ?
						BACKGROUND_OFF_DOWN : BACKGROUND_ON_DOWN;
				break;
			case R.id.radioButton_minusPlus:
				this.background = this.background < BACKGROUNDS_OFFSET ?
						BACKGROUND_OFF_UP : BACKGROUND_ON_UP;
				break;
			case R.id.radioButton_wechselSpannung:
				this.background = this.background < BACKGROUNDS_OFFSET ?
						BACKGROUND_OFF_WS : BACKGROUND_ON_WS;
				break;
		}

		// Every animator is reset, even for an unrecognised view id: ions get new random positions
		// and are undocked, electrons return to their start slots, and the pointer returns to zero
		// before the new polarity applies.
		for (int c = 0; c < CHARGES_COUNT; c++) {
			for (int i = 0; i < IONS_COUNT; i++) {
				this.gravityAnimators[c][i].reset();
			}
		}
		for (int i = 0; i < ELEKTRONS_COUNT; i++) {
			this.elektronAnimators[0][i].reset();
			this.elektronAnimators[1][i].reset();
		}
		this.zeigerAnimator.reset();

		updateAnimatables();
	}

	public void onTeilchenClick(View v) {
		switch (v.getId()) {
			case R.id.radioButton_einigeTeilchen:
				this.count = IONS_COUNT_SOME;
				break;
			case R.id.radioButton_wenigeTeilchen:
				this.count = IONS_COUNT_FEW;
				break;
			case R.id.radioButton_vieleTeilchen:
				this.count = IONS_COUNT_MANY;
				break;
		}
		updateAnimatables();
	}

	/**
	 * Flips only the fast bit and keeps the strong bit, matching state ^ 1 for the four defined
	 * values.
	 */
	public void onGeschwindigkeitClick(View v) {
		switch (this.state) {
			case STATE_NORMAL:
				this.state = STATE_FAST;
				break;
			case STATE_FAST:
				this.state = STATE_NORMAL;
				break;
			case STATE_STRONG:
				this.state = STATE_FAST_STRONG;
				break;
			case STATE_FAST_STRONG:
				this.state = STATE_STRONG;
				break;
		}
		updateAnimatables();
	}

	/**
	 * Flips only the strong bit and keeps the fast bit, matching state ^ 2.
	 */
	public void onLadungClick(View v) {
		switch (this.state) {
			case STATE_NORMAL:
				this.state = STATE_STRONG;
				break;
			case STATE_FAST:
				this.state = STATE_FAST_STRONG;
				break;
			case STATE_STRONG:
				this.state = STATE_NORMAL;
				break;
			case STATE_FAST_STRONG:
				this.state = STATE_FAST;
				break;
		}
		updateAnimatables();
	}

	/**
	 * Pushes the shared fields into the sprites. It runs after each user change and from the ion
	 * animators when docking starts or ends, so a docked ion shows its empty bitmap and returns to
	 * the state bitmap when released.
	 */
	private void updateAnimatables() {
		this.backgroundAnimatable.setFrames(WECHSEL_DURATION, this.backgroundBitmaps[this.background]);
		for (int c = 0; c < CHARGES_COUNT; c++) {
			for (int i = 0; i < IONS_COUNT; i++) {
				if (this.gravityAnimators[c][i].docked > 0) {
					this.ionAnimatables[c][i].setBitmap(this.ionOffBitmaps[c]);				
				} else {
					this.ionAnimatables[c][i].setBitmap(this.ionBitmaps[c][this.state]);
				}
				// Ions with an index below count are shown; for example, count 5 shows indexes 0
				// to 4 of each charge.
				this.ionAnimatables[c][i].setVisible(i < this.count);
			}
		}
	}
	
	private Bitmap[] createBackgroundBitmaps(int background) {
		final int[] resIds;
		switch (background) {
			case BACKGROUND_OFF_UP:
				resIds = new int[] { R.drawable.anims_leitfaehigkeit_aus_up };
				break;	
			case BACKGROUND_OFF_WS:
				resIds = new int[] { R.drawable.anims_leitfaehigkeit_aus_ws };
				break;
			case BACKGROUND_ON_DOWN:
				resIds = new int[] { R.drawable.anims_leitfaehigkeit_ein_down };
				break;
			case BACKGROUND_ON_UP:
				resIds = new int[] { R.drawable.anims_leitfaehigkeit_ein_up };
				break;
			case BACKGROUND_ON_WS:
				resIds = new int[] {
						R.drawable.anims_leitfaehigkeit_ein_ws_1,
						R.drawable.anims_leitfaehigkeit_ein_ws_2
				};
				break;
			// Any index outside the listed cases falls through to the OFF_DOWN image.
			default:
			case BACKGROUND_OFF_DOWN:
				resIds = new int[] { R.drawable.anims_leitfaehigkeit_aus_down };
				break;
		}
		final Bitmap[] bitmaps = new Bitmap[resIds.length];
		for (int r = 0; r < resIds.length; r++) {
			bitmaps[r] = BitmapFactory.decodeResource(getResources(), resIds[r]);
		}
		return bitmaps;
	}
	
	/**
	 * Assigns zeigerAnimator as a side effect; the ion animators' dock path and onSpannungClick
	 * rely on it being set.
	 */
	private BitmapAnimatable createZeigerAnimatable() {
		return BitmapAnimatable.builder(this, R.drawable.anims_leitfaehigkeit_zeiger)
				.withGravity(10)
				.withSize(Float.NaN, 0.2f)
				.withPosition(0.81f, 0.5f)
				.withAnimator(this.zeigerAnimator = new ZeigerAnimator())
				.withDrawAfter(true)
				.get();
	}

	/**
	 * Created without a bitmap; updateAnimatables supplies the frames for the current background.
	 */
	private BitmapAnimatable createBackgroundAnimatable() {
		return this.backgroundAnimatable = BitmapAnimatable.builder()
				.withSize(1, 0.67f)
				.withDrawAfter(true)
				.get();
	}

	private Bitmap createIonBitmap(int charge, int state) {
		int resId;
		switch (state) {
			case STATE_FAST:
				resId = charge == CHARGE_NEGATIVE ? R.drawable.anims_leitfaehigkeit_minusion_fast :
						R.drawable.anims_leitfaehigkeit_plusion_fast;
				break;
			case STATE_STRONG:
				resId = charge == CHARGE_NEGATIVE ? R.drawable.anims_leitfaehigkeit_minusion_strong :
						R.drawable.anims_leitfaehigkeit_plusion_strong;
				break;
			case STATE_FAST_STRONG:
				resId = charge == CHARGE_NEGATIVE ?
						R.drawable.anims_leitfaehigkeit_minusion_fast_strong :
						R.drawable.anims_leitfaehigkeit_plusion_fast_strong;
				break;
			case STATE_NORMAL:
			default:
				resId = charge == CHARGE_NEGATIVE ? R.drawable.anims_leitfaehigkeit_minusion :
						R.drawable.anims_leitfaehigkeit_plusion;
				break;
		}
		return BitmapFactory.decodeResource(getResources(), resId);
	}

	private Bitmap createIonOffBitmap(int charge) {
		return BitmapFactory.decodeResource(getResources(), charge == CHARGE_NEGATIVE ?
				R.drawable.anims_leitfaehigkeit_minusion_empty :
				R.drawable.anims_leitfaehigkeit_plusion_empty);
	}

	/**
	 * Starts hidden so that only ions below count appear once updateAnimatables runs; also records
	 * the sprite and its GravityAnimator in the arrays the handlers loop over.
	 */
	private BitmapAnimatable createIonAnimatable(int charge, int index) {
		return this.ionAnimatables[charge][index] = BitmapAnimatable.builder()
				.withSize(0.035f, Float.NaN)
				.withGravity(10)
				.withVisible(false)
				.withAnimator(this.gravityAnimators[charge][index] = new GravityAnimator(charge, index))
				.get();
	}

	private BitmapAnimatable createElektronAnimatable(int side, int index) {
		return this.elektronAnimatables[side][index] = BitmapAnimatable.builder(this, R.drawable.anims_elektron)
				.withSize(0.02f, Float.NaN)
				.withGravity(10)
				.withAnimator(this.elektronAnimators[side][index] = new ElektronAnimator(side, index))
				.get();
	}

	/**
	 * Moves one ion within a box bounded by MIN_X, MAX_X, MIN_Y and MAX_Y. With power off it
	 * random-walks. With power on it drifts in x toward the side set by its charge and the current
	 * polarity, and on crossing an x bound it docks for a random countdown.
	 */
	private class GravityAnimator extends AnimatorBase {

		private static final float MIN_X = 0.3f;
		private static final float MAX_X = 0.62f;
		private static final float MIN_Y = 0.3f;
		private static final float MAX_Y = 0.55f;

		private final PointF position = new PointF();
		private final int charge;
		/**
		 * Non-zero while the ion rests at a bound. It is decremented only on frames where the
		 * polarity points away from that bound, so under a steady direct voltage an ion that docks
		 * stays docked until power goes off or the mode changes.
		 */
		private int docked;

		GravityAnimator(int charge, int index) {
			super(Long.MAX_VALUE, 0);
			this.charge = charge;
			reset();
		}

		void reset() {
			// Places the ion uniformly in the box, with x in [0.3, 0.62) and y in [0.3, 0.55), and
			// clears docking.
			this.position.set(
					0.3f + Random.getInstance().nextFloat() * (MAX_X - MIN_X),
					0.3f + Random.getInstance().nextFloat() * (MAX_Y - MIN_Y)
			);
			this.docked = 0;
		}

		@Override
		protected void onTransform(AnimatableState animatableState, long currentMillis, float progress) {
			// Example under ON_WS: currentMillis 0 to 999 gives quotient 0 (even), so
			// normalCharges is true; 1000 to 1999 gives 1 (odd), so it is false.
			final boolean normalCharges = background == BACKGROUND_ON_DOWN ||
									(background == BACKGROUND_ON_WS && currentMillis / WECHSEL_DURATION % 2 == 0);
			// True for the two STRONG states; it doubles the pointer step on each dock.
			final boolean fastCharges = state == STATE_FAST_STRONG || state == STATE_STRONG;
			float moveX;
			float moveY = 0;
			// Power off: a random step of -1, 0 or 1 on each axis, and any docking is dropped with
			// a bitmap refresh.
			if (background < BACKGROUNDS_OFFSET) {
				moveX = Random.getInstance().nextInt(3) - 1; // -1, 0, 1
				moveY = Random.getInstance().nextInt(3) - 1; // -1, 0, 1
				if (this.docked > 0) {
					this.docked = 0;
					updateAnimatables();
				}
			} else {
				// Normal polarity drives negative ions toward MAX_X and positive ions toward
				// MIN_X; reverse polarity swaps the directions.
				if (normalCharges) {
					moveX = this.charge == CHARGE_NEGATIVE ? 1 : -1;
				} else {
					moveX = this.charge == CHARGE_POSITIVE ? 1 : -1;
				}
				if (this.position.y > MAX_Y) {
					moveY = -1;
				}
				// A docked ion does not move in x; when its countdown reaches zero the pointer is
				// nudged and the bitmap reverts.
				if (this.docked > 0) {
					moveX = 0;
					if (!normalCharges) {
						if (this.charge == CHARGE_NEGATIVE && this.position.x >= MAX_X ||
								this.charge == CHARGE_POSITIVE && this.position.x <= MIN_X) {
							this.docked--;
						}
					} else {
						if (this.charge == CHARGE_NEGATIVE && this.position.x <= MIN_X ||
								this.charge == CHARGE_POSITIVE && this.position.x >= MAX_X) {
							this.docked--;
						}
					}
					if (this.docked == 0) {
						zeigerAnimator.add(fastCharges);
						updateAnimatables();
					}
				}
			}
			// Step scale is 0.5 in the fast states and 0.25 otherwise; since nextFloat is below 1,
			// an x step stays under 0.005 or 0.0025.
			final float random;
			if (state == STATE_FAST || state == STATE_FAST_STRONG) {
				random = SPEED;
			} else {
				random = SPEED / 2;
			}
			this.position.x += Random.getInstance().nextFloat() * moveX * random * 0.01f;
			// Crossing a bound while powered and undocked docks the ion. The position is then
			// clamped, so a docked ion sits exactly on MIN_X or MAX_X, which the countdown
			// comparisons depend on.
			if (this.position.x < MIN_X) {
				if (background >= BACKGROUNDS_OFFSET && this.docked == 0) {
					dock(fastCharges);
					updateAnimatables();
				}
				this.position.x = MIN_X;
			}
			if (this.position.x > MAX_X) {
				if (background >= BACKGROUNDS_OFFSET && this.docked == 0) {
					dock(fastCharges);
					updateAnimatables();
				}
				this.position.x = MAX_X;
			}
			this.position.y += Random.getInstance().nextFloat() * moveY * random * 0.01f;
			if (this.position.y < MIN_Y) {
				this.position.y = MIN_Y;
			}
			if (this.position.y > MAX_Y) {
				this.position.y = MAX_Y;
			}
			animatableState.position.set(this.position);
		}

		/**
		 * Nudges the pointer, queues one spacing of travel for every electron on both sides, and
		 * sets a countdown drawn from 0 to 99.
		 */
		private void dock(boolean doubleCharge) {
			zeigerAnimator.add(doubleCharge);
			for (int i = 0; i < ELEKTRONS_COUNT; i++) {
				elektronAnimators[0][i].move();
				elektronAnimators[1][i].move();
			}
			this.docked = Random.getInstance().nextInt(100);
		}
	}
	
	/**
	 * Moves one electron around a vertical loop on its side; travel is added on each dock and
	 * spent at DELTA per frame.
	 */
	private class ElektronAnimator extends AnimatorBase {

		private static final float MIN_Y = 0.12f;
		private static final float MAX_Y = 0.52f;
		// spacing between neighbouring electrons
		private static final float DISTANCE = 0.02222222f;
		private static final float DELTA = 0.005f;

		private final PointF position = new PointF();
		private final int side;
		private final int index;
		/**
		 * Pending vertical travel. One dock lasts five frames: 0.0222 drops through 0.0172,
		 * 0.0122, 0.0072 and 0.0022, then goes below zero and is clamped, for a total shift of
		 * 0.025.
		 */
		private float movement;

		ElektronAnimator(int side, int index) {
			super(Long.MAX_VALUE, 0);
			this.side = side;
			this.index= index;
			reset();
		}

		void move() {
			this.movement += DISTANCE;
		}

		void reset() {
			// Side 0 sits at x 0.282 and side 1 at x 0.635; indexes 0 to 18 spread y from 0.12 to
			// 0.52.
			this.position.set(this.side == 0 ? 0.282f : 0.635f,
					MIN_Y + this.index * DISTANCE);
			this.movement = 0;
		}

		@Override
		protected void onTransform(AnimatableState animatableState, long currentMillis, float progress) {
			final boolean normalCharges = background == BACKGROUND_ON_DOWN ||
					(background == BACKGROUND_ON_WS && currentMillis / WECHSEL_DURATION % 2 == 0);
			if (this.movement > 0) {
				// The two sides move in opposite directions, and both reverse when polarity flips.
				if (this.side == 0 && normalCharges || this.side == 1 && !normalCharges) {
					this.position.y += DELTA;
					// 0.5422222 equals MIN_Y plus 19 spacings, so the loop is one spacing longer
					// than the column, giving one slot per electron.
					if (this.position.y >= 0.5422222f) {
						this.position.y = MIN_Y;
					}
				} else {
					this.position.y -= DELTA;
					if (this.position.y <= MIN_Y) {
						this.position.y = 0.5422222f;
					}
				}
				this.movement -= DELTA;
			}
			if (this.movement < 0) {
				this.movement = 0;
			}
			animatableState.position.set(this.position);
		}
	}

	/**
	 * Drives the pointer rotation: degrees collects dock nudges and decays by one per frame toward
	 * zero, while the alternating-voltage modes add a fixed deflection.
	 */
	private class ZeigerAnimator extends AnimatorBase {

		private float degrees;

		ZeigerAnimator() {
			super(Long.MAX_VALUE, 0);
		}

		@Override
		protected void onTransform(AnimatableState animatableState, long currentMillis, float progress) {
			// Example: count 20 with STATE_FAST_STRONG gives 30 * 4 = 120, minus degrees; OFF_WS
			// pins the pointer at -60.
			if (background == BACKGROUND_OFF_WS) {
				animatableState.rotation = -60;
			} else if (background == BACKGROUND_ON_WS) {
				float ws = 0;
				if (count == IONS_COUNT_FEW) {
					ws = 7.5f;
				} else if (count == IONS_COUNT_SOME) {
					ws = 15f;
				} else if (count == IONS_COUNT_MANY) {
					ws = 30f;
				}
				if (state == STATE_FAST || state == STATE_STRONG) {
					ws *= 2;
				} else if (state == STATE_FAST_STRONG) {
					ws *= 4;
				}
				animatableState.rotation = ws - this.degrees;
			} else {
				animatableState.rotation = this.degrees;
			}
			// Positive deflection decays in the DOWN and WS modes, negative deflection in the UP
			// modes; a 16-degree nudge takes 16 frames to return to 0.
			if (this.degrees > 0 && (
						background == BACKGROUND_OFF_DOWN || background == BACKGROUND_ON_DOWN ||
						background == BACKGROUND_OFF_WS || background == BACKGROUND_ON_WS)) {
				this.degrees = Math.max(this.degrees - 1, 0);
			} else if (this.degrees < 0 && (background == BACKGROUND_OFF_UP || background == BACKGROUND_ON_UP)) {
				this.degrees = Math.min(this.degrees + 1, 0);
			}
		}

		void reset() {
			this.degrees = 0;
		}

		/**
		 * Only the powered direct-voltage modes move the pointer: ON_DOWN adds 8 (16 with
		 * doubleAdd) up to 60, ON_UP subtracts the same down to -60, and every other background
		 * ignores the call.
		 */
		void add(boolean doubleAdd) {
			if (AnimsLeitfaehigkeitActivity.this.background == BACKGROUND_ON_DOWN) {
				float increment = DEGREES;
				if (doubleAdd) {
					increment *= 2;
				}
				this.degrees = Math.min(this.degrees + increment, 60);
			} else if (AnimsLeitfaehigkeitActivity.this.background == BACKGROUND_ON_UP) {
				float increment = DEGREES;
				if (doubleAdd) {
					increment *= 2;
				}
				this.degrees = Math.max(this.degrees - increment, -60);
			}
		}
	}
}
