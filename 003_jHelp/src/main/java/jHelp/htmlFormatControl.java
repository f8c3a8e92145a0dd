/*
 * Holds the mutable state for laying out HTML in a container: pen position, indents, alignment,
 * font and metrics, colors, collected links and bookmarks, and stacks that save font, color, list,
 * anchor and alignment settings so nested tags can restore them. The constructor applies the
 * default font and, given a container, loads the bullet images; reset clears every stack and
 * restores the defaults before another layout. The list helpers choose a numbering style or bullet
 * image from how deep the matching count stack is, cycling as nesting grows.
 */
package jHelp;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.util.Stack;
import java.util.Vector;

class htmlFormatControl implements htmlFormatDefaults, htmlTagConstants {

  public Vector links = new Vector();             // Various vector and stacks for keeping track of hyperlinks,
  public Vector bookmarks = new Vector();         // bookmarks fonts, etc.
  public int X, Y, maxY;
  public int alignment = LEFT;
  public boolean lineBreak = false;
  public boolean newLine = false;
  public int indent;
  public int rightIndent;
  public boolean preFormatted = false;
  public boolean doBullet = false;
  public int inList = 0;
  public Color fgColor = DEFAULTCOLOR;
  public Color bgColor = DEFAULTBACKGROUND;
  public Color linkColor = DEFAULTLINK;
  public int fontSize = DEFAULTFONTSIZE;
  public int fontAttribute = DEFAULTFONTSTYLE;
  public String fontFace = DEFAULTFONTFACE;
  public Stack fontSizeStack = new Stack();
  public Stack fontAttributeStack = new Stack();
  public Stack fontFaceStack = new Stack();
  public Stack fontColorStack = new Stack();
  public Stack listBullets = new Stack();
  public Stack defListStack = new Stack();
  public Stack bulletType = new Stack();
  public Stack roundBulletCount = new Stack();
  public Stack numberBulletCount = new Stack();
  public Stack anchorStack = new Stack();
  public Stack bookmarkStack = new Stack();
  public boolean hyperLink = false;
  public String hyperLinkString;
  public String urlBase = "";
  public Font currentFont;
  public FontMetrics fm;
  public int fmHeight;
  public int fmMaxAscent;
  public int fmMaxDescent;
  /**
   * Counts 1 to 26 map to A to Z; a count of 0 or above 26 makes substring throw, and the bullet
   * becomes "".
   */
  private String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
  public Stack divAlign = new Stack();            // Container alignment stacks
  public Stack paraAlign = new Stack();
  public Stack headAlign = new Stack();
  public String defaultFontFace;                  // Default font settings
  public int defaultFontSize;
  public int defaultFontStyle;
  public Image bullets[];
  public Container instance;                      // The html canvas container
  public boolean underline = true;
  public boolean strikethrough = false;           // Underline and strikethrough 

  public htmlFormatControl(Container instance) {

    defaultFontFace = DEFAULTFONTFACE;
    defaultFontSize = DEFAULTFONTSIZE;
    defaultFontStyle = DEFAULTFONTSTYLE;

    fontSize = defaultFontSize;
    fontAttribute = defaultFontStyle;
    fontFace = defaultFontFace;

    this.instance = instance;
    // With a null container no bullet images are loaded and bullets stays null.
    if(instance != null)
      bullets = htmlBullets.getImages(instance);
  }

  // Bullet type for current list item.
  public int getBulletType() {
  
    // -1 signals that no list bullet type has been pushed.
    int i = -1;

    if(!bulletType.empty())
      i = ((Integer) bulletType.peek()).intValue();

    return i;
  }

