/*
 * Resolves a topic resource relative to a class. getZip gives the file-system path of the jar
 * holding the topic, and is null outside a jar. getPath gives the topic's directory, inside the
 * jar or on disk, ending with a separator. Both return null if lookup throws, including for a
 * missing resource.
 */
package jHelp;

import java.io.File;
import java.net.URL;

public class htmlLocator {

    public static String getZip(Class C, String topic) {
        String zip = null;
        try {
            URL url = C.getResource(topic);
            String u = url.getPath();
            if (url.getProtocol().equals("jar")) {
                // A jar URL's path has the form file:/dir/help.jar!/topics/a.html; the part before
                // !/ is a file URL turned into a path.
                zip = new File(new URL(u.substring(0, u.indexOf("!/"))).toURI()).getPath();
            }
        } catch (Exception e) {
            return null;
        }
        return zip;

    }

    // gets the path to the topic

    public static String getPath(Class C, String topic) {
        String path = null;
        try {
            URL url = C.getResource(topic);
            String u = url.getPath();
            if (url.getProtocol().equals("jar")) {
                path = u.substring(u.indexOf("!/") + 2, u.lastIndexOf('/') + 1);
            } else if (url.getProtocol().equals("file")) {
                path = new File(url.toURI()).getParent() + File.separator;
            }
        } catch (Exception e) {
            return null;
        }
        return path;

    }

}
