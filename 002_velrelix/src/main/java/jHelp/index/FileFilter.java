package jHelp.index;

import java.io.File;
import java.io.FilenameFilter;

/**
 * FileFilter allows for file name selection in a File List.
 * This implements a FilenameFilter interface.
 */
class FileFilter implements FilenameFilter {

	String[] extensions;

	/**
	 * Constructor
	 * @param allowableFiles File types to keep.
	 */
	public FileFilter (String[] allowableFiles) {
		this.extensions = allowableFiles;
	}

	/**
	 * Test the file for acceptability...
	 * @param f Parent directory for file.
	 * @param name File name.
	 */
	public boolean accept (File f, String name) {
		// A name passes when it ends with any listed suffix, ignoring case, so "A.HTM" matches
		// ".htm"; an empty suffix array rejects every name.
		for (int i = 0; i < extensions.length; i++) {
			if (name.toLowerCase().endsWith(extensions[i].toLowerCase()))
				return (true);
		}
		return (false);
	}		
}
