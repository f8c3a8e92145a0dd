/*
 * Loads an HTML help page from a URL, a class resource, a zip archive, a local file or a given
 * string, normalises the text, and splits it into this vector of page objects (words, tags and
 * images) that all share one htmlFormatControl. The constructors read the text, fall back to a
 * localised error page when some '<' has no closing '>', load every referenced image into the
 * images vector and rewrite each IMG tag to point at its index, then tokenise the body. draw lays
 * out line heights for a width, renders every object into an off-screen image and caches it by
 * size. The link and bookmark lookups search the lists held by the shared format control.
 */
package jHelp;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Elements are htmlObject instances in document order; the implemented interface supplies layout
 * constants such as INDENT.
 */
class htmlVector extends Vector implements htmlFormatDefaults
{
  /**
   * Owning component; when it is a Container it backs the format control and creates images, and
   * when it is an Applet, relative names load as class resources.
   */
  private Object instance;
  private String fileName;
  // Images;
  private Vector images;
  /**
   * Resolved image names, one per IMG tag in text order; position i here matches position i in
   * images and the rewritten tag SRC=i.
   */
  private Vector imageNames;
  // Page title
  private String title;
  // Background color;
  private Color bgColor;
  // Foreground color;
  private Color fgColor;
  /**
   * Cached rendering returned by draw while width and height stay the same.
   */
  private Image image;
  /**
   * -1 never equals a real size, so the first draw always renders.
   */
  private int   oldWidth    = -1;
  private int   oldHeight   = -1;
  /**
   * One format state shared by every page object; it is reset before each layout or drawing pass.
   */
  private htmlFormatControl hfc;
  // Localised messages
  private ResourceBundle resources;
  private String zipfile;
  /**
   * Shared table of entity names and replacements used by getTitle.
   */
  private static htmlSpecialCharacters hsChar = new
  htmlSpecialCharacters();

  /**
   * zipfile may be null, in which case non-URL names are read from the file system.
   */
  public htmlVector(String zipfile, Object instance, String fileName, ResourceBundle resources) {

    this.zipfile = zipfile;
    this.instance = instance;
    this.fileName = fileName;
    this.resources = resources;
    // Without a Container the format control gets null, and image loading later falls back to null
    // images.
    if(instance instanceof Container) {
      hfc = new htmlFormatControl((Container)instance);
    } else {
      hfc = new htmlFormatControl(null);
    }
    images = new Vector();
    String aStuff = getHelpFile(zipfile, instance, fileName);

    // Text with an unclosed '<' would make parseContent cut a tag past the end, so the whole page
    // is swapped for the localised error text.
    if(!checkMatching(aStuff)) {
      aStuff = resources.getString(htmlResources.TAG_ERROR);
    }

    // Capacity is a rough guess of one object per five characters; trimToSize gives back the
    // excess after parsing.
    ensureCapacity(aStuff.length() / 5);
    parseContent(aStuff);
    trimToSize();
    // Colours are read only after parsing, so they are whatever the parsed tags left in the format
    // control.
    bgColor = hfc.bgColor;
    fgColor = hfc.fgColor;
  }

  /**
   * Takes the HTML source directly; here instance must be a Container because it is cast without a
   * check, and zipfile stays null.
   */
  public htmlVector(Object instance, String source, String fileName, ResourceBundle resources) {

    this.instance = instance;
    this.fileName = fileName;
    this.resources = resources;
    hfc = new htmlFormatControl((Container)instance);
    String aStuff = getHelpString(source);

    ensureCapacity(aStuff.length() / 5);
    if(!checkMatching(aStuff)) {
      aStuff = resources.getString(htmlResources.TAG_ERROR);
    }

    images = new Vector();
    parseContent(aStuff);
    trimToSize();
    bgColor = hfc.bgColor;
    fgColor = hfc.fgColor;
  }

  /**
   * Replaces every occurrence of orig, scanning left to right without overlap; for example
   * replace("a--b--", "--", "+") appends "a+" then "b+", stops at start 6, and returns "a+b+".
   */
  private String replace(String text, String orig, String repl) {
    int start = 0;
    int pos = 0;
    int textLength = text.length();
    int origLength = orig.length();

    if((pos = text.indexOf(orig, start)) == -1) return text;
    StringBuffer sb = new StringBuffer();
    do {
      sb.append(text.substring(start, pos));
      sb.append(repl);
      start = pos + origLength;
    } while(start < textLength && ((pos = text.indexOf(orig, start)) != -1));

    // Copies the tail after the last match; nothing is added when the text ends with orig.
    if(start < textLength) sb.append(text.substring(start, textLength));

    return sb.toString();
  }

