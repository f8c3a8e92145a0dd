package jHelp;

import java.io.File;
import java.net.URL;

public class htmlLocator {

    public static String getZip(Class C, String topic) {
        String u = null;
        try {
            URL url = C.getResource(topic);
            u = url.toString();
        } catch (Exception e) {
            return null;
        }
        int endindex = u.indexOf("/+/");
        String zip = null;
        if (u.indexOf("ZIP") != -1) {
            zip = u.substring(u.indexOf("ZIP") + 3, endindex);
        }
        return zip;

    }

    // gets the path to the topic

    public static String getPath(Class C, String topic) {
        String u = null;
        try {
            URL url = C.getResource(topic);
            u = url.toString();
        } catch (Exception e) {
            return null;
        }
        int endindex = u.indexOf("/+/");
        String path = null;
        if (u.indexOf("ZIP") != -1) {
            path = u.substring(endindex + 3, u.indexOf(topic));
        } else if (u.indexOf("FILE") != -1) {
            path = u.substring(u.indexOf("FILE") + 4, endindex);
            path = path + File.separator;
            path = path + u.substring(endindex + 3, u.indexOf(topic));

        }
        return path;

    }

}
