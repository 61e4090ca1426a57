package engine.renderer;

import engine.Object3D;
import engine.animation.Animation;
import engine.math.vector.Vector3;
import engine.scene.Scene;
import glview.GlView;

import android.content.Context;
import android.os.SystemClock;

import java.util.Iterator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the 3D engine's renderer: keeps the current scene and camera, advances the
 * registered animations each frame and projects points for drawing and picking. No OpenGL runs
 * here; GlView calls it as GL's thread would.
 */
public abstract class BaseRenderer {

	/** Vertical field of view of the camera, in degrees. */
	private static final double FIELD_OF_VIEW = 45;

	private final Context mContext;
	private final Scene scene = new Scene();
	private final Object3D camera = new Object3D();
	private GlView surfaceView;
	private int width;
	private int height;

	public BaseRenderer(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void setSurfaceView(GlView surfaceView) {
		this.surfaceView = surfaceView;
	}

	public Scene getCurrentScene() {
		return scene;
	}

	public Object3D getCurrentCamera() {
		return camera;
	}

	protected abstract void initScene();

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		initScene();
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void onDrawFrame(GL10 gl) {
		long now = SystemClock.uptimeMillis();
		for (Iterator<Animation> it = scene.animations.iterator(); it.hasNext();) {
			if (!it.next().update(now)) {
				it.remove();
			}
		}
		if (surfaceView != null) {
			surfaceView.invalidate();
		}
	}

	public void onDestroy() {
		scene.children.clear();
		scene.animations.clear();
		surfaceView = null;
	}

	/**
	 * Where a point shows in the view under a perspective projection from the camera, which
	 * looks down the z axis: {x, y, pixels per unit at that depth}, or null behind the camera.
	 */
	public float[] project(Vector3 point) {
		double depth = camera.getZ() - point.z;
		if (depth <= 0) {
			return null;
		}
		double scale = height / 2.0 / Math.tan(Math.toRadians(FIELD_OF_VIEW / 2)) / depth;
		return new float[] { (float) (width / 2.0 + (point.x - camera.getX()) * scale),
				(float) (height / 2.0 - (point.y - camera.getY()) * scale), (float) scale };
	}
}
