/*
 * Small stand-in replacement for the unavailable com.sun.image.codec.jpeg library (gone from
 * the JDK), written for this project: only the members JpegExporter uses.
 */
package com.sun.image.codec.jpeg;

/**
 * Encoding parameters: the quality in the range [0,1].
 */
public class JPEGEncodeParam {

	private float quality = 0.75f;

	JPEGEncodeParam() {
	}

	/**
	 * Sets the quality in [0,1]. The javax.imageio JPEG writer always keeps its quantization
	 * tables within baseline limits, so forceBaseline needs no further handling.
	 */
	public void setQuality(float quality, boolean forceBaseline) {
		this.quality = quality;
	}

	float getQuality() {
		return quality;
	}
}
