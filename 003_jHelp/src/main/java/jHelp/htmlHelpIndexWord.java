package jHelp;

import java.io.Serializable;
import java.util.Vector;

// a word used in the word index, together with the list of places
// (wordVectorItems) where it occurs

class htmlHelpIndexWord extends Vector implements Serializable
{
  /**
   * Each element is an htmlWordVectorItem holding one place where term occurs, kept in the order
   * they were added.
   */
  String term;

  /**
   * The first occurrence is added here, so a word is never empty once it is built.
   */
  public htmlHelpIndexWord(String term, String title, String fileName, int index)
  {
    this.term = term;
    addElement(title, fileName, index);
  }

  public void addElement(String title, String fileName, int index)
  {
    super.addElement(new htmlWordVectorItem(title, fileName, index));
  }

  /**
   * Returns a new array of the occurrences in the order they were added.
   */
  public htmlWordVectorItem[] getElements()
  {
    htmlWordVectorItem[] elements = new htmlWordVectorItem[size()];

    for (int i=0; i<size(); i++)
    {
      elements[i] = (htmlWordVectorItem) elementAt(i);
    }

    return elements;
  }

  public String getTerm()
  {
    return term;
  }
}
