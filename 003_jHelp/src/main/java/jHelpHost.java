import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Example host for the jHelp applets, now that browsers and appletviewer no longer run applets:
 * puts the named applet in a Frame, then calls init() and start().
 * Usage: java -cp target/trex-1.0.jar jHelpHost jHelpFrame|jHelpPanel [width height]
 */
public class jHelpHost implements AppletStub, AppletContext {

  Applet applet;

  public static void main(String[] args) throws Exception {

    jHelpHost host = new jHelpHost();
    host.applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
    host.applet.setStub(host);
    Frame frame = new Frame(args[0]);
    frame.add(host.applet);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent we) {
        System.exit(0);
      }
    });
    host.applet.init();
    if(args.length > 2)
      frame.setSize(Integer.parseInt(args[1]), Integer.parseInt(args[2]));
    else
      frame.pack();
    frame.setVisible(true);
    host.applet.start();
  }

  // AppletStub

  public boolean isActive() { return true; }
  public URL getDocumentBase() { return null; }
  public URL getCodeBase() { return null; }
  public String getParameter(String name) { return null; }
  public AppletContext getAppletContext() { return this; }
  public void appletResize(int width, int height) { applet.setSize(width, height); }

  // AppletContext: images through the Toolkit, the rest does nothing

  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
  public AudioClip getAudioClip(URL url) { return null; }
  public Applet getApplet(String name) { return null; }
  public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singleton(applet)); }
  public void showDocument(URL url) { }
  public void showDocument(URL url, String target) { }
  public void showStatus(String status) { }
  public void setStream(String key, InputStream stream) { }
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
