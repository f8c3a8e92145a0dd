/*
 * Drives the index-building wizard end to end, with the robot acting as a user. start writes two
 * long pages, intro and rules, and opens the wizard through Wizard.main; the tests fill its text
 * fields by position, step through its pages, and check the project file, the built index, the
 * error boxes and the help windows. shown and the reflective field helper read private viewer
 * state, and shown is public because jHelpAppletsTest reuses it.
 */
package jHelp.index;

import static org.junit.Assert.*;
import static testutil.Gui.*;

import jHelp.htmlHelpFrame;
import jHelp.htmlHelpIndexFrame;
import jHelp.htmlHelpPanel;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import velrelix.widgets.MessagePanel;

public class WizardTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private File docs;
  private Frame wizard;

  @Before
  public void start() throws Exception {
    docs = tmp.newFolder("docs");
    for (String name : new String[] {"intro", "rules"}) {
      StringBuilder html = new StringBuilder("<html><head><title>The " + name + "</title></head><body><h1>" + name + " start</h1>");
      // Sixty paragraphs push each page's h2 well below the first screen, so jumping to an "end"
      // entry must scroll the page.
      for (int i = 0; i < 60; i++) html.append("<p>Line ").append(i).append(" of the firewall guide.</p>");
      Files.writeString(new File(docs, name + ".html").toPath(), html.append("<h2>" + name + " end</h2></body></html>"));
    }
    Wizard.main(new String[0]);
    wizard = (Frame) window("jHelp Index Builder");
  }

  @After
  public void tearDown() {
    closeAll();
  }

  private TextField field(int i) {
    // Text fields are counted in component-tree order, hidden ones included. The tests use 0 for
    // the project, 1 for the index file and 2 for the documents folder.
    return findAll(wizard, TextField.class, null).get(i);
  }

  private List list(Container c, int i) {
    return findAll(c, List.class, null).get(i);
  }

  /** the words an htmlHelpPanel shows */
  public static String shown(htmlHelpPanel p) throws Exception {
    // The shown words are the concatenated toString of every element in the canvas's parsed
    // htmlObjects vector.
    Object canvas = field(htmlHelpPanel.class, "canvas").get(p);
    StringBuilder s = new StringBuilder();
    for (Object o : (Vector<?>) field(canvas.getClass(), "htmlObjects").get(canvas)) s.append(o);
    return s.toString();
  }

  private static Field field(Class<?> c, String name) throws Exception {
    Field f = c.getDeclaredField(name);
    f.setAccessible(true);
    return f;
  }

  /** answers the error box and returns its message */
  private static String error() throws Exception {
    Window box = window("Error");
    // The box's text is read from MessagePanel's private lines array. Clicking OK closes the box
    // so the wizard can take the next step.
    String message = String.join("\n", (String[]) field(MessagePanel.class, "lines").get(find(box, MessagePanel.class, null)));
    click(box, "OK");
    return message;
  }

  @Test
  public void buildsAnIndexAndWordListThatJumpToTheirPages() throws Exception {
    String out = tmp.getRoot().getPath();
    typeInto(field(0), out + "/demo");
    typeInto(field(1), out + "/help");
    typeInto(field(2), docs.getPath());
    // Clicking turns titles on, which the topic list later shows in parentheses after each entry.
    click(find(wizard, Checkbox.class, "Show Document Titles in Index"));
    click(wizard, "Next");
    click(wizard, "Select All");
    click(wizard, "Add");
    // Both pages end up in the selected list. They are sorted because their order is not checked.
    assertEquals(Arrays.asList("intro.html", "rules.html"), Arrays.asList(list(wizard, 1).getItems()).stream().sorted().toList());
    click(wizard, "Next");
    String review = shown(find(wizard, htmlHelpPanel.class, null));
    // The review page shows the index name with .idx added.
    assertTrue(review, review.contains(out + "/help.idx") && review.contains("intro.html") && review.contains("rules.html"));

    click(wizard, "Finish");
    click(window("Please Confirm"), "Yes");
    Window building = window("Building Index");
    Button ok = find(building, Button.class, "OK");
    // The OK button is enabled only once the build ends, so it serves as the completion signal.
    waitFor("the build", ok::isEnabled);
    assertTrue(find(building, TextArea.class, null).getText().endsWith("\nDone."));
    click(ok);
    // Finishing saves the project under its name with .iwp added.
    assertTrue(new File(out, "demo.iwp").exists());

    htmlHelpFrame help = new htmlHelpFrame(wizard, null);
    help.setShowBase(docs.getPath() + "/");
    htmlHelpIndexFrame index = new htmlHelpIndexFrame("Index", out + "/help.idx", out + "/help.wdx", null, help);
    index.setVisible(true);
    List topics = list(index, 0);
    // Topics are the h1 and h2 headers, sorted, each followed by five spaces and the title in
    // parentheses.
    assertEquals("[intro end     (The intro), intro start     (The intro), rules end     (The rules), rules start     (The rules)]",
        Arrays.toString(topics.getItems()));
    assertTrue(Arrays.asList(list(index, 1).getItems()).containsAll(Arrays.asList("firewall", "guide", "line")));
    // The word list excludes the stop word "the".
    assertFalse(Arrays.asList(list(index, 1).getItems()).contains("the"));

    // Item 2 is "rules end", the h2 after sixty paragraphs, so Go To must leave rules.html
    // scrolled down (moreUp).
    topics.select(2);
    click(index, "Go To");
    htmlHelpPanel page = find(help, htmlHelpPanel.class, null);
    waitFor("rules.html scrolled to its end", () -> page.getCurrentFileName().endsWith("rules.html") && page.moreUp());
  }

  @Test
  public void reopeningASavedProjectRestoresItsFields() throws Exception {
    String project = tmp.getRoot() + "/saved";
    try (ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(project + ".iwp"))) {
      os.writeObject(new htmlHelpIndexBuilderProject("/x/help.idx", docs.getPath(), new String[] {"rules.html"}, false, true, false));
    }
    typeInto(field(0), project);
    // Moving focus off the project field is expected to load the saved project, so the test waits
    // for field 1 to fill.
    click(field(1));
    waitFor("the project's index file", () -> field(1).getText().equals("/x/help.idx"));
    assertEquals(docs.getPath(), field(2).getText());
    assertFalse(find(wizard, Checkbox.class, "Include Headers in Index").getState());
    assertTrue(find(wizard, Checkbox.class, "Show Document Titles in Index").getState());
    assertFalse(find(wizard, Checkbox.class, "Generate Word List").getState());
    click(wizard, "Next");
    assertEquals("[rules.html]", Arrays.toString(list(wizard, 1).getItems()));
    // The available list holds the rest of the docs folder, here only intro.html.
    assertEquals("[intro.html]", Arrays.toString(list(wizard, 0).getItems()));
  }

  @Test
  public void finishSaysWhatIsMissing() throws Exception {
    // Each Finish reports the first missing item: project name, then index name, then selected
    // documents.
    click(wizard, "Finish");
    assertEquals("Invalid Project Name.", error());
    typeInto(field(0), tmp.getRoot() + "/p");
    click(wizard, "Finish");
    assertEquals("Invalid Index Name.", error());
    typeInto(field(1), tmp.getRoot() + "/help");
    click(wizard, "Finish");
    assertEquals("No document files were selected.", error());
    // No project file is written while input is missing.
    assertFalse(new File(tmp.getRoot(), "p.iwp").exists());
  }

  @Test
  public void helpShowsTheCurrentPagesHelp() throws Exception {
    click(wizard, "Help");
    // The help window's title follows the wizard page that is showing.
    window("Index Wizard: Project and Index File");
    click(wizard, "Next");
    click(wizard, "Help");
    Window help = window("Index Wizard: Documents");
    assertTrue(shown(find(help, htmlHelpPanel.class, null)).contains("Available"));
  }
}
