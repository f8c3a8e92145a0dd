package jHelp;

import java.io.Serializable;
import java.util.Vector;

/**
  * htmlHelpIndexData - index data
  *
  * <B>Important</B> -  This class is serializable. You can't change it in any way - functions,
  * fields, whatsoever.
  *
 */
class htmlHelpIndexData implements Serializable
{

    /**
     * the <code>String</code> delimiter as <code>char</code>
     */
    public static final transient char DELIM = '\n';

    /**
     * the <code>String</code> delimiter
     */
    public static final transient String DELIM_STR = "\n";

    /**
     * These fields form the serialized state; with no serialVersionUID declared, Java derives one
     * from the class shape, so any member change also rejects previously saved objects.
     */
    private String term;
    private String fileTitle;
    private String fileName;
    private int index;
    private boolean showTitle;

    public htmlHelpIndexData()
    {
        term = new String("");
        fileTitle = new String("");
        fileName = new String("");
        // -1 means no jump position inside the file.
        index = -1;
    }

    /**
     * constructor
     * @param term = the index term
     * @param fileTitle = title of the term's help file
     * @param fileName = name of the term's help file
     * @param index = index for the jump inside the file
     * @param showTitle = whether the title is shown
     */
    public htmlHelpIndexData(String term, String fileTitle,
			     String fileName, int index,
			     boolean showTitle)
    {
        this.term = term;
        this.fileTitle = fileTitle;
        this.fileName = fileName;
        this.index = index;
        this.showTitle = showTitle;
    }

//---------------------------------------------------------------------
//what is to be displayed at index list

    public String toString()
    {
        return term;
    }

//---------------------------------------------------------------------
//title in parentheses, if shown

    public String getTitle()
    {
        // Example: title "Intro" gives "(Intro)"; with showTitle false the result is empty.
        if (showTitle)
            return (new StringBuffer("(").append(fileTitle).append(")").toString());
        return "";
    }

//---------------------------------------------------------------------
//get the plain title

    public String getPlainTitle()
    {
        return fileTitle;
    }

//returns index for jump inside a file

    public int getIndex()
    {
        return index;
    }

//file name

    public String getFileName()
    {
        return fileName;
    }

    /**
     * splits a <code>String</code> into a <code>Vector</code> of the
     * lines separated by <code>DELIM</code>
     * @param s <code>String</code> to be split
     * @return <code>Vector</code> with the lines of <code>s</code>
     */
    public static Vector parseTerm(final String s) 
    {
	Vector result = new Vector();

	int first = 0;
	int i;
	int last;

	// search newline
	while ((last=s.indexOf(DELIM, first)) != -1)
	    {
		result.addElement(s.substring(first, last));
		first = last + 1;
	    }
    
	// Text after the last delimiter is kept; a trailing delimiter adds no empty element, "a\n\nb"
	// yields "a", "", "b", and "" yields an empty Vector.
	if (first < s.length()) 
	    result.addElement(s.substring(first));

	return result;
    }

}
