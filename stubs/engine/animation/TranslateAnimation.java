package engine.animation;

import engine.Object3D;
import engine.math.vector.Vector3;

/**
 * Stand-in for the 3D engine's move: takes its target in a straight line from start to end over
 * its duration.
 */
public class TranslateAnimation extends Animation {

	private final Vector3 from;
	private final Vector3 to;
	private long duration;
	private Object3D target;

	public TranslateAnimation(Vector3 from, Vector3 to) {
		this.from = from;
		this.to = to;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setTarget(Object3D target) {
		this.target = target;
	}

	@Override
	public boolean update(long now) {
		if (startTime < 0) {
			return true;
		}
		double f = duration <= 0 ? 1 : Math.min(1, (now - startTime) / (double) duration);
		target.setPosition(from.x + (to.x - from.x) * f, from.y + (to.y - from.y) * f,
				from.z + (to.z - from.z) * f);
		return f < 1;
	}
}
