package engine.animation;

import android.os.SystemClock;

/**
 * Stand-in for the 3D engine's animation: it runs from the time it is played, as the renderer
 * advances it each frame.
 */
public abstract class Animation {

	long startTime = -1;

	public void play() {
		startTime = SystemClock.uptimeMillis();
	}

	/** Sets its targets as they stand at the given time; false once it has ended. */
	public abstract boolean update(long now);
}
