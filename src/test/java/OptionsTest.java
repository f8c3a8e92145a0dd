/*
 * Exercises the Options menu and the window menu through menu(), which posts the item's action
 * event instead of clicking. Save options is checked by reading the file it writes into a
 * temporary folder, then a new login shows the chosen font size. The other two tests open a second
 * window, find it by scanning the frames, close it by menu or by its close box, and check that the
 * main window and its panel remain.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import testutil.Gui;

/** The Options menu and the T.Rex window menu. */
public class OptionsTest extends TrexBase {

  @Test
  public void saveOptionsWritesHopliteConf() throws Exception {
    menu(fwmain.tb, "Options", "Font Size", "16");
    menu(fwmain.tb, "Options", "Edit Mode", "yes");
    menu(fwmain.tb, "Options", "Buffer Size", "100");
    menu(fwmain.tb, "Options", "TimeZone", "UTC");
    // the Windows path (dosdir + hoplite.con) is the one the code lets a test move away from /etc/firewall
    File dir = tmp.newFolder("hoplite");
    // The trailing slash matters because the file name is appended straight to dosdir. The
    // backslash separator is set only for the Save call and restored in finally so later code sees
    // "/".
    fwmain.dosdir = dir.getPath() + "/";
    System.setProperty("file.separator", "\\");
    try {
      menu(fwmain.tb, "Options", "Save options");
    } finally {
      System.setProperty("file.separator", "/");
    }
    // The file lists the keys in its own order, buffer size before edit mode, not in the order
    // they were set.
    assertEquals("fontsize = 16\nbufsize = 100\neditmode = yes\ntimezone = UTC\n",
        new String(Files.readAllBytes(new File(dir, "hoplite.con").toPath())));
    reach();
    assertEquals(16, panel().getFont().getSize());
  }

  @Test
  public void newWindowSharesTheConnectionAndCloses() {
    reach();
    Frame child = openWindow();
    Gui.click(child, "Configure Components");
    Gui.find(child, java.awt.Label.class, "T.Rex Configuration Menu");
    menu(child, "T.Rex", "Close Current Window");
    assertFalse(child.isShowing());
    assertTrue(fwmain.tb.isShowing());
    // After the child closes, get_refcnt is back to 1, the count with only the main window open.
    assertEquals(1, fwmain.get_refcnt());
  }

  @Test
  public void closeBoxClosesOnlyItsWindow() {
    reach();
    Frame child = openWindow();
    child.dispatchEvent(new WindowEvent(child, WindowEvent.WINDOW_CLOSING));
    Gui.idle();
    assertFalse(child.isShowing());
    assertTrue(fwmain.tb.isShowing());
    assertTrue(panel() instanceof mainmenu);
  }

  private static Frame openWindow() {
    menu(fwmain.tb, "T.Rex", "New T.Rex Window");
    Frame[] child = new Frame[1];
    Gui.waitFor("a new window", () -> {
      // Keeps the last showing frame other than the main one; it stays null until one appears, so
      // waitFor keeps polling.
      for (Frame f : Frame.getFrames()) if (f != fwmain.tb && f.isShowing()) child[0] = f;
      return child[0] != null;
    });
    assertEquals("T.Rex localhost", child[0].getTitle());
    return child[0];
  }
}
