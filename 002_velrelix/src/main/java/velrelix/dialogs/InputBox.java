package velrelix.dialogs;

import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * InputBox.  A simple version of an input box that can be used
 * to ask a single-line question.  Synopsis:
 *
 * String value = InputBox.getInput(frame, "Title", "Prompt", "Initial text");
 *
 */
public class InputBox extends InputBoxBase {
  String label;
  Label lbl;

  InputBox(Frame frame, String title, String prompt, String text) {
    super(frame, title, prompt, text);
    }

  Panel getMessagePanel(String message) {
    // Set before the base call, which only adds the field when tcData is non-null and sizes the
    // box by its type.
    tcData = new TextField("", 30);
    return super.getMessagePanel(message);
    }

  /**
   * Returns trimmed text, or null unless the response is 1.
   */
  public static String getInput(Frame frame, String title, String prompt, String initialText) {
    InputBox ib = new InputBox(frame, title, prompt, initialText);
    String s;

    ib.show();
    s = ib.getData();
    ib.dispose();
    return s;
    }
  }
