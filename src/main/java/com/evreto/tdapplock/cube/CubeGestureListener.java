/*
 * Receives the gestures that CubeFragment.onTouch feeds to its detector. Fling, double tap and
 * confirmed single tap all return false, so none of them is claimed. Every other callback keeps
 * the default behavior of SimpleOnGestureListener.
 */
package com.evreto.tdapplock.cube;

import android.view.GestureDetector;
import android.view.MotionEvent;

class CubeGestureListener extends GestureDetector.SimpleOnGestureListener {
	final CubeFragment fragment;

	CubeGestureListener(CubeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

}
