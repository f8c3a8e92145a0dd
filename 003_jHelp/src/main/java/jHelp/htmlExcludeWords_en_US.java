package jHelp;

/**
 * Chosen for en_US; keep this list in step with the other two bundles.
 */
public class htmlExcludeWords_en_US extends htmlExcludeWords {

  // Excluded words are words that we never index because they
  // are so common.

  static final Object[][] contents = {

    { EXCLUDE, "a all an and as at be but by could for from had not he him his i if in is it its my mine " +
               "of on or out she should so than that the them there they this those to you your yours was we were " +
               "what when where with would" },
  };

  public Object[][] getContents() { return contents; }
}
