/*
 * Carries the position of a touch down event to the GL thread. CubeFragment.onTouch queues it
 * there, and run passes the saved x and y to the renderer's onTouchDown.
 */
package com.evreto.tdapplock.cube;

class TouchEventTask implements Runnable {
	final CubeFragment fragment;
	private final float x;
	private final float y;

	TouchEventTask(CubeFragment fragment, float x, float y) {
		this.fragment = fragment;
		this.x = x;
		this.y = y;
	}

	@Override
	public void run() {
		fragment.renderer.onTouchDown(this.x, this.y);
	}
}