  private String modifyPreFormat(String text) {
    StringBuffer sb = new StringBuffer();
    int pos = 0;
    int npos = 0;
    int textLength = text.length();

    /* Line changes inside <PRE></PRE> tags are kept as tags */
    /* This modification is needed since the given text */
    /* is splitted by spaces later and otherwise line changes */
    /* would be lost. Blank lines become paragraph changes */
    /* and other line changes line breaks. */

    while((pos = text.toLowerCase().indexOf("<pre", npos)) != -1) {
      // Copies the text before "<pre" unchanged; the search is case-insensitive.
      if(pos > npos) sb.append(text.substring(npos, pos));
      npos = pos;
      // An opening tag without '>' stops the scan, and the rest is copied unchanged below.
      if((pos = text.indexOf(">", npos)) == -1) break;
      ++pos;
      sb.append(text.substring(npos, pos));
      npos = pos;
      // With no closing "</pre" the remaining text is copied unchanged by the tail step.
      if(npos >= textLength || (pos = text.toLowerCase().indexOf("</pre", npos)) == -1) break;
      String imp = text.substring(npos, pos);
      npos = pos;
          imp = replace(imp, "\r", "");
	  // Existing paragraph tags become breaks before blank lines turn into "<p>", otherwise the
	  // new paragraphs would be turned into breaks too; "a\r\n\r\nb\nc" becomes "a<p>b<br>c".
	  imp = replace(imp, "<p>", "<br>");
	  imp = replace(imp, "<P>", "<br>");
          imp = replace(imp, "\n\n", "<p>");
          imp = replace(imp, "\n", "<br>");
      sb.append(imp);
    }

    // Appends whatever follows the last processed block or the point where the scan stopped.
    if(npos < textLength) {
      sb.append(text.substring(npos, text.length()));
    }

    return sb.toString();
  }

  /**
   * Splits a '|' separated list; "a.htm||b.htm" gives "a.htm", "", "b.htm", a trailing '|' adds no
   * empty entry, and an empty or null string gives an empty vector.
   */
  public static Vector parseHelpFiles(String helpFiles) {
    Vector v = new Vector();
    try {
      int pos2 = 0;
      int pos1 = 0;

      while(pos1 < helpFiles.length()) {
        // Find the next separator
        pos2 = helpFiles.indexOf('|', pos1);

        if(pos2 == -1) pos2 = helpFiles.length();
        // Store the text up to the separator
        v.addElement(helpFiles.substring(pos1, pos2));
        pos1 = pos2 + 1;
      }
    } catch(Exception e) {
    }

    return v;
  }

  private static String checkURL(String name) {
	  try {
		  // Collapses a doubled slash after the host
		  String n = new String(name.substring(7));
		  int t = n.indexOf("//");
		  // If the rest has no "//", substring(0, -1) throws and the name comes back unchanged.
		  URL  u = new URL("http://" + n.substring(0, t));
		  return "http://" + u.getHost() + "/" + n.substring(t + 2);
	  } catch(Exception eee) {
	  }

	  return name;
  }

