package engine.util;

import engine.Object3D;
import engine.renderer.BaseRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 3D engine's picker: finds the registered object under a view point by the
 * renderer's projection, in place of a GL colour pick.
 */
public class ObjectPicker {

	private final BaseRenderer renderer;
	private final List<Object3D> objects = new ArrayList<Object3D>();
	private OnObjectPickedListener listener;

	public ObjectPicker(BaseRenderer renderer) {
		this.renderer = renderer;
	}

	public void setOnObjectPickedListener(OnObjectPickedListener listener) {
		this.listener = listener;
	}

	public void registerObject(Object3D object) {
		objects.add(object);
	}

	/** Calls the listener with the visible object nearest the camera whose square holds the point. */
	public void getObjectAt(float x, float y) {
		Object3D nearest = null;
		for (Object3D object : objects) {
			float[] p = renderer.project(object.getPosition());
			if (object.isVisible() && p != null && (nearest == null || object.getZ() > nearest.getZ())) {
				float half = object.getHalfSize() * p[2];
				if (Math.abs(x - p[0]) <= half && Math.abs(y - p[1]) <= half) {
					nearest = object;
				}
			}
		}
		if (nearest != null) {
			listener.onObjectPicked(nearest);
		}
	}
}
