/*
 * Checks that message boxes block their caller until answered and return the chosen button. Each
 * call runs in a future while the test clicks or presses keys in its window.
 */
package velrelix.dialogs;

import static org.junit.Assert.*;
import static testutil.Gui.*;

import java.awt.Button;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;

public class MessageBoxTest {
  @After
  public void tearDown() {
    closeAll();
  }

  @Test
  public void showErrorWaitsForOk() throws Exception {
    FutureTask<Boolean> f = async(() -> { MessageBox.showError(null, "Disk full"); return true; });
    Window w = window("Error");
    // The pause gives the call time to return early if it were not waiting, so the future must
    // still be pending here.
    sleep(300);
    assertFalse(f.isDone());
    click(w, "OK");
    assertTrue(f.get(15, TimeUnit.SECONDS));
  }

  @Test
  public void showConfirmIsTrueOnYesFalseOnNo() throws Exception {
    FutureTask<Boolean> f = async(() -> MessageBox.showConfirm(null, "Delete it?"));
    click(window("Please Confirm"), "Yes");
    assertTrue(f.get(15, TimeUnit.SECONDS));

    // from Yes, Tab to No; Enter on No answers No, not the default Yes
    f = async(() -> MessageBox.showConfirm(null, "Delete it?"));
    Button yes = find(window("Please Confirm"), Button.class, "Yes");
    // Waiting until Yes holds focus makes sure the Tab moves from Yes to No, not from wherever
    // focus started.
    waitFor("focus on Yes", yes::isFocusOwner);
    key(KeyEvent.VK_TAB);
    key(KeyEvent.VK_ENTER);
    assertFalse(f.get(15, TimeUnit.SECONDS));
  }
}
