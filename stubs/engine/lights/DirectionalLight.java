package engine.lights;

import engine.math.vector.Vector3;

/**
 * Stand-in for the 3D engine's directional light: a light that shines along a direction.
 */
public class DirectionalLight extends PointLight {

	final Vector3 direction;

	public DirectionalLight(double x, double y, double z) {
		direction = new Vector3(x, y, z);
	}
}
