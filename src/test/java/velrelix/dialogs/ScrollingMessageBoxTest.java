/*
 * Exercises the scrolling message box's message, info and confirm calls, each run in a future
 * while the test reads its text area or answers it by click or key.
 */
package velrelix.dialogs;

import static org.junit.Assert.*;
import static testutil.Gui.*;

import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;

public class ScrollingMessageBoxTest {
  @After
  public void tearDown() {
    closeAll();
  }

  @Test
  public void showMessageInfoAndConfirm() throws Exception {
    // The window is titled Log, and its text area must hold the message unchanged, newline
    // included; clicking OK returns 1.
    FutureTask<Integer> f = async(() -> ScrollingMessageBox.showMessage(null, "Log", "line 1\nline 2", 9));
    Window w = window("Log");
    assertEquals("line 1\nline 2", find(w, TextArea.class, null).getText());
    click(w, "OK");
    assertEquals(1, (int) f.get(15, TimeUnit.SECONDS));

    // showScrollingInfo returns nothing, so the task yields 0 only to let the test wait for it to
    // finish after OK.
    f = async(() -> { ScrollingMessageBox.showScrollingInfo(null, "Done."); return 0; });
    click(window("Information"), "OK");
    assertEquals(0, (int) f.get(15, TimeUnit.SECONDS));

    // Enter in the message area answers Yes, Escape answers No
    FutureTask<Boolean> c = async(() -> ScrollingMessageBox.showScrollingConfirm(null, "Really?"));
    // Clicking the text area gives it focus, so the Enter that follows is read in the message
    // area.
    click(find(window("Please Confirm"), TextArea.class, "Really?"));
    key(KeyEvent.VK_ENTER);
    assertTrue(c.get(15, TimeUnit.SECONDS));
    // A second dialog is needed because the first one closed when Enter answered Yes.
    c = async(() -> ScrollingMessageBox.showScrollingConfirm(null, "Really?"));
    click(find(window("Please Confirm"), TextArea.class, "Really?"));
    key(KeyEvent.VK_ESCAPE);
    assertFalse(c.get(15, TimeUnit.SECONDS));
  }
}
