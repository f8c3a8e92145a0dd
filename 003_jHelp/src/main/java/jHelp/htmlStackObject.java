/*
 * One history entry, a file name plus an index; htmlStackManager compares both fields to skip
 * repeated entries.
 */
package jHelp;

class htmlStackObject {

	private String fileName;
	private int index;

	public htmlStackObject(String fn, int ix)
		{
		fileName=fn;
		index=ix;
		}

	public String getFileName() { return fileName; }
	public int getIndex() { return index; }
	
	public boolean equals(htmlStackObject n)
		{
		if (! fileName.equals(n.getFileName())) return false;
		if (index != n.getIndex()) return false;
		return true;
		}
	public String toString() { return new String(fileName+", "+index); }
	
	}
