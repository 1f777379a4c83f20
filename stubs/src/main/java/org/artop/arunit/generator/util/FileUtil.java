package org.artop.arunit.generator.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/* Stand-in for the outside ARUnit framework: file helpers of the generators. */
public class FileUtil {
	/** Writes the content to the file, creating or replacing it. */
	public static void writeStringIntoFile(String path, CharSequence content) {
		try {
			Files.write(Paths.get(path), content.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
