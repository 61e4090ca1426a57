package engine;

import engine.math.vector.Vector3;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 3D engine's scene object: a named, coloured point in space with children. No
 * OpenGL runs here, so its geometry only gives the size of the square it is drawn and picked as.
 */
public class Object3D {

	private String name;
	private Vector3 position = new Vector3(0, 0, 0);
	/** 0 while none is set: the texture's name then gives the colour. */
	private int color;
	private boolean visible = true;
	private final List<Object3D> children = new ArrayList<Object3D>();
	private float[] vertices;
	private float halfSize;
	private String textureName;

	/** Keeps the geometry and the texture's name, as the loader hands them on. */
	public void setData(float[] vertices, String textureName) {
		this.vertices = vertices;
		this.textureName = textureName;
		halfSize = 0;
		for (int i = 0; vertices != null && i < vertices.length; i += 3) {
			halfSize = Math.max(halfSize, Math.abs(vertices[i]));
		}
	}

	/** Half the side of the object's square: its largest vertex coordinate on x. */
	public float getHalfSize() {
		return halfSize;
	}

	/** The colour it is drawn in, opaque. */
	public int getDrawColor() {
		if (color == 0 && textureName != null) {
			return 0xFF000000 | (textureName.hashCode() & 0x9F9F9F);
		}
		return 0xFF000000 | color;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Vector3 getPosition() {
		return new Vector3(position.x, position.y, position.z);
	}

	public void setPosition(Vector3 p) {
		setPosition(p.x, p.y, p.z);
	}

	public void setPosition(double x, double y, double z) {
		position = new Vector3(x, y, z);
	}

	public double getX() {
		return position.x;
	}

	public double getY() {
		return position.y;
	}

	public double getZ() {
		return position.z;
	}

	public void setX(double x) {
		position.x = x;
	}

	public void setZ(double z) {
		position.z = z;
	}

	/** A turn about the object's own centre leaves its square as it is. */
	public void rotateAround(Vector3 axis, double angle) {
	}

	public void rotateAround(Vector3 axis, double angle, boolean append) {
	}

	public void setColor(int color) {
		this.color = color;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void addChild(Object3D child) {
		children.add(child);
	}

	public Object3D getChildByName(String name) {
		for (Object3D child : children) {
			if (name.equals(child.getName())) {
				return child;
			}
		}
		return null;
	}

	public int getNumChildren() {
		return children.size();
	}

	public Object3D getChildAt(int index) {
		return children.get(index);
	}

	/** Copies position, name, colour, visibility, geometry and children. */
	public Object3D copy() {
		Object3D copy = new Object3D();
		copy.setData(vertices, textureName);
		copy.setName(name);
		copy.setPosition(position);
		copy.setColor(color);
		copy.setVisible(visible);
		for (Object3D child : children) {
			copy.addChild(child.copy());
		}
		return copy;
	}
}
