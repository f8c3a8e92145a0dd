package jHelp;

import java.awt.Component;
import java.awt.Image;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** class for reading a text-file or an image from a <code>ZIP</code> or <code>JAR</code> file.
  * This class can also be used for reading files from  a <code>zip</code> or <code>jar</code>, containing
  * text or images.
  * @see java.util.zip.ZipFile
  */

class htmlZipReader
{

/** Reads the bytes of an entry in a <code>ZIP</code> or <code>JAR</code> file.
  * This method uses <code>java.util.zip.ZipFile</code>.
  * Normally you should have a your <code>ZIP</code> or <code>JAR</code> file in the same directory, as your running application is.
  * For example, if you want to read an image from an entry called <code>myImage.gif</code> in a <code>JAR</code> file called
  * <code>myApplication.jar</code>, you would normally call <code>getZippedFile ("myApplication.jar", "myImage.gif");</code>
  * @param zipName The name of the zip or jar file.
  * @param entry The entry in the zip or jar file.
  * @exception Exception In case anything goes wrong.
  */
  public static byte[] getZippedFile(String zipName, String entry) throws Exception
    {
      // try-with-resources closes the zip file on every path, including exceptions.
      try (ZipFile zip = new ZipFile(zipName)) {
        // getEntry returns null for a missing entry, and ze.getSize() then throws
        // NullPointerException.
        ZipEntry ze = zip.getEntry(entry);
        // The buffer is sized from the declared uncompressed size. An unknown size (-1) throws
        // NegativeArraySizeException, and a stream longer than declared overruns the array.
        byte b[] = new byte[(int) ze.getSize()];
        InputStream is = zip.getInputStream(ze);
        int j, k = 0;
        // Bytes are copied one read() at a time until end of stream.
        while ((j = is.read()) != -1)
          b[k++] = (byte) j;
        is.close();

      return b;
      }
  }
  
  /** Reads an image from an entry in a <code>ZIP</code> or <code>JAR</code> file.
    * This method uses <code>java.util.zip.ZipFile</code>.
    * Normally you should have a your <code>ZIP</code> or <code>JAR</code> file in the same directory, as your running application is.
    * For example, if you want to read an image from an entry called <code>myImage.gif</code> in a <code>JAR</code> file called
    * <code>myApplication.jar</code>, you would normally call <code>getImageFile (this, "myApplication.jar", "myImage.gif");</code>
    * @param component An AWT <code>Component</code>, normally just specify <code>this</code>
    * @param zipName The name of the zip or jar file.
    * @param entry The entry in the zip or jar file.
    * @exception Exception In case anything goes wrong.
    */
  public static Image getImageFile (Component component, String zipName, String entry) throws Exception
    {
      byte b[] = getZippedFile(zipName,entry);

    // Toolkit.createImage decodes the bytes in a supported image format such as GIF, JPEG or PNG.
    return component.getToolkit().createImage(b);
  }
  
  /** Reads a text file entry from a <code>ZIP</code> or <code>JAR</code> file.
    * This method uses <code>java.util.zip.ZipFile</code>.
    * Normally you should have a your <code>ZIP</code> or <code>JAR</code> file in the same directory, as your running application is.
    * For example, if you want to read a text file called <code>myFile.txt</code> in a <code>JAR</code> file called
    * <code>myApplication.jar</code>, you would normally call <code>getTextFile ("myApplication.jar", "myFile.txt");</code>
    * @param textName The name of the zip or jar file.
    * @param entry The entry in the zip or jar file.
    * @exception Exception In case anything goes wrong.
    */
  public static String getTextFile (String textName, String entry) throws Exception
    {
      byte b[] = getZippedFile(textName,entry);        
      
    // Bytes are decoded with the platform default charset, so non-ASCII text depends on the
    // running system.
    return new String(b);
  }
}
