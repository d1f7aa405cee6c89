package ch.ethz.graphbench.framework.io;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Provides a functionality to export an image to a jpeg file. */
public class JpegExporter {
	
	/** Exports an image to a jpeg file.
	 * @param image The image to export.
	 * @param file The target file.
	 * @param quality The quality of the jpeg in the range [0,1].
	 */
	public static void exportJpeg(BufferedImage image, File file, float quality) {
	    // Any failure, including one opening the file, is printed and rethrown unchecked, so the
	    // caller sees that the export failed.
	    try {
	    	// Save this image in the specified file
	    	OutputStream out = new FileOutputStream(file);
	    	try {
	        JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
	        JPEGEncodeParam param = JPEGCodec.getDefaultJPEGEncodeParam(image);
	        // The second argument forces baseline JPEG tables, so the quality value is applied
	        // within the baseline format.
	        param.setQuality(quality, true);
	        encoder.encode(image, param);
	        out.flush();
	    	} finally {
	        out.close();
	    	}
	      }
	      catch (Exception e) {
	        e.printStackTrace();
	        throw new RuntimeException(e);
	      }
	}

}
