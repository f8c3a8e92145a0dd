/*
 * Pairs a bookmark name with a vertical position; isHyperName matches a name by exact,
 * case-sensitive equality so its Y can be retrieved.
 */
package jHelp;

class htmlBookmark {

  private int y;                   // Y position of bookmark
  private String hyperName;        // Bookmark name

  public htmlBookmark(int y, String name) {
   
    this.y = y;
    hyperName = name;
  }

  public boolean isHyperName(String name) {
  
    return name.equals(hyperName);
  }
  
  public int getYPosition() {

    return y;
  }
}
