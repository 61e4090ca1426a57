package com.evreto.tdapplock.cube;

/**
 * Applies a texture change on the GL thread.
 */
class TextureChangeTask implements Runnable {
	final CubeFragment fragment;
	private final String texture;

	TextureChangeTask(CubeFragment fragment, String texture) {
		this.fragment = fragment;
		this.texture = texture;
	}

	@Override
	public void run() {
		fragment.renderer.startSpin();
		// The select sound plays between preparing the texture change and applying the new
		// texture.
		fragment.playSound(0);
		fragment.renderer.showLabel(texture);
	}
}
