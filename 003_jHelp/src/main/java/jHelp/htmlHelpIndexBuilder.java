package jHelp;

import jHelp.index.htmlHelpIndexBuilderProject;
import jHelp.index.htmlQSortAlgorithm;

import java.awt.TextArea;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Builds the index file (and the .wdx word list) of a project's documents.
 * Each document is parsed with htmlVector, as the viewer parses it, so an
 * entry's index is the position of its word in the viewer's page.
 * The constructor does all the work and reports to the display.
 */
public class htmlHelpIndexBuilder
{
  private ResourceBundle resources = ResourceBundle.getBundle("jHelp.htmlResources");
  private TextArea display;
  /**
   * Filled only when the project asks for words. Words are compared after lowercasing and trimming
   * punctuation, so the list must hold them in that form.
   */
  private Vector exclude = new Vector();

  public htmlHelpIndexBuilder(htmlHelpIndexBuilderProject proj, TextArea display)
  {
    this.display = display;
    try
    {
      Vector index = new Vector();
      Vector words = new Vector();
      if (proj.doWords())
      {
        report(htmlResources.BLDR_READ_WORDS, "htmlExcludeWords");
        StringTokenizer st = new StringTokenizer(ResourceBundle.getBundle("jHelp.htmlExcludeWords").getString(htmlExcludeWords.EXCLUDE));
        while (st.hasMoreTokens()) exclude.addElement(st.nextToken());
      }
      String[] sources = proj.getSources();
      for (int i = 0; i < sources.length; i++)
      {
        if (Thread.interrupted()) throw new InterruptedException();  // the dialog's Cancel: stop between pages, never in a write
        File f = new File(proj.getDocDir(), sources[i]);
        // A missing document is reported and skipped; the build goes on with the rest.
        if (!f.exists())
        {
          report(htmlResources.BLDR_FIND_ERR, f.getPath());
          continue;
        }
        report(htmlResources.BLDR_READING, sources[i]);
        htmlVector v = new htmlVector(null, this, f.getPath(), resources);
        String title = v.getTitle().trim();
        report(htmlResources.BLDR_PARSING, sources[i]);
        parseIndex(v, proj, title, sources[i], index);
        if (proj.doWords())
        {
          report(htmlResources.BLDR_PRS_WRDS, sources[i]);
          parseWords(v, title, sources[i], words);
        }
      }
      report(htmlResources.BLDR_SORTING, "" + index.size());
      report(htmlResources.BLDR_GEN_IDX, proj.getTarget());
      write(index, proj.getTarget());
      if (proj.doWords())
      {
        String target = proj.getTarget();
        int dot = target.lastIndexOf('.');
        // A dot counts as the extension only after the last separator: "help/trex.idx" gives
        // "help/trex.wdx", "my.dir/index" gives "my.dir/index.wdx".
        if (dot <= target.lastIndexOf(File.separatorChar)) dot = target.length();
        report(htmlResources.BLDR_SORT_WORDS, "" + words.size());
        report(htmlResources.BLDR_GEN_WORDS, target.substring(0, dot) + ".wdx");
        write(words, target.substring(0, dot) + ".wdx");
      }
      report(htmlResources.BLDR_DONE, "");
    }
    catch (Exception e)
    {
      // Any failure, including a cancel, ends the build with the exception shown. A file that was
      // already written is kept.
      display.append("\n" + e);
    }
  }

  private void report(String key, String s)
  {
    display.append(resources.getString(key) + s);
  }

