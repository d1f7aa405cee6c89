/*
 * Small stand-in replacement for the unavailable com.sun.image.codec.jpeg library (gone from
 * the JDK), written for this project: only the members JpegExporter uses. It hands on to
 * javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageOutputStream;

/**
 * Writes images as JPEG to a stream through the javax.imageio JPEG writer.
 */
public class JPEGImageEncoder {

	private final OutputStream out;

	JPEGImageEncoder(OutputStream out) {
		this.out = out;
	}

	/**
	 * Writes the image with the quality of the parameters. Any alpha channel is dropped first
	 * (the JPEG writer takes no alpha). The stream is flushed, not closed.
	 */
	public void encode(BufferedImage image, JPEGEncodeParam param) throws IOException {
		BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rgb.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();

		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam writeParam = writer.getDefaultWriteParam();
		writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		writeParam.setCompressionQuality(param.getQuality());
		// Closing this stream writes out its cache; it does not close the stream underneath.
		MemoryCacheImageOutputStream imageOut = new MemoryCacheImageOutputStream(out);
		try {
			writer.setOutput(imageOut);
			writer.write(null, new IIOImage(rgb, null, null), writeParam);
		} finally {
			writer.dispose();
			imageOut.close();
		}
		out.flush();
	}
}
