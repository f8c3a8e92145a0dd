/*
 * Reuses Font objects from a Hashtable keyed by face, style and size joined as one string,
 * creating each on first request.
 */
package jHelp;

import java.awt.Font;
import java.util.Hashtable;

public class htmlFontCache extends Hashtable {

  public Font getCachedFont(String face, int style, int size) {

    String key = face + style + size;

    Object f;

    if((f = get(key)) == null) {
   
      Font font = new Font(face, style, size);
      put(key, font);
      return font;
    } else
      return (Font) f;
  }
}
