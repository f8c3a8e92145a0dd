/*
 * Checks that the two modal input boxes return what the user typed, trimmed for the single-line
 * box, or null on Cancel; each call blocks, so it runs through async while the robot answers the
 * window.
 */
package velrelix.dialogs;

import static org.junit.Assert.*;
import static testutil.Gui.*;

import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;

public class InputBoxTest {
  @After
  public void tearDown() {
    closeAll();
  }

  @Test
  public void inputBoxGivesTheTrimmedTextOrNullOnCancel() throws Exception {
    FutureTask<String> f = async(() -> InputBox.getInput(null, "Name", "Your name:", "x"));
    Window w = window("Name");
    // The field is found by its initial text "x", which typeInto clears first.
    typeInto(find(w, TextField.class, "x"), " Fred Smith ");
    click(w, "OK");
    assertEquals("Fred Smith", f.get(15, TimeUnit.SECONDS));

    f = async(() -> InputBox.getInput(null, "Name", "Your name:", "x"));
    click(window("Name"), "Cancel");
    // Cancel returns null, not the initial text.
    assertNull(f.get(15, TimeUnit.SECONDS));
  }

  @Test
  public void scrollingInputBoxGivesTheText() throws Exception {
    FutureTask<String> f = async(() -> ScrollingInputBox.getInput(null, "Notes", "Notes:", ""));
    Window w = window("Notes");
    // The area is found by its empty initial text.
    typeInto(find(w, TextArea.class, ""), "some notes");
    click(w, "OK");
    assertEquals("some notes", f.get(15, TimeUnit.SECONDS));
  }
}