  /**
   * Each source branch starts the text with a BASE tag holding the directory of fileName, so
   * parseImages can resolve relative image names; without a slash a placeholder tag is used. Any
   * read failure replaces the whole page with a localised heading followed by the file name.
   */
  private String getHelpFile(String zipfile, Object instance, String fileName) {
    String bStuff;
    String errorHtml;

    if(fileName.startsWith("http:")) {
      fileName = new String(checkURL(fileName));

      try {
        int t = 0;
        if((t = fileName.lastIndexOf("/")) != -1) {
          bStuff = "<BASE HREF=\"" + fileName.substring(0, t + 1) + "\">";
        } else bStuff = "<DUMMY TAG>";
      } catch(Exception eee) {
        bStuff = "<DUMMY TAG>";
      }

      try {
        URL url = new URL(fileName);
        // Reads in 512-byte blocks until end of stream; bytes.toString decodes with the platform
        // default charset.
        DataInputStream inStream = new DataInputStream(url.openStream());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte [] dataArray;
        int c = 0;
        do
        {
          dataArray = new byte [ 512 ];
          c = inStream.read(dataArray, 0, 512);
          if(c != -1 && c < 512)
          {
            bytes.write(dataArray, 0, c);
          }
          else if(c != -1)
            bytes.write(dataArray, 0, 512);
        }
        while(c != -1);
        bStuff += bytes.toString();
        inStream.close();
      } catch(Exception eee) {
        errorHtml = new String("<H2>" + resources.getString(htmlResources.NO_DOCUMENT) + "</H2>");
        bStuff = errorHtml + "[ " + fileName + " ]";
      }
    } else if(instance instanceof Applet && !fileName.startsWith("file:")) {
      try {
        int t = 0;
        if((t = fileName.lastIndexOf("/")) != -1) {
          bStuff = "<BASE HREF=\"" + fileName.substring(0, t + 1) + "\">";
        } else bStuff = "<DUMMY TAG>";
      } catch(Exception eee) {
        bStuff = "<DUMMY TAG>";
      }

      try {
        // getResource returns null for a missing name, so openStream fails and the error page is
        // used.
        URL url = ((Applet)instance).getClass().getResource(fileName);
        DataInputStream inStream = new DataInputStream(url.openStream());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte [] dataArray;
        int c = 0;
        do {
          dataArray = new byte [ 512 ];
          c = inStream.read(dataArray, 0, 512);
          if(c != -1 && c < 512)
          {
            bytes.write(dataArray, 0, c);
          }
          else if(c != -1)
            bytes.write(dataArray, 0, 512);
        } while(c != -1);
        bStuff += bytes.toString();
        inStream.close();
      } catch(Exception eee) {
        errorHtml = new String("<H2>" + resources.getString(htmlResources.NO_DOCUMENT) + "</H2>");
        bStuff = errorHtml + "[ " + fileName + " ]";
      }
    } else {
      String aSlash = "/";
      try
      {
        // The separator is used to turn '/' into the platform separator for local files; if the
        // property cannot be read, '/' is kept.
        aSlash = System.getProperty("file.separator");
      }
      catch(SecurityException eee)
      {
        aSlash = "/";
        System.out.println(resources.getString(htmlResources.NO_SEPARATOR));
      }

      try {
        int t = 0;
        // A '/' is preferred over '\\' when the BASE directory is picked.
        if((t = fileName.lastIndexOf('/')) != -1) {
          bStuff = "<BASE HREF=\"" + fileName.substring(0, t + 1) + "\">";
        } else if((t = fileName.lastIndexOf('\\')) != -1) {
          bStuff = "<BASE HREF=\"" + fileName.substring(0, t + 1) + "\">";
        } else bStuff = "<DUMMY TAG>";
      } catch(Exception eee) {
        bStuff = "<DUMMY TAG>";
      }
      // The zip archive is used only when one was given and the name is not a file: URL.
      if(zipfile != null && !fileName.startsWith("file:")) {
        try {
          bStuff += htmlZipReader.getTextFile(zipfile, fileName);
        } catch(Exception eee) {
          errorHtml = new String("<H2>" + resources.getString(htmlResources.NO_DOCUMENT) + "</H2>");
          bStuff = errorHtml + "[ " + fileName + " ]";
        }
      } else {
        if(fileName.startsWith("file:")) fileName = fileName.substring(7, fileName.length());
        fileName = fileName.replace('/', aSlash.charAt(0));
        try
        {
          File file = new File(fileName);
          // The buffer is sized from the file length, and only the characters returned by this
          // single read are kept.
          char [] dataArray = new char [ ( int ) file.length() ];
          InputStreamReader inStream = new FileReader(file);
          int n = inStream.read(dataArray, 0, ( int ) file.length());
          bStuff += (new String(dataArray, 0, n));
          inStream.close();
        }
        catch(Exception eee)
        {
          errorHtml = new String("<H2>" + resources.getString(htmlResources.NO_DOCUMENT) + "</H2>");
          bStuff = errorHtml + "[ " + fileName + " ]";
        }
      }
    }

    // Tabs become four non-breaking spaces so the space-based word split keeps them.
    bStuff = replace(bStuff, "\t", "\u00a0\u00a0\u00a0\u00a0");
    bStuff = unpadTags(bStuff);
    bStuff = modifyPreFormat(bStuff);

    // Line ends turn into plain spaces only after the PRE handling has already turned them into
    // tags inside preformatted blocks.
    bStuff = bStuff.replace('\r', ' ');
    bStuff = bStuff.replace('\n', ' ');

    return bStuff;
  }

  /**
   * Same clean-up as the tail of getHelpFile, without a BASE tag and without unpadTags.
   */
  private String getHelpString(String source) {
    String bStuff = source;

    bStuff = replace(bStuff, "\t", "\u00a0\u00a0\u00a0\u00a0");
    bStuff = modifyPreFormat(bStuff);
    bStuff = bStuff.replace('\r', ' ');
    bStuff = bStuff.replace('\n', ' ');

    return bStuff;
  }

