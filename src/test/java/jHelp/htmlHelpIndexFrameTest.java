/*
 * Checks that the index window, opened from a help frame over a help jar, takes the viewer to the
 * right place from each of its three tabs. records serializes entries as jar content, element
 * finds a word's position in a parsed page, and showsAt polls the canvas's private htmlObjects
 * until two.html is scrolled to that position. The tests drive the Index, Find and Query tabs with
 * the robot, and tearDown disposes every window between tests.
 */
package jHelp;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ResourceBundle;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import testutil.Gui;

/** The Index button and the index window's three tabs, as Base.java:199-211 builds them over the help jar. */
public class htmlHelpIndexFrameTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /** an index or word file: htmlHelpIndexData records, already sorted by lower-case term */
  static String records(htmlHelpIndexData... data) throws Exception {
    // The entries go through an ObjectOutputStream into memory, so the result holds the same bytes
    // a record file would.
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    try (ObjectOutputStream o = new ObjectOutputStream(b)) {
      for (htmlHelpIndexData d : data) o.writeObject(d);
    }
    // ISO-8859-1 maps each byte to exactly one char, so the bytes can be recovered unchanged from
    // the string.
    return b.toString("ISO-8859-1");
  }

  /** the element index of the word in the parsed page */
  static int element(htmlVector v, String word) {
    // Words are trimmed because a word element's text can carry surrounding spacing. The first
    // match wins.
    for (int i = 0; i < v.size(); i++) if (v.elementAt(i) instanceof htmlWord && v.elementAt(i).toString().trim().equals(word)) return i;
    throw new AssertionError(word);
  }

  /** waits until the help window shows two.html scrolled to element i */
  static void showsAt(htmlHelpFrame hf, int i) throws Exception {
    htmlHelpCanvas c = htmlHelpFrameTest.canvas(hf);
    // The parsed page is held in a private field, so it is read through reflection.
    Field f = htmlHelpCanvas.class.getDeclaredField("htmlObjects");
    f.setAccessible(true);
    Gui.waitFor("two.html at element " + i, () -> {
      try {
        htmlVector v = (htmlVector) f.get(c);
        // The file name and scroll position are checked together, so a stale page at the same
        // offset does not pass. Requiring getYPos() > 0 means an element whose top position is 0
        // can never satisfy this wait.
        return hf.isShowing() && v != null && v.getFileName().equals("two.html") && c.getYPos() > 0 && c.getYPos() == v.getTopPosition(i);
      } catch (IllegalAccessException e) {
        throw new AssertionError(e);
      }
    });
  }

  @After
  public void tearDown() {
    Gui.closeAll();
  }

  @Test
  public void indexFindAndQueryShowThePlace() throws Exception {
    Frame owner = new Frame("T.Rex");
    owner.setBounds(700, 600, 200, 100);
    owner.setVisible(true);
    // A jar with no index files only gives a path for parsing two.html, so the word positions are
    // known before the real jar is built.
    String plain = htmlHelpFrameTest.helpJar(tmp.newFolder());
    htmlVector two = new htmlVector(plain, owner, "two.html", ResourceBundle.getBundle("jHelp.htmlResources"));
    int alpha = element(two, "alpha"), zebra = element(two, "zebra"), gamma = element(two, "gamma");
    // Records must be written in sorted order. The third index entry's term has a newline before
    // alpha, and the test expects typing "alp" to select it and jump to alpha's element.
    String jar = htmlHelpFrameTest.helpJar(tmp.getRoot(),
        "html.index", records(new htmlHelpIndexData("Page One", "Page One", "one.html", 0, false),
            new htmlHelpIndexData("Page Two", "Page Two", "two.html", 0, false),
            new htmlHelpIndexData("Page Two\nalpha", "Page Two", "two.html", alpha, true)),
        "html.wdx", records(new htmlHelpIndexData("gamma", "Page Two", "two.html", gamma, true),
            new htmlHelpIndexData("zebra", "Page Two", "two.html", zebra, true)));
    htmlHelpFrame hf = htmlHelpFrameTest.open(owner, jar, "one.html");
    // Opened from the help frame's Index button below, not shown directly.
    new htmlHelpIndexFrame("Index", "html.index", "html.wdx", owner, hf, jar);

    Gui.click(hf, "Index");
    Window index = Gui.window("Index");
    // Index tab: type the entry's first letters, Go To
    Gui.typeInto(Gui.find(index, TextField.class, null), "alp");
    Gui.click(index, "Go To");
    showsAt(hf, alpha);

    // Find tab: type a word, Tab to the word list, Enter lists its pages, Go To
    java.util.List<Component> tabs = Gui.findAll(index, Component.class, null);
    // Only tab components are kept; in component order they are Index, Find and Query.
    tabs.removeIf(c -> !c.getClass().getName().equals("jHelp.tabs.Tab"));
    Gui.click(tabs.get(1));
    Gui.typeInto(Gui.find(index, TextField.class, null), "zeb");
    // Tab moves focus to the word list, and Enter lists the pages of the selected word.
    Gui.key(KeyEvent.VK_TAB);
    Gui.key(KeyEvent.VK_ENTER);
    // Lists on hidden tabs are skipped by the isShowing check. The page list must hold exactly one
    // selected item, Page Two.
    Gui.waitFor("pages of zebra", () -> Gui.findAll(index, List.class, null).stream().anyMatch(l -> l.isShowing() && l.getItemCount() == 1 && l.getSelectedIndex() == 0 && l.getItem(0).equals("Page Two")));
    Gui.click(index, "Go To");
    showsAt(hf, zebra);

    // Query tab: a word, Find, Go To the first hit
    Gui.click(tabs.get(2));
    Gui.typeInto(Gui.find(index, TextField.class, null), "gamma");
    Gui.click(index, "Find");
    Gui.click(index, "Go To");
    showsAt(hf, gamma);
  }

  @Test
  public void queryTakesWordsInsideStopWordsAndDropsCapitalStopWords() throws Exception {
    Frame owner = new Frame("T.Rex");
    owner.setBounds(700, 600, 200, 100);
    owner.setVisible(true);
    // The index is empty. The word file holds "here" for two.html and "the" for one.html, both at
    // element 5.
    String jar = htmlHelpFrameTest.helpJar(tmp.getRoot(), "html.index", records(),
        "html.wdx", records(new htmlHelpIndexData("here", "Page Two", "two.html", 5, true),
            new htmlHelpIndexData("the", "Page One", "one.html", 5, true)));
    htmlHelpFrame hf = htmlHelpFrameTest.open(owner, jar, "one.html");
    new htmlHelpIndexFrame("Index", "html.index", "html.wdx", owner, hf, jar);
    Gui.click(hf, "Index");
    Window index = Gui.window("Index");
    java.util.List<Component> tabs = Gui.findAll(index, Component.class, null);
    tabs.removeIf(c -> !c.getClass().getName().equals("jHelp.tabs.Tab"));
    Gui.click(tabs.get(2));
    // The Query tab's showing list is captured once and reused for both queries.
    List hits = Gui.findAll(index, List.class, null).stream().filter(Component::isShowing).findFirst().get();
    // "here" is part of "where" and "there"; "The" is "the" capitalised
    Gui.typeInto(Gui.find(index, TextField.class, null), "here");
    Gui.click(index, "Find");
    // Only Page Two is expected for "here", although the page words "where" and "there" contain
    // it.
    Gui.waitFor("the page of here", () -> hits.getItemCount() == 1 && hits.getItem(0).equals("Page Two"));
    Gui.typeInto(Gui.find(index, TextField.class, null), "The");
    Gui.click(index, "Find");
    // A missing hit gives nothing to wait for, so pending events are drained first and then the
    // count is checked.
    Gui.idle();
    assertEquals(0, hits.getItemCount());
  }
}
