import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.junit.Test;

import testutil.Gui;

/** Monitoring the syslog as it grows, keeping the last Options > Buffer Size lines; Pause and Resume; a log that has no file; Return while a log is quiet. */
public class MonitorTest extends TrexBase {

  @Test
  public void monitorsALog() throws Exception {
    menu(fwmain.tb, "Options", "Buffer Size", "30");
    monitor p = (monitor) reach("Monitor Logs");
    Path log = root.resolve("var/log/syslog");
    Gui.click(p, "Monitor");
    // Waits for a line the copied syslog already holds, so the monitor has read the file before
    // anything is appended.
    Gui.waitFor("the syslog", () -> p.log_a.getText().contains("deny guest from 10.0.3.9"));
    StringBuilder lines = new StringBuilder();
    for (int i = 1; i <= 40; i++) lines.append("line ").append(i).append('\n');
    append(log, lines.toString());
    Gui.waitFor("the new lines", () -> p.log_a.getText().endsWith("line 40\n"));
    assertTrue(p.log_a.getText().startsWith("line 11\n"));
    Gui.click(p, "Pause");
    append(log, "paused line\n");
    // A fixed wait, since nothing should change: the line must still be missing well after it was
    // written.
    Gui.sleep(1500);
    assertFalse(p.log_a.getText().contains("paused line"));
    Gui.click(p, "Resume");
    Gui.waitFor("the line logged while paused", () -> p.log_a.getText().endsWith("paused line\n"));
    p.log_c.select("APACHE errors");
    Gui.click(p, "Monitor");
    // Monitoring a log without a file empties the area and stops following the syslog, so later
    // syslog lines never appear.
    assertEquals("No log for apache_error", msg());
    append(log, "after the switch\n");
    Gui.sleep(1500);
    assertEquals("", p.log_a.getText());
    Gui.click(p, "Return");
    assertTrue(panel() instanceof mainmenu);
  }

  @Test
  public void returnsWhileTheLogIsQuiet() {
    monitor p = (monitor) reach("Monitor Logs");
    Gui.click(p, "Monitor");
    Gui.waitFor("the syslog", () -> p.log_a.getText().contains("deny guest from 10.0.3.9"));
    // Return has to work while the monitor is waiting for lines that never come.
    Gui.click(p, "Return");
    assertTrue(panel() instanceof mainmenu);
  }

  private static void append(Path log, String s) throws Exception {
    Files.write(log, s.getBytes(), StandardOpenOption.APPEND);
  }
}
