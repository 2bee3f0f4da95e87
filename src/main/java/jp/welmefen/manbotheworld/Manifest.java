/*
 * Holds permission name strings as constants so other code can refer to them by name.
 */
package jp.welmefen.manbotheworld;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "jp.welmefen.manbotheworld.permission.C2D_MESSAGE";
		public static final String TAPJOY_VC_PERMISSION = "com.tapjoy.TAPJOY_VC_PERMISSION";
	}
}
