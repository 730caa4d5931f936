package com.obdarex.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

// HangmanScreen class implementing the SurfaceView interface and drawing the actual Hangman 
public class aHangmanScreen extends SurfaceView implements SurfaceHolder.Callback {
	
	// Instance variables
	private int 		vState = 0; 				// Current state of the Hangman, ranging from 0 to 11
	
	// Constructor with context but no attributes (not from XML actions)
	public aHangmanScreen(Context pContext) { 
		super(pContext);
		// Registering the callback is what makes surfaceCreated and surfaceChanged run; without it
		// the picture is only drawn through STATE or onDraw.
		try { getHolder().addCallback(this); } catch(Exception e) {}
	}

	// Constructor with context and attributes (XML actions)
	public aHangmanScreen(Context pContext, AttributeSet pAttributes) {
		super(pContext, pAttributes);
		try { getHolder().addCallback(this); } catch(Exception e) {}
	}
	
	// Call to the SurfaceView base class to draw the hangman screen 
	@Override
    public void onDraw(Canvas pCanvas) {
		RENDER(pCanvas);
	}

	// Call from the SurfaceView base class when the surface is changed 
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { REDRAW(); }

	// Call from the SurfaceView base class when the surface is created
	@Override
	public void surfaceCreated(SurfaceHolder holder) { REDRAW(); }
	
	// Call from the Base class when the surface is destroyed
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
	
	// Property STATE including a range check 
	public void STATE(int pNew) {
		// Values outside 0 to 11 are ignored silently, leaving vState and the picture unchanged.
		// Every accepted value redraws at once, even if it equals the current state.
		if (pNew >= 0 && pNew <= 11) { 
			vState = pNew;
			REDRAW();
		}
	}
	
	// Get property for STATE
	public int STATE() { return vState; }
	
	// Redraws the current hangman based on the vState variable
	public void REDRAW(){
		try {
			// Get hangman surface
			SurfaceHolder vHolder = getHolder();
			if (vHolder != null) {
				// lockCanvas gives null while the surface does not exist, so a REDRAW before
				// surfaceCreated draws nothing.
				Canvas vC = vHolder.lockCanvas();
				if (vC != null) {
					RENDER(vC);
					// RENDER catches its own exceptions, so the canvas is always posted once it
					// has been locked.
					vHolder.unlockCanvasAndPost(vC);
				}
			}
		} catch(Exception e) {  }
	}
	
	// Implements the rendering of the Hangman using a passed canvas 
	public void RENDER(Canvas pCanvas) {
		if (pCanvas != null) {
			try {
				// Define bitmap variable
				Bitmap vBoard = null;
				// Select drawable image based on vState variable
				switch(vState) {
				case 0:
					vBoard = BitmapFactory.decodeResource(getResources(), R.drawable.board_0);
					break;
				case 1:
					vBoard = BitmapFactory.decodeResource(getResources(), R.drawable.board_1);
					break;
				case 2:
					vBoard = BitmapFactory.decodeResource(getResources(), R.drawable.board_2);
					break;
				case 3:
					vBoard = BitmapFactory.decodeResource(getResources(), R.drawable.board_3);
					break;
				case 4:
					vBoard = BitmapFactory.decodeResource(getResources(), R.drawable.board_4);
					break;
				case 5:
					vBoard = BitmapFactory.decodeResource(getResources(), R.drawable.board_5);
					break;
				case 6: 
					vBoard = BitmapFactory.decodeResource(getResources(), R.drawable.board_6);
					break;
				case 7:
					vBoard = BitmapFactory.decodeResource(getResources(), R.drawable.board_7);
					break;
				case 8:
					vBoard = BitmapFactory.decodeResource(getResources(), R.drawable.board_8);
					break;
				case 9:
					vBoard = BitmapFactory.decodeResource(getResources(), R.drawable.board_9);
					break;
				case 10: 
					vBoard = BitmapFactory.decodeResource(getResources(), R.drawable.board_10);
					break;
				case 11: 
					vBoard = BitmapFactory.decodeResource(getResources(), R.drawable.board_11);
					break;
				}
				// Calculate centered position of the bitmap
				int vW = pCanvas.getWidth();
				int vH = pCanvas.getHeight();
				int vPW = vBoard.getWidth();
				int vPH = vBoard.getHeight();
				// The picture is centred: a 480x800 canvas with a 400x600 bitmap gives an offset
				// of (40, 100). A bitmap larger than the canvas gets negative offsets and is
				// cropped equally on both sides.
				int vX = (vW - vPW)/2;
				int vY = (vH - vPH)/2;
				// Paint the background 
				pCanvas.drawColor(Color.parseColor("#00418c"));
				// Center and paint the bitmap 
				pCanvas.drawBitmap(vBoard, vX, vY, null);
				Rect vSource = new Rect();
				Rect vDest = new Rect();
				vSource.set(0, 0, vPW-1, vPH-1);
				vDest.set(0, 0, vW-1, vH-1);
			} catch(Exception e) {  }
		}
	}

}
