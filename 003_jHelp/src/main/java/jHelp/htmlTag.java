package jHelp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Stack;
import java.util.Vector;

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
	this.hfc = hfc;
	
	this.tag = tag;

	htp = new htmlTagParser();

	baseline = 0;
	height = 0;
	width = 0;

	// Replace non-breaking spaces with regular spaces.
	String s = tag.replace('\u00A0', ' ');
		
	// Figure out what kind of tag it is.
	// line break
	if (s.equalsIgnoreCase("<BR>"))
	{
	    endCurrentLine = true;
	    width = -1;
	    tagID = 1;
	    return;	
	}
	else
	    if (s.toLowerCase().startsWith("<a "))
	    {
		htp.setNewTag(s);
		String linkURL;
		if ((linkURL = htp.getAttributeString("HREF")) != null)
		{
		    tagID = 19;
		    hfc.hyperLink = true;
		    return;
		}
		String bookmark;
		if ((bookmark = htp.getAttributeString("NAME")) != null)
		{
		    tagID = 20;
		    return;
		}
	    }
	    else
		if (s.equalsIgnoreCase("<P>") ||
		    s.toLowerCase().startsWith("<p "))
		{
		    endCurrentLine = true;
		    width = -1;
		    tagID = 2;
		    return;
		}
		else
		    if (s.equalsIgnoreCase("</P>"))
		    {
			endCurrentLine = true;
			width = -1;
			tagID = 56;
			return;
		    }
		    else
			if (s.equalsIgnoreCase("<CENTER>"))
			{
			    endCurrentLine = true;
			    width = -1;
			    tagID = 3;
			    return;
			}
			else
			    if (s.equalsIgnoreCase("</CENTER>"))
			    {
				endCurrentLine = true;
				width = -1;
				tagID = 4;
				return;
			    }
			    else
				// newline
				if (s.equalsIgnoreCase("<DIV>") ||
				    s.toLowerCase().startsWith("<div "))
				{
				    endCurrentLine = true;
				    width = -1;
				    tagID = 57;
				    return;
				}
				else
				    if (s.equalsIgnoreCase("</DIV>"))
				    {
					endCurrentLine = true;
					width = -1;
					tagID = 58;
					return;
				    }
				    else
					// newline
					if (s.equalsIgnoreCase("<H1>") ||
					    s.toLowerCase().startsWith("<h1 "))
					{
					    endCurrentLine = true;
					    width = -1;
					    tagID = 5;
					    return;
					}
					else
					    if (s.equalsIgnoreCase("</H1>"))
					    {
						endCurrentLine = true;
						width = -1;
						tagID = 8;
						return;
					    }
					    else
						// newline
						if (s.equalsIgnoreCase("<H2>") ||
						    s.toLowerCase().startsWith("<h2 "))
						{
						    endCurrentLine = true;
						    width = -1;
						    tagID = 6;
						    return;
						}
						else
						    if (s.equalsIgnoreCase("</H2>"))
						    {
							endCurrentLine = true;
							width = -1;
							tagID = 8;
							return;
						    }
						    else
							// newline
							if (s.equalsIgnoreCase("<H3>") ||
							    s.toLowerCase().startsWith("<h3 "))
							{
							    endCurrentLine = true;
							    width = -1;
							    tagID = 7;
							    return;
							}
							else
							    if (s.equalsIgnoreCase("</H3>"))
							    {
								endCurrentLine = true;
								width = -1;
								tagID = 8;
								return;
							    }
							    else
								// newline
								if (s.equalsIgnoreCase("<H4>") ||
								    s.toLowerCase().startsWith("<h4 "))
								{
								    endCurrentLine = true;
								    width = -1;
								    tagID = 50;
								    return;
								}
								else
								    if (s.equalsIgnoreCase("</H4>"))
								    {
									endCurrentLine = true;
									width = -1;
									tagID = 8;
									return;
								    }
								    else
									// newline
									if (s.equalsIgnoreCase("<H5>") ||
									    s.toLowerCase().startsWith("<h5 "))
									{
									    endCurrentLine = true;
									    width = -1;
									    tagID = 51;
									    return;
									}
									else
									    if (s.equalsIgnoreCase("</H5>"))
									    {
										endCurrentLine = true;
										width = -1;
										tagID = 8;
										return;
									    }
									    else
										// newline
										if (s.equalsIgnoreCase("<H6>") ||
										    s.toLowerCase().startsWith("<h6 "))
										{
										    endCurrentLine = true;
										    width = -1;
										    tagID = 52;
										    return;
										}
										else
										    if (s.equalsIgnoreCase("</H6>"))
										    {
											endCurrentLine = true;
											width = -1;
											tagID = 8;
											return;
										    }
										    else
											if (s.equalsIgnoreCase("<I>"))
											{
											    tagID = 9;
											    return;
											}
											else
											    if (s.equalsIgnoreCase("</I>"))
											    {
												tagID = 10;
												return;
											    }
											    else
												if (s.equalsIgnoreCase("<EM>"))
												{
												    tagID = 9;
												    return;
												}
												else
												    if (s.equalsIgnoreCase("</EM>"))
												    {
													tagID = 10;
													return;
												    }
												    else
													if (s.equalsIgnoreCase("<B>"))
													{
													    tagID = 11;
													    return;
													}
													else
													    if (s.equalsIgnoreCase("</B>"))
													    {
														tagID = 12;
														return;
													    }
													    else
														if (s.equalsIgnoreCase("<STRONG>"))
														{
														    tagID = 11;
														    return;
														}
														else
														    if (s.equalsIgnoreCase("</STRONG>"))
														    {
															tagID = 12;
															return;
														    }
														    else
															if (s.equalsIgnoreCase("<SMALL>"))
															{
															    tagID = 13;
															    return;
															}
															else
															    if (s.equalsIgnoreCase("</SMALL>"))
															    {
																tagID = 14;
																return;
															    }
															    else
																if (s.equalsIgnoreCase("<TT>"))
																{
																    tagID = 15;
																    return;
																}
																else
																    if (s.equalsIgnoreCase("</TT>"))
																    {
																	tagID = 16;
																	return;
																    }
																    else
																	if (s.equalsIgnoreCase("<BLOCKQUOTE>"))
                                                                                                        {
																	    endCurrentLine = true;
																	    width = -1;
																	    tagID = 17;
																	    return;
																	}
																	else
																	    // newline
																	    if (s.equalsIgnoreCase("</BLOCKQUOTE>"))
																	    {
																		endCurrentLine = true;
																		width = -1;
																		tagID = 18;
																		return;
																	    }
                                                                                                        else
                                                                                                            // newline
                                                                                                            if (s.equalsIgnoreCase("<DL>"))
                                                                                                            {
                                                                                                                endCurrentLine = true;
                                                                                                                width = -1;
                                                                                                                tagID = 28;
                                                                                                                return;
                                                                                                            }
                                                                                                            else
                                                                                                                // newline
                                                                                                                if (s.equalsIgnoreCase("<DT>"))
                                                                                                                {
                                                                                                                    endCurrentLine = true;
                                                                                                                    width = -1;
                                                                                                                    tagID = 29;
                                                                                                                    return;
                                                                                                                }
                                                                                                                else
                                                                                                                    // newline
                                                                                                                    if (s.equalsIgnoreCase("<DD>"))
                                                                                                                    {
                                                                                                                        endCurrentLine = true;
                                                                                                                        width = -1;
                                                                                                                        tagID = 30;
                                                                                                                        return;
                                                                                                                    }
                                                                                                                    else
                                                                                                                        // newline
                                                                                                                        if (s.equalsIgnoreCase("</DL>"))
                                                                                                                        {
                                                                                                                            endCurrentLine = true;
                                                                                                                            width = -1;
                                                                                                                            tagID = 31;
                                                                                                                            return;
                                                                                                                        }
                                                                                                                        else
                                                                                                                            // newline
                                                                                                                            if (s.toLowerCase().startsWith("<ul"))
                                                                                                                            {
                                                                                                                                endCurrentLine = true;
                                                                                                                                width = -1;
                                                                                                                                tagID = 24;
                                                                                                                                return;
                                                                                                                            }
                                                                                                                            else
                                                                                                                                // newline
                                                                                                                                if (s.equalsIgnoreCase("</UL>"))
                                                                                                                                {
                                                                                                                                    endCurrentLine = true;
                                                                                                                                    width = -1;
                                                                                                                                    tagID = 25;
                                                                                                                                    return;
                                                                                                                                }
                                                                                                                                else
                                                                                                                                    // newline
                                                                                                                                    if (s.toLowerCase().startsWith("<ol"))
                                                                                                                                    {
                                                                                                                                        endCurrentLine = true;
                                                                                                                                        width = -1;
                                                                                                                                        tagID = 54;
                                                                                                                                        return;
                                                                                                                                    }
                                                                                                                                    else
                                                                                                                                        // newline
                                                                                                                                        if (s.equalsIgnoreCase("</OL>"))
                                                                                                                                        {
                                                                                                                                            endCurrentLine = true;
                                                                                                                                            width = -1;
                                                                                                                                            tagID = 55;
                                                                                                                                            return;
                                                                                                                                        }
                                                                                                                                        else
                                                                                                                                            if (s.toLowerCase().startsWith("<li"))
                                                                                                                                            {
                                                                                                                                                endCurrentLine = true;
                                                                                                                                                tagID = 26;
                                                                                                                                                return;
                                                                                                                                            }
                                                                                                                                            else
                                                                                                                                                // newline
                                                                                                                                                if (s.toLowerCase().startsWith("<menu"))
                                                                                                                                                {
                                                                                                                                                    endCurrentLine = true;
                                                                                                                                                    tagID = 46;
                                                                                                                                                    return;
                                                                                                                                                }
                                                                                                                                                else
                                                                                                                                                    // newline
                                                                                                                                                    if (s.equalsIgnoreCase("</MENU>"))
                                                                                                                                                    {
                                                                                                                                                        endCurrentLine = true;
                                                                                                                                                        width = -1;
                                                                                                                                                        tagID = 47;
                                                                                                                                                        return;
                                                                                                                                                    }
                                                                                                                                                    else
                                                                                                                                                        if (s.toLowerCase().startsWith("<dir"))
                                                                                                                                                        {
                                                                                                                                                            endCurrentLine = true;
                                                                                                                                                            tagID = 42;
                                                                                                                                                            return;
                                                                                                                                                        }
                                                                                                                                                        else
                                                                                                                                                            // newline
                                                                                                                                                            if (s.equalsIgnoreCase("</DIR>"))
                                                                                                                                                            {
                                                                                                                                                                endCurrentLine = true;
                                                                                                                                                                width = -1;
                                                                                                                                                                tagID = 43;
                                                                                                                                                                return;
                                                                                                                                                            }
                                                                                                                                                            else
                                                                                                                                                                // newline
                                                                                                                                                                if (s.toLowerCase().startsWith("<pre"))
                                                                                                                                                                {
                                                                                                                                                                    endCurrentLine = true;
                                                                                                                                                                    tagID = 48;
                                                                                                                                                                    hfc.preFormatted = true;
																	    return;
																}
                                                                                                                                                                else
                                                                                                                                                                    // newline
                                                                                                                                                                    if (s.toLowerCase().startsWith("</pre"))
                                                                                                                                                                    {
                                                                                                                                                                        endCurrentLine = true;
                                                                                                                                                                        tagID = 49;
                                                                                                                                                                        hfc.preFormatted = false;
																	    return;
																	}
                                                                                                                                                                    else
                                                                                                                                                                        // newline
                                                                                                                                                                        if (s.equalsIgnoreCase("<listing>"))
                                                                                                                                                                        {
                                                                                                                                                                            endCurrentLine = true;
                                                                                                                                                                            tagID = 48;
                                                                                                                                                                            hfc.preFormatted = true;
																	    return;
																	}
                                                                                                                                                                        else
                                                                                                                                                                            // newline
                                                                                                                                                                            if (s.equalsIgnoreCase("</listing>"))
                                                                                                                                                                            {
                                                                                                                                                                                endCurrentLine = true;
                                                                                                                                                                                tagID = 49;
                                                                                                                                                                                hfc.preFormatted = false;
																		return;
																	    }
                                                                                                                                                                            else
                                                                                                                                                                                if (s.toLowerCase().startsWith("<base "))
                                                                                                                                                                                {
                                                                                                                                                                                    htp.setNewTag(s);
                                                                                                                                                                                    String linkURL;
                                                                                                                                                                                    if ((linkURL = htp.getAttributeString("HREF")) != null)
                                                                                                                                                                                    {
                                                                                                                                                                                        tagID = 53;
																		return;
																	    }
																}
																else
																    if (s.equalsIgnoreCase("</A>"))
                                                                                                                                                                                    {
                                                                                                                                                                                        tagID = 21;
																			hfc.hyperLink = false;
																			return;
																		    }
																		else
																		    if (s.toLowerCase().startsWith("<font "))
																		    {
																			tagID = 22;
																			return;
																		    }
																		    else
																			if (s.equalsIgnoreCase("</font>"))
                                                                                                                                                                                        {
                                                                                                                                                                                            tagID = 23;
																				return;
																			    }
																			    else
																				// newline
																				if (s.toLowerCase().startsWith("<hr"))
                                                                                                                                                                                                {
                                                                                                                                                                                                    endCurrentLine = true;
																					width = -1;
																					tagID = 27;
																					return;
																				    }
																				    else
																					if (s.toLowerCase().startsWith("<basefont "))
                                                                                                                                                                                                        {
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
																												    tagID = 61;
																												    return;
																												}
																												else
																												    if (s.equalsIgnoreCase("</index>"))
																												    {
																													tagID = 62;
																													return;
																												    }
																												else
																												    if (s.toLowerCase().startsWith("<keyword "))
																												    {
																													tagID = 60;
																													return;
																												    }
																												    else
																													if (s.toLowerCase().startsWith("<underline "))
																													{
																													    tagID = 63;
																													    return;
																													}
																													else
																													    if (s.toLowerCase().equals("<s>"))
																													    {
																														tagID = 64;
																														return;
																													    }
																													    else
																														if (s.toLowerCase().equals("</s>"))
																														{
																														    tagID = 65;
																														    return;
																														}
	
	// ok, so we don't know what it just was!
	tagID = 0;
  }

  /**
   * Draw the object at the calculated height. This method
   * tells the object what height it will be at and should be
   * used to modify the status of the object if it must
   * change based on its height.
   **/

  public synchronized void draw(Graphics g, int maxWdth, int availX, Vector anchorList)
  {
      htmlTagParser htp = new htmlTagParser();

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
	  g.setColor(hfc.fgColor);
      } else
	  if (tag.toLowerCase().startsWith("<basefont "))
	  {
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

	  switch (tagID)
	    {
		///////////////////////
		// break linefeed
	    case 1:
		{
		    hfc.lineBreak = true;
		    break;
		}
		///////////////////////
		// paragraph start
	    case 2:
		{
		    hfc.newLine = true;
		    htp.setNewTag(tag);
		    String align;
		    if ((align = htp.getAttributeString("ALIGN")) != null)
		    {
			hfc.paraAlign.push(align.toUpperCase());
			if (hfc.paraAlign.peek().equals("RIGHT"))
			{
			    hfc.alignment = 59;
			} else
			    if (hfc.paraAlign.peek().equals("CENTER"))
			    {
				hfc.alignment = 3;
			    } else
			    {
				hfc.alignment = 4;
			    }
		    }
		    break;
		}
		///////////////////////
		// paragraph end
	    case 56:
		{
		    hfc.lineBreak = true;
		    hfc.alignment = 4;
		    if (!hfc.paraAlign.isEmpty())
			hfc.paraAlign.pop();
		    if (!hfc.paraAlign.isEmpty())
		    {
			if (hfc.paraAlign.peek().equals("RIGHT"))
			{
			    hfc.alignment = 59;
			} else
			    if (hfc.paraAlign.peek().equals("CENTER"))
			    {
				hfc.alignment = 3;
			    } else
			    {
				hfc.alignment = 4;
			    }
		    } else
			if (!hfc.divAlign.isEmpty())
			{
			    if (hfc.divAlign.peek().equals("RIGHT"))
			    {
				hfc.alignment = 59;
			    } else
				if (hfc.divAlign.peek().equals("CENTER"))
				{
				    hfc.alignment = 3;
				} else
				{
				    hfc.alignment = 4;
				}
			}
		    break;
		}
		///////////////////////
		// center start
	    case 3:
		{
		    hfc.lineBreak = true;
		    hfc.alignment = 3;
		    hfc.divAlign.push("CENTER");
		    break;
		}
		///////////////////////
		// center end
	    case 4:
	    case 58:
		{
		    hfc.lineBreak = true;
		    hfc.alignment = 4;
		    if (!hfc.divAlign.isEmpty())
			hfc.divAlign.pop();
		    if (!hfc.paraAlign.isEmpty())
		    {
			if (hfc.paraAlign.peek().equals("RIGHT"))
			{
			    hfc.alignment = 59;
			} else
			    if (hfc.paraAlign.peek().equals("CENTER"))
			    {
				hfc.alignment = 3;
			    } else
			    {
				hfc.alignment = 4;
			    }
		    } else
			if (!hfc.divAlign.isEmpty())
			{
			    if (hfc.divAlign.peek().equals("RIGHT"))
			    {
				hfc.alignment = 59;
			    } else
				if (hfc.divAlign.peek().equals("CENTER"))
				{
				    hfc.alignment = 3;
				} else
				{
				    hfc.alignment = 4;
				}
			}
		    break;
		}
		///////////////////////
		// head 1 start
	    case 5:
		{
		    hfc.newLine = true;
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontSize = 26;
		    hfc.fontAttribute = hfc.fontAttribute | 1;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    htp.setNewTag(tag);
		    String align;
		    if ((align = htp.getAttributeString("ALIGN")) != null)
		    {
			hfc.headAlign.push(align.toUpperCase());
			if (hfc.headAlign.peek().equals("RIGHT"))
			{
			    hfc.alignment = 59;
			} else
			    if (hfc.headAlign.peek().equals("CENTER"))
			    {
				hfc.alignment = 3;
			    } else
			    {
				hfc.alignment = 4;
			    }
		    }
		    break;
		}
		///////////////////////
		// head 2 start
	    case 6:
		{
		    hfc.newLine = true;
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontSize = 22;
		    hfc.fontAttribute = hfc.fontAttribute | 1;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    htp.setNewTag(tag);
		    String align;
		    if ((align = htp.getAttributeString("ALIGN")) != null)
		    {
			hfc.headAlign.push(align.toUpperCase());
			if (hfc.headAlign.peek().equals("RIGHT"))
			{
			    hfc.alignment = 59;
			} else
			    if (hfc.headAlign.peek().equals("CENTER"))
			    {
				hfc.alignment = 3;
			    } else
			    {
				hfc.alignment = 4;
			    }
		    }
		    break;
		}
		///////////////////////
		// head 3 start
	    case 7:
		{
		    hfc.newLine = true;
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontSize = 18;
		    hfc.fontAttribute = hfc.fontAttribute | 1;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    htp.setNewTag(tag);
		    String align;
		    if ((align = htp.getAttributeString("ALIGN")) != null)
		    {
			hfc.headAlign.push(align.toUpperCase());
			if (hfc.headAlign.peek().equals("RIGHT"))
			{
			    hfc.alignment = 59;
			} else
			    if (hfc.headAlign.peek().equals("CENTER"))
			    {
				hfc.alignment = 3;
			    } else
			    {
				hfc.alignment = 4;
			    }
		    }
		    break;
		}
		///////////////////////
		// head 4 start
	    case 50:
		{
		    hfc.newLine = true;
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontSize = 14;
		    hfc.fontAttribute = 1;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    htp.setNewTag(tag);
		    String align;
		    if ((align = htp.getAttributeString("ALIGN")) != null)
		    {
			hfc.headAlign.push(align.toUpperCase());
			if (hfc.headAlign.peek().equals("RIGHT"))
			{
			    hfc.alignment = 59;
			} else
			    if (hfc.headAlign.peek().equals("CENTER"))
			    {
				hfc.alignment = 3;
			    } else
			    {
				hfc.alignment = 4;
			    }
		    }
		    break;
		}
		///////////////////////
		// head 5 start
	    case 51:
		{
		    hfc.newLine = true;
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontSize = 14;
		    hfc.fontAttribute = 3;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    htp.setNewTag(tag);
		    String align;
		    if ((align = htp.getAttributeString("ALIGN")) != null)
		    {
			hfc.headAlign.push(align.toUpperCase());
			if (hfc.headAlign.peek().equals("RIGHT"))
			{
			    hfc.alignment = 59;
			} else
			    if (hfc.headAlign.peek().equals("CENTER"))
			    {
				hfc.alignment = 3;
			    } else
			    {
				hfc.alignment = 4;
			    }
		    }
		    break;
		}
		///////////////////////
		// head 6 start
	    case 52:
		{
		    hfc.newLine = true;
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontSize = 14;
		    hfc.fontAttribute = 2;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    htp.setNewTag(tag);
		    String align;
		    if ((align = htp.getAttributeString("ALIGN")) != null)
		    {
			hfc.headAlign.push(align.toUpperCase());
			if (hfc.headAlign.peek().equals("RIGHT"))
			{
			    hfc.alignment = 59;
			} else
			    if (hfc.headAlign.peek().equals("CENTER"))
			    {
				hfc.alignment = 3;
			    } else
			    {
				hfc.alignment = 4;
			    }
		    }
		    break;
		}
		///////////////////////
		// head end
	    case 8:
		{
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
		    hfc.alignment = 4;
		    if (!hfc.paraAlign.isEmpty())
		    {
			if (hfc.paraAlign.peek().equals("RIGHT"))
			{
			    hfc.alignment = 59;
			} else
			    if (hfc.paraAlign.peek().equals("CENTER"))
			    {
				hfc.alignment = 3;
			    } else
			    {
				hfc.alignment = 4;
			    }
		    } else
			if (!hfc.divAlign.isEmpty())
			{
			    if (hfc.divAlign.peek().equals("RIGHT"))
			    {
				hfc.alignment = 59;
			    } else
				if (hfc.divAlign.peek().equals("CENTER"))
				{
				    hfc.alignment = 3;
				} else
				{
				    hfc.alignment = 4;
				}
			}
		    break;
		}
		///////////////////////
		// italic start
	    case 9:
	    case 32:
		{
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontAttribute = hfc.fontAttribute | 2;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    break;
		}
		///////////////////////
		// italic end
	    case 10:
	    case 33:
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
	    case 11:
		{
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontAttribute = hfc.fontAttribute | 1;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    break;
		}
		///////////////////////
		// bold end
	    case 12:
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
	    case 36:
		{
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontAttribute = hfc.fontAttribute | 1 | 2;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    break;
		}
		///////////////////////
		// bold italic end
	    case 37:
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
	    case 13:
		{
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontSize = 12;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    break;
		}
		///////////////////////
		// small text end
	    case 14:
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
	    case 15:
	    case 34:
	    case 38:
	    case 40:
		{
		    hfc.fontFaceStack.push(hfc.fontFace);
		    hfc.fontFace = "MONOSPACED";
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);    
		    break;
		}
		///////////////////////
		// teletype end
	    case 16:
	    case 35:
	    case 39:
	    case 41:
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
	    case 17:
		{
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
	    case 18:
		{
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
	    case 19:
		{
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
	    case 20:
		{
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
	    case 21:
		{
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
	    case 22:
		{
		    htp.setNewTag(tag);
		    // each FONT keeps what it changes, so nested FONTs restore in turn
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontColorStack.push(hfc.fgColor);
		    hfc.fontFaceStack.push(hfc.fontFace);
		    Integer theSize;
		    if ((theSize = htp.getAttributeInt("SIZE")) != null)
		    {
			hfc.fontSize = 6 + (theSize.intValue() * 2);
		    }
		    Color theColor;
		    if ((theColor = htp.getAttributeColor("COLOR")) != null)
		    {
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
	    case 23:
		{
		    if (!hfc.fontSizeStack.empty())
		    {
			hfc.fontSize = ((Integer)hfc.fontSizeStack.pop()).intValue();
		    }
		    if (!hfc.fontColorStack.empty())
		    {
			hfc.fgColor = (Color)hfc.fontColorStack.pop();
		    }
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
	    case 27:
		{
		    hfc.lineBreak = true;
		    hfc.Y += 15;
		    hfc.X = 3;
		    g.setColor(hfc.bgColor.darker().darker());
		    g.drawLine(hfc.X, hfc.Y, hfc.X + maxWdth - 3 - 1, hfc.Y);
		    hfc.Y++;
		    g.setColor(hfc.bgColor.brighter().brighter());    
		    g.drawLine(hfc.X, hfc.Y, hfc.X + maxWdth - 3 - 1, hfc.Y);
		    hfc.Y += 0;
		    hfc.maxY = hfc.Y;
		    hfc.X = 0;
		    g.setColor(hfc.fgColor);
		    break;
		}
		///////////////////////
		// bullet list start
	    case 24:
		{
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
	    case 25:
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
	    case 54:
		{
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
	    case 55:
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
	    case 42:
	    case 46:
		{
		    hfc.lineBreak = true;
		    hfc.indent++;
		    hfc.inList++;
		    hfc.listBullets.push(new Boolean(false));
		    break;
		}
		///////////////////////
		// directory list end
	    case 43:
	    case 47:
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
	    case 26:
		{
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
	    case 28:
		{
		    hfc.newLine = true;
		    hfc.defListStack.push(new Boolean(false));
		    break;
		}
		///////////////////////
		// definition list term
	    case 29:
		{
		    if (!hfc.defListStack.empty())
		    {
			if (!hfc.newLine)
			    hfc.lineBreak = true;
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
	    case 30:
		{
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
	    case 31:
		{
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
	    case 48:
		{
		    hfc.newLine = true;
		    hfc.fontFaceStack.push(hfc.fontFace);
		    hfc.fontFace = "MONOSPACED";
		    hfc.preFormatted = true;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    break;
		}
		///////////////////////
		// pre-formatted end
	    case 49:
		{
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
	    case 57:
		{
		    hfc.lineBreak = true;
		    htp.setNewTag(tag);
		    String align;
		    if ((align = htp.getAttributeString("ALIGN")) != null)
		    {
			hfc.divAlign.push(align.toUpperCase());
			if (hfc.divAlign.peek().equals("RIGHT"))
			{
			    hfc.alignment = 59;
			} else
			    if (hfc.divAlign.peek().equals("CENTER"))
			    {
				hfc.alignment = 3;
			    } else
			    {
				hfc.alignment = 4;
			    }
		    } else
			hfc.divAlign.push(hfc.divAlign.isEmpty() ? "LEFT" : hfc.divAlign.peek());
		    break;
		}
	    case 53:
		{
		    htp.setNewTag(tag);
		    String theLink;
		    if ((theLink = htp.getAttributeString("HREF")) != null)
		    {
			hfc.urlBase = theLink;
		    }
		    break;
		}
	    case 63:
		{
		    if (tag.toLowerCase().indexOf("off") != -1)
			hfc.underline = false;
		    else
			hfc.underline = true;
		    break;
		}
	    case 64:
		{
		    hfc.strikethrough = true;
		    break;
		}
	    case 65:
		{
		    hfc.strikethrough = false;
		    break;
		}
	    }
  }

  public void falseY(Graphics g, int maxWdth, int availX, Vector anchorList)
    {
        draw(g, maxWdth, availX, anchorList);
    }

  /**
   * Return the dimensions of this element.
   **/

  public Dimension getDim(Graphics g)
    {
	switch (tagID)
	    {
		///////////////////////
		// head 1 start
	    case 5:
		{
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontSize = 26;
		    hfc.fontAttribute = hfc.fontAttribute | 1;
		    hfc.currentFont = fc.getCachedFont(hfc.fontFace, hfc.fontAttribute, hfc.fontSize);
		    g.setFont(hfc.currentFont);
		    hfc.fm = g.getFontMetrics();
		    hfc.fmHeight = hfc.fm.getHeight();
		    hfc.fmMaxAscent = hfc.fm.getMaxAscent();
		    hfc.fmMaxDescent = hfc.fm.getMaxDescent();
		    break;
		}
		///////////////////////
		// head 2 start
	    case 6:
		{
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontSize = 22;
		    hfc.fontAttribute = hfc.fontAttribute | 1;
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
	    case 7:
		{
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontSize = 18;
		    hfc.fontAttribute = hfc.fontAttribute | 1;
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
	    case 50:
		{
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontSize = 14;
		    hfc.fontAttribute = 1;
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
	    case 51:
		{
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontSize = 14;
		    hfc.fontAttribute = 3;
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
	    case 52:
		{
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontSize = 14;
		    hfc.fontAttribute = 2;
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
	    case 8:
		{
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
	    case 9:
	    case 32:
		{
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontAttribute = hfc.fontAttribute | 2;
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
	    case 10:
	    case 33:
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
	    case 11:
		{
		    hfc.fontAttributeStack.push(new Integer(hfc.fontAttribute));
		    hfc.fontAttribute = hfc.fontAttribute | 1;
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
	    case 12:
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
	    case 13:
		{
		    hfc.fontSizeStack.push(new Integer(hfc.fontSize));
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
	    case 14:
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
	    case 15:
	    case 34:
	    case 38:
	    case 40:
		{
		    hfc.fontFaceStack.push(hfc.fontFace);
		    hfc.fontFace = "MONOSPACED";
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
	    case 16:
	    case 35:
	    case 39:
	    case 41:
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
	    case 17:
		{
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
	    case 18:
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
	    case 22:
		{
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
	    case 23:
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
	    case 24:
	    case 42:
	    case 46:
		{
		    hfc.lineBreak = true;
		    hfc.indent++;
		    hfc.inList++;
		    break;
		}
		///////////////////////
		// bullet, directory and menu list end
	    case 25:
	    case 43:
	    case 47:
		{
		    hfc.lineBreak = true;
		    hfc.indent--;
		    hfc.inList--;
		    break;
		}
		///////////////////////
		// pre-formatted start
	    case 48:
		{
		    hfc.fontFaceStack.push(hfc.fontFace);
		    hfc.fontFace = "MONOSPACED";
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
	    case 49:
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

	return new Dimension(width, 0);
    }

  /** Don't set the height. **/

  public void setHeight(int newHeight)
    {
	height = 0;
    }

  /** Return the baseline of this object. **/

  public int getBaseline()
    {
	return baseline;
    }

  /** Set the baseline. **/

  public void setBaseline(int newBaseline)
    {
	baseline = 0;
    }

  /** How to stringly represent this object. **/

  public String toString()
    {
	return tag;
    }

  /** Get the tag ID. **/

  public int getTagID()
    {
	return tagID;
    }

}
