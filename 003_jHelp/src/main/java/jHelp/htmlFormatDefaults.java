/*
 * Constants for the default serif and monospaced font faces, size and style, indent and padding
 * amounts, and default text, link and background colors, read unqualified by implementing classes.
 */
package jHelp;

import java.awt.Color;

interface htmlFormatDefaults {

  public final static int DEFAULTFONTSIZE = 14;
  public final static int DEFAULTFONTSTYLE = 0;
  public final static String DEFAULTFONTFACE = "SERIF";
  public final static String TTFONT = "MONOSPACED";
  public final static int INDENT = 25;
  public final static int YPAD = 0;
  public final static int XPAD = 3;
  public final static int IMAGEPAD = 3;
  public final static Color DEFAULTCOLOR = Color.black;
  public final static Color DEFAULTLINK = Color.blue;
  public final static Color DEFAULTBACKGROUND = Color.white;
}
