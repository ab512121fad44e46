package org.ed.pack.ant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

//*************************************************************************************************
/**
 * This class implements some jar file specific helper methods.<br>
 */
public class JarHelper
//*************************************************************************************************
{
	/**
	 * Copy the specified file present in the jar under the specified path into the specified
	 * file.<br>
	 * This method can also be used to copy a file from the file system instead of the jar.
	 * In that case, the second argument corresponds to the directory where to find the file.
	 * @param file_name_inside_jar The path of the file present in the jar (where it would be if
	 * the jar was unzipped)
	 * <br><b>Note</b><br><br>
	 * This path should be entered with unix-like slashes, ie '/' and not '\'
	 * @param alternative_directory_path The directory in the local system, if any, where the file
	 * could be found in case it is not in the jar.<br>
	 * If <tt>null</tt>, only the specified jar will be used as a location of the file to copy.
	 * @param copy_file The file to copy to
	 * @return A boolean indicating whether the copy succeeded
	 * @see java.lang.Class#getClassLoader()
	 * @see java.lang.ClassLoader#getResourceAsStream(java.lang.String)
	 */
	public static boolean copyFileFromJar(String file_name_inside_jar,
		String alternative_directory_path, File copy_file) {
		// The lookup goes through this class's own class loader, so the name is relative to the
		// classpath root and takes no leading slash.
		InputStream input_stream =
			JarHelper.class.getClassLoader().getResourceAsStream(file_name_inside_jar);
		// The directory is tried only when the classpath gave nothing, so a jar entry always wins
		// over a file with the same path on disk.
		if(input_stream == null && alternative_directory_path != null) {
			File alternative_directory = new File(alternative_directory_path);
			try {
				input_stream = new FileInputStream(
					new File(alternative_directory, file_name_inside_jar));
			} catch(FileNotFoundException file_not_found_exception) {
				return false;
			}
		}
		// The stream can still be null here when the resource is absent and no directory was
		// given; the copy then returns false.
		return copyInputStreamIntoFile(input_stream, copy_file);
	}

	// Copy data from the specified input stream into the specified file.
	// Return true if the copy succeeded, false otherwise
	/**
	 * Copy the data present in the specified input stream into the file whose path is specified
	 * in the other argument.<br>
	 * The file parent is automatically created if need be.<br>
	 * The input stream is closed, whether the copy succeeds or not.
	 * @param input_stream The input stream to copy from
	 * @param copy_file The file to copy to
	 * @return A boolean indicating whether the copy succeeded
	 */
	public static boolean copyInputStreamIntoFile(InputStream input_stream, File copy_file) {
		if(input_stream == null)
			return false;
		FileOutputStream file_output_stream = null;
		try {
			final int buffer_size = 1024;
			byte[] byte_array = new byte [buffer_size];
			int read_byte_number = -1;
			// Create the parent if need be
			File parent_directory = copy_file.getParentFile();
			// The result of mkdirs is not checked; a missing parent shows up as a
			// FileNotFoundException from the FileOutputStream below, which the catch turns into
			// false.
			if(parent_directory != null && !parent_directory.isDirectory())
				parent_directory.mkdirs();
			file_output_stream = new FileOutputStream(copy_file);
			while((read_byte_number = input_stream.read(byte_array)) != -1)
				file_output_stream.write(byte_array, 0, read_byte_number);
			file_output_stream.flush();
			file_output_stream.close();
			// On success this method closes the caller's stream, so the caller must not reuse it
			// afterwards.
			input_stream.close();
			return true;
		} catch(IOException io_exception) {
			try {
				input_stream.close();
				if(file_output_stream != null)
					file_output_stream.close();
			} catch(IOException close_exception) {
			}
			return false;
		}
	}
}
