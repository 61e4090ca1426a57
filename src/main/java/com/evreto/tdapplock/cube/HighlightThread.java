/*
 * Shows the renderer's highlights and clears its selection, then notifies whoever waits on this
 * thread object. CubeFragment.onCodeEntered waits for that notify before it unlocks.
 */
package com.evreto.tdapplock.cube;

class HighlightThread extends Thread {
	final CubeFragment fragment;

	HighlightThread(CubeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		synchronized (this) {
			fragment.renderer.showHighlights();
			fragment.renderer.clearSelection();
			this.notify();
		}
	}
}
