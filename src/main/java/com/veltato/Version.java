/*
 * Library version, and native library names built by appending it to fixed prefixes.
 */
package com.veltato;

public final class Version {
	public static final String FULL_VERSION = "1.5.0.543";
	public static final String LIB_APLAYER_ANDROID_NAME = "aplayer_android_" + FULL_VERSION;
	public static final String LIB_APLAYER_FFMPEG_NAME = "aplayer_ffmpeg_" + FULL_VERSION;
}
