package ch.quadetia.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * reads a stream to its end on its own thread, for example the output of a started process, and keeps what it read.
 */
public class StreamGobbler extends Thread {

	private InputStream inputStream;

	private StringBuffer message = new StringBuffer();


	public StreamGobbler(InputStream inputStream) {
		this.inputStream = inputStream;
	}


	/**
	 * reads the stream line by line until its end.
	 */
	public void run() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			String line = reader.readLine();
			while (line != null) {
				message.append(line);
				message.append("\n");
				line = reader.readLine();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * returns the lines read so far, each followed by "\n". Complete once the thread has ended.
	 */
	public String getMessage() {
		return message.toString();
	}
}
