/*
 * Hashtable from the sixteen HTML colour names to AWT colours built from 0xRRGGBB values. The keys
 * are lower case only, so a name must be lowered before lookup.
 */
package jHelp;

import java.awt.Color;
import java.util.Hashtable;

/** The HTML 3.2 colour names, keyed in lower case */
public class htmlColors extends Hashtable {

  public htmlColors() {
    put("black", new Color(0x000000));
    put("silver", new Color(0xC0C0C0));
    put("gray", new Color(0x808080));
    put("white", new Color(0xFFFFFF));
    put("maroon", new Color(0x800000));
    put("red", new Color(0xFF0000));
    put("purple", new Color(0x800080));
    put("fuchsia", new Color(0xFF00FF));
    put("green", new Color(0x008000));
    put("lime", new Color(0x00FF00));
    put("olive", new Color(0x808000));
    put("yellow", new Color(0xFFFF00));
    put("navy", new Color(0x000080));
    put("blue", new Color(0x0000FF));
    put("teal", new Color(0x008080));
    put("aqua", new Color(0x00FFFF));
  }
}
