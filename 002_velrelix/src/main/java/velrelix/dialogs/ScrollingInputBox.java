package velrelix.dialogs;

import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;

import velrelix.widgets.TraversableTextArea;

/**
 * ScrollingInputBox.  A simple version of an input box that can be used
 * to ask a multi-line question.  Synopsis:
 *
 * String value = ScrollingInputBox.getInput(frame, "Title", "Prompt", "Initial text");
 *
 */
public class ScrollingInputBox extends InputBoxBase {
  String label;
  Label lbl;

  ScrollingInputBox(Frame frame, String title, String prompt, String text) {
    super(frame, title, prompt, text);
    }

  Panel getMessagePanel(String message) {
    // 5 rows by 45 columns with vertical scrolling only. Because it is not a TextField, the base
    // adds a key listener and reserves six lines of height.
    tcData = new TraversableTextArea("", 5, 45, TextArea.SCROLLBARS_VERTICAL_ONLY);
    return super.getMessagePanel(message);
    }

  /**
   * Returns trimmed text, or null unless the response is 1.
   */
  public static String getInput(Frame frame, String title, String prompt, String initialText) {
    ScrollingInputBox ib = new ScrollingInputBox(frame, title, prompt, initialText);
    String s;

    ib.show();
    s = ib.getData();
    ib.dispose();
    return s;
    }
  }
