package ch.ethz.graphbench.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.ethz.graphbench.framework.io.JpegExporter;
import ch.ethz.graphbench.problem.clique.CliqueContent;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * A snapshot of an environment is saved as a JPEG that an image reader opens with the same picture.
 */
public class SnapshotTest {

	@Test
	public void snapshotIsSavedAsJpeg() throws Exception {
		final Browser browser = TestApplication.start();
		final DefaultContent content = (DefaultContent) TestApplication.show(CliqueContent.class);
		final BufferedImage[] image = new BufferedImage[1];
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				content.actionPerformed(new ActionEvent(browser, ActionEvent.ACTION_PERFORMED, "showExample:0"));
				image[0] = content.getSnapshotImage();
			}
		});
		File file = File.createTempFile("snapshot", ".jpg");
		file.deleteOnExit();
		// as the save button of the snapshot window does
		JpegExporter.exportJpeg(image[0], file, 1.0f);
		BufferedImage read = ImageIO.read(file);
		assertEquals(image[0].getWidth(), read.getWidth());
		assertEquals(image[0].getHeight(), read.getHeight());
		long difference = 0;
		for (int x = 0; x < read.getWidth(); x++) {
			for (int y = 0; y < read.getHeight(); y++) {
				int a = image[0].getRGB(x, y), b = read.getRGB(x, y);
				for (int shift = 0; shift < 24; shift += 8) {
					difference += Math.abs(((a >> shift) & 255) - ((b >> shift) & 255));
				}
			}
		}
		// JPEG at full quality changes each channel by a few steps at most on average.
		assertTrue("mean difference " + difference / (3.0 * read.getWidth() * read.getHeight()), difference < 3L * read.getWidth() * read.getHeight() * 4);
	}

	/** a snapshot saved into a folder that does not exist fails instead of passing as saved */
	@Test(expected = RuntimeException.class)
	public void aSnapshotThatCannotBeWrittenFails() throws Exception {
		File folder = File.createTempFile("snapshot", "");
		folder.deleteOnExit();
		JpegExporter.exportJpeg(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), new File(folder.getPath() + ".missing", "shot.jpg"), 1.0f);
	}
}
