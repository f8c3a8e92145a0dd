/*
 * Presses Start, Refresh and Stop on the services panel's first row and checks the message line
 * after each, and that run/apache under the temporary root exists after Start and is gone after
 * Stop.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import testutil.Gui;

/** Starting, stopping and refreshing a service (the first row: APACHE). */
public class ServicesTest extends TrexBase {

  @Test
  public void startStopRefresh() {
    Base p = reach("Start/Stop Services");
    Path run = root.resolve("run/apache");
    Gui.click(Gui.findAll(p, Button.class, "Start").get(0));
    assertEquals("apache started", msg());
    assertTrue(Files.exists(run));
    Gui.click(Gui.findAll(p, Button.class, "Refresh").get(0));
    assertEquals("apache refreshed", msg());
    Gui.click(Gui.findAll(p, Button.class, "Stop").get(0));
    assertEquals("apache stopped", msg());
    assertFalse(Files.exists(run));
  }
}
