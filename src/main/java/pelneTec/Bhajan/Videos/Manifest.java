/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package pelneTec.Bhajan.Videos;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="pelneTec.Bhajan.Videos.permission.C2D_MESSAGE";
	}
}