  /**
   * Removes the first case-insensitive eStart...eEnd section including both markers, or just
   * eStart when eEnd is null; "<html><HEAD>x</head><body>" becomes "<html><body>". Each path
   * returns or breaks on its first pass, so at most one section goes, and a missing or earlier end
   * marker leaves the text unchanged.
   */
  private String strip(String text, String eStart, String eEnd) {
    int start = 0;
    int pos = 0;

    while((pos = text.toLowerCase().indexOf(eStart.toLowerCase())) != -1) {
      if(eEnd == null) {
        if(text.endsWith(eStart)) {
          return text.substring(0, pos);
        }
        return text.substring(0, pos) + text.substring(pos + eStart.length(), text.length());
      }

      if((start = text.toLowerCase().indexOf(eEnd.toLowerCase())) == -1 || start <= pos)
        break;

      // When the text ends with the end marker, everything from the start marker on is dropped.
      if(text.endsWith(eEnd)) {
        return text.substring(0, pos);
      }
      return text.substring(0, pos) + text.substring(start + eEnd.length(), text.length());
    }

    return text;
  }

  /**
   * Collapses each run of whitespace to its first character; "a   b" becomes "a b".
   */
  private String unpadLinkText(String text) {
    StringBuffer sb = new StringBuffer();
    boolean lastCharSpace = false;
    for(int i = 0; i < text.length(); i++) {
      if(!Character.isWhitespace(text.charAt(i)) || lastCharSpace == false) {
        sb.append(text.charAt(i));
      }
      if(Character.isWhitespace(text.charAt(i))) lastCharSpace = true;
      else lastCharSpace = false;
    }
    return sb.toString();
  }

  /**
   * Walks the segments [i, j) given by htmlLineBreak. Outside preformatted text and links, a plain
   * whitespace segment is dropped unless it starts the text, because words carry their trailing
   * space as a flag.
   */
  private void parseContentText(String text) {
    int textLength = text.length();

    if(hfc.hyperLink && !hfc.preFormatted) {
      text = unpadLinkText(text);
    }
    htmlLineBreak lb = new htmlLineBreak(text);
    for(int i = lb.first(), j = lb.next(); j != -1; i = j, j = lb.next()) {
      if(Character.isWhitespace(text.charAt(i))) {
		if(i == 0 || hfc.preFormatted || hfc.hyperLink) {
            addElement(new htmlWord(hfc, " ", false));
        }
      } else {
        String newWord = text.substring(i, j);

        // Check for spaces in word
        int k = 0;
        // The first character is not whitespace, so k is at least 1 and charAt(k - 1) is valid.
        if((k = newWord.indexOf(" ")) != -1 && !hfc.preFormatted && !hfc.hyperLink) {
          // The trailing space is kept unless both the character before it and the one after the
          // segment are at or above 12288, the range the comment below marks as CJK.
          if(newWord.charAt(k - 1) < 12288 || (j < textLength && text.charAt(j) < 12288)) {
            addElement(new htmlWord(hfc, newWord.substring(0, k), true));
          } else {
            addElement(new htmlWord(hfc, newWord.substring(0, k), false));
            // Leave space out on CJK
          }
        } else {
          addElement(new htmlWord(hfc, newWord, false));
        }
      }
    }
  }

  /**
   * SRC holds the index written by parseImages, and it selects both the Image and its name; a tag
   * whose SRC gives no integer adds nothing.
   */
  private void addImageObject(String text) {
    Integer temp;
    htmlTagParser tp = new htmlTagParser(text);

    if((temp = tp.getAttributeInt("SRC")) != null)
    {
      // Set image core properties
      addElement(new htmlImage(hfc, (Image)images.elementAt(temp.intValue()), (String)imageNames.elementAt(temp.intValue())));

      // Custom width
      if((temp = tp.getAttributeInt("WIDTH")) != null) {
        ((htmlImage)lastElement()).setImageWidth(temp.intValue());
      }

      // Custom height
      if((temp = tp.getAttributeInt("HEIGHT")) != null) {
        ((htmlImage)lastElement()).setImageHeight(temp.intValue());
      }

      // Custom border
      if((temp = tp.getAttributeInt("BORDER")) != null) {
        ((htmlImage)lastElement()).setImageBorder(temp.intValue());
      }

      // Align the image
      String align;
      // MIDDLE and ABSMIDDLE both map to middle alignment; other values leave the image's default
      // alignment.
      if((align = tp.getAttributeString("ALIGN")) != null) {
        if(align.equalsIgnoreCase("MIDDLE")) {
          ((htmlImage)lastElement()).setImageAlign(htmlImage.MIDDLE);
        } else if(align.equalsIgnoreCase("BOTTOM")) {
          ((htmlImage)lastElement()).setImageAlign(htmlImage.BOTTOM);
        } else if(align.equalsIgnoreCase("ABSMIDDLE")) {
          ((htmlImage)lastElement()).setImageAlign(htmlImage.MIDDLE);
        }
      }
    }
  }

