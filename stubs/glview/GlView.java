package glview;

import engine.Object3D;
import engine.renderer.BaseRenderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Queue;

/**
 * Stand-in for the 3D engine's GL surface view. No OpenGL runs here: while active and attached,
 * it calls its renderer as GL's thread would, on the main looper (surface created once, size
 * changes, then a frame about every 16 ms after the queued events), and draws each visible scene
 * object as a plain solid square under the renderer's projection, farthest first.
 */
public class GlView extends View implements Runnable {

	private static final long FRAME_MILLIS = 16;
	private static final int BACKGROUND = 0xFFF5F5F5;

	private final Queue<Runnable> events = new ArrayDeque<Runnable>();
	private final Paint paint = new Paint();
	private BaseRenderer renderer;
	private boolean active;
	private boolean created;
	private int surfaceWidth;
	private int surfaceHeight;

	public GlView(Context context) {
		super(context);
	}

	public void queueEvent(Runnable event) {
		events.add(event);
	}

	/** There is no EGL context to keep. */
	public void setPreserveEGLContextOnPause(boolean preserve) {
	}

	public void setRenderer(BaseRenderer renderer) {
		this.renderer = renderer;
	}

	public void setActive(boolean active) {
		this.active = active;
		removeCallbacks(this);
		if (active && isAttachedToWindow()) {
			post(this);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setActive(active);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}

	/** One frame. */
	@Override
	public void run() {
		if (renderer != null && getWidth() > 0) {
			if (!created) {
				renderer.onSurfaceCreated(null, null);
				created = true;
			}
			if (getWidth() != surfaceWidth || getHeight() != surfaceHeight) {
				surfaceWidth = getWidth();
				surfaceHeight = getHeight();
				renderer.onSurfaceChanged(null, surfaceWidth, surfaceHeight);
			}
			for (Runnable event; (event = events.poll()) != null;) {
				event.run();
			}
			renderer.onDrawFrame(null);
		}
		postDelayed(this, FRAME_MILLIS);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(BACKGROUND);
		if (renderer == null || !created) {
			return;
		}
		List<Object3D> objects = new ArrayList<Object3D>(renderer.getCurrentScene().children);
		Collections.sort(objects, new Comparator<Object3D>() {
			@Override
			public int compare(Object3D a, Object3D b) {
				return Double.compare(a.getZ(), b.getZ());
			}
		});
		for (Object3D object : objects) {
			float[] p = renderer.project(object.getPosition());
			if (object.isVisible() && p != null) {
				float half = object.getHalfSize() * p[2];
				paint.setColor(object.getDrawColor());
				canvas.drawRect(p[0] - half, p[1] - half, p[0] + half, p[1] + half, paint);
			}
		}
	}
}
