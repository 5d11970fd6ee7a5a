package com.pellavan.android.lite;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
	public static final class permission {
		/**
		 * Generated constant whose value is prefixed with this app's package name.
		 */
		public static final java.lang.String C2D_MESSAGE = "com.pellavan.android.lite.permission.C2D_MESSAGE";
	}
}
