/*
 * Serializable record holding a title, a filename and an index; the empty constructor gives empty
 * strings and index -1.
 */
package jHelp;

import java.io.Serializable;

class htmlWordVectorItem implements Serializable
{
    public String title, filename;
    public int index;
    public htmlWordVectorItem ()
    {
        title = "";
        filename = "";
        index = -1;
    }
    public htmlWordVectorItem (String t, String f, int i)
    {
        title = t;
        filename = f;
        index = i;
    }
}