  /**
   * Images are handled first because that rewrites the IMG tags and uses the BASE tag; the title
   * is read before the HEAD section is stripped. Text up to the last "</html>" then alternates
   * between text runs handed to parseContentText and tags that become htmlTag or htmlImage
   * objects; "ab<b>cd" gives a run "ab", the tag "<b>", and the tail "cd".
   */
  private void parseContent(String text) {
    int pos = 0;
    int pos2 = 0;
    int end = 0;

    text = parseImages(text);

    // Before we lose the header lets look for the page title
    int tsta = text.toLowerCase().indexOf("<title>");
    int tend = text.toLowerCase().indexOf("</title>");
    if(tsta == -1 || tend == -1 || tend <= tsta) title = null;
    else title = text.substring(tsta + 7, tend);

    String newText = strip(text, "<HEAD>", "</HEAD>");

    if((end = newText.toLowerCase().lastIndexOf("</html>")) == -1) {
      end = newText.length();
    }

    while(pos < end && (pos2 = newText.indexOf('<', pos)) != -1) {
      if(pos2 != pos) {
        parseContentText(newText.substring(pos, pos2));
        pos = pos2;
      } else {
        // checkMatching has ensured this '>' exists, so the tag runs from '<' through '>'.
        pos2 = newText.indexOf('>', pos);
        ++pos2;
        String textObject = newText.substring(pos, pos2);
        if(textObject.toLowerCase().startsWith("<img ")) {
          addImageObject(textObject);
        }
        else {
          addElement(new htmlTag(hfc, textObject));
        }
        pos = pos2;
      }
    }

    // Text after the last tag is parsed as a final run.
    if(pos < end) {
      parseContentText(newText.substring(pos));
    }
  }

  /**
   * Adds exactly one entry to images per name, in the same order, with null for failures, so
   * indices line up with imageNames; a repeated name reuses the Image already added for its first
   * occurrence.
   */
  private void loadImages(Vector v) {
    int j = 0;
    int id = 0;
    int temp = v.size();
    MediaTracker tracker;

	// Applet case: file: names go through the toolkit, http: names through the applet, and others
	// are class resources.
	if(instance instanceof Applet) {
	    tracker = new MediaTracker((Applet)instance);
		for(int i = 0; i < temp; ++i) {
	  		boolean already = false;
      		String currentElement = (String)v.elementAt(i);
			// Reuse an image already loaded for the same name
			for(j = 0; j < i; ++j) {
		  		if(currentElement.equals(v.elementAt(j))) {
					images.addElement(images.elementAt(j));
					already = true;
					break;
				}
        	}
            if(!already) {
          		try {
					String nm = (String)(v.elementAt(i));
					if(nm.startsWith("file:")) {
						nm = nm.substring(7, nm.length());
            			images.addElement(((Component)instance).getToolkit().getImage(nm));
          			} else {
						URL url;
					  	if(!nm.startsWith("http:")) url = ((Applet)instance).getClass().getResource(nm);
      				  	else url = new URL(checkURL(nm));
            			images.addElement(((Applet)instance).getImage(url));
          			}
		  			tracker.addImage((Image)images.elementAt(i), id++ );
          		} catch(Exception eee) {
		  			System.out.println(resources.getString(htmlResources.IMAGE_ERROR) + " " + v.elementAt(i));
		  			images.addElement(null);
          		}
        	}
    	}
    } else {
      // Without a component no images are loaded
      try {
        // A non-Component owner cannot host a MediaTracker, so every image is null and no wait
        // happens.
        tracker = new MediaTracker((Component)instance);
      } catch(ClassCastException eee) {
        int i;
        for(i = 0; i < temp; ++i) {
		      images.addElement(null);
        }
        return;
      }

      int i;
      boolean already;
      for(i = 0; i < temp; ++i) {
        already = false;
        String currentElement = (String)v.elementAt(i);

        // Reuse an image already loaded for the same name
        for(j = 0; j < i; ++j) {
          if(currentElement.equals(v.elementAt(j))) {
            images.addElement(images.elementAt(j));
            already = true;
            break;
          }
        }

        if(!already) {
          String currentString = (String)v.elementAt(i);

		  // Non-URL names come from the zip archive when one is set; file: names and names without
		  // a zip go through the toolkit.
		  if(!currentString.startsWith("http:")) {
			  if(zipfile != null && !currentString.startsWith("file:")) {
				  try {
					images.addElement(htmlZipReader.getImageFile((Component)instance, zipfile, currentString));
				  } catch(Exception e) { images.addElement(null); }
			  } else {
			  	if(currentString.startsWith("file:")) currentString = currentString.substring(7, currentString.length());
			  	images.addElement(((Component)instance).getToolkit().getImage(currentString));
			  }
		  } else {
			try {
              	URL url = new URL(checkURL(currentString));
              	images.addElement(((Component)instance).getToolkit().getImage(url));
          	} catch(Exception eee) {
              	images.addElement(null);
          	}
		}

          tracker.addImage((Image)images.elementAt(i), id++);
        }
      }
    }

    try {
      // Blocks until every tracked image has finished loading or failed; an interruption just ends
      // the wait.
      tracker.waitForAll();
    } catch(InterruptedException eee) {
    }

    images.trimToSize();
  }

