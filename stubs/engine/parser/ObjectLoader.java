package engine.parser;

import engine.Object3D;
import engine.renderer.BaseRenderer;

import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the 3D engine's model loader: it reads the model's raw resource and builds an
 * object from the geometry and texture it is given.
 */
public class ObjectLoader {

	private final BaseRenderer renderer;
	private final int resourceId;
	private final float[] vertices;
	private final String textureName;
	private Object3D parsed;

	public ObjectLoader(BaseRenderer renderer, int resourceId, float[] vertices,
			float[] texCoords, float[] normals, int[] indices, String textureName) {
		this.renderer = renderer;
		this.resourceId = resourceId;
		this.vertices = vertices;
		this.textureName = textureName;
	}

	public void parse() throws ParsingException {
		try (InputStream in = renderer.getContext().getResources().openRawResource(resourceId)) {
			while (in.read() != -1) {
				// the geometry comes from the caller's arrays
			}
		} catch (Resources.NotFoundException | IOException e) {
			throw new ParsingException(e);
		}
		parsed = new Object3D();
		parsed.setData(vertices, textureName);
	}

	public Object3D getParsedObject() {
		return parsed;
	}
}
