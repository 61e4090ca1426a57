package engine.lights;

import engine.Object3D;

/**
 * Stand-in for the 3D engine's point light: a scene object with a power. Squares are drawn
 * unlit here.
 */
public class PointLight extends Object3D {

	float power = 1;

	public void setPower(float power) {
		this.power = power;
	}
}