  /** position of the next "<IMG " or "<img " from pos, or -1 */
  private static int indexOfImg(String text, int pos) {
    // Only these two spellings are matched, so a tag written as "<Img " is not found.
    int upper = text.indexOf("<IMG ", pos), lower = text.indexOf("<img ", pos);
    return (upper == -1 || (lower != -1 && lower < upper)) ? lower : upper;
  }

  /**
   * Two passes over the same IMG positions: the first resolves and collects names, and after
   * loadImages the second rewrites each tag to "<IMG SRC=i" keeping only WIDTH, HEIGHT, ALIGN and
   * BORDER. With BASE "docs/", <img src="a.gif" width=10> gives the name "docs/a.gif" and the tag
   * "<IMG SRC=0 WIDTH=10>".
   */
  private String parseImages(String text) {
    int pos = 0;
    int pos2 = 0;
    StringBuffer newText = new StringBuffer();
    String tmp;
    String base = "";

    // To have relative paths working
	htmlTagParser tp = new htmlTagParser();
    int npos = 0;
    int nend = 0;
    imageNames = new Vector();
	try {
		// The last BASE tag wins, so a page's own BASE overrides the one getHelpFile put at the
		// start.
		if((npos = text.toLowerCase().lastIndexOf("<base ")) != -1) {
			if((nend = text.indexOf(">", npos)) != -1) {
				tp.setNewTag(text.substring(npos, nend + 1));
				String b = null;
				if((b = tp.getAttributeString("HREF")) != null) {
					base = b;
				}
			}
		}
	} catch(Exception ee) { base = ""; }
    while(pos < text.length() && (pos = indexOfImg(text, pos)) != -1) {
      if(pos < text.length() && (pos2 = text.indexOf(">", pos)) != -1) {
        ++pos2;
        tp.setNewTag(text.substring(pos, pos2));
        if((tmp = tp.getAttributeString("SRC")) != null) {
		  // Names starting with file: or http: are already absolute and get no base prefix.
		  if(tmp.toLowerCase().startsWith("file:") || tmp.toLowerCase().startsWith("http:")) {
             imageNames.addElement(tmp);
          } else {
			 imageNames.addElement(base + tmp);
		  }
        } else {
          // A tag without SRC still gets an entry so later indices stay aligned.
          imageNames.addElement("NONAME");
        }

        pos = pos2;
      }
    }

    if(imageNames.size() > 0) {
      loadImages(imageNames);
      int i = 0;
      pos2 = 0;
      pos = 0;
      while(pos < text.length() && (pos = indexOfImg(text, pos)) != -1) {
        newText.append(text.substring(pos2, pos));
        pos2 = pos;

        if(pos2 < text.length() && (pos = text.indexOf(">", pos2)) != -1) {
          ++pos;
          tp.setNewTag(text.substring(pos2, pos));
          pos2 = pos;
          newText.append("<IMG SRC=" + i);

          // Check for WIDTH
          if((tmp = tp.getAttributeString("WIDTH")) != null) {
            newText.append(" WIDTH=" + tmp);
          }

          // Check for HEIGHT
          if((tmp = tp.getAttributeString("HEIGHT")) != null) {
            newText.append(" HEIGHT=" + tmp);
          }

          // Check for ALIGN
          if((tmp = tp.getAttributeString("ALIGN")) != null) {
            newText.append(" ALIGN=" + tmp);
          }

          if((tmp = tp.getAttributeString("BORDER")) != null) {
            newText.append(" BORDER=" + tmp);
          }

          newText.append(">");
          ++i;
        }
      }

      if(pos2 < text.length()) {
        newText.append(text.substring(pos2, text.length()));
      }

      return newText.toString();
    }

    // Without images the text is returned untouched, tags included.
    return text;
  }

