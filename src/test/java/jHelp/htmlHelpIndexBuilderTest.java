/*
 * Checks that building an index turns HTML pages into the serialized htmlHelpIndexData records the
 * viewer reads. Each test writes pages into a temporary docs folder, runs the builder through
 * build, reads the records back with read, and uses wordAt to check that every record's index
 * lands on its term's word. The docs field is set by the first page call and then used by build
 * and wordAt, so page must run before either of them.
 */
package jHelp;

import static org.junit.Assert.*;

import jHelp.index.htmlHelpIndexBuilderProject;
import java.awt.TextArea;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class htmlHelpIndexBuilderTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private File docs;

  private void page(String name, String html) throws Exception {
    // The folder is made only on the first call, so every later page of the same test goes into
    // the same folder.
    if (docs == null) docs = tmp.newFolder("docs");
    Files.writeString(new File(docs, name).toPath(), html);
  }

  /** builds and returns the progress text */
  private String build(String target, String[] sources, boolean headers, boolean titles, boolean words) {
    // The text and the output files are read as soon as the constructor returns, so the test
    // relies on the build having finished by then.
    TextArea ta = new TextArea();
    new htmlHelpIndexBuilder(new htmlHelpIndexBuilderProject(target, docs.getPath(), sources, headers, titles, words), ta);
    return ta.getText();
  }

  private static List<htmlHelpIndexData> read(String file) throws Exception {
    List<htmlHelpIndexData> out = new ArrayList<>();
    // Records are read until EOFException, which is the only way the loop ends. A file with a
    // stream header and no records gives an empty list.
    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
      while (true) out.add((htmlHelpIndexData) in.readObject());
    } catch (java.io.EOFException end) {
      return out;
    }
  }

  /** the word the viewer's own parse of the entry's page has at the entry's index */
  private String wordAt(htmlHelpIndexData d) {
    // The page is parsed the way the viewer parses it, so the stored index is checked against the
    // same element positions the viewer uses.
    htmlVector v = new htmlVector(null, this, new File(docs, d.getFileName()).getPath(), ResourceBundle.getBundle("jHelp.htmlResources"));
    Object o = v.elementAt(d.getIndex());
    assertTrue(d + " points at " + o, o instanceof htmlWord);
    return o.toString().trim();
  }

  @Test
  public void entriesPointAtTheirFirstWordInTheViewersPageAndErrorsAreReported() throws Exception {
    page("a.html", "<html><head><title>Alpha &amp; Co</title></head><body><h1>Start  T.Rex</h1><p>text</p>"
        + "<h3 align=left>Deep\n  Topic</h3><p>Run <INDEX>the Proxy</INDEX> now. <KEYWORD NAME=\"setup\"> Setup follows."
        + " <INDEX>outer <INDEX>inner</INDEX></p></body></html>");
    String target = tmp.getRoot() + "/out.idx";
    // gone.html does not exist and should only produce an error line in the log. Headers and
    // titles are on, and the word list is off.
    String log = build(target, new String[] {"a.html", "gone.html"}, true, true, false);

    List<htmlHelpIndexData> idx = read(target);
    // Runs of spaces and line breaks collapse to one space ("Start  T.Rex" becomes "Start T.Rex").
    // Entries sort without regard to case ("setup" comes before "Start"), and the nested INDEX
    // still yields the entry "outer inner".
    assertEquals("[Deep Topic, outer inner, setup, Start T.Rex, the Proxy]", idx.toString());
    for (htmlHelpIndexData d : idx) {
      assertEquals(d.toString().split(" ")[0].toLowerCase(), wordAt(d).toLowerCase());
      // The title keeps its decoded entity and is wrapped in parentheses.
      assertEquals("(Alpha & Co)", d.getTitle());
    }
    assertTrue(log, log.contains("\nIllegal nested index or keyword: <INDEX>\nFollows <INDEX>"));
    assertTrue(log, log.contains("\nError: Cannot find " + new File(docs, "gone.html").getPath()));
    assertTrue(log, log.endsWith("\nDone."));
    // With the word list off, no word file is made next to out.idx.
    assertFalse(new File(tmp.getRoot(), "out.wdx").exists());
  }

  @Test
  public void wordListHasEachWordOnceAPageInLowerCaseWithoutExcludedWords() throws Exception {
    page("a.html", "<html><head><title>A</title></head><body><h2>The Firewall</h2><p>firewall, rules; (Rules) and the end</p></body></html>");
    page("b.html", "<html><body><p>More rules.</p></body></html>");
    // The word file's name replaces the target's extension: html.index gives html.wdx.
    String target = tmp.getRoot() + "/html.index";
    build(target, new String[] {"a.html", "b.html"}, false, false, true);

    assertTrue(read(target).isEmpty());
    List<htmlHelpIndexData> wdx = read(tmp.getRoot() + "/html.wdx");
    // "The" and "the" are dropped. firewall appears twice on a.html but is listed once, while
    // rules is listed once for each of the two pages.
    assertEquals("[end, firewall, more, rules, rules]", wdx.toString());
    // Punctuation is stripped before comparing, so "firewall," matches the record firewall.
    for (htmlHelpIndexData d : wdx) assertEquals(d.toString(), wordAt(d).replaceAll("\\W", "").toLowerCase());
    // Entry 2 is "more" from b.html, which has no title and so gets the plain title "Help".
    assertEquals("Help", wdx.get(2).getPlainTitle());
    assertEquals("a.html", wdx.get(1).getFileName());
  }
}
