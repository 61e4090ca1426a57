package com.evreto.tdapplock.cube;

/**
 * Spins the cube, plays the select sound and flies a label from the picked digit's cube, on the
 * GL thread.
 */
class DigitPickedTask implements Runnable {
	final CubeFragment fragment;
	private final String digit;

	DigitPickedTask(CubeFragment fragment, String digit) {
		this.fragment = fragment;
		this.digit = digit;
	}

	@Override
	public void run() {
		// The renderer is read when the task runs, not when it is created, so it must be set by
		// then.
		fragment.renderer.startSpin();
		// The select sound plays between starting the spin and showing the label.
		fragment.playSound(0);
		fragment.renderer.showLabel(digit);
	}
}
