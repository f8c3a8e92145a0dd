/*
 * Decodes one word of HTML text and lays it out on a cursor shared through the htmlFormatControl.
 * The constructor replaces character entities using the shared htmlSpecialCharacters table. getDim
 * measures the word with font metrics cached in that control, and draw or falseY then place it at
 * hfc.X and hfc.Y, wrapping, indenting and aligning the row as needed. Every word mutates the same
 * hfc fields (X, Y, maxY, newLine, lineBreak, doBullet, links, bookmarks), so words must be
 * processed in document order. getDim must run before draw, because width, height and realSize
 * stay unset until it does.
 */
package jHelp;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

class htmlWord extends htmlObject
{
    /* format each word of text */

    private static htmlSpecialCharacters hsChar=new htmlSpecialCharacters();
    private String word;
    private Dimension realSize;
    /**
     * maxAscent and maxDescent copy the cached font metrics when the word is measured; wordLen is
     * the length of the raw text, before entity decoding and before the added space.
     */
    private int maxDescent, maxAscent, wordLen;

    /**
     * A word flagged as a space is dropped at a row start, after newLine or lineBreak, and
     * wherever it would overflow the line, unless the text is preformatted.
     */
    private boolean isSpace;

    // construct a word

    public htmlWord (htmlFormatControl hfc, String s, boolean addSpace)
    {
        this.hfc = hfc;
        word = s;
        // Width and height stay -1 until getDim measures the word.
        height = -1;
        width = -1;
        xy = null;
        realSize = null;
        if ( s.indexOf ("&") != -1)
            {
                // Each property name of the table is treated as an entity and replaced everywhere
                // in the word by its value.
                Enumeration enu = hsChar.propertyNames ();

                while (enu.hasMoreElements ())
                    {
                        String name = (String) enu.nextElement ();
                        replace (name, hsChar.getProperty (name, ""));
                    }

                // Ampersand entities are decoded after the table pass, so an ampersand produced
                // here is never decoded again by the table.
                replace ("&#38;", "&");
                replace ("&amp;", "&");
            }
        // The added space is part of the measured width, so it separates this word from the next
        // one.
        if (addSpace)
            word += " ";
        else if (word == " ")
            isSpace = true;
        wordLen = s.length ();
    }

    /**
     * Rewrites the word field in place and also returns it; for example, word "a&lt;b" with from
     * "&lt;" and to "<" appends "a" and "<", moves index to 5, finds no further match, appends "b"
     * and yields "a<b".
     */
    private String replace (String from, String to)
    {
        // replace all occurance of from by to

        int index = 0, pos, flen = from.length (), orglen = word.length ();

        if (word==null) return word;
        if ((pos = word.indexOf (from, index)) == -1)
            return word;

        StringBuffer b = new StringBuffer ();

        do
            {
                b.append (word.substring (index, pos));
                b.append (to);
                index = pos + flen;
            }
        while (index < orglen && (pos = word.indexOf (from, index)) != -1);
        if (index < orglen)
            b.append (word.substring (index));
        word = b.toString ();

        return word;
    }

    // get the size of the word

    public Dimension getDim (Graphics g)
    {
        // The size is computed only once; later calls return the same Dimension even after
        // setHeight or setBaseline.
        if (realSize == null)
            {
                // Font metrics are fetched only while hfc.fm is null, so every word sharing this
                // control reuses them, and the Graphics font is set only in that case.
                if (hfc.fm == null)
                    {
                        g.setFont (hfc.currentFont);
                        hfc.fm = g.getFontMetrics ();
                        hfc.fmHeight = hfc.fm.getHeight ();
                        hfc.fmMaxAscent = hfc.fm.getMaxAscent ();
                        hfc.fmMaxDescent = hfc.fm.getMaxDescent ();
                    }
                width = hfc.fm.stringWidth (word);
                height = hfc.fmHeight;
                // With baseline equal to height, draw paints at hfc.Y - height + baseline, which
                // is hfc.Y itself, the bottom edge of the row.
                baseline = height;
                realSize = new Dimension (width, height);
                maxDescent = hfc.fmMaxDescent;
                maxAscent = hfc.fmMaxAscent;
            }
        return realSize;
    }

