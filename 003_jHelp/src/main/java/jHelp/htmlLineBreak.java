package jHelp;

import java.text.BreakIterator;

/**
 * Line-break iterator that also splits runs before certain CJK characters. Breaks are moved past
 * closing punctuation so those marks stay at the end of the previous line.
 */
class htmlLineBreak {
    private BreakIterator m_lineBreak;
    private char[]        m_line;
    private int           m_curLineEnd;
    private int           m_curLineIndex;

    public htmlLineBreak(String line) {
        setText(line);
    }

    public void setText(String line) {
        // The BreakIterator is created once and reused for later texts.
        if (m_lineBreak == null) {
            m_lineBreak = BreakIterator.getLineInstance();
        }
        m_lineBreak.setText(line);
        m_line = line.toCharArray();

        first();
    }

    public int first() {
        m_curLineIndex = m_lineBreak.first();
        m_curLineEnd = m_curLineIndex;
        return m_curLineIndex;
    }

    /**
     * Resets the run state so next() continues from the iterator's break after offset.
     */
    public int following(int offset) {
        m_curLineIndex = m_lineBreak.following(offset);
        m_curLineEnd = m_curLineIndex;
        return m_curLineIndex;
    }

    /**
      * Next possible break position.
      */
    public int next() {
        int pos = possibleNext();

        // Double-check that it's safe to break at this point...
        if (pos != -1 && pos < m_line.length) {
            char ch = m_line[pos];

            // CJK punctuation and closing brackets
            if (
                (ch > 0x3000 && ch < 0x3020 &&
                 (ch < 0x3004 || (ch > 0x3008 && ch < 0x301c && ch % 2 != 0) || ch == 0x301e || ch == 0x301f)) ||

                // Full- and half-width closing punctuation marks
                (ch > 0xff08 && ch < 0xffa0 &&
                 (ch == 0xff09 || (ch > 0xff0b && ch < 0xff0f) ||
                  ch == 0xff3d || ch == 0xff5d ||
                  ch == 0xff61 || ch == 0xff63 || ch == 0xff64 || ch == 0xff9e || ch == 0xff9f))
                ) {
                m_curLineIndex = ++pos;

                // An end of -1 tells possibleNext that the text is finished.
                if (m_curLineIndex == m_line.length) {
                    // If we're at the end of the text, we're done...
                    m_curLineEnd = -1;
                } else {
                    // If there are more iterations, we can resume the
                    // BreakIterator...
                    m_curLineEnd = m_lineBreak.following(pos);
                }
            }
        }

        return pos;
    }

    /**
     * Within a run, the next break comes from segNext. Otherwise it is the iterator's next
     * boundary, and runs longer than one character are split further by segNext.
     */
    private int possibleNext() {
        if (m_curLineEnd == -1) {
            // We're at the end of the text
            return m_curLineEnd;
        } else {
            if (m_curLineIndex < m_curLineEnd) {
                // We're still in the middle of a run...
                return segNext();
            } else {
                int leading = m_lineBreak.current();
                int trailing = m_lineBreak.next();

                if (trailing == -1 || trailing - leading <= 1) {
                    // End of text, or a run too short to split
                    return trailing;
                } else {
                    // We're at the beginning of a new run...
                    m_curLineIndex = leading;
                    m_curLineEnd = trailing;

                    return segNext();
                }
            }
        }
    }

    /**
     * Stops after the first character in the listed ranges. If more than two characters were
     * consumed, it stops before that character instead. Example: with start 0 and a match at index
     * 3, the index becomes 4, and since 4 - 0 > 2 it returns 3. Without a match it returns the run
     * end.
     */
    private int segNext() {
        int start = m_curLineIndex;

        while (m_curLineIndex < m_curLineEnd) {
            char ch = m_line[m_curLineIndex++];

            if ((ch > 0x300f && ch < 0x3100) ||
                (ch > 0xff64 && ch < 0xff9e)) {
                if (m_curLineIndex - start > 2) {
                    --m_curLineIndex;
                }

                break;
            }
        }

        return m_curLineIndex;
    }
}
