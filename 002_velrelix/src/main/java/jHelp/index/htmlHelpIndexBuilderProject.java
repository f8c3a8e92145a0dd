/*
 * Holds the settings of one index build; the wizard writes it to disk with Java serialization, so
 * its fields make up the saved file format. The no-argument constructor leaves the strings and the
 * sources array null and the flags false. The sources array is stored and returned as the same
 * reference, not a copy.
 */
package jHelp.index;

import java.io.Serializable;

public class htmlHelpIndexBuilderProject implements Serializable
{
	String target;
	String docdir;
	String[] sources;
	boolean headers;
	boolean titles;
	boolean words;

	public htmlHelpIndexBuilderProject() { }

	public htmlHelpIndexBuilderProject (String target, String docdir, 
										String[] sources, 
										boolean headers, boolean titles,
										boolean words)
	{
		this.target = target;
		this.docdir = docdir;
		this.sources = sources;
		this.headers = headers;
		this.titles = titles;
		this.words = words;
	}

	// getters
	public String getTarget() { return target; }
	public String getDocDir() { return docdir; }
	public String[] getSources() { return sources; }
	public boolean useHeaders() { return headers; }
	public boolean useTitles() { return titles; }
	public boolean doWords() { return words; }
}
