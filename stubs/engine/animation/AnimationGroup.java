package engine.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 3D engine's animation group: plays its members together.
 */
public class AnimationGroup extends Animation {

	private final List<Animation> animations = new ArrayList<Animation>();

	public void addAnimation(Animation animation) {
		animations.add(animation);
	}

	@Override
	public void play() {
		super.play();
		for (Animation animation : animations) {
			animation.play();
		}
	}

	@Override
	public boolean update(long now) {
		boolean running = false;
		for (Animation animation : animations) {
			running |= animation.update(now);
		}
		return running;
	}
}
