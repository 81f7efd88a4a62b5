/*
 * Joins several mt7 parsers into one token stream, with the inherited field c holding the parser
 * currently read from. j1 pulls tokens from c; when c yields null, switchToNext advances c and
 * skips parsers that produce nothing. nextParserIndex points one past the current parser.
 * createFlattened and addFlattenedParsers inline nested sequences so the array stays flat.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ParserSequence extends nt7 {
    public final mt7[] parsers;
    public final boolean checkForExistingToken;
    public int nextParserIndex;
    public boolean hasPendingToken;

    /**
     * parserArray must be non-empty, since its first element becomes the starting parser.
     * hasPendingToken is set only when the check flag is on and that parser's X0() is true.
     */
    public ParserSequence(boolean czechMate, mt7[] parserArray) {
        super(parserArray[0]);
        checkForExistingToken = czechMate;
        hasPendingToken = (czechMate && c.X0());
        parsers = parserArray;
        nextParserIndex = 1;
    }

    public static ParserSequence createFlattened(boolean checkForExistingToken, mt7 first, mt7 second) {
        boolean flatFirst = first instanceof ParserSequence;
        // When neither argument is a sequence, a plain two-element sequence is built. Otherwise
        // nested parsers are inlined; for example, a sequence of A and B plus C gives A, B, C.
        if (!(flatFirst || (second instanceof ParserSequence))) {
            return new ParserSequence(checkForExistingToken, new mt7[]{first, second});
        }
        ArrayList<mt7> p = new ArrayList<>();
        if (flatFirst) {
            ((ParserSequence) first).addFlattenedParsers(p);
        } else {
            p.add(first);
        }
        if (second instanceof ParserSequence) {
            ((ParserSequence) second).addFlattenedParsers(p);
        } else {
            p.add(second);
        }
        return new ParserSequence(checkForExistingToken, p.toArray(new mt7[p.size()]));
    }

    @Override
    public void close()
            throws java.io.IOException {
        // Closes the current parser, then each remaining one in order through hasNextParser; an
        // IOException from any close stops the loop before later parsers are closed.
        while (true) {
            c.close();
            if (!hasNextParser()) {
                return;
            }
        }
    }

    @Override
    public ru7 j1()
            throws java.io.IOException {
        if (c == null) {
            return null;
        }
        // The pending flag is consumed once, returning c.p() before any call to c.j1().
        if (hasPendingToken) {
            hasPendingToken = false;
            return c.p();
        }
        ru7 t = c.j1();
        if (t == null) {
            return switchToNext();
        }
        return t;
    }

    @Override
    public mt7 r1()
            throws IOException {
        // Skipping happens only when c.p() is START_OBJECT or START_ARRAY; otherwise this returns
        // at once.
        if ((c.p() != ru7.START_OBJECT) && (c.p() != ru7.START_ARRAY)) {
            return this;
        }
        // Depth counting, for example: START_ARRAY raises open to 2, END_ARRAY drops it to 1, and
        // END_OBJECT drops it to 0 and stops. Reading through j1 lets the skip cross into
        // following parsers, and a null token ends it early.
        int open = 1;
        while (true) {
            ru7 t = j1();
            if (t == null) {
                break;
            }
            if (t.isStructStart()) {
                ++open;
                continue;
            }
            if ((t.isStructEnd()) && (--open == 0)) {
                break;
            }
        }
        return this;
    }

    public void addFlattenedParsers(List<mt7> p) {
        // Starts at nextParserIndex - 1, the current parser, so parsers already consumed are left
        // out.
        for (int i = nextParserIndex - 1, len = parsers.length; i < len; ++i) {
            mt7 p2 = parsers[i];
            if (p2 instanceof ParserSequence) {
                ((ParserSequence) p2).addFlattenedParsers(p);
            } else {
                p.add(p2);
            }
        }
    }

    public ru7 switchToNext() throws java.io.IOException {
        mt7 p;
        ru7 t;
        do {
            if (nextParserIndex >= parsers.length) {
                return null;
            }
            p = parsers[(nextParserIndex++)];
            c = p;
            // With the check flag on and X0() true, c.R() is returned without calling j1 on the
            // new parser.
            if ((checkForExistingToken) && (p.X0())) {
                return c.R();
            }
            // A null here loops on, skipping parsers that yield nothing until one produces a token
            // or the array runs out.
            t = p.j1();
        } while (t == null);
        return t;
    }

    public boolean hasNextParser() {
        // Despite the query-like name, this advances c and nextParserIndex whenever another parser
        // exists.
        if (nextParserIndex < parsers.length) {
            c = parsers[(nextParserIndex++)];
            return true;
        }
        return false;
    }
}
