package engine.util;

import engine.Object3D;

/**
 * Stand-in for the 3D engine's pick callback.
 */
public interface OnObjectPickedListener {

	void onObjectPicked(Object3D object);
}
