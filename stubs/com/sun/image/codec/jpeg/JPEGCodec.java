/*
 * Small stand-in replacement for the unavailable com.sun.image.codec.jpeg library (gone from
 * the JDK), written for this project: only the members JpegExporter uses. It hands on to
 * javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

/**
 * Makes JPEG encoders and their parameters.
 */
public class JPEGCodec {

	private JPEGCodec() {
	}

	/** An encoder writing to the stream; it flushes but never closes the stream. */
	public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
		return new JPEGImageEncoder(out);
	}

	/** Default parameters (quality 0.75) for encoding the image. */
	public static JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
		return new JPEGEncodeParam();
	}
}
