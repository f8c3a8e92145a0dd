/*
 * Turns one raw markup tag string into an element of a text layout, then applies that tag's effect
 * to a shared formatting state when the layout is measured or painted. The constructor matches the
 * tag text against a fixed set of tag names and stores a numeric tag ID. A few branches also set
 * flags on the shared format control at once. getDim and draw each switch on that ID and push or
 * pop entries on the format control's stacks for font size, style, face, colour, alignment and
 * lists. Tags must therefore arrive in document order and in matched open/close pairs for those
 * stacks to unwind. The element itself takes no height; its width is -1 for most tags that end the
 * current line and 0 for the rest.
 */
package jHelp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Stack;
import java.util.Vector;

/**
 * Sits in the same element sequence as other htmlObject subclasses. Every font change in this
 * class goes through the single static fc instance shared by all tags, and all formatting effects
 * are written into the hfc object passed to the constructor.
 */
class htmlTag
    extends htmlObject
    implements htmlTagConstants
{
    /** The htmlFontCache object used to maintain cache of fonts. **/
    private static htmlFontCache fc = new htmlFontCache();

    // The tag string.
    private String tag;

    // The tag ID.
    private int tagID;

    // The htmlTagParser object used to parse tag strings.
    private htmlTagParser htp;

    /**
     * Constructor
     **/

    public htmlTag(htmlFormatControl hfc, String tag)
    {
	// The format control is stored by reference, so every tag built with it writes to the same
	// object. Constructing a tag can therefore already change state that later drawing reads; see
	// the HREF, end-anchor, PRE, LISTING, BASEFONT and BODY branches below.
	this.hfc = hfc;
	
	// Kept exactly as given, including any non-breaking spaces. draw and getDim re-parse this raw
	// string, not the normalised copy used for matching, and toString returns it unchanged.
	this.tag = tag;

	// One parser per tag, used by the constructor and getDim. Each use below calls setNewTag with
	// the tag text before asking for any attribute.
	htp = new htmlTagParser();

	// Tags start with no baseline, height or width. Only the line-ending branches below change
	// width, setting it to -1, and getDim reports that value back as the element's width.
	baseline = 0;
	height = 0;
	width = 0;

	// Replace non-breaking spaces with regular spaces.
	String s = tag.replace('\u00A0', ' ');
		
	// Figure out what kind of tag it is.
	// line break
	if (s.equalsIgnoreCase("<BR>"))
	{
	    // First of many branches that mark the tag as ending the current line. Most of them also
	    // set width to -1; the LI, MENU, DIR, PRE and LISTING branches set endCurrentLine but
	    // leave width at 0. Matching works on the copy with non-breaking spaces turned into
	    // ordinary spaces. As a result, a P tag whose attribute is separated by a non-breaking
	    // space still passes the "<p " prefix test.
	    endCurrentLine = true;
	    width = -1;
	    tagID = BR;
	    return;	
	}
	else
	    if (s.toLowerCase().startsWith("<a "))
	    {
		// An A tag is classified by its attributes, and HREF is checked first. An anchor carrying
		// both HREF and NAME therefore becomes a link, not a bookmark. If neither attribute is
		// found, no ID is set here and the chain falls through to UNKNOWN.
		htp.setNewTag(s);
		String linkURL;
		if ((linkURL = htp.getAttributeString("HREF")) != null)
		{
		    tagID = HREF;
		    // Building a link tag already switches the shared hyperLink flag on, before anything
		    // is drawn. The end-anchor constructor switches it off again, so until draw runs, the
		    // flag reflects whichever anchor tag was constructed last.
		    hfc.hyperLink = true;
		    return;
		}
		String bookmark;
		if ((bookmark = htp.getAttributeString("NAME")) != null)
		{
		    tagID = NAME;
		    return;
		}
	    }
	    else
		if (s.equalsIgnoreCase("<P>") ||
		    s.toLowerCase().startsWith("<p "))
		{
		    // Both the bare P and a P with attributes map to the same ID. The ALIGN attribute is
		    // not read here; draw parses it again from the raw tag.
		    endCurrentLine = true;
		    width = -1;
		    tagID = P;
		    return;
		}
		else
		    if (s.equalsIgnoreCase("</P>"))
		    {
			endCurrentLine = true;
			width = -1;
			// A closing paragraph ends the line. The alignment it unwinds is handled in draw's
			// ENDPARAGRAPH case.
			tagID = ENDPARAGRAPH;
			return;
		    }
		    else
			if (s.equalsIgnoreCase("<CENTER>"))
			{
			    endCurrentLine = true;
			    width = -1;
			    // CENTER has no attributes to read. draw pushes "CENTER" onto the division
			    // alignment stack for it.
			    tagID = CENTER;
			    return;
			}
			else
			    if (s.equalsIgnoreCase("</CENTER>"))
			    {
				endCurrentLine = true;
				width = -1;
				// The closing CENTER tag gets the ID LEFT. draw handles LEFT in the same case as a
				// closing DIV: it pops the division alignment stack and recomputes the alignment.
				tagID = LEFT;
				return;
			    }
			    else
				// newline
				if (s.equalsIgnoreCase("<DIV>") ||
				    s.toLowerCase().startsWith("<div "))
				{
				    endCurrentLine = true;
				    width = -1;
				    // DIV with or without attributes maps to DIVISION. As with P, the ALIGN value
				    // is resolved in draw.
				    tagID = DIVISION;
				    return;
				}
				else
				    if (s.equalsIgnoreCase("</DIV>"))
				    {
					endCurrentLine = true;
					width = -1;
					tagID = ENDDIVISION;
					return;
				    }
				    else
					// newline
					if (s.equalsIgnoreCase("<H1>") ||
					    s.toLowerCase().startsWith("<h1 "))
					{
					    endCurrentLine = true;
					    width = -1;
					    // Each opening heading H1 through H6 ends the line here. The font change
					    // happens in getDim and draw, where the heading level picks the point
					    // size.
					    tagID = H1;
					    return;
					}
					else
					    if (s.equalsIgnoreCase("</H1>"))
					    {
						endCurrentLine = true;
						width = -1;
						// Every closing heading from H1 to H6 gets the same ID, NOHEADER. A
						// closing tag never checks which level it closes; NOHEADER just pops one
						// saved size and one saved style.
						tagID = NOHEADER;
						return;
					    }
					    else
						// newline
						if (s.equalsIgnoreCase("<H2>") ||
						    s.toLowerCase().startsWith("<h2 "))
						{
						    endCurrentLine = true;
						    width = -1;
						    tagID = H2;
						    return;
						}
						else
						    if (s.equalsIgnoreCase("</H2>"))
						    {
							endCurrentLine = true;
							width = -1;
							tagID = NOHEADER;
							return;
						    }
						    else
							// newline
							if (s.equalsIgnoreCase("<H3>") ||
							    s.toLowerCase().startsWith("<h3 "))
							{
							    endCurrentLine = true;
							    width = -1;
							    tagID = H3;
							    return;
							}
							else
							    if (s.equalsIgnoreCase("</H3>"))
							    {
								endCurrentLine = true;
								width = -1;
								tagID = NOHEADER;
								return;
							    }
							    else
								// newline
								if (s.equalsIgnoreCase("<H4>") ||
								    s.toLowerCase().startsWith("<h4 "))
								{
								    endCurrentLine = true;
								    width = -1;
								    tagID = H4;
								    return;
								}
								else
								    if (s.equalsIgnoreCase("</H4>"))
								    {
									endCurrentLine = true;
									width = -1;
									tagID = NOHEADER;
									return;
								    }
								    else
									// newline
									if (s.equalsIgnoreCase("<H5>") ||
									    s.toLowerCase().startsWith("<h5 "))
									{
									    endCurrentLine = true;
									    width = -1;
									    tagID = H5;
									    return;
									}
									else
									    if (s.equalsIgnoreCase("</H5>"))
									    {
										endCurrentLine = true;
										width = -1;
										tagID = NOHEADER;
										return;
									    }
									    else
										// newline
										if (s.equalsIgnoreCase("<H6>") ||
										    s.toLowerCase().startsWith("<h6 "))
										{
										    endCurrentLine = true;
										    width = -1;
										    tagID = H6;
										    return;
										}
										else
										    if (s.equalsIgnoreCase("</H6>"))
										    {
											endCurrentLine = true;
											width = -1;
											tagID = NOHEADER;
											return;
										    }
										    else
											if (s.equalsIgnoreCase("<I>"))
											{
											    tagID = ITALIC;
											    return;
											}
											else
											    if (s.equalsIgnoreCase("</I>"))
											    {
												tagID = NOITALIC;
												return;
											    }
											    else
												if (s.equalsIgnoreCase("<EM>"))
												{
												    // EM is given the same IDs as I, and STRONG below
												    // the same IDs as B, so they open and close exactly
												    // like italic and bold.
												    tagID = ITALIC;
												    return;
												}
												else
												    if (s.equalsIgnoreCase("</EM>"))
												    {
													tagID = NOITALIC;
													return;
												    }
												    else
													if (s.equalsIgnoreCase("<B>"))
													{
													    tagID = BOLD;
													    return;
													}
													else
													    if (s.equalsIgnoreCase("</B>"))
													    {
														tagID = NOBOLD;
														return;
													    }
													    else
														if (s.equalsIgnoreCase("<STRONG>"))
														{
														    tagID = BOLD;
														    return;
														}
														else
														    if (s.equalsIgnoreCase("</STRONG>"))
														    {
															tagID = NOBOLD;
															return;
														    }
														    else
															if (s.equalsIgnoreCase("<SMALL>"))
															{
															    // SMALL and TT are matched only in their bare form;
															    // any attribute makes them fall through to UNKNOWN.
															    tagID = SMALL;
															    return;
															}
															else
															    if (s.equalsIgnoreCase("</SMALL>"))
															    {
																tagID = NOSMALL;
																return;
															    }
															    else
																if (s.equalsIgnoreCase("<TT>"))
																{
																    tagID = TT;
																    return;
																}
																else
																    if (s.equalsIgnoreCase("</TT>"))
																    {
																	tagID = NOTT;
																	return;
																    }
																    else
																	if (s.equalsIgnoreCase("<BLOCKQUOTE>"))
                                                                                                        {
																	    endCurrentLine = true;
																	    width = -1;
																	    // BLOCKQUOTE ends the line here. The extra indent on
																	    // both sides and the 13-point font come from getDim
																	    // and draw.
																	    tagID = BLOCKQUOTE;
																	    return;
																	}
																	else
																	    // newline
																	    if (s.equalsIgnoreCase("</BLOCKQUOTE>"))
																	    {
																		endCurrentLine = true;
																		width = -1;
																		tagID = NOBLOCKQUOTE;
																		return;
																	    }
                                                                                                        else
                                                                                                            // newline
                                                                                                            if (s.equalsIgnoreCase("<DL>"))
                                                                                                            {
                                                                                                                endCurrentLine = true;
                                                                                                                width = -1;
                                                                                                                // Definition list tags are matched only in their
                                                                                                                // bare form. DT and DD have no closing forms here;
                                                                                                                // each one is closed implicitly by the next DT, DD
                                                                                                                // or closing DL in draw's bookkeeping.
                                                                                                                tagID = DEFLIST;
                                                                                                                return;
                                                                                                            }
                                                                                                            else
                                                                                                                // newline
                                                                                                                if (s.equalsIgnoreCase("<DT>"))
                                                                                                                {
                                                                                                                    endCurrentLine = true;
                                                                                                                    width = -1;
                                                                                                                    tagID = DEFTERM;
                                                                                                                    return;
                                                                                                                }
                                                                                                                else
                                                                                                                    // newline
                                                                                                                    if (s.equalsIgnoreCase("<DD>"))
                                                                                                                    {
                                                                                                                        endCurrentLine = true;
                                                                                                                        width = -1;
                                                                                                                        tagID = DEFTEXT;
                                                                                                                        return;
                                                                                                                    }
                                                                                                                    else
                                                                                                                        // newline
                                                                                                                        if (s.equalsIgnoreCase("</DL>"))
                                                                                                                        {
                                                                                                                            endCurrentLine = true;
                                                                                                                            width = -1;
                                                                                                                            tagID = ENDDEFLIST;
                                                                                                                            return;
                                                                                                                        }
                                                                                                                        else
                                                                                                                            // newline
                                                                                                                            if (s.toLowerCase().startsWith("<ul"))
                                                                                                                            {
                                                                                                                                endCurrentLine = true;
                                                                                                                                width = -1;
                                                                                                                                // UL, OL, MENU and DIR are matched by prefix, so
                                                                                                                                // they are accepted with attributes. Of those
                                                                                                                                // attributes, only OL's START is read, and only in
                                                                                                                                // draw.
                                                                                                                                tagID = ULIST;
                                                                                                                                return;
                                                                                                                            }
                                                                                                                            else
                                                                                                                                // newline
                                                                                                                                if (s.equalsIgnoreCase("</UL>"))
                                                                                                                                {
                                                                                                                                    endCurrentLine = true;
                                                                                                                                    width = -1;
                                                                                                                                    tagID = ENDULIST;
                                                                                                                                    return;
                                                                                                                                }
                                                                                                                                else
                                                                                                                                    // newline
                                                                                                                                    if (s.toLowerCase().startsWith("<ol"))
                                                                                                                                    {
                                                                                                                                        endCurrentLine = true;
                                                                                                                                        width = -1;
                                                                                                                                        tagID = OLIST;
                                                                                                                                        return;
                                                                                                                                    }
                                                                                                                                    else
                                                                                                                                        // newline
                                                                                                                                        if (s.equalsIgnoreCase("</OL>"))
                                                                                                                                        {
                                                                                                                                            endCurrentLine = true;
                                                                                                                                            width = -1;
                                                                                                                                            tagID = ENDOLIST;
                                                                                                                                            return;
                                                                                                                                        }
                                                                                                                                        else
                                                                                                                                            if (s.toLowerCase().startsWith("<li"))
                                                                                                                                            {
                                                                                                                                                endCurrentLine = true;
                                                                                                                                                // LI ends the line but leaves width at 0, unlike
                                                                                                                                                // most line-ending tags. draw decides from the
                                                                                                                                                // enclosing list whether a bullet is shown.
                                                                                                                                                tagID = LISTITEM;
                                                                                                                                                return;
                                                                                                                                            }
                                                                                                                                            else
                                                                                                                                                // newline
                                                                                                                                                if (s.toLowerCase().startsWith("<menu"))
                                                                                                                                                {
                                                                                                                                                    endCurrentLine = true;
                                                                                                                                                    tagID = MENU;
                                                                                                                                                    return;
                                                                                                                                                }
                                                                                                                                                else
                                                                                                                                                    // newline
                                                                                                                                                    if (s.equalsIgnoreCase("</MENU>"))
                                                                                                                                                    {
                                                                                                                                                        endCurrentLine = true;
                                                                                                                                                        width = -1;
                                                                                                                                                        tagID = ENDMENU;
                                                                                                                                                        return;
                                                                                                                                                    }
                                                                                                                                                    else
                                                                                                                                                        if (s.toLowerCase().startsWith("<dir"))
                                                                                                                                                        {
                                                                                                                                                            endCurrentLine = true;
                                                                                                                                                            tagID = DIR;
                                                                                                                                                            return;
                                                                                                                                                        }
                                                                                                                                                        else
                                                                                                                                                            // newline
                                                                                                                                                            if (s.equalsIgnoreCase("</DIR>"))
                                                                                                                                                            {
                                                                                                                                                                endCurrentLine = true;
                                                                                                                                                                width = -1;
                                                                                                                                                                tagID = ENDDIR;
                                                                                                                                                                return;
                                                                                                                                                            }
                                                                                                                                                            else
                                                                                                                                                                // newline
                                                                                                                                                                if (s.toLowerCase().startsWith("<pre"))
                                                                                                                                                                {
                                                                                                                                                                    endCurrentLine = true;
                                                                                                                                                                    tagID = PRE;
                                                                                                                                                                    // PRE and LISTING switch preFormatted on at
                                                                                                                                                                    // construction time as well as in draw. The flag is
                                                                                                                                                                    // therefore already on for anything that reads it
                                                                                                                                                                    // between this tag's construction and its drawing.
                                                                                                                                                                    // The closing forms switch it off the same way.
                                                                                                                                                                    hfc.preFormatted = true;
																	    return;
																}
                                                                                                                                                                else
                                                                                                                                                                    // newline
                                                                                                                                                                    if (s.toLowerCase().startsWith("</pre"))
                                                                                                                                                                    {
                                                                                                                                                                        endCurrentLine = true;
                                                                                                                                                                        // The closing PRE is matched by prefix ("</pre"),
                                                                                                                                                                        // while the LISTING forms below must match exactly.
                                                                                                                                                                        tagID = ENDPRE;
                                                                                                                                                                        hfc.preFormatted = false;
																	    return;
																	}
                                                                                                                                                                    else
                                                                                                                                                                        // newline
                                                                                                                                                                        if (s.equalsIgnoreCase("<listing>"))
                                                                                                                                                                        {
                                                                                                                                                                            endCurrentLine = true;
                                                                                                                                                                            tagID = PRE;
                                                                                                                                                                            hfc.preFormatted = true;
																	    return;
																	}
                                                                                                                                                                        else
                                                                                                                                                                            // newline
                                                                                                                                                                            if (s.equalsIgnoreCase("</listing>"))
                                                                                                                                                                            {
                                                                                                                                                                                endCurrentLine = true;
                                                                                                                                                                                tagID = ENDPRE;
                                                                                                                                                                                hfc.preFormatted = false;
																		return;
																	    }
                                                                                                                                                                            else
                                                                                                                                                                                if (s.toLowerCase().startsWith("<base "))
                                                                                                                                                                                {
                                                                                                                                                                                    // BASE is recognised only when it carries HREF; the
                                                                                                                                                                                    // URL itself is stored in draw. Without HREF, no ID
                                                                                                                                                                                    // is set and the chain ends at UNKNOWN.
                                                                                                                                                                                    htp.setNewTag(s);
                                                                                                                                                                                    String linkURL;
                                                                                                                                                                                    if ((linkURL = htp.getAttributeString("HREF")) != null)
                                                                                                                                                                                    {
                                                                                                                                                                                        tagID = BASE;
																		return;
																	    }
																}
																else
																    if (s.equalsIgnoreCase("</A>"))
                                                                                                                                                                                    {
                                                                                                                                                                                        // Constructing a closing anchor clears the shared
                                                                                                                                                                                        // hyperLink flag immediately, mirroring the HREF
                                                                                                                                                                                        // branch that set it.
                                                                                                                                                                                        tagID = ENDANCHOR;
																			hfc.hyperLink = false;
																			return;
																		    }
																		else
																		    if (s.toLowerCase().startsWith("<font "))
																		    {
																			// FONT's SIZE, COLOR and FACE attributes are parsed
																			// later, in getDim and draw; here only the ID is
																			// fixed. A bare "<font>" does not pass the "<font "
																			// prefix test and ends as UNKNOWN.
																			tagID = FONT;
																			return;
																		    }
																		    else
																			if (s.equalsIgnoreCase("</font>"))
                                                                                                                                                                                        {
                                                                                                                                                                                            tagID = ENDFONT;
																				return;
																			    }
																			    else
																				// newline
																				if (s.toLowerCase().startsWith("<hr"))
                                                                                                                                                                                                {
                                                                                                                                                                                                    endCurrentLine = true;
																					width = -1;
																					// HR is matched by prefix, so attributes are
																					// accepted but not read. draw paints the rule.
																					tagID = RULE;
																					return;
																				    }
																				    else
																					if (s.toLowerCase().startsWith("<basefont "))
                                                                                                                                                                                                        {
                                                                                                                                                                                                            // BASEFONT changes the defaults only while nothing
                                                                                                                                                                                                            // is saved on the shared size stack. SIZE maps to
                                                                                                                                                                                                            // points as 6 + 2 × SIZE: SIZE=3 gives 12 and SIZE=7
                                                                                                                                                                                                            // gives 20. This branch sets no ID and does not
                                                                                                                                                                                                            // return, so the tag ends as UNKNOWN, and draw
                                                                                                                                                                                                            // recognises it again by its text.
                                                                                                                                                                                                            htp.setNewTag(s);
                                                                                                                                                                                                            Integer theSize;
                                                                                                                                                                                                            if ((theSize = htp.getAttributeInt("SIZE")) != null)
                                                                                                                                                                                                            {
                                                                                                                                                                                                                if (hfc.fontSizeStack.empty())
                                                                                                                                                                                                                {
                                                                                                                                                                                                                    hfc.fontSize = 6 + (theSize.intValue() * 2);
																						    hfc.defaultFontSize = hfc.fontSize;
																						}
																					    }
																					    String theFace;
																					    if ((theFace = htp.getAttributeString("FACE")) != null)
																					    {
																						// FACE follows the same rule as SIZE: it replaces
																						// both the current face and the default face only
																						// when the face stack is empty.
																						if (hfc.fontFaceStack.empty())
                                                                                                                                                                                                                    {
                                                                                                                                                                                                                        hfc.fontFace = theFace;
																							hfc.defaultFontFace = hfc.fontFace;
																						    }
																						}
																					    }
																					    else
																						if (s.toLowerCase().startsWith("<body"))
                                                                                                                                                                                                                            {
                                                                                                                                                                                                                                // BODY sets the background, text and link colours at
                                                                                                                                                                                                                                // construction. Any colour attribute that is absent
                                                                                                                                                                                                                                // or not parsed resets that colour to its
                                                                                                                                                                                                                                // htmlFormatDefaults value, rather than keeping the
                                                                                                                                                                                                                                // current one. Like BASEFONT, no ID is assigned, so
                                                                                                                                                                                                                                // the tag ends as UNKNOWN and draw matches its text
                                                                                                                                                                                                                                // again.
                                                                                                                                                                                                                                htp.setNewTag(s);
                                                                                                                                                                                                                                Color theColor;
                                                                                                                                                                                                                                if ((theColor = htp.getAttributeColor("BGCOLOR")) != null)
                                                                                                                                                                                                                                {
                                                                                                                                                                                                                                    hfc.bgColor = theColor;
																												}
																											   else
																												hfc.bgColor = htmlFormatDefaults.DEFAULTBACKGROUND;
																											   Color theColor2;
																											   if ((theColor2 = htp.getAttributeColor("TEXT")) != null)
																											   {
																												hfc.fgColor = theColor2;
																											   }
																											   else
																												hfc.fgColor = htmlFormatDefaults.DEFAULTCOLOR;
																											   Color theColor3;
																											   if ((theColor3 = htp.getAttributeColor("LINK")) != null)
																											   {
																												hfc.linkColor = theColor3;
																											   }
																											   else
																												hfc.linkColor = htmlFormatDefaults.DEFAULTLINK;
																											   }
																											   else
																												if (s.toLowerCase().startsWith("<index"))
																												{
																												    // INDEX is matched by prefix and has a closing form.
																												    // KEYWORD and UNDERLINE need a trailing space, so
																												    // they match only when followed by attributes.
																												    tagID = INDEX;
																												    return;
																												}
																												else
																												    if (s.equalsIgnoreCase("</index>"))
																												    {
																													tagID = ENDINDEX;
																													return;
																												    }
																												else
																												    if (s.toLowerCase().startsWith("<keyword "))
																												    {
																													tagID = KEYWORD;
																													return;
																												    }
																												    else
																													if (s.toLowerCase().startsWith("<underline "))
																													{
																													    tagID = UNDERLINE;
																													    return;
																													}
																													else
																													    if (s.toLowerCase().equals("<s>"))
																													    {
																														// S and its closing form must match exactly, without
																														// attributes. They toggle strike-through in draw.
																														tagID = STRIKE_ON;
																														return;
																													    }
																													    else
																														if (s.toLowerCase().equals("</s>"))
																														{
																														    tagID = STRIKE_OFF;
																														    return;
																														}
	
	// ok, so we don't know what it just was!
	tagID = UNKNOWN;
  }

  /**
   * Draw the object at the calculated height. This method
   * tells the object what height it will be at and should be
   * used to modify the status of the object if it must
   * change based on its height.
   **/

  public synchronized void draw(Graphics g, int maxWdth, int last, Vector v)
  {
      // A fresh parser is made for each call, and this local variable shadows the field. draw
      // therefore never touches the parser state that getDim uses.
      htmlTagParser htp = new htmlTagParser();

      // BODY and BASEFONT are found by their raw tag text because the constructor leaves them with
      // the UNKNOWN ID. This test needs a space after "<body", so a bare "<body>" changes nothing
      // when drawn. Unlike the constructor, a missing colour attribute here keeps the colour
      // already in effect.
      if (tag.toLowerCase().startsWith("<body "))
      {
	  htp.setNewTag(tag);
	  Color theColor;
	  if ((theColor = htp.getAttributeColor("BGCOLOR")) != null)
	  {
	      hfc.bgColor = theColor;
	  }
	  Color theColor2;
	  if ((theColor2 = htp.getAttributeColor("TEXT")) != null)
	  {
	      hfc.fgColor = theColor2;
	  }
	  Color theColor3;
	  if ((theColor3 = htp.getAttributeColor("LINK")) != null)
	  {
	      hfc.linkColor = theColor3;
	  }
	  // Applies the possibly new text colour to the Graphics straight away, so anything drawn next
	  // with this Graphics uses it.
	  g.setColor(hfc.fgColor);
      } else
	  if (tag.toLowerCase().startsWith("<basefont "))
	  {
	      // At draw time BASEFONT changes only the current size and face, not the defaults, and
	      // again only when the matching stack is empty. For example, SIZE=2 gives 6 + 4 = 10
	      // points. The font is rebuilt from the cache even when neither attribute applied.
	      htp.setNewTag(tag);
	      Integer theSize;
	      if ((theSize = htp.getAttributeInt("SIZE")) != null)
	      {
		  if (hfc.fontSizeStack.empty())
		  {
		      hfc.fontSize = 6 + (theSize.intValue() * 2);
		  }
	      }
	      String theFace;
	      if ((theFace = htp.getAttributeString("FACE")) != null)
	      {
		  if (hfc.fontFaceStack.empty())
		  {
		      hfc.fontFace = theFace;
		  }
	      }
	      hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
	      g.setFont(hfc.currentFont);
	  }

	  // After the BODY/BASEFONT handling, each ID applies its change to the shared state. Opening
	  // tags save the previous value on a stack before overwriting it, and closing tags restore
	  // it. A closing tag skips the pop when the stack is empty, so an unmatched closing tag
	  // leaves the current value in place instead of failing.
	  switch (tagID)
	    {
		///////////////////////
		// break linefeed
	    case BR:
		{
		    // BR only requests a line break; it changes no font or alignment.
		    hfc.lineBreak = true;
		    break;
		}
		///////////////////////
		// paragraph start
	    case P:
		{
		    // P asks for a new line and, only if ALIGN is present, pushes the upper-cased value
		    // and sets the alignment from it. "right" gives RIGHT, "center" gives CENTER, and any
		    // other value such as "justify" gives LEFT. A P without ALIGN pushes nothing and keeps
		    // the current alignment.
		    hfc.newLine = true;
		    htp.setNewTag(tag);
		    String align;
		    if ((align = htp.getAttributeString("ALIGN")) != null)
		    {
			hfc.paraAlign.push(align.toUpperCase());
			if (hfc.paraAlign.peek().equals("RIGHT"))
			{
			    hfc.alignment = RIGHT;
			} else
			    if (hfc.paraAlign.peek().equals("CENTER"))
			    {
				hfc.alignment = CENTER;
			    } else
			    {
				hfc.alignment = LEFT;
			    }
		    }
		    break;
		}
		///////////////////////
		// paragraph end
	    case ENDPARAGRAPH:
		{
		    // Closing a paragraph pops one paragraph alignment if there is one. The alignment then
		    // falls back in order: the next paragraph alignment, else the innermost division
		    // alignment, else LEFT. For example, inside a DIV with ALIGN=right, "<p
		    // align=center>…</p>" returns the alignment to RIGHT.
		    hfc.lineBreak = true;
		    hfc.alignment = LEFT;
		    if (!hfc.paraAlign.isEmpty())
			hfc.paraAlign.pop();
		    if (!hfc.paraAlign.isEmpty())
		    {
			if (hfc.paraAlign.peek().equals("RIGHT"))
			{
			    hfc.alignment = RIGHT;
			} else
			    if (hfc.paraAlign.peek().equals("CENTER"))
			    {
				hfc.alignment = CENTER;
			    } else
			    {
				hfc.alignment = LEFT;
			    }
		    } else
			if (!hfc.divAlign.isEmpty())
			{
			    if (hfc.divAlign.peek().equals("RIGHT"))
			    {
				hfc.alignment = RIGHT;
			    } else
				if (hfc.divAlign.peek().equals("CENTER"))
				{
				    hfc.alignment = CENTER;
				} else
				{
				    hfc.alignment = LEFT;
				}
			}
		    break;
		}
		///////////////////////
		// center start
	    case CENTER:
		{
		    // CENTER pushes onto the division stack, not the paragraph stack. Its closing tag (ID
		    // LEFT) and a closing DIV therefore unwind the same stack.
		    hfc.lineBreak = true;
		    hfc.alignment = CENTER;
		    hfc.divAlign.push("CENTER");
		    break;
		}
		///////////////////////
		// center end
	    case LEFT:
	    case ENDDIVISION:
		{
		    // Pops one division alignment, then recomputes the alignment with paragraph alignment
		    // taking priority over division alignment. For example, with CENTER open and then "<p
		    // align=right>", closing the CENTER keeps RIGHT because the paragraph entry is still
		    // on its stack.
		    hfc.lineBreak = true;
		    hfc.alignment = LEFT;
		    if (!hfc.divAlign.isEmpty())
			hfc.divAlign.pop();
		    if (!hfc.paraAlign.isEmpty())
		    {
			if (hfc.paraAlign.peek().equals("RIGHT"))
			{
			    hfc.alignment = RIGHT;
			} else
			    if (hfc.paraAlign.peek().equals("CENTER"))
			    {
				hfc.alignment = CENTER;
			    } else
			    {
				hfc.alignment = LEFT;
			    }
		    } else
			if (!hfc.divAlign.isEmpty())
			{
			    if (hfc.divAlign.peek().equals("RIGHT"))
			    {
				hfc.alignment = RIGHT;
			    } else
				if (hfc.divAlign.peek().equals("CENTER"))
				{
				    hfc.alignment = CENTER;
				} else
				{
				    hfc.alignment = LEFT;
				}
			}
		    break;
		}
		///////////////////////
		// head 1 start
	    case H1:
		{
		    // A heading saves both size and style, so the single NOHEADER case can restore them
		    // with one pop each. H1 uses 26 points and adds bold to the active style, so text that
		    // is already italic stays italic.
		    hfc.newLine = true;
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontSize = 26;
		    hfc.fontAttribute = hfc.fontAttribute | Font.BOLD;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    htp.setNewTag(tag);
		    String align;
		    if ((align = htp.getAttributeString("ALIGN")) != null)
		    {
			// Heading alignment goes on its own stack, separate from paragraph and division
			// alignment. NOHEADER pops this stack but never consults it when recomputing the
			// alignment.
			hfc.headAlign.push(align.toUpperCase());
			if (hfc.headAlign.peek().equals("RIGHT"))
			{
			    hfc.alignment = RIGHT;
			} else
			    if (hfc.headAlign.peek().equals("CENTER"))
			    {
				hfc.alignment = CENTER;
			    } else
			    {
				hfc.alignment = LEFT;
			    }
		    }
		    break;
		}
		///////////////////////
		// head 2 start
	    case H2:
		{
		    hfc.newLine = true;
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    // H2 is 22 points, with bold added to the current style as for H1.
		    hfc.fontSize = 22;
		    hfc.fontAttribute = hfc.fontAttribute | Font.BOLD;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    htp.setNewTag(tag);
		    String align;
		    if ((align = htp.getAttributeString("ALIGN")) != null)
		    {
			hfc.headAlign.push(align.toUpperCase());
			if (hfc.headAlign.peek().equals("RIGHT"))
			{
			    hfc.alignment = RIGHT;
			} else
			    if (hfc.headAlign.peek().equals("CENTER"))
			    {
				hfc.alignment = CENTER;
			    } else
			    {
				hfc.alignment = LEFT;
			    }
		    }
		    break;
		}
		///////////////////////
		// head 3 start
	    case H3:
		{
		    hfc.newLine = true;
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    // H3 is 18 points, with bold added to the current style.
		    hfc.fontSize = 18;
		    hfc.fontAttribute = hfc.fontAttribute | Font.BOLD;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    htp.setNewTag(tag);
		    String align;
		    if ((align = htp.getAttributeString("ALIGN")) != null)
		    {
			hfc.headAlign.push(align.toUpperCase());
			if (hfc.headAlign.peek().equals("RIGHT"))
			{
			    hfc.alignment = RIGHT;
			} else
			    if (hfc.headAlign.peek().equals("CENTER"))
			    {
				hfc.alignment = CENTER;
			    } else
			    {
				hfc.alignment = LEFT;
			    }
		    }
		    break;
		}
		///////////////////////
		// head 4 start
	    case H4:
		{
		    hfc.newLine = true;
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontSize = 14;
		    // H4 replaces the style outright with plain bold, so an enclosing italic is dropped
		    // for the heading. NOHEADER brings it back from the saved style.
		    hfc.fontAttribute = Font.BOLD;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    htp.setNewTag(tag);
		    String align;
		    if ((align = htp.getAttributeString("ALIGN")) != null)
		    {
			hfc.headAlign.push(align.toUpperCase());
			if (hfc.headAlign.peek().equals("RIGHT"))
			{
			    hfc.alignment = RIGHT;
			} else
			    if (hfc.headAlign.peek().equals("CENTER"))
			    {
				hfc.alignment = CENTER;
			    } else
			    {
				hfc.alignment = LEFT;
			    }
		    }
		    break;
		}
		///////////////////////
		// head 5 start
	    case H5:
		{
		    hfc.newLine = true;
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontSize = 14;
		    // H5 is 14 points and replaces the style with bold italic, whatever was active before.
		    hfc.fontAttribute = Font.BOLD | Font.ITALIC;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    htp.setNewTag(tag);
		    String align;
		    if ((align = htp.getAttributeString("ALIGN")) != null)
		    {
			hfc.headAlign.push(align.toUpperCase());
			if (hfc.headAlign.peek().equals("RIGHT"))
			{
			    hfc.alignment = RIGHT;
			} else
			    if (hfc.headAlign.peek().equals("CENTER"))
			    {
				hfc.alignment = CENTER;
			    } else
			    {
				hfc.alignment = LEFT;
			    }
		    }
		    break;
		}
		///////////////////////
		// head 6 start
	    case H6:
		{
		    hfc.newLine = true;
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontSize = 14;
		    // H6 is 14 points and replaces the style with italic only, removing any enclosing bold
		    // until NOHEADER restores it.
		    hfc.fontAttribute = Font.ITALIC;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    htp.setNewTag(tag);
		    String align;
		    if ((align = htp.getAttributeString("ALIGN")) != null)
		    {
			hfc.headAlign.push(align.toUpperCase());
			if (hfc.headAlign.peek().equals("RIGHT"))
			{
			    hfc.alignment = RIGHT;
			} else
			    if (hfc.headAlign.peek().equals("CENTER"))
			    {
				hfc.alignment = CENTER;
			    } else
			    {
				hfc.alignment = LEFT;
			    }
		    }
		    break;
		}
		///////////////////////
		// head end
	    case NOHEADER:
		{
		    // Closing any heading restores one saved size and one saved style, rebuilds the font,
		    // and discards one heading alignment. It then recomputes the alignment from the
		    // paragraph stack, then the division stack. The size and style stacks are shared with
		    // SMALL, FONT, BLOCKQUOTE and the style tags, so what is popped is whatever was pushed
		    // last. Headings must close before any element opened inside them.
		    hfc.lineBreak = true;
		    if (!hfc.fontSizeStack.empty())
		    {
			hfc.fontSize = ((Integer)hfc.fontSizeStack.pop()).intValue();
		    }
		    if (!hfc.fontAttributeStack.empty())
		    {
			hfc.fontAttribute = ((Integer)hfc.fontAttributeStack.pop()).intValue();
		    }
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);    
		    if (!hfc.headAlign.isEmpty())
			hfc.headAlign.pop();
		    hfc.alignment = LEFT;
		    if (!hfc.paraAlign.isEmpty())
		    {
			if (hfc.paraAlign.peek().equals("RIGHT"))
			{
			    hfc.alignment = RIGHT;
			} else
			    if (hfc.paraAlign.peek().equals("CENTER"))
			    {
				hfc.alignment = CENTER;
			    } else
			    {
				hfc.alignment = LEFT;
			    }
		    } else
			if (!hfc.divAlign.isEmpty())
			{
			    if (hfc.divAlign.peek().equals("RIGHT"))
			    {
				hfc.alignment = RIGHT;
			    } else
				if (hfc.divAlign.peek().equals("CENTER"))
				{
				    hfc.alignment = CENTER;
				} else
				{
				    hfc.alignment = LEFT;
				}
			}
		    break;
		}
		///////////////////////
		// italic start
	    case ITALIC:
	    case CITE:
		{
		    // Italic ORs in ITALIC after saving the old style. For example, "<b><i>" gives bold
		    // italic, and the following "</i>" returns to plain bold.
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontAttribute = hfc.fontAttribute | Font.ITALIC;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    break;
		}
		///////////////////////
		// italic end
	    case NOITALIC:
	    case ENDCITE:
		{
		    if (!hfc.fontAttributeStack.empty())
		    {
			hfc.fontAttribute = ((Integer)hfc.fontAttributeStack.pop()).intValue();
		    }
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);    
		    break;
		}
		///////////////////////
		// bold start
	    case BOLD:
		{
		    // Bold uses the same attribute stack as italic, so the two must nest properly for each
		    // closing tag to undo its own opening.
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontAttribute = hfc.fontAttribute | Font.BOLD;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    break;
		}
		///////////////////////
		// bold end
	    case NOBOLD:
		{
		    if (!hfc.fontAttributeStack.empty())
		    {
			hfc.fontAttribute = ((Integer)hfc.fontAttributeStack.pop()).intValue();
		    }
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    break;
		}
		///////////////////////
		// bold italic start
	    case EM:
		{
		    // This case adds bold and italic together in one step. Its closing case pops one saved
		    // style like the others.
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontAttribute = hfc.fontAttribute | Font.BOLD | Font.ITALIC;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    break;
		}
		///////////////////////
		// bold italic end
	    case ENDEM:
		{
		    if (!hfc.fontAttributeStack.empty())
		    {
			hfc.fontAttribute = ((Integer)hfc.fontAttributeStack.pop()).intValue();
		    }
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    break;
		}
		///////////////////////
		// small text start
	    case SMALL:
		{
		    // SMALL forces 12 points whatever the current size and saves the old size. Inside an
		    // H1, for example, text drops from 26 to 12 points and returns to 26 on the closing
		    // tag.
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontSize = 12;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    break;
		}
		///////////////////////
		// small text end
	    case NOSMALL:
		{
		    if (!hfc.fontSizeStack.empty())
		    {
			hfc.fontSize = ((Integer)hfc.fontSizeStack.pop()).intValue();
		    }
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);    
		    break;
		}
		///////////////////////
		// teletype start
	    case TT:
	    case CODE:
	    case KBD:
	    case SAMP:
		{
		    // TT, CODE, KBD and SAMP all save the current face and switch to TTFONT. Their closing
		    // forms share one case that pops a single saved face.
		    hfc.fontFaceStack.push(hfc.fontFace);
		    hfc.fontFace = TTFONT;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);    
		    break;
		}
		///////////////////////
		// teletype end
	    case NOTT:
	    case ENDCODE:
	    case ENDKBD:
	    case ENDSAMP:
		{
		    if (!hfc.fontFaceStack.empty())
		    {
			hfc.fontFace = (String)hfc.fontFaceStack.pop();
		    }
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);    
		    break;
		}
		///////////////////////
		// blockquote start
	    case BLOCKQUOTE:
		{
		    // BLOCKQUOTE widens both margins by one step each and sets a 13-point font. indent and
		    // rightIndent are step counts, raised here and lowered in pairs by the closing tag.
		    hfc.lineBreak = true;
		    hfc.indent++;
		    hfc.rightIndent++;
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontSize = 13;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);    
		    break;
		}
		///////////////////////
		// blockquote end
	    case NOBLOCKQUOTE:
		{
		    // The closing form lowers both margins and pops one size. The margin counts are
		    // decremented even when no BLOCKQUOTE is open.
		    hfc.lineBreak = true;
		    hfc.indent--;
		    hfc.rightIndent--;
		    if (!hfc.fontSizeStack.empty())
		    {
			hfc.fontSize = ((Integer)hfc.fontSizeStack.pop()).intValue();
		    }
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);    
		    break;
		}
		///////////////////////
		// anchor start
	    case HREF:
		{
		    // Opening a link saves the current text colour, switches to the link colour and
		    // records the target. It also pushes "HREF" onto the anchor stack, so the closing tag
		    // knows a colour must be restored.
		    hfc.hyperLink = true;
		    hfc.anchorStack.push("HREF");
		    hfc.fontColorStack.push(hfc.fgColor);
		    hfc.fgColor = hfc.linkColor;
		    htp.setNewTag(tag);
		    String theLink;
		    if ((theLink = htp.getAttributeString("HREF")) != null)
		    {
			hfc.hyperLinkString = theLink;
		    } else
			hfc.hyperLinkString = null;
		    g.setColor(hfc.fgColor);
		    break;
		}
		///////////////////////
		// anchor bookmark
	    case NAME:
		{
		    // A NAME anchor only records the bookmark name. It pushes nothing onto the anchor
		    // stack, so a following closing A finds that stack unchanged.
		    htp.setNewTag(tag);
		    String bookmarkName;
		    if ((bookmarkName = htp.getAttributeString("NAME")) != null)
		    {
			hfc.bookmarkStack.push(bookmarkName);
		    }
		    break;
		}
		///////////////////////
		// anchor end    
	    case ENDANCHOR:
		{
		    // The closing anchor restores the saved colour only when the innermost anchor is an
		    // HREF and hyperLink is still set. The HREF and closing-A constructors also write
		    // hyperLink, so its value here depends on when those tags were built. The anchor entry
		    // is popped either way whenever the stack is not empty.
		    if (!hfc.anchorStack.empty())
		    {
			if (hfc.anchorStack.peek().equals("HREF") && hfc.hyperLink)
			{
			    if (!hfc.fontColorStack.empty())
			    {
				hfc.fgColor = (Color)hfc.fontColorStack.pop();
			    }
			    hfc.hyperLink = false;
			    g.setColor(hfc.fgColor);
			}
			hfc.anchorStack.pop();
		    }
		    break;
		}
		///////////////////////
		// font start
	    case FONT:
		{
		    htp.setNewTag(tag);
		    // each FONT keeps what it changes, so nested FONTs restore in turn
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontColorStack.push(hfc.fgColor);
		    hfc.fontFaceStack.push(hfc.fontFace);
		    // SIZE maps to points as 6 + 2 × SIZE: SIZE=4 gives 14 points and SIZE=1 gives 8.
		    Integer theSize;
		    if ((theSize = htp.getAttributeInt("SIZE")) != null)
		    {
			hfc.fontSize = 6 + (theSize.intValue() * 2);
		    }
		    Color theColor;
		    if ((theColor = htp.getAttributeColor("COLOR")) != null)
		    {
			// The colour is applied to the Graphics only when COLOR is given; otherwise the
			// current text colour stays in effect.
			hfc.fgColor = theColor;
			g.setColor(hfc.fgColor);
		    }
		    String theFace;
		    if ((theFace = htp.getAttributeString("FACE")) != null)
		    {
			hfc.fontFace = theFace;
		    }
                    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
                    g.setFont(hfc.currentFont);
                    break;
		}
		///////////////////////
		// font end
	    case ENDFONT:
		{
		    // Pops size, colour and face, each only if its stack holds something. The colour stack
		    // is shared with links, so a FONT opened outside a link but closed inside it pops the
		    // link's saved colour. Links and FONT tags must nest properly.
		    if (!hfc.fontSizeStack.empty())
		    {
			hfc.fontSize = ((Integer)hfc.fontSizeStack.pop()).intValue();
		    }
		    if (!hfc.fontColorStack.empty())
		    {
			hfc.fgColor = (Color)hfc.fontColorStack.pop();
		    }
		    // The colour is reapplied even when nothing was popped, which just re-asserts the
		    // current text colour.
		    g.setColor(hfc.fgColor);
		    if (!hfc.fontFaceStack.empty())
		    {
			hfc.fontFace = (String)hfc.fontFaceStack.pop();
		    }
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    break;
		}
		///////////////////////
		// horizontal rule
	    case RULE:
		{
		    // Draws the rule 15 pixels below the current Y as two one-pixel lines: a darkened
		    // background colour first, then a brightened one a pixel lower. With maxWdth 400, both
		    // lines run from x=3 to x=399.
		    hfc.lineBreak = true;
		    hfc.Y += 15;
		    hfc.X = 3;
		    g.setColor(hfc.bgColor.darker().darker());
		    g.drawLine(hfc.X, hfc.Y, hfc.X + maxWdth - 3 - 1, hfc.Y);
		    hfc.Y++;
		    g.setColor(hfc.bgColor.brighter().brighter());    
		    g.drawLine(hfc.X, hfc.Y, hfc.X + maxWdth - 3 - 1, hfc.Y);
		    hfc.Y += 0;
		    // Moves maxY down to the second line, sends X back to the left edge, and restores the
		    // text colour replaced by the rule colours.
		    hfc.maxY = hfc.Y;
		    hfc.X = 0;
		    g.setColor(hfc.fgColor);
		    break;
		}
		///////////////////////
		// bullet list start
	    case ULIST:
		{
		    // UL raises the indent and list depth and pushes three entries: bullets on, the ROUND
		    // type, and a null placeholder on the round-count stack. The placeholder lets the
		    // closing UL pop all three stacks in step.
		    hfc.lineBreak = true;
		    hfc.indent++;
		    hfc.inList++;
		    hfc.listBullets.push(new Boolean(true));
		    hfc.bulletType.push(htmlTagConstants.ROUND);
		    hfc.roundBulletCount.push(null);
		    break;
		}
		///////////////////////
		// bullet list end
	    case ENDULIST:
		{
		    hfc.lineBreak = true;
		    hfc.indent--;
		    hfc.inList--;
		    if (!hfc.listBullets.empty())
			hfc.listBullets.pop();
		    if (!hfc.bulletType.empty())
			hfc.bulletType.pop();
		    if (!hfc.roundBulletCount.empty())
			hfc.roundBulletCount.pop();
		    break;
		}
		///////////////////////
		// number list start
	    case OLIST:
		{
		    // OL pushes the NUMBER type and its first number: START if present, else 1. For
		    // example, "<ol start=5>" numbers from 5. Nothing goes on the round-count stack, and
		    // the closing OL pops only the number stack.
		    hfc.lineBreak = true;
		    hfc.indent++;
		    hfc.inList++;
		    hfc.listBullets.push(new Boolean(true));
		    hfc.bulletType.push(htmlTagConstants.NUMBER);
		    htp.setNewTag(tag);
		    Integer theSize;
		    if ((theSize = htp.getAttributeInt("START")) == null)
			hfc.numberBulletCount.push(new Integer(1));
		    else
			hfc.numberBulletCount.push(theSize);
		    break;
		}
		///////////////////////
		// number list end
	    case ENDOLIST:
		{
		    hfc.lineBreak = true;
		    hfc.indent--;
		    hfc.inList--;
		    if (!hfc.listBullets.empty())
			hfc.listBullets.pop();
		    if (!hfc.bulletType.empty())
			hfc.bulletType.pop();
		    if (!hfc.numberBulletCount.empty())
			hfc.numberBulletCount.pop();
		    break;
		}
		///////////////////////
		// directory list start
	    case DIR:
	    case MENU:
		{
		    // DIR and MENU push a false bullet flag, so their items show no bullet. They push no
		    // type or counter, and their closing forms pop only the bullet flag.
		    hfc.lineBreak = true;
		    hfc.indent++;
		    hfc.inList++;
		    hfc.listBullets.push(new Boolean(false));
		    break;
		}
		///////////////////////
		// directory list end
	    case ENDDIR:
	    case ENDMENU:
		{
		    hfc.lineBreak = true;
		    hfc.indent--;
		    hfc.inList--;
		    if (!hfc.listBullets.empty())
			hfc.listBullets.pop();
		    break;
		}
		///////////////////////
		// list item
	    case LISTITEM:
		{
		    // LI outside any list is ignored. Inside one, doBullet copies the innermost list's
		    // bullet flag: true under UL or OL, false under DIR or MENU.
		    if (hfc.inList > 0)
		    {
			if (!hfc.listBullets.empty())
			    hfc.doBullet = ((Boolean)hfc.listBullets.peek()).booleanValue();
			hfc.lineBreak = true;
		    }
		    break;
		}
		///////////////////////
		// definition list start
	    case DEFLIST:
		{
		    hfc.newLine = true;
		    // Each definition list level starts with a false entry, meaning its description indent
		    // has not been applied yet.
		    hfc.defListStack.push(new Boolean(false));
		    break;
		}
		///////////////////////
		// definition list term
	    case DEFTERM:
		{
		    // An entry is false while its level's description indent is not applied, and true once
		    // it is. DT applies the indent for every pending level, marks all levels true, then
		    // marks the innermost false again and takes one indent back. Trace for one list:
		    // [false] gives indent +1 and [true], which is replaced by [false] with indent −1, net
		    // 0. A line break is requested only if no new line is already pending.
		    if (!hfc.defListStack.empty())
		    {
			if (!hfc.newLine)
			    hfc.lineBreak = true;
			// The rebuilt stack comes out in reverse order. That has no effect because every entry
			// put into it is true.
			Stack temp = new Stack();
			while (!hfc.defListStack.empty())
			{
			    if (!((Boolean)hfc.defListStack.pop()).booleanValue())
				hfc.indent++;
			    temp.push(new Boolean(true));
			}
			hfc.defListStack = temp;
			if (!hfc.defListStack.empty())
			    hfc.defListStack.pop();
			hfc.defListStack.push(new Boolean(false));
			hfc.indent--;
		    }
		    break;
		}
		///////////////////////
		// definition list description
	    case DEFTEXT:
		{
		    // DD indents once for each level still marked false, then marks all levels true. After
		    // a DT in a single list, [false] becomes [true] with indent +1. A second DD right
		    // after finds [true] and adds nothing.
		    if (!hfc.defListStack.empty())
		    {
			hfc.lineBreak = true;
			Stack temp = new Stack();
			while (!hfc.defListStack.empty())
			{
			    if (!((Boolean)hfc.defListStack.pop()).booleanValue())
				hfc.indent++;
			    temp.push(new Boolean(true));
			}
			hfc.defListStack = temp;
		    }
		    break;
		}
		///////////////////////
		// definition list end
	    case ENDDEFLIST:
		{
		    // Closing the list takes back its indent only if the innermost level is marked true,
		    // meaning a DD came after the last DT. After "<dl><dt>x</dl>" the entry is false, and
		    // the indent, already back to its starting value, is left alone.
		    if (!hfc.defListStack.empty())
		    {
			hfc.newLine = true;
			if (((Boolean)hfc.defListStack.peek()).booleanValue())
			    hfc.indent--;
			hfc.defListStack.pop();
		    }
		    break;
		}
		///////////////////////
		// pre-formatted start
	    case PRE:
		{
		    // PRE saves the face and switches to TTFONT like TT, and turns preFormatted on during
		    // drawing too. It shares the face stack with TT, FONT and the code-style tags, so they
		    // must nest properly for the face to come back correctly.
		    hfc.newLine = true;
		    hfc.fontFaceStack.push(hfc.fontFace);
		    hfc.fontFace = TTFONT;
		    hfc.preFormatted = true;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    break;
		}
		///////////////////////
		// pre-formatted end
	    case ENDPRE:
		{
		    // ENDPRE pops one saved face, clears preFormatted and rebuilds the font.
		    hfc.newLine = true;
		    if (!hfc.fontFaceStack.empty())
		    {
			hfc.fontFace = (String)hfc.fontFaceStack.pop();
		    }
		    hfc.preFormatted = false;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    break;
		}
	    case DIVISION:
		{
		    // DIV with ALIGN pushes that value. Without ALIGN it pushes a copy of the enclosing
		    // division alignment, or "LEFT" when there is none, and leaves the current alignment
		    // unchanged. Every DIV therefore pushes exactly one entry, so its closing tag pops one
		    // without disturbing outer divisions.
		    hfc.lineBreak = true;
		    htp.setNewTag(tag);
		    String align;
		    if ((align = htp.getAttributeString("ALIGN")) != null)
		    {
			hfc.divAlign.push(align.toUpperCase());
			if (hfc.divAlign.peek().equals("RIGHT"))
			{
			    hfc.alignment = RIGHT;
			} else
			    if (hfc.divAlign.peek().equals("CENTER"))
			    {
				hfc.alignment = CENTER;
			    } else
			    {
				hfc.alignment = LEFT;
			    }
		    } else
			hfc.divAlign.push(hfc.divAlign.isEmpty() ? "LEFT" : hfc.divAlign.peek());
		    break;
		}
	    case BASE:
		{
		    // BASE stores its HREF as the URL base in the shared state. A BASE without HREF never
		    // reaches this case because the constructor left it UNKNOWN.
		    htp.setNewTag(tag);
		    String theLink;
		    if ((theLink = htp.getAttributeString("HREF")) != null)
		    {
			hfc.urlBase = theLink;
		    }
		    break;
		}
	    case UNDERLINE:
		{
		    // "off" anywhere in the lower-cased tag text turns underlining off, and any other text
		    // turns it on. For example, "<underline off>" disables it and "<underline on>" enables
		    // it. It is a single flag, so there is no nesting.
		    if (tag.toLowerCase().indexOf("off") != -1)
			hfc.underline = false;
		    else
			hfc.underline = true;
		    break;
		}
	    case STRIKE_ON:
		{
		    // Strike-through is a plain flag, not a stack. Nested S tags therefore do not stack:
		    // the first closing S turns it off.
		    hfc.strikethrough = true;
		    break;
		}
	    case STRIKE_OFF:
		{
		    hfc.strikethrough = false;
		    break;
		}
	    }
  }

  /**
   * Runs draw in full with the same arguments. Every state change draw makes, including painting a
   * rule, happens here too.
   */
  public void falseY(Graphics g, int maxWdth, int last, Vector v)
    {
        draw(g, maxWdth, last, v);
    }

  /**
   * Return the dimensions of this element.
   **/

  public Dimension getDim(Graphics g)
    {
	// Replays the font-changing part of draw without painting. After each font change it reloads
	// the metrics on the format control, so text measured after this tag uses the new height,
	// ascent and descent. Tags without a case here, such as paragraphs, alignment and anchors,
	// change no state during measurement. Because it pushes and pops the same stacks as draw, a
	// measuring pass that stops midway leaves entries on them.
	switch (tagID)
	    {
		///////////////////////
		// head 1 start
	    case H1:
		{
		    // Uses the same sizes and styles as draw: 26 points with bold added for H1.
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontSize = 26;
		    hfc.fontAttribute = hfc.fontAttribute | Font.BOLD;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    // Metrics are read from the Graphics after setFont, so they describe the heading font
		    // rather than the previous one.
		    hfc.fm = g.getFontMetrics();
		    hfc.fmHeight = hfc.fm.getHeight();
		    hfc.fmMaxAscent = hfc.fm.getMaxAscent();
		    hfc.fmMaxDescent = hfc.fm.getMaxDescent();
		    break;
		}
		///////////////////////
		// head 2 start
	    case H2:
		{
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontSize = 22;
		    hfc.fontAttribute = hfc.fontAttribute | Font.BOLD;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    hfc.fm = g.getFontMetrics();
		    hfc.fmHeight = hfc.fm.getHeight();
		    hfc.fmMaxAscent = hfc.fm.getMaxAscent();
		    hfc.fmMaxDescent = hfc.fm.getMaxDescent();
		    break;
		}
		///////////////////////
		// head 3 start
	    case H3:
		{
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontSize = 18;
		    hfc.fontAttribute = hfc.fontAttribute | Font.BOLD;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    hfc.fm = g.getFontMetrics();
		    hfc.fmHeight = hfc.fm.getHeight();
		    hfc.fmMaxAscent = hfc.fm.getMaxAscent();
		    hfc.fmMaxDescent = hfc.fm.getMaxDescent();
		    break;
		}
		///////////////////////
		// head 4 start
	    case H4:
		{
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontSize = 14;
		    // As in draw, H4 replaces the style with plain bold, H5 with bold italic and H6 with
		    // italic only.
		    hfc.fontAttribute = Font.BOLD;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    hfc.fm = g.getFontMetrics();
		    hfc.fmHeight = hfc.fm.getHeight();
		    hfc.fmMaxAscent = hfc.fm.getMaxAscent();
		    hfc.fmMaxDescent = hfc.fm.getMaxDescent();
		    break;
		}
		///////////////////////
		// head 5 start
	    case H5:
		{
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontSize = 14;
		    hfc.fontAttribute = Font.BOLD | Font.ITALIC;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    hfc.fm = g.getFontMetrics();
		    hfc.fmHeight = hfc.fm.getHeight();
		    hfc.fmMaxAscent = hfc.fm.getMaxAscent();
		    hfc.fmMaxDescent = hfc.fm.getMaxDescent();
		    break;
		}
		///////////////////////
		// head 6 start
	    case H6:
		{
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontSize = 14;
		    hfc.fontAttribute = Font.ITALIC;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    hfc.fm = g.getFontMetrics();
		    hfc.fmHeight = hfc.fm.getHeight();
		    hfc.fmMaxAscent = hfc.fm.getMaxAscent();
		    hfc.fmMaxDescent = hfc.fm.getMaxDescent();
		    break;
		}
		///////////////////////
		// head end
	    case NOHEADER:
		{
		    // Restores one saved size and style so measurement after the heading returns to the
		    // body font. Heading alignment is not touched during measurement.
		    if (!hfc.fontSizeStack.empty())
		    {
			hfc.fontSize = ((Integer)hfc.fontSizeStack.pop()).intValue();
		    }
		    if (!hfc.fontAttributeStack.empty())
		    {
			hfc.fontAttribute = ((Integer)hfc.fontAttributeStack.pop()).intValue();
		    }
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    hfc.fm = g.getFontMetrics();
		    hfc.fmHeight = hfc.fm.getHeight();
		    hfc.fmMaxAscent = hfc.fm.getMaxAscent();
		    hfc.fmMaxDescent = hfc.fm.getMaxDescent();
		    break;
		}
		///////////////////////
		// italic start
	    case ITALIC:
	    case CITE:
		{
		    // The style tags save and OR in their style just as in draw, so "<b><i>" measures in
		    // bold italic.
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontAttribute = hfc.fontAttribute | Font.ITALIC;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    hfc.fm = g.getFontMetrics();
		    hfc.fmHeight = hfc.fm.getHeight();
		    hfc.fmMaxAscent = hfc.fm.getMaxAscent();
		    hfc.fmMaxDescent = hfc.fm.getMaxDescent();
		    break;
		}
		///////////////////////
		// italic end
	    case NOITALIC:
	    case ENDCITE:
		{
		    if (!hfc.fontAttributeStack.empty())
		    {
			hfc.fontAttribute = ((Integer)hfc.fontAttributeStack.pop()).intValue();
		    }
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);    
		    hfc.fm = g.getFontMetrics();
		    hfc.fmHeight = hfc.fm.getHeight();
		    hfc.fmMaxAscent = hfc.fm.getMaxAscent();
		    hfc.fmMaxDescent = hfc.fm.getMaxDescent();
		    break;
		}
		///////////////////////
		// bold start
	    case BOLD:
		{
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontAttribute = hfc.fontAttribute | Font.BOLD;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    hfc.fm = g.getFontMetrics();
		    hfc.fmHeight = hfc.fm.getHeight();
		    hfc.fmMaxAscent = hfc.fm.getMaxAscent();
		    hfc.fmMaxDescent = hfc.fm.getMaxDescent();
		    break;
		}
		///////////////////////
		// bold end
	    case NOBOLD:
		{
		    if (!hfc.fontAttributeStack.empty())
		    {
			hfc.fontAttribute = ((Integer)hfc.fontAttributeStack.pop()).intValue();
		    }
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    hfc.fm = g.getFontMetrics();
		    hfc.fmHeight = hfc.fm.getHeight();
		    hfc.fmMaxAscent = hfc.fm.getMaxAscent();
		    hfc.fmMaxDescent = hfc.fm.getMaxDescent();
		    break;
		}
		///////////////////////
		// small text start
	    case SMALL:
		{
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    // SMALL forces 12 points here as well, so measured widths match the drawn text.
		    hfc.fontSize = 12;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    hfc.fm = g.getFontMetrics();
		    hfc.fmHeight = hfc.fm.getHeight();
		    hfc.fmMaxAscent = hfc.fm.getMaxAscent();
		    hfc.fmMaxDescent = hfc.fm.getMaxDescent();
		    break;
		}
		///////////////////////
		// small text end
	    case NOSMALL:
		{
		    if (!hfc.fontSizeStack.empty())
		    {
			hfc.fontSize = ((Integer)hfc.fontSizeStack.pop()).intValue();
		    }
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);    
		    hfc.fm = g.getFontMetrics();
		    hfc.fmHeight = hfc.fm.getHeight();
		    hfc.fmMaxAscent = hfc.fm.getMaxAscent();
		    hfc.fmMaxDescent = hfc.fm.getMaxDescent();
		    break;
		}
		///////////////////////
		// teletype start
	    case TT:
	    case CODE:
	    case KBD:
	    case SAMP:
		{
		    hfc.fontFaceStack.push(hfc.fontFace);
		    hfc.fontFace = TTFONT;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);    
		    hfc.fm = g.getFontMetrics();
		    hfc.fmHeight = hfc.fm.getHeight();
		    hfc.fmMaxAscent = hfc.fm.getMaxAscent();
		    hfc.fmMaxDescent = hfc.fm.getMaxDescent();
		    break;
		}
		///////////////////////
		// teletype end
	    case NOTT:
	    case ENDCODE:
	    case ENDKBD:
	    case ENDSAMP:
		{
		    if (!hfc.fontFaceStack.empty())
		    {
			hfc.fontFace = (String)hfc.fontFaceStack.pop();
		    }
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    hfc.fm = g.getFontMetrics();
		    hfc.fmHeight = hfc.fm.getHeight();
		    hfc.fmMaxAscent = hfc.fm.getMaxAscent();
		    hfc.fmMaxDescent = hfc.fm.getMaxDescent();
		    break;
		}
		///////////////////////
		// blockquote start
	    case BLOCKQUOTE:
		{
		    // BLOCKQUOTE also changes the indents during measurement. A measuring pass and a
		    // drawing pass each add one step, and each pass's closing tag takes one away.
		    hfc.indent++;
		    hfc.rightIndent++;
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontSize = 13;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    hfc.fm = g.getFontMetrics();
		    hfc.fmHeight = hfc.fm.getHeight();
		    hfc.fmMaxAscent = hfc.fm.getMaxAscent();
		    hfc.fmMaxDescent = hfc.fm.getMaxDescent();
		    break;
		}
		///////////////////////
		// blockquote end
	    case NOBLOCKQUOTE:
		{
		    hfc.indent--;
		    hfc.rightIndent--;
		    if (!hfc.fontSizeStack.empty())
		    {
			hfc.fontSize = ((Integer)hfc.fontSizeStack.pop()).intValue();
		    }
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);    
		    hfc.fm = g.getFontMetrics();
		    hfc.fmHeight = hfc.fm.getHeight();
		    hfc.fmMaxAscent = hfc.fm.getMaxAscent();
		    hfc.fmMaxDescent = hfc.fm.getMaxDescent();
		    break;
		}
		///////////////////////
		// font start
	    case FONT:
		{
		    // Uses the field parser. FONT here saves and restores only size and face: colour is
		    // neither saved nor changed. ENDFONT below pops only the same two stacks, keeping them
		    // balanced within a measuring pass.
		    htp.setNewTag(tag);
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontFaceStack.push(hfc.fontFace);
		    Integer theSize;
		    if ((theSize = htp.getAttributeInt("SIZE")) != null)
		    {
			hfc.fontSize = 6 + (theSize.intValue() * 2);
		    }
		    String theFace;
		    if ((theFace = htp.getAttributeString("FACE")) != null)
		    {
			hfc.fontFace = theFace;
		    }
                    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
                    g.setFont(hfc.currentFont);
		    hfc.fm = g.getFontMetrics();
		    hfc.fmHeight = hfc.fm.getHeight();
		    hfc.fmMaxAscent = hfc.fm.getMaxAscent();
		    hfc.fmMaxDescent = hfc.fm.getMaxDescent();
                    break;
		}
		///////////////////////
		// font end
	    case ENDFONT:
		{
		    if (!hfc.fontSizeStack.empty())
		    {
			hfc.fontSize = ((Integer)hfc.fontSizeStack.pop()).intValue();
		    }
		    if (!hfc.fontFaceStack.empty())
		    {
			hfc.fontFace = (String)hfc.fontFaceStack.pop();
		    }
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    hfc.fm = g.getFontMetrics();
		    hfc.fmHeight = hfc.fm.getHeight();
		    hfc.fmMaxAscent = hfc.fm.getMaxAscent();
		    hfc.fmMaxDescent = hfc.fm.getMaxDescent();
		    break;
		}
		///////////////////////
		// bullet, directory and menu list start
	    case ULIST:
	    case DIR:
	    case MENU:
		{
		    // During measurement, list openings only request a line break and raise the indent and
		    // list depth. The bullet, type and counter stacks are left to draw.
		    hfc.lineBreak = true;
		    hfc.indent++;
		    hfc.inList++;
		    break;
		}
		///////////////////////
		// bullet, directory and menu list end
	    case ENDULIST:
	    case ENDDIR:
	    case ENDMENU:
		{
		    hfc.lineBreak = true;
		    hfc.indent--;
		    hfc.inList--;
		    break;
		}
		///////////////////////
		// pre-formatted start
	    case PRE:
		{
		    hfc.fontFaceStack.push(hfc.fontFace);
		    hfc.fontFace = TTFONT;
		    // preFormatted is switched on during measurement too, so it is already set for text
		    // measured after this tag.
		    hfc.preFormatted = true;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    hfc.fm = g.getFontMetrics();
		    hfc.fmHeight = hfc.fm.getHeight();
		    hfc.fmMaxAscent = hfc.fm.getMaxAscent();
		    hfc.fmMaxDescent = hfc.fm.getMaxDescent();
		    break;
		}
		///////////////////////
		// pre-formatted end
	    case ENDPRE:
		{
		    if (!hfc.fontFaceStack.empty())
		    {
			hfc.fontFace = (String)hfc.fontFaceStack.pop();
		    }
		    hfc.preFormatted = false;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    hfc.fm = g.getFontMetrics();
		    hfc.fmHeight = hfc.fm.getHeight();
		    hfc.fmMaxAscent = hfc.fm.getMaxAscent();
		    hfc.fmMaxDescent = hfc.fm.getMaxDescent();
		    break;
		}
	    }

	// Width is -1 for tags whose constructor branch set it, which covers most line-ending tags,
	// and 0 otherwise. Height is always reported as 0.
	return new Dimension(width, 0);
    }

  /** Don't set the height. **/

  public void setHeight(int newHeight)
    {
	// Ignores the requested height, so a tag never takes vertical space.
	height = 0;
    }

  /** Return the baseline of this object. **/

  public int getBaseline()
    {
	// The constructor sets the baseline to 0 and setBaseline writes only 0.
	return baseline;
    }

  /** Set the baseline. **/

  public void setBaseline(int newBaseline)
    {
	// Ignores the argument and keeps the baseline at 0.
	baseline = 0;
    }

  /** How to stringly represent this object. **/

  public String toString()
    {
	// Returns the tag exactly as given to the constructor, non-breaking spaces included.
	return tag;
    }

  /** Get the tag ID. **/

  public int getTagID()
    {
	// Returns the ID chosen by the constructor. BODY, BASEFONT, unmatched tags, A tags with
	// neither HREF nor NAME, and BASE tags without HREF all report UNKNOWN.
	return tagID;
    }

}
