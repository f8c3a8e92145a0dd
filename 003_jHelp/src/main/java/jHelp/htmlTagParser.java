/*
 * Reads attribute values from one tag's text as decoded strings, integers or colors. Names are
 * matched against a lower-case copy, while values are cut from the original text; setNewTag reuses
 * the parser.
 */
package jHelp;

import java.awt.Color;
import java.util.Enumeration;

class htmlTagParser {
	
	private String tag;
	private String tagLower;

	private static htmlSpecialCharacters hsChar=new htmlSpecialCharacters();
	
	public htmlTagParser(String ht) {
		tag=ht;
		// Turning '>' into a space ends a trailing unquoted value: "img width=10>" becomes "img
		// width=10 >", so width reads "10".
		tag=tag.replace('>',' ');
		tag=tag+">";
		tagLower=tag.toLowerCase();
		}
        
    public htmlTagParser() 
        {
        tag="";
        tagLower="";
        }   

	public void setNewTag(String s) 
		{
		tag=s;
		tag=tag.replace('>',' ');
		tag=tag+">";
		tagLower=tag.toLowerCase();
		}
        
	private String getAttribute(String key) throws Exception
		{
		key=key.toLowerCase();
		int i=0, j=0;
		// the key as a whole attribute name: after white space, before its '='
		do if ((i=tagLower.indexOf(key,i+1))==-1) throw new Exception();
		while (!Character.isWhitespace(tagLower.charAt(i-1)) || !tagLower.substring(i+key.length()).trim().startsWith("="));
		if ((j=tagLower.indexOf("=",i))==-1) throw new Exception();	
		j++;
		while (Character.isWhitespace(tag.charAt(j))) j++;
		// A quoted value runs to the next double quote, an unquoted one to the next space; any
		// missing piece throws, and the public getters return null.
		if (tagLower.charAt(j)=='"')
		    {
		    j++;
		    if ((i=tagLower.indexOf("\"",j))==-1) throw new Exception();
		    }
		else if ((i=tagLower.indexOf(" ",j))==-1) throw new Exception();	
		return tag.substring(j,i);
		}
		
	public String getAttributeString(String key) 
		{
		String ret=null;
		
		try 
			{ 
			ret=getAttribute(key);
			// Ampersand references are decoded last, so "&amp;lt;" ends as "&lt;" rather than "<".
			if (ret.indexOf("&")!=-1)
				{
				Enumeration e=hsChar.propertyNames();
				while (e.hasMoreElements())
					{
					String k=(String)e.nextElement();
					ret=hsChar.replace(ret, k, hsChar.getProperty(k,""));
					}
				ret=hsChar.replace(ret, "&#38;", "&");
				ret=hsChar.replace(ret, "&amp;", "&");
				}
			}
		catch (Exception e) { ret=null; }
		
		return ret;
		}
	
	public Integer getAttributeInt(String key) 
		{
		Integer ret=null;
		try { ret=Integer.valueOf(getAttribute(key)); }
		catch (Exception e) { ret=null; }		
		return ret;
		}
	
	public Color getAttributeColor(String key) 
		{
		String s=null;
		Color c=null;
		
		try 
			{ 
			s=getAttribute(key);
			s=s.replace('#',' ');
			s=s.trim();
			}
		catch (Exception e) { s=null; }
		if (s!=null) 
			{
			Object o=new htmlColors().get(s.toLowerCase());
			if (o==null) c=parseColorString(s);
			else c=(Color)o;
			}
		return c;
		}
	/**
	 * After '#' is removed, a name not found in htmlColors must be six hex digits. For example,
	 * "ff8000" gives 255, 128, 0; anything else gives null.
	 */
	private Color parseColorString(String s) 
		{
		Color c=null;
		
		if (s.length()==6) {
		    try {
			    int r, g, b;
			    r=Integer.valueOf(s.substring(0,2), 16).intValue();
			    g=Integer.valueOf(s.substring(2,4), 16).intValue();
			    b=Integer.valueOf(s.substring(4,6), 16).intValue();
			    c=new Color(r,g,b);
			    }
		    catch (NumberFormatException e) {
			    c=null;
			    }
			}
		return c;
		}
	}