  /**
   * Headers (if the project says so) and <INDEX>text</INDEX> become entries
   * pointing at their first word; <KEYWORD NAME="text"> points at the next word.
   */
  private void parseIndex(htmlVector v, htmlHelpIndexBuilderProject proj, String title, String source, Vector index)
  {
    StringBuffer header = null, term = null;
    String keyword = null;
    htmlTag open = null;
    // -1 until the first non-blank word of the header or term is seen.
    int headerAt = -1, termAt = -1;
    for (int i = 0; i < v.size(); i++)
    {
      Object o = v.elementAt(i);
      if (o instanceof htmlTag)
      {
        htmlTag t = (htmlTag) o;
        int id = t.getTagID();
        if (proj.useHeaders() && (id == htmlTagConstants.H1 || id == htmlTagConstants.H2 || id == htmlTagConstants.H3
            || id == htmlTagConstants.H4 || id == htmlTagConstants.H5 || id == htmlTagConstants.H6))
        {
          header = new StringBuffer();
          // A new header before NOHEADER drops the unfinished one. A header never followed by
          // NOHEADER adds no entry.
          headerAt = -1;
        }
        else if (id == htmlTagConstants.NOHEADER && header != null)
        {
          addEntry(index, header, title, source, headerAt, proj.useTitles());
          header = null;
        }
        else if ((id == htmlTagConstants.INDEX || id == htmlTagConstants.KEYWORD) && open != null)
        {
          // An INDEX or KEYWORD inside an open INDEX is reported and otherwise ignored.
          report(htmlResources.BLDR_NEST, t.toString());
          report(htmlResources.BLDR_FOLLOWS, open.toString());
        }
        else if (id == htmlTagConstants.INDEX)
        {
          open = t;
          term = new StringBuffer();
          termAt = -1;
        }
        else if (id == htmlTagConstants.ENDINDEX && open != null)
        {
          addEntry(index, term, title, source, termAt, proj.useTitles());
          open = null;
        }
        else if (id == htmlTagConstants.KEYWORD)
          keyword = new htmlTagParser(t.toString()).getAttributeString("NAME");
      }
      else if (o instanceof htmlWord)
      {
        // a word keeps the space that follows it: "T.Rex " comes as "T." and "Rex "
        if (header != null) header.append(o.toString());
        if (open != null) term.append(o.toString());
        // Blank words go into the texts but neither set a position nor use up a pending keyword.
        if (o.toString().trim().length() == 0) continue;
        if (header != null && headerAt == -1) headerAt = i;
        if (open != null && termAt == -1) termAt = i;
        // A keyword waits for the next non-blank word. A second KEYWORD before that word replaces
        // the first.
        if (keyword != null) addEntry(index, new StringBuffer(keyword), title, source, i, proj.useTitles());
        keyword = null;
      }
    }
  }

  /** adds an entry with the text trimmed and its spaces collapsed, unless it is empty */
  private void addEntry(Vector index, StringBuffer text, String title, String source, int at, boolean showTitle)
  {
    StringBuffer s = new StringBuffer();
    StringTokenizer st = new StringTokenizer(text.toString());
    while (st.hasMoreTokens()) s.append(s.length() > 0 ? " " : "").append(st.nextToken());
    // at is clamped to 0 for the case where no non-blank word set the position.
    if (s.length() > 0) index.addElement(new htmlHelpIndexData(s.toString(), title, source, Math.max(at, 0), showTitle));
  }

  /** every word not excluded, lower case, at its first place in the document */
  private void parseWords(htmlVector v, String title, String source, Vector words)
  {
    Vector seen = new Vector();
    for (int i = 0; i < v.size(); i++)
    {
      if (!(v.elementAt(i) instanceof htmlWord)) continue;
      String w = v.elementAt(i).toString().trim().toLowerCase();
      // Strips punctuation at both ends after lowercasing: "(T.Rex)," becomes "t.rex".
      int a = 0, b = w.length();
      while (a < b && !Character.isLetterOrDigit(w.charAt(a))) a++;
      while (b > a && !Character.isLetterOrDigit(w.charAt(b - 1))) b--;
      w = w.substring(a, b);
      // seen is per document: a word is listed once per document, at its first place.
      if (w.length() == 0 || exclude.contains(w) || seen.contains(w)) continue;
      seen.addElement(w);
      words.addElement(new htmlHelpIndexData(w, title, source, i, true));
    }
  }

  /** sorts the entries and writes them to one object stream */
  private void write(Vector v, String fileName) throws Exception
  {
    Object[] a = new Object[v.size()];
    v.copyInto(a);
    htmlQSortAlgorithm.sort(a);
    ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(fileName));
    // One object per entry, in sorted order, with no count written before them.
    for (int i = 0; i < a.length; i++) os.writeObject(a[i]);
    os.close();
  }
}
