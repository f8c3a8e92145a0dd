import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;

import org.junit.Test;

import testutil.Gui;

/** A panel's Help button: its page in T.Rex's help set (target/trexdocs.jar, as the build packs it), and its index. */
public class HelpTest extends TrexBase {

  static void waitForTitle(Frame f, String title) {
    Gui.waitFor("title " + title, () -> title.equals(f.getTitle()));
  }

  @Test
  public void helpShowsThePanelsPageAndTheIndexJumpsToPages() {
    Base p = reach("Configure Components", "Configure SOCKD");
    // Base looks in /usr/local/etc, or on Windows in dosdir: the path a test can point at the built jar
    fwmain.dosdir = new File("target").getAbsolutePath() + "/";
    // A backslash separator makes Base take its Windows path through dosdir. It is set back in
    // finally so later tests see "/".
    System.setProperty("file.separator", "\\");
    try {
      Gui.click(p, "Help");
    } finally {
      System.setProperty("file.separator", "/");
    }
    Frame help = (Frame) Gui.window("SOCKD: SOCKS Daemon");
    help.setSize(600, 500);  // no window manager here: keep it off the index window, which opens at the top right

    Gui.click(help, "Index");
    Window index = Gui.window("Index");
    List topics = Gui.find(index, List.class, null);
    // Index items are padded with trailing spaces.
    assertTrue(Arrays.toString(topics.getItems()), Arrays.asList(topics.getItems()).contains("T.Rex Main Menu     "));
    Gui.typeInto(Gui.find(index, TextField.class, null), "T.Rex Main");
    Gui.click(index, "Go To");
    waitForTitle(help, "T.Rex Main Menu");

    // the word list: a word, Tab to the list, Enter lists its pages, Go To the first
    java.util.List<Component> tabs = Gui.findAll(index, Component.class, null);
    // Only the index window's tabs are kept. The second tab holds the word list.
    tabs.removeIf(c -> !c.getClass().getName().equals("jHelp.tabs.Tab"));
    Gui.click(tabs.get(1));
    Gui.typeInto(Gui.find(index, TextField.class, ""), "takeover");
    Gui.key(KeyEvent.VK_TAB);
    Gui.key(KeyEvent.VK_ENTER);
    // Waits until a shown list has exactly one page and it is selected.
    Gui.waitFor("the page of takeover", () -> Gui.findAll(index, List.class, null).stream()
        .anyMatch(l -> l.isShowing() && l.getItemCount() == 1 && l.getSelectedIndex() == 0));
    Gui.click(index, "Go To");
    // That single page for "takeover" is FWPULSE's.
    waitForTitle(help, "FWPULSE: Firewall Pulse");
  }
}