  // Returns the number bullet for current list item.
  public String getNumberBullet() {
  
    String retVal = "";

    try {
  
      // Nesting depth picks the style: with count 3, depth 1 gives "3.", 2 gives "C.", 3 gives
      // "c.", and deeper levels repeat the cycle, so depth 5 reduces to 2 and count 2 gives "B.".
      int bulletType = numberBulletCount.size();
      // Pop then push of count + 1 advances the innermost counter on every call, even when
      // formatting then fails, so call this once per list item; an empty stack throws and the
      // result is "".
      int count = ((Integer) numberBulletCount.pop()).intValue();
      numberBulletCount.push(new Integer(count + 1));

      while(true)
        if(bulletType <= 3) {
          switch(bulletType) {
            case 1:
    
              retVal = (Integer.toString(count)) + ".";
              break;
            case 2:

              retVal = letters.substring(count - 1, count) + ".";
              break;
            case 3:

              retVal = letters.substring(count - 1, count).toLowerCase() + ".";
              break;
          }
          break;
        } else
          bulletType -= 3;
    }

    catch(Exception e) {

      retVal = "";
    }

    finally {

      return retVal;
    }
  }

  // Returns the bullet image index for the current list nesting depth.
  public int getRoundBullet() {
   
    int b = -1;

    try {

      // Only the stack's depth is used: 1 solid round, 2 empty round, 3 solid square, 4 empty
      // square, and depth 6 reduces to 2 for empty round; an empty stack gives depth 0, which
      // matches no case and returns -1.
      int bullet = roundBulletCount.size();
      
      while(true)
        if(bullet <= 4) {
          switch(bullet) {
            case 1:

              b = SOLID_ROUND;
              break;
            case 2:

              b = EMPTY_ROUND;
              break;
            case 3:

              b = SOLID_SQUARE;
              break;
            case 4:

              b = EMPTY_SQUARE;
              break;
          }
          break;
        } else
          bullet -= 4;
    }

    catch(Exception e) {

     b = -1;
    }

    finally {

      return b;
    }
  }

  private void clearStack(Stack stack) {

    while(!stack.empty())
      stack.pop();
  }

  // Clear out all stacks.
  public void reset() {

    Stack s;

    X = 0;
    Y = 0;
    maxY = 0;
    lineBreak = false;
    newLine = false;
    alignment = LEFT;
    indent = 0;
    rightIndent = 0;
    preFormatted = false;
    doBullet = false;
    inList = 0;

    hyperLink = false;

    s = fontSizeStack;
    while(!s.empty())
      s.pop();
    s = fontAttributeStack;
    while(!s.empty())
      s.pop();
    s = fontFaceStack;
    while(!s.empty())
      s.pop();
    s = listBullets;
    while(!s.empty())
      s.pop();
    s = defListStack;
    while(!s.empty())
      s.pop();
    s = bulletType;
    while(!s.empty())
      s.pop();
    s = roundBulletCount;
    while(!s.empty())
      s.pop();
    s = numberBulletCount;
    while(!s.empty())
      s.pop();
    s = anchorStack;
    while(!s.empty())
      s.pop();
    s = bookmarkStack;
    while(!s.empty())
      s.pop();

    fontSize = defaultFontSize;
    fontAttribute = defaultFontStyle;
    fontFace = defaultFontFace;
    // The font is rebuilt from the defaults, but fm stays null and the metric fields zero until
    // they are set again.
    currentFont = new Font(fontFace, fontAttribute, fontSize);
    fm = null;
    fmMaxDescent = 0;
    fmMaxAscent = 0;
    fmHeight = 0;

    s = fontColorStack;
    while(!s.empty())
      s.pop();
    fgColor = DEFAULTCOLOR;
    bgColor = DEFAULTBACKGROUND;
  
    urlBase = "";

    links.removeAllElements();
    bookmarks.removeAllElements();

    s = divAlign;
    while(!s.empty())
      s.pop();
    s = paraAlign;
    while(!s.empty())
      s.pop();
    s = headAlign;
    while(!s.empty())
      s.pop();

    // linkColor, hyperLinkString, bullets and the default font fields are left as they are and
    // survive a reset.
    underline = true;
    strikethrough = false;
  }

  // -- Finalizer for htmlFormatControl.

  protected void finalize() throws Throwable {
   
    // Runs at most once, when the object is collected; empties both vectors and drops the
    // references.
    if(links != null) 
      links.removeAllElements();
    if(bookmarks != null)
      bookmarks.removeAllElements();

    links = null;
    bookmarks = null;
  }
}