  /**
   * Removes spaces directly after '<' so tag names start at once; "<  b>" becomes "<b>". Only the
   * space character 32 is skipped.
   */
  private String unpadTags(String text) {
    int pos = 0;
    int npos = 0;
    StringBuffer sb = new StringBuffer();

    if(text.indexOf("< ") == -1) return text;

    while(npos < text.length() && (pos = text.indexOf("< ", npos)) != -1) {
      sb.append(text.substring(npos, pos + 1));

      for(npos = pos + 1; npos < text.length() && text.charAt(npos) == 32; ++npos);
    }

    if(npos < text.length()) {
      sb.append(text.substring(npos, text.length()));
    }

    return sb.toString();
  }

  /**
   * Fills lines greedily: an object that does not fit the width minus the left and right indents
   * (in INDENT units), or that has negative width, closes the line, and every object on it gets
   * the line's largest height and baseline. With width 100 and no indent, words of 40, 40 and 30
   * put the third on a new line, since 110 exceeds 100.
   */
  private int setLineHeights(Graphics g, int width)
  {
    int lineHeight      = 0;
    int lineStartOffset = 0;
    int widthTemp       = 0;
    int lineBaseLine    = 0;
    Dimension dim;

    hfc.reset();
    for(int i = 0; i < size(); ++i)
    {
      dim = ((htmlObject)elementAt(i)).getDim(g);
      String text = ((htmlObject)elementAt(i)).toString();

      if(dim.width < 0 || widthTemp + dim.width > width - Math.max(0 , hfc.indent) * INDENT - Math.max(0 , hfc.rightIndent) * INDENT) {
        for(int k = lineStartOffset; k < i; ++k) {
            ((htmlObject)elementAt(k)).setHeight(lineHeight);
            ((htmlObject)elementAt(k)).setBaseline(lineBaseLine);
          }
          lineStartOffset = i;
          widthTemp       = 0;
          lineHeight      = 0;
          lineBaseLine    = 0;
          // A space that starts a new line takes no width or height.
          if(!text.equals(" ")) {
            lineHeight   = Math.max(lineHeight, dim.height);
            lineBaseLine = Math.max(lineBaseLine, ((htmlObject)elementAt(i)).getBaseline());
            widthTemp    += Math.max(0 , dim.width);
          }
      } else
      if(widthTemp == 0 && text.equals(" ")) {
        // A leading space takes no room on the line
      } else {
        widthTemp    += dim.width;
        lineHeight   = Math.max(lineHeight, dim.height);
        lineBaseLine = Math.max(lineBaseLine, ((htmlObject)elementAt(i)).getBaseline());
      }
    }

    // The last open line gets its height and baseline here.
    for(int j = lineStartOffset; j < size(); ++j) {
      ((htmlObject)elementAt(j)).setHeight(lineHeight);
      ((htmlObject)elementAt(j)).setBaseline(lineBaseLine);
    }

    hfc.reset();

    // A throwaway one-pixel-high image gives falseY a Graphics for measuring positions;
    // createImage returns null when the component cannot yet create images, and then positions are
    // not set.
    Image image = ((Container)instance).createImage(width + 6, 1);
    Graphics graphics;
    if(image != null)
    {
      graphics = image.getGraphics();
      // width + 3 equals the width - 3 that draw uses, since draw passes width - 6 here.
      for(int l = 0; l < size(); ++l) ((htmlObject)elementAt(l)).falseY(graphics, width + 3, l, this);
    }

    // The vertical position reached after the measuring pass, used as the content height.
    return hfc.Y;
  }

