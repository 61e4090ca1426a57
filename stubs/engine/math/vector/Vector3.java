package engine.math.vector;

/**
 * Stand-in for the 3D engine's vector: a point or direction of three coordinates.
 */
public class Vector3 {

	public double x;
	public double y;
	public double z;

	public Vector3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public boolean sameAs(Vector3 other) {
		return x == other.x && y == other.y && z == other.z;
	}
}
