/*
 * Helps tests that drive a program's main. write stores text in a temporary file, deleted when the
 * JVM exits, and returns its path for use as an -i argument; stdout runs a callback while
 * System.out points at an in-memory buffer and returns what was printed.
 */
package raja;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

/**
 * Writes test data to temporary files and captures what a program's main prints.
 */
public class TestFiles {
	public interface Main {
		void run() throws Exception;
	}

	public static String write(String text) throws Exception {
		File file = File.createTempFile("data", ".txt");
		file.deleteOnExit();
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
		return file.getPath();
	}

	public static String stdout(Main main) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush is on, so each println reaches the buffer.
		System.setOut(new PrintStream(buffer, true));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}
}