  /**
   * True when any link area in the format control contains the point; no link list means false.
   */
  public boolean isHyperLink(int dx, int dy) {
    int i;

    if(hfc.links == null) {
      return false;
    }

    for(i = 0; i < hfc.links.size(); ++i) {
      if(((htmlHyperLink)hfc.links.elementAt(i)).isHyperLink(dx, dy)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Returns the name of the first link area containing the point, or null.
   */
  public String getHyperLink(int dx, int dy) {
    int i;

    if(hfc.links == null) {
      return null;
    }

    for(i = 0; i < hfc.links.size(); ++i) {
      if(((htmlHyperLink)hfc.links.elementAt(i)).isHyperLink(dx, dy)) {
        return ((htmlHyperLink)hfc.links.elementAt(i)).getHyperName();
      }
    }

    return null;
  }

  /**
   * Returns the y position of the first bookmark matching refer, or -1 when none matches or no
   * bookmarks exist.
   */
  public int getHyperLinkPosition(String refer) {
    int i;

    if(hfc.bookmarks == null) {
      return -1;
    }

    for(i = 0; i < hfc.bookmarks.size(); ++i) {
      if(((htmlBookmark)hfc.bookmarks.elementAt(i)).isHyperName(refer)) {
        return ((htmlBookmark)hfc.bookmarks.elementAt(i)).getYPosition();
      }
    }

    return -1;
  }

  /**
   * Returns false only when some '<' has no later '>'; nesting is not checked, so "<a<b>" passes.
   */
  public boolean checkMatching(String text) {
    boolean match = true;
    int texlen = text.length();
    int pos1, pos2 = 0;

    while(pos2 < texlen && (pos1 = text.indexOf('<', pos2)) != -1) {
		if((pos2 = text.indexOf('>', pos1)) == -1) {
            return false;
        } else {
		    match = true;
        }
		pos2++;
    }

    return(match);
  }

  /**
   * Returns the cached image while the size is unchanged; otherwise lays out, allocates and
   * repaints everything.
   */
  public synchronized Image draw(Graphics screen, int width, int height) throws Exception
  {
    if(image != null && width == oldWidth && height == oldHeight) {
      return image;
    }

    // The image is at least as tall as the viewport, even for short pages.
    int imageHeight = Math.max(setLineHeights(screen, width - 6), height);

    // Round up to the next multiple of 12
    imageHeight += 12 - imageHeight % 12;

    hfc.reset();
    Graphics other;

    if(image != null) {
      image.flush();
      image = null;
    }

	try {
      // Requests a collection before a possibly large allocation, after the old image has been
      // flushed and dropped.
      Runtime.getRuntime().gc();
    } catch(Exception e) {
    }

    // May be null, and then null is returned; because image stays null, the next call with the
    // same size renders again.
    image = ((Container)instance).createImage(width, imageHeight + 12);

    if(image != null)
    {
      other = image.getGraphics();
      other.setColor(bgColor);
      other.fillRect(0, 0, width, imageHeight + 24);
      other.setColor(fgColor);
      other.setFont(hfc.currentFont);

      for(int i = 0; i < size(); ++i) ((htmlObject)elementAt(i)).draw(other, width - 3, i, this);
    }

    oldWidth  = width;
    oldHeight = height;

	return image;
  }

  public synchronized Color getBackground()
  {
    return bgColor;
  }

  /**
   * Decodes entities with the shared table, then &#38; and &amp; last so a decoded '&' is not read
   * again as an entity start. The decoded text replaces the stored title; a null title throws and
   * the localised default is used.
   */
  public synchronized String getTitle() {
    try {
      if(title.indexOf("&")!= -1) {
      Enumeration _enum = hsChar.propertyNames();
      while(_enum.hasMoreElements()) {
        String s = (String)_enum.nextElement();
        title = hsChar.replace(title, s, hsChar.getProperty(s, ""));
      }
      title = hsChar.replace(title, "&#38;", "&");
      title = hsChar.replace(title, "&amp;", "&");
      }
    } catch(Exception e) {
		title = resources.getString(htmlResources.DFLT_TITLE);
	}
    return title;
  }

  public synchronized String getFileName() {
    return fileName;
  }

  /**
   * Returns the index of the first positioned word or image whose y is at or below top, 0 when no
   * positioned one lies above top, and size() when all lie above it.
   */
  public synchronized int getTopObject(int top)
  {
    int i = 0;
    int lastI = 0;
    int lastT = -1;
    Object o;

    for(i = 0; i < size(); ++i) {
      o = elementAt(i);
      if(o instanceof htmlWord || o instanceof htmlImage) {
        if(((htmlObject)o).xy != null)  {
          if(((htmlObject)o).xy.y >= top) {
            break;
            }
          lastT = i;
        }
      }
    }

    if(lastT >= 0) lastI = i;
    return lastI;
  }

  /**
   * The element's y clamped at 0; an unplaced element or a bad index gives 0.
   */
  public synchronized int getTopPosition(int element)
  {
    try {
		if(((htmlObject)elementAt(element)).xy != null) return Math.max(0, ((htmlObject)elementAt(element)).xy.y);
    } catch(Exception eee) {
    }

	return 0;
  }

  /**
   * Flushes the loaded images and the cached rendering, and drops the parsed objects and format
   * state.
   */
  protected void finalize() throws Throwable {
    if(images != null) {
      for(int i = 0; i < images.size(); ++i) {
        if(images.elementAt(i) != null) ((Image)images.elementAt(i)).flush();
        }
	images.removeAllElements();
       	images = null;
    }

    hfc = null;
    removeAllElements();

    if(image != null) {
    	image.flush();
    	image = null;
    }

	try {
		Runtime.getRuntime().gc();
	} catch(Exception e) {
	}
  }
}