    /**
     * Changes only the height field; realSize keeps the measured value.
     */
    public void setHeight (int y)
    {
        height = y;
    }

    public void setBaseline (int y)
    {
        baseline = y;
    }

    public int getBaseline ()
    {
        return baseline;
    }

    public Dimension getRealSize ()
    {
        return realSize;
    }

    public int getMaxDescent ()
    {
        return maxDescent;
    }

    public String toString ()
    {
        return word;
    }

    /**
     * Places the word at the shared cursor, where hfc.Y is the bottom of the current row. It then
     * paints the word, records link areas and bookmarks, and advances hfc.X by the word's width;
     * index is this word's position in objects.
     */
    public void draw (Graphics g, int dim, int index, Vector objects)
    {
        // draw actually the word

        // allready newLine ?

        if (hfc.newLine)
            {
                if (! hfc.preFormatted && isSpace)
                    {
                        return;
                    }
                hfc.X = 0;
                // On the first row, Y is still 0, so only the line spacing is added; otherwise the
                // new row starts one word height below the lowest point of the previous row.
                if (hfc.Y > 0)
                    hfc.Y = hfc.maxY + height;
                hfc.Y += 14; // linespacing
                hfc.lineBreak = hfc.newLine = false;
            }

        // is a br in it ?

        if (hfc.lineBreak)
            {
                if (! hfc.preFormatted && isSpace)
                    {
                        return;
                    }
                hfc.X = 0;
                hfc.lineBreak = false;
                // A line break moves down without the extra spacing that newLine adds.
                hfc.Y = hfc.maxY + height;
            }

        // Y must be at least height

        if (hfc.Y < height)
            hfc.Y = height;

        if (hfc.X == 0)
            {
                // at row start

                if (! hfc.preFormatted && isSpace)
                    {
                        return;
                    }

                // set the indent

                hfc.X += Math.max (0, hfc.indent) * INDENT + XPAD;
                // For a non-left alignment, the loop sums the widths of the following non-tag
                // objects until one ends the line or would pass the right limit. This total row
                // width, which starts from the indented X, sets the offset.
                if (! hfc.preFormatted && hfc.alignment != LEFT)
                    {
                        htmlObject last = null;
                        int xRowSum = hfc.X;
                        for (int i = index; i < objects.size (); i++)
                            {
                                if (((htmlObject) objects.elementAt (i)).endsCurrentLine ())
                                    break;
                                if (objects.elementAt (i) instanceof htmlTag)
                                    {
                                        continue;
                                    }
                                if (xRowSum + ((htmlObject) objects.elementAt (i)).width > dim - Math.max (0, hfc.rightIndent) * INDENT)
                                    {
                                        break;
                                    }
                                last = ((htmlObject) objects.elementAt (i));
                                xRowSum += ((htmlObject) objects.elementAt (i)).width;
                            }
                        // If the row's last word has no trailing space, one space width in the
                        // Graphics' current font is added to the row total.
                        if (last instanceof htmlWord)
                            {
                                if (! ((htmlWord) last).word.endsWith (" "))
                                    {
                                        xRowSum += g.getFontMetrics ().stringWidth (" ");
                                    }
                            }

                        // apply the alignment

                        switch (hfc.alignment)
                            {
                                case CENTER:
                                    // For example, with dim 400, rightIndent 0 and xRowSum 300,
                                    // CENTER adds 50, while every other non-left alignment adds
                                    // 100; Math.max keeps an overlong row from shifting left.
                                    hfc.X += Math.max (0, (dim - Math.max (0, hfc.rightIndent) * INDENT - xRowSum) / 2);
                                    break;
                                default:
                                    hfc.X += Math.max (0, dim - Math.max (0, hfc.rightIndent) * INDENT - xRowSum);
                            }
                    }

                // draw a bullet

                if (hfc.doBullet)
                    {
                        // This reads realSize, so getDim must have run for this word.
                        int s = realSize.height;

                        hfc.doBullet = false;
                        switch (hfc.getBulletType ())
                            {
                                case ROUND_BULLET:
                                    // The round bullet image is drawn 12 pixels left of and 8
                                    // pixels above the row start.
                                    g.drawImage (hfc.bullets[hfc.getRoundBullet ()],
                                                 hfc.X - 12, hfc.Y - 8, hfc.instance);
                                    break;
                                case NUMBER_BULLET:
                                    String sA = hfc.getNumberBullet ();
                                    FontMetrics fm = g.getFontMetrics ();
                                    // The number text ends half a word height to the left of X and
                                    // sits on the same baseline as the word.
                                    g.drawString (sA, hfc.X - s / 2 - fm.stringWidth (sA), hfc.Y - this.height + baseline);
                            }
                    }
            }// end of if it is at row start

        // fit this word into the current line ?

        if (hfc.X + width > dim - Math.max (0, hfc.rightIndent) * INDENT
            && ! hfc.preFormatted)
            {
                // Overflowing non-preformatted text wraps, but a space that does not fit is
                // dropped instead of starting a new row.
                if (isSpace)
                    {
                        return;
                    }

                hfc.Y = hfc.maxY + height;
                hfc.X = 0;
                // maxY restarts at 0 for the new row; it is raised again at the end of this call.
                hfc.maxY = 0;

                // indent set

                hfc.X += Math.max (0, hfc.indent) * INDENT + XPAD;
                // Alignment is recomputed for the wrapped row; a bullet is not drawn again here.
                if (hfc.alignment != LEFT)
                    {
                        htmlObject last = null;
                        int xRowSum = hfc.X;
                        for (int i = index; i < objects.size (); i++)
                            {
                                if (((htmlObject)objects.elementAt (i)).endsCurrentLine ())
                                    break;
                                if (objects.elementAt (i) instanceof htmlTag)
                                    {
                                        continue;
                                    }
                                if (xRowSum + ((htmlObject) objects.elementAt (i)).width > dim - Math.max (0, hfc.rightIndent) * INDENT)
                                    {
                                        break;
                                    }
                                last = ((htmlObject) objects.elementAt (i));
                                xRowSum += ((htmlObject) objects.elementAt (i)).width;
                            }
                        if (last instanceof htmlWord)
                            {
                                if (! ((htmlWord) last).word.endsWith (" "))
                                    {
                                        xRowSum += g.getFontMetrics ().stringWidth (" ");
                                    }
                            }
                        // apply the alignment
                        switch (hfc.alignment)
                            {
                                case CENTER:
                                    hfc.X += Math.max (0, (dim - Math.max (0, hfc.rightIndent) * INDENT - xRowSum) / 2);
                                    break;
                                default:
                                    hfc.X += Math.max (0, dim - Math.max (0, hfc.rightIndent) * INDENT - xRowSum);
                            }
                    }
            } // end of new row check

        // draw it

        g.drawString (word, hfc.X, hfc.Y - height + baseline);
        // Strikethrough sits a third of the maximum ascent above the baseline; bold text gets a
        // second line one pixel lower.
        if (hfc.strikethrough)
            {
                g.drawLine (hfc.X, hfc.Y - this.height +baseline - maxAscent / 3, hfc.X + width, hfc.Y - this.height +baseline- maxAscent / 3);
                if (g.getFont ().isBold ())
                    {
                        g.drawLine (hfc.X, hfc.Y - this.height +baseline - maxAscent / 3 + 1, hfc.X + width, hfc.Y - this.height +baseline- maxAscent / 3 + 1);
                    }
            }

        // xy stores the top-left corner of the word.
        xy = new Point (hfc.X, hfc.Y - height);

        // store hypertext-links

        if (hfc.hyperLink && hfc.hyperLinkString != null)
            {
                String s;
                
                // Targets starting with "#", a listed prefix or any scheme-like "name:" are kept
                // as they are; for example, "ftp:x" is kept, while "page.html" becomes urlBase +
                // "page.html".
                if (hfc.hyperLinkString.startsWith("#")
                    || hfc.hyperLinkString.startsWith("file:")
                    || hfc.hyperLinkString.startsWith("http:")
                    || hfc.hyperLinkString.startsWith("dynamic:")
                    || hfc.hyperLinkString.matches("[A-Za-z][A-Za-z0-9+.-]*:.*"))
                    {
                        s = hfc.hyperLinkString;
                    }
                else
                    {
                        s = hfc.urlBase + hfc.hyperLinkString;
                    }
                // draw an underline
                if (hfc.underline)
                    {
                        // Underlines are drawn only for link words, at the maximum descent below
                        // the baseline.
                        g.drawLine (hfc.X, hfc.Y - height + baseline + maxDescent, hfc.X + width, hfc.Y - height + baseline + maxDescent);
                        if (g.getFont ().isBold ())
                            {
                                g.drawLine (hfc.X, hfc.Y - this.height +baseline + maxDescent + 1, hfc.X + width, hfc.Y - this.height +baseline+ maxDescent + 1);
                            }
                    }
                // The clickable area spans from the maximum ascent above the baseline down to the
                // maximum descent below it, across the word's width.
                hfc.links.addElement (new htmlHyperLink (new Point (hfc.X, hfc.Y - this.height +baseline- maxAscent),
                                                         new Dimension (width, maxAscent + maxDescent), s));
            }

        // Bookmark
        while (!hfc.bookmarkStack.empty ())
            {
                // Every pending bookmark name is popped and tied to this word's top y, so each
                // name is recorded only once.
                hfc.bookmarks.addElement (new htmlBookmark (xy.y, (String) hfc.bookmarkStack.pop ()));
            }

        // save the current Y-values to compare for the next run

        hfc.maxY = Math.max (hfc.maxY, hfc.Y);

        // save the real used place

        hfc.X += Math.max (0, width);
    }
    /**
     * Advances the cursor under the same newLine, lineBreak, indent and wrapping rules as draw. It
     * skips alignment offsets, bullets, painting, links and bookmarks, so only hfc.X, Y, maxY and
     * the line flags change.
     */
    public void falseY (Graphics g, int dim, int index, Vector objects)
    {
        // advance the position like draw, without painting anything

        // allready newLine ?

        if (hfc.newLine)
            {
                if (! hfc.preFormatted && isSpace)
                    {
                        return;
                    }
                hfc.X = 0;
                if (hfc.Y > 0)
                    hfc.Y = hfc.maxY + height;
                hfc.Y += 14; // linespacing
                hfc.lineBreak = hfc.newLine = false;
            }

        // is a br in it ?

        if (hfc.lineBreak)
            {
                if (! hfc.preFormatted && isSpace)
                    {
                        return;
                    }
                hfc.X = 0;
                hfc.lineBreak = false;
                hfc.Y = hfc.maxY + height;
            }

        // Y must be at least height

        if (hfc.Y < height)
            hfc.Y = height;

        if (hfc.X == 0)
            {
                // at row start

                if (! hfc.preFormatted && isSpace)
                    {
                        return;
                    }

                // set the indent

                hfc.X += Math.max (0, hfc.indent) * INDENT + XPAD;
            }// end of if it is at row start

        // fit this word into the current line ?

        if (hfc.X + width > dim - Math.max (0, hfc.rightIndent) * INDENT
            && ! hfc.preFormatted)
            {
                if (isSpace)
                    {
                        return;
                    }

                // As in draw, the wrapped row starts one word height below the lowest point of the
                // previous row.
                hfc.Y = hfc.maxY + height;
                hfc.X = 0;
                hfc.maxY = 0;

                // indent set

                hfc.X += Math.max (0, hfc.indent) * INDENT + XPAD;
            } // end of new row check

        // save the current Y-values to compare for the next run

        hfc.maxY = Math.max (hfc.maxY, hfc.Y);

        // save the real used place

        hfc.X += Math.max (0, width);
    }

}// end of class htmlWord
