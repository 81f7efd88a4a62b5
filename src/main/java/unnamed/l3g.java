/*
 * Builds a lookup from negative numeric codes to oo3 constants once, during class initialization.
 * Codes are first collected per constant in a Guava ImmutableSetMultimap and then range-checked.
 * Finally they are copied into a HashMap keyed by code, which fails if two constants share a code.
 * Any violation throws u0g out of the static initializer, so initialization of the class fails.
 * The finished map is published in the static field a.
 */
package unnamed;

import ads_mobile_sdk.lo3;
import ads_mobile_sdk.oo3;

import com.google.common.collect.ImmutableSetMultimap;

import java.util.HashMap;
import java.util.Map;

public abstract class l3g {
    /**
     * Maps each code to its one oo3 constant; for example a.get(-6L) yields oo3.b, and a code that
     * was never registered gives null.
     */
    public static final HashMap<Long, oo3> a;

    static {
        // Length of the two-code arrays and the first code of oo3.a
        int size = dvg.a(~1638823523 & 0x15aa4006 | 0x520990dc, 0x61ae7663 & 0x25a64002 | 0x681487b4, -1100474093,
                430778871) ^ 1829878520 % 1376539012;
        long firstCode = 464661174L % 209331367L ^ (~1818982353L & 0x7efa2150L | 0x1059217L)
                + (0x6c6b77d1L & ~0x1001ebfL | 0xffffffff8005d495L) - 46360878L;
        // A SetMultimap keeps only one copy of a code repeated under the same constant, so such a
        // repeat is never reported as a clash later.
        ImmutableSetMultimap.Builder<oo3, Long> builder = ImmutableSetMultimap.builder();
        // The sixteen constants oo3.a to oo3.p each get an array of codes; every other constant
        // gets one code through the chained putAll calls below.
        Long[] codes = new Long[size];
        codes[0] = firstCode;
        codes[1] = -64L;
        builder.putAll(oo3.a, codes);
        codes = new Long[size];
        codes[0] = -6L;
        codes[1] = -53L;
        builder.putAll(oo3.b, codes);
        codes = new Long[size];
        codes[0] = -41L;
        codes[1] = -31L;
        builder.putAll(oo3.c, codes);
        codes = new Long[size];
        codes[0] = -40L;
        codes[1] = -28L;
        builder.putAll(oo3.d, codes);
        codes = new Long[size];
        codes[0] = -29L;
        codes[1] = -37L;
        builder.putAll(oo3.e, codes);
        codes = new Long[size];
        codes[0] = -80L;
        codes[1] = -32L;
        builder.putAll(oo3.f, codes);
        codes = new Long[size];
        codes[0] = -17L;
        codes[1] = -36L;
        builder.putAll(oo3.g, codes);
        codes = new Long[size];
        codes[0] = -82L;
        codes[1] = -35L;
        builder.putAll(oo3.h, codes);
        codes = new Long[size];
        codes[0] = -63L;
        codes[1] = -52L;
        builder.putAll(oo3.i, codes);
        codes = new Long[size];
        codes[0] = -23L;
        codes[1] = -11L;
        builder.putAll(oo3.j, codes);
        codes = new Long[size];
        codes[0] = -69L;
        codes[1] = -68L;
        builder.putAll(oo3.k, codes);
        codes = new Long[size];
        codes[0] = -62L;
        codes[1] = -55L;
        builder.putAll(oo3.l, codes);
        codes = new Long[size];
        codes[0] = -78L;
        codes[1] = -25L;
        builder.putAll(oo3.m, codes);
        codes = new Long[size];
        codes[0] = -71L;
        codes[1] = -3L;
        builder.putAll(oo3.n, codes);
        codes = new Long[size];
        codes[0] = -18L;
        codes[1] = -4L;
        builder.putAll(oo3.o, codes);
        codes = new Long[size];
        codes[0] = -67L;
        codes[1] = -19L;
        builder.putAll(oo3.p, codes);
        // Each chained putAll returns the same builder; build freezes all entries in insertion
        // order, which the two loops below follow.
        ImmutableSetMultimap<oo3, Long> multimap = builder.putAll(oo3.q, -58L)
                .putAll(oo3.r, -2L).putAll(oo3.s, -34L)
                .putAll(oo3.t, -30L).putAll(oo3.u, -56L)
                .putAll(oo3.w, -57L).putAll(oo3.x, -66L)
                .putAll(oo3.y, -60L).putAll(oo3.z, -27L)
                .putAll(oo3.A, -26L).putAll(oo3.B, -74L)
                .putAll(oo3.C, -77L).putAll(oo3.E, -38L)
                .putAll(oo3.G, -79L).putAll(oo3.H, -7L)
                .putAll(oo3.I, -51L).putAll(oo3.J, -9L)
                .putAll(oo3.K, -47L).putAll(oo3.L, -70L)
                .putAll(oo3.M, -14L).putAll(oo3.N, -5L)
                .putAll(oo3.O, -39L).putAll(oo3.P, -8L)
                .putAll(oo3.Q, -54L).putAll(oo3.R, -15L)
                .putAll(oo3.S, -12L).putAll(oo3.T, -21L)
                .putAll(oo3.U, -43L).putAll(oo3.F, -20L)
                .putAll(oo3.D, -81L).putAll(oo3.V, -46L)
                .putAll(oo3.W, -61L).putAll(oo3.X, -44L)
                .putAll(oo3.v, -59L).putAll(oo3.Y, -49L)
                .putAll(oo3.Z, -75L).putAll(oo3.a0, -24L)
                .putAll(oo3.f0, -13L).putAll(oo3.g0, -1L)
                .putAll(oo3.b0, -33L).putAll(oo3.c0, -45L)
                .putAll(oo3.d0, -50L).putAll(oo3.e0, -65L)
                .putAll(oo3.h0, -16L).putAll(oo3.i0, -73L)
                .putAll(oo3.j0, -10L).putAll(oo3.k0, -48L)
                .putAll(oo3.l0, -22L).putAll(oo3.m0, -76L)
                .putAll(oo3.n0, -72L).build();
        // Every code must lie in [-82, -1]
        for (Map.Entry<oo3, Long> entry : multimap.entries()) {
            // Runs over all entries before the map is built, so an out-of-range code is reported
            // even if it also clashes; the message ends with the offending value.
            if (entry.getValue() > -1L || entry.getValue() < -82L) {
                String text = String.valueOf(entry.getValue());
                throw new u0g(lo3.a("").concat(text));
            }
        }
        // Every code may belong to one key only
        HashMap<Long, oo3> map = new HashMap<>();
        for (Map.Entry<oo3, Long> entry : multimap.entries()) {
            oo3 key = entry.getKey();
            Long value = entry.getValue();
            long code = value;
            // The first constant seen with a code keeps it. With -6 already under oo3.b, a later
            // entry of -6 for another constant would reach the throw, with oo3.b as existing and
            // the newcomer as duplicate.
            if (!map.containsKey(value)) {
                map.put(value, key);
                continue;
            }
            String existing = String.valueOf(map.get(value));
            String duplicate = String.valueOf(key);
            // The message carries the code, then the constant already holding it, then the one
            // that tried to take it.
            throw new u0g(lo3.a("") + code + lo3.a("") + existing + lo3.a("") + duplicate);
        }
        // Assigned only after both checks pass, so a is never seen partly filled.
        a = map;
    }
}
