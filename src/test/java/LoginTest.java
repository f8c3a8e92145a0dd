/*
 * Checks that a wrong password and an empty host each leave the login panel up with no connection,
 * and that after a good login the four main-menu buttons each open their own panel, Return comes
 * back, and a last Return logs out so a new login works.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testutil.Gui;

/** Logging in to the stand-in firewall, the main menu and logging out. */
public class LoginTest extends TrexBase {

  @Test
  public void refusesWrongPasswordAndEmptyHost() {
    // Open is disabled until a login succeeds, which the second test checks against.
    assertFalse(fwmain.tb.miopen.isEnabled());
    login("localhost", "admin", "wrong");
    assertEquals("Login incorrect", msg());
    login("", "admin", "trex");
    assertTrue(msg(), msg().startsWith("Unknown host"));
    assertTrue(panel() instanceof login);
    // A descriptor of -1 shows that neither failed attempt left a connection open.
    assertEquals(-1, fwmain.mainpwin.c.fd);
  }

  @Test
  public void mainMenuReachesTheMenusAndLogsOut() {
    reach();
    assertEquals("T.Rex localhost", fwmain.tb.getTitle());
    assertTrue(fwmain.tb.miopen.isEnabled());
    String[] buttons = {"Configure Components", "Start/Stop Services", "Backup/Restore", "Monitor Logs"};
    Class<?>[] panels = {configmenu.class, ssmenu.class, backupmenu.class, monitor.class};
    for (int i = 0; i < buttons.length; i++) {
      Gui.click(fwmain.tb, buttons[i]);
      assertEquals(panels[i], panel().getClass());
      Gui.click(fwmain.tb, "Return");
      assertTrue(panel() instanceof mainmenu);
    }
    Gui.click(fwmain.tb, "Return");
    assertTrue(panel() instanceof login);
    assertEquals(-1, fwmain.mainpwin.c.fd);
    // A fresh login after logging out must work too, not only the first one.
    reach("Configure Components");
    assertTrue(panel() instanceof configmenu);
  }
}
