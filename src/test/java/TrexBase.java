import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;

import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import testutil.Gui;

/** Starts fwmain over a temp copy of the stand-in firewall stubs/fwroot; helpers to log in and reach a panel. */
public abstract class TrexBase {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  protected Path root;

  @Before
  public void start() throws IOException {
    // Every test works on its own copy, so the files a test changes (syslog, run/apache) never
    // reach another test.
    root = tmp.newFolder().toPath();
    Path sample = Paths.get("stubs/fwroot");
    try (Stream<Path> s = Files.walk(sample)) {
      // Files.walk gives each directory before its contents, so directories exist before their
      // files are copied. The first path is stubs/fwroot itself, which resolves to root; that
      // folder already exists, hence REPLACE_EXISTING.
      s.forEach(p -> copy(p, root.resolve(sample.relativize(p).toString())));
    }
    // Set before fwmain.main runs, so the start can use the copy.
    System.setProperty("trex.fwroot", root.toString());
    fwmain.editmode = false;  // the options of an earlier test
    fwmain.fontsize = 12;
    fwmain.main(new String[0]);
    Gui.waitFor("the T.Rex window", fwmain.tb::isShowing);
    Gui.idle();
    // A fixed size, so every test lays its panels out alike; nudge resizes around these 1100x1000.
    fwmain.tb.setSize(1100, 1000);
    fwmain.tb.validate();
    Gui.idle();
  }

  @After
  public void stop() {
    Gui.closeAll();
  }

  private static void copy(Path from, Path to) {
    try {
      Files.copy(from, to, REPLACE_EXISTING);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  static Base panel() {
    return fwmain.mainpwin.getCurrent();
  }

  static String msg() {
    return fwmain.mainpwin.msgline.getText();
  }

  static void login(String host, String user, String password) {
    login l = (login) panel();
    Gui.click(l.host_f);
    // The click does not always give host_f focus (see nudge); typing into an unfocused field
    // would be lost.
    if (!l.host_f.isFocusOwner()) nudge();
    Gui.typeInto(l.host_f, host);
    Gui.typeInto(l.user_f, user);
    Gui.typeInto(l.password_f, password);
    Gui.click(fwmain.tb, "Login");
  }

  /** logs in as the stand-in's admin, then clicks the buttons in turn; the panel reached */
  static Base reach(String... buttons) {
    login("localhost", "admin", "trex");
    for (String b : buttons) {
      Base before = panel();
      Gui.click(fwmain.tb, b);
      // An unchanged panel means the click was swallowed; nudge and try once more.
      if (panel() == before) {
        nudge();
        Gui.click(fwmain.tb, b);
      }
    }
    return panel();
  }

  /**
   * resizes the window a little and back: now and then a freshly shown panel's ScrollPane (X11 peer)
   * shows its scroll bars over an empty view and swallows clicks until the window is resized
   */
  static void nudge() {
    fwmain.tb.setSize(1100, 990);
    Gui.idle();
    fwmain.tb.setSize(1100, 1000);
    Gui.idle();
  }

  /** picks the item at the end of the menu path, as a click on it does */
  static void menu(Frame f, String... path) {
    MenuBar mb = f.getMenuBar();
    MenuItem item = null;
    // The first top-level menu whose label matches path[0] wins. If nothing matches, item stays
    // null and the post below fails with a NullPointerException.
    for (int i = 0; i < mb.getMenuCount() && item == null; i++) item = find(mb.getMenu(i), path, 0);
    Toolkit.getDefaultToolkit().getSystemEventQueue()
        .postEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
    // Posting only queues the event; idle waits until it has been handled.
    Gui.idle();
  }

  private static MenuItem find(MenuItem m, String[] path, int i) {
    // Labels must match exactly at every depth. The last name may name a Menu too.
    if (!m.getLabel().equals(path[i])) return null;
    if (i == path.length - 1) return m;
    for (int j = 0; m instanceof Menu && j < ((Menu) m).getItemCount(); j++) {
      MenuItem found = find(((Menu) m).getItem(j), path, i + 1);
      if (found != null) return found;
    }
    return null;
  }

  /** types a new last line into the raw editor */
  static void appendLine(String line) {
    JTextArea a = Gui.find(fwmain.tb, JTextArea.class, null);
    Gui.click(a);
    // Ctrl+End moves the caret to the end of the whole text, not just the current line.
    Gui.robot().keyPress(KeyEvent.VK_CONTROL);
    Gui.key(KeyEvent.VK_END);
    Gui.robot().keyRelease(KeyEvent.VK_CONTROL);
    // The newline comes first, so the new line starts after the old last line.
    Gui.type("\n" + line);
  }

  /** replaces the text of the field showing the old text */
  static void retype(String old, String text) {
    Gui.typeInto(Gui.find(fwmain.tb, TextField.class, old), text);
  }

  String file(String name) throws IOException {
    return new String(Files.readAllBytes(root.resolve(name)));
  }
}
