/*
 * Drives a logon dialog from the test thread while the dialog's blocking show runs inside a
 * future, then checks the name and password it hands back.
 */
package velrelix.dialogs;

import static org.junit.Assert.*;
import static testutil.Gui.*;

import java.awt.TextField;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;

public class LogonBoxTest {
  @After
  public void tearDown() {
    closeAll();
  }

  /**
   * Opens the dialog with the name admin filled in and an empty password, then joins name and
   * password with a slash, so a cancelled logon reads null/null.
   */
  static FutureTask<String> logon() {
    return async(() -> {
      LogonBox lb = new LogonBox(null, "Logon", "admin", "");
      lb.show();
      lb.dispose();
      return lb.getUserName() + "/" + lb.getPassword();
    });
  }

  @Test
  public void enterLogsOnWithNameAndPasswordCancelGivesNulls() throws Exception {
    FutureTask<String> f = logon();
    Window w = window("Logon");
    typeInto(find(w, TextField.class, "admin"), "fred");
    key(KeyEvent.VK_TAB);
    // The second text field is the password field; the test waits for it to take focus before
    // typing so the keystrokes land there.
    TextField password = findAll(w, TextField.class, null).get(1);
    waitFor("Tab to the password", password::isFocusOwner);
    type("secret");
    key(KeyEvent.VK_ENTER);
    assertEquals("fred/secret", f.get(15, TimeUnit.SECONDS));

    // A new dialog is opened for the cancel case because the first one was disposed.
    f = logon();
    click(window("Logon"), "Cancel");
    assertEquals("null/null", f.get(15, TimeUnit.SECONDS));
  }
}
