/*
 * Builds a Properties table that maps HTML character references to the one-character strings they
 * stand for, and adds a literal substring replacer. The constructor fills in numeric references
 * for codes 32 to 255, plus named entities for markup characters and Latin-1 letters.
 * htmlTagParser runs replace once per key over an attribute value, and handles ampersand
 * references itself at the end.
 */
package jHelp;

import java.util.Properties;

class htmlSpecialCharacters extends Properties 
	{
	public htmlSpecialCharacters() 
		{
		// For example, c=65 adds the key "&#65;" with the value "A". Ampersand is skipped because
		// the order of keys from a Properties enumeration is not fixed. Decoding it partway
		// through could build a new reference that a later key would then decode again.
		for (char c=(char) 32; c<(char) 256; c++) 
			{
			if (c!='&') put(new String("&#"+(int) c+";"), new Character(c).toString());
			}
		put("&lt;", new Character('<').toString());
		put("&gt;", new Character('>').toString());
		put("&quot;", new Character('\"').toString());
		// Here &nbsp; maps to code 32, an ordinary space, so decoded values hold plain spaces.
		put("&nbsp;", new Character(' ').toString());
		
		put("&copy;", new Character((char) 169).toString());
		put("&reg;", new Character((char) 174).toString());
		
		// Named letters follow code order from 192 to 255. Codes 215 and 247 have no named key, so
		// they decode only from their numeric forms.
		put("&Agrave;", new Character((char) 192).toString());
		put("&Aacute;", new Character((char) 193).toString());
		put("&Acirc;", new Character((char) 194).toString());
		put("&Atilde;", new Character((char) 195).toString());
		put("&Auml;", new Character((char) 196).toString());
		put("&Aring;", new Character((char) 197).toString());
		put("&AElig;", new Character((char) 198).toString());
		put("&Ccedil;", new Character((char) 199).toString());
		put("&Egrave;", new Character((char) 200).toString());
		put("&Eacute;", new Character((char) 201).toString());
		put("&Ecirc;", new Character((char) 202).toString());
		put("&Euml;", new Character((char) 203).toString());
		put("&Igrave;", new Character((char) 204).toString());
		put("&Iacute;", new Character((char) 205).toString());
		put("&Icirc;", new Character((char) 206).toString());
		put("&Iuml;", new Character((char) 207).toString());
		put("&ETH;", new Character((char) 208).toString());
		put("&Ntilde;", new Character((char) 209).toString());
		put("&Ograve;", new Character((char) 210).toString());
		put("&Oacute;", new Character((char) 211).toString());
		put("&Ocirc;", new Character((char) 212).toString());
		put("&Otilde;", new Character((char) 213).toString());
		put("&Ouml;", new Character((char) 214).toString());
		put("&Oslash;", new Character((char) 216).toString());
		put("&Ugrave;", new Character((char) 217).toString());
		put("&Uacute;", new Character((char) 218).toString());
		put("&Ucirc;", new Character((char) 219).toString());
		put("&Uuml;", new Character((char) 220).toString());
		put("&Yacute;", new Character((char) 221).toString());
		put("&THORN;", new Character((char) 222).toString());
		put("&szlig;", new Character((char) 223).toString());
		put("&agrave;", new Character((char) 224).toString());
		put("&aacute;", new Character((char) 225).toString());
		put("&acirc;", new Character((char) 226).toString());
		put("&atilde;", new Character((char) 227).toString());
		put("&auml;", new Character((char) 228).toString());
		put("&aring;", new Character((char) 229).toString());
		put("&aelig;", new Character((char) 230).toString());
		put("&ccedil;", new Character((char) 231).toString());
		put("&egrave;", new Character((char) 232).toString());
		put("&eacute;", new Character((char) 233).toString());
		put("&ecirc;", new Character((char) 234).toString());
		put("&euml;", new Character((char) 235).toString());
		put("&igrave;", new Character((char) 236).toString());
		put("&iacute;", new Character((char) 237).toString());
		put("&icirc;", new Character((char) 238).toString());
		put("&iuml;", new Character((char) 239).toString());
		put("&eth;", new Character((char) 240).toString());
		put("&ntilde;", new Character((char) 241).toString());
		put("&ograve;", new Character((char) 242).toString());
		put("&oacute;", new Character((char) 243).toString());
		put("&ocirc;", new Character((char) 244).toString());
		put("&otilde;", new Character((char) 245).toString());
		put("&ouml;", new Character((char) 246).toString());
		put("&oslash;", new Character((char) 248).toString());
		put("&ugrave;", new Character((char) 249).toString());
		put("&uacute;", new Character((char) 250).toString());
		put("&ucirc;", new Character((char) 251).toString());
		put("&uuml;", new Character((char) 252).toString());
		put("&yacute;", new Character((char) 253).toString());
		put("&thorn;", new Character((char) 254).toString());
		put("&yuml;", new Character((char) 255).toString());		
		}
	/**
	 * Replaces every non-overlapping match of key, left to right, and returns text unchanged when
	 * there is none. For example, "a&lt;b&lt;" with key "&lt;" copies "a" and appends "<", resumes
	 * at 5, copies "b" and appends "<". Then i reaches 10, the length, so the result is "a<b<".
	 */
	public String replace(String text, String key, String replaceWith)
		{
		int i=0, p=0, l=key.length(), pmax=text.length();
		if ((p=text.indexOf(key))==-1) return text;
		StringBuffer ret=new StringBuffer();
		do {
		    ret.append(text.substring(i,p));
		    ret.append(replaceWith);
		    i=p+l;
		    // Stopping at the end of the text avoids searching past it; the step after the loop
		    // copies any text that follows the last match.
		    if (i>=pmax) break;
		    p=text.indexOf(key, i);
		    } while (p!=-1);
		if (i<pmax) ret.append(text.substring(i));
		return ret.toString();
		}
	}
