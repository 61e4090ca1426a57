package engine.scene;

import engine.Object3D;
import engine.animation.Animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 3D engine's scene: the objects drawn, the lights and the registered
 * animations.
 */
public class Scene {

	public final List<Object3D> children = new ArrayList<Object3D>();
	public final List<Object3D> lights = new ArrayList<Object3D>();
	public final List<Animation> animations = new ArrayList<Animation>();

	public void addChild(Object3D child) {
		children.add(child);
	}

	public void removeChild(Object3D child) {
		children.remove(child);
	}

	public void addLight(Object3D light) {
		lights.add(light);
	}

	public void registerAnimation(Animation animation) {
		animations.add(animation);
	}
}
