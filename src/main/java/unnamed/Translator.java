/*
 * Rewrites text by greedy lookup in mappings. Characters accumulate in a buffer while the buffer
 * matches an entry of skipSet, and a mapped buffer is replaced whole. An unmapped buffer is
 * flushed while its last character starts a new buffer.
 */
package unnamed;

import java.util.Properties;
import java.util.Set;

/**
 * Replaces character sequences of a text with their mapped values.
 * Sequences in the skip set stay buffered so that longer keys can still match.
 */
public class Translator {

    private Set<String> skipSet;
    private Properties mappings;
    private static final Translator[] instances = new Translator[2];

    public String translate(String input) {
        StringBuilder result = new StringBuilder();
        StringBuilder wordBuf = new StringBuilder();
        for (int idx = 0; idx < input.length(); idx++) {
            wordBuf.append("" + input.charAt(idx));
            if (!this.skipSet.contains(wordBuf.toString())) {
                if (this.mappings.containsKey(wordBuf.toString())) {
                    result.append(this.mappings.get(wordBuf.toString()));
                    wordBuf.setLength(0);
                } else {
                    // For example, with mappings {"ab"->"X"} and skipSet {"a"}, the input "ac"
                    // keeps "a" buffered; "ac" is unmapped, so "a" is flushed and "c" starts the
                    // next buffer.
                    CharSequence diff = wordBuf.subSequence(0, wordBuf.length() - 1);
                    wordBuf.delete(0, wordBuf.length() - 1);
                    StringBuilder appendBuf = new StringBuilder(diff);
                    flushBuffer(result, appendBuf);
                }
            }
        }
        flushBuffer(result, wordBuf);
        return result.toString();
    }

    private void flushBuffer(StringBuilder result, StringBuilder wordBuf) {
        // The whole remainder is tried first, then one raw character is emitted and the shorter
        // rest is retried, so "abc" with "bc"->"Z" gives "aZ".
        while (wordBuf.length() > 0) {
            if (this.mappings.containsKey(wordBuf.toString())) {
                result.append(this.mappings.get(wordBuf.toString()));
                wordBuf.setLength(0);
            } else {
                result.append("" + wordBuf.charAt(0));
                wordBuf.delete(0, 1);
            }
        }
    }
}
