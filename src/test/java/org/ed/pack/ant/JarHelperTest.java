/*
 * Tests for JarHelper that write each copy into a JUnit temporary folder and check the copied
 * bytes. copyFileFromJar should look on the classpath first, then fall back to the given
 * directory, and return false when neither holds the file. copyInputStreamIntoFile should create
 * missing parent directories, reject a null stream, and accept a bare relative name.
 */
package org.ed.pack.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

//*************************************************************************************************
/**
 * Checks where JarHelper finds the files it copies, and when it reports a failure.<br>
 */
public class JarHelperTest
//*************************************************************************************************
{
	@Rule
	public TemporaryFolder _temporary_folder = new TemporaryFolder();

	@Test
	public void copyFileFromJarTriesTheClasspathThenTheAlternativeDirectory() throws IOException {
		// The same destination is used for every call, so each successful copy has to overwrite
		// the one before it.
		File copy_file = new File(_temporary_folder.getRoot(), "copy");
		assertTrue(JarHelper.copyFileFromJar("xmlreleasenotes/custom.css", null, copy_file));
		assertEquals("body { color: black; }\n", new String(Files.readAllBytes(copy_file.toPath()), "UTF-8"));

		File directory = _temporary_folder.newFolder("directory");
		Files.write(new File(directory, "local.txt").toPath(), "local".getBytes("UTF-8"));
		// The name is not on the classpath, so this copy can only succeed by reading it from the
		// directory.
		assertTrue(JarHelper.copyFileFromJar("local.txt", directory.getPath(), copy_file));
		assertEquals("local", new String(Files.readAllBytes(copy_file.toPath()), "UTF-8"));

		// Both failing calls pass a destination that already holds content, so they show that
		// false is returned even then.
		assertFalse(JarHelper.copyFileFromJar("absent.txt", directory.getPath(), copy_file));
		assertFalse(JarHelper.copyFileFromJar("absent.txt", null, copy_file));
	}

	@Test
	public void copyInputStreamIntoFileCreatesTheParentAndRefusesNull() throws IOException {
		File copy_file = new File(_temporary_folder.getRoot(), "missing/parent/copy");
		assertTrue(JarHelper.copyInputStreamIntoFile(new ByteArrayInputStream("data".getBytes("UTF-8")), copy_file));
		assertEquals("data", new String(Files.readAllBytes(copy_file.toPath()), "UTF-8"));
		assertFalse(JarHelper.copyInputStreamIntoFile(null, copy_file));

		// A bare name has no parent directory, and it resolves against the working directory
		// rather than the temporary folder.
		File bare_file = new File("JarHelperTest.copy");
		try {
			assertTrue(JarHelper.copyInputStreamIntoFile(new ByteArrayInputStream("bare".getBytes("UTF-8")), bare_file));
			assertEquals("bare", new String(Files.readAllBytes(bare_file.toPath()), "UTF-8"));
		} finally {
			// Deleting in finally removes the file from the working directory even when an
			// assertion above fails.
			bare_file.delete();
		}
	}
}
