/*
 * Starts each applet through jHelpHost and works it as a user would, checking window titles, shown
 * pages and index jumps. waitForTitle polls a frame's title. at treats the NullPointerException
 * thrown before the first page loads as "not there yet". shows reuses WizardTest.shown to search
 * the words a panel displays.
 */
import static org.junit.Assert.*;
import static testutil.Gui.*;

import jHelp.htmlHelpPanel;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextArea;
import java.awt.Window;
import org.junit.After;
import org.junit.Test;

/** The two applets, run as a user would through the example host jHelpHost. */
public class jHelpAppletsTest {
  @After
  public void tearDown() {
    closeAll();
  }

  static void waitForTitle(Frame f, String title) {
    waitFor("title " + title, () -> title.equals(f.getTitle()));
  }

  /** whether the panel shows the page (it has none while the first one loads) */
  static boolean at(htmlHelpPanel help, String page) {
    try {
      return page.equals(help.getCurrentFileName());
    } catch (NullPointerException e) {
      return false;
    }
  }

  static boolean shows(htmlHelpPanel help, String text) {
    try {
      return jHelp.index.WizardTest.shown(help).contains(text);
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  @Test
  public void jHelpFrameButtonsShowTheirPagesAndTheIndex() throws Exception {
    jHelpHost.main(new String[] {"jHelpFrame"});
    Frame host = (Frame) window("jHelpFrame");
    host.setLocation(500, 600);  // the help window opens at the top left
    // Lets the move take effect before the first click.
    idle();
    click(host, "Overview");
    // The help window opens with the Overview page's title, and each later button retitles that
    // same frame.
    Frame help = (Frame) window("jHelp Overview");
    click(host, "New Features");
    waitForTitle(help, "New Features");
    click(host, "HTML Support");
    waitForTitle(help, "HTML Support");
    click(host, "Index");
    List topics = find(window("Demo Index"), List.class, null);
    // Topics are labelled with the entry, five spaces, and the title in parentheses.
    assertTrue(java.util.Arrays.asList(topics.getItems()).contains("New Features     (New Features)"));
  }

  @Test
  public void jHelpPanelNavigatesAndShowsTypedHtml() throws Exception {
    jHelpHost.main(new String[] {"jHelpPanel", "600", "600"});
    Frame host = (Frame) window("jHelpPanel");
    htmlHelpPanel help = find(host, htmlHelpPanel.class, null);
    // The panel starts on helpdocs/about.html.
    waitFor("about.html", () -> at(help, "helpdocs/about.html"));
    click(host, "Page Down");
    // moreUp turns true once the page has scrolled away from the top, and false again back at the
    // top.
    waitFor("scrolled down", help::moreUp);
    click(host, "Page Up");
    waitFor("back at the top", () -> !help.moreUp());

    click(host, "Index");
    Window index = window("Demo Index");
    List topics = find(index, List.class, null);
    topics.select(java.util.Arrays.asList(topics.getItems()).indexOf("HTML Support     (HTML Support)"));
    click(index, "Go To");
    waitFor("html_details.html", () -> at(help, "helpdocs/html_details.html"));
    // Prev and Next walk the history both ways between the two visited pages.
    click(host, "< Prev");
    waitFor("back to about.html", () -> at(help, "helpdocs/about.html"));
    click(host, "Next >");
    waitFor("forward to html_details.html", () -> at(help, "helpdocs/html_details.html"));

    TextArea ta = find(host, TextArea.class, null);
    click(host, "Clear TextArea");
    assertEquals("", ta.getText());
    typeInto(ta, "<H2>Typed here</H2>");
    click(host, "Display Dynamic");
    waitFor("the typed page", () -> shows(help, "Typed"));
    // An unclosed tag yields an error page containing "Unmatched" in place of the typed text.
    typeInto(ta, "<P>1 <B 2");
    click(host, "Display Dynamic");
    waitFor("the error page", () -> shows(help, "Unmatched"));
    // An image that cannot be found still lets the rest of the page display.
    typeInto(ta, "<P>Picture <IMG SRC=none.gif>");
    click(host, "Display Dynamic");
    waitFor("the page without its missing picture", () -> shows(help, "Picture"));
    click(host, "Display Default");
    waitFor("about.html again", () -> at(help, "helpdocs/about.html"));
  }
}
