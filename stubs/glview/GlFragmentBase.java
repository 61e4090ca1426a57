package glview;

import engine.renderer.BaseRenderer;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the 3D engine's GL fragment: makes the GL view that its renderer draws in.
 */
public class GlFragmentBase extends Fragment {

	protected GlView glView;
	protected FrameLayout rootLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glView = new GlView(getActivity());
	}

	protected void setActive(boolean active) {
		glView.setActive(active);
	}

	protected void setRenderer(BaseRenderer renderer) {
		glView.setRenderer(renderer);
	}
}
