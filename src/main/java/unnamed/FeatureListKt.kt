/*
 * Builds a list of rz6 values by calling each listed function on rz6.c inside run, in the order
 * written. There are 53 calls, one list entry each.
 */
package unnamed

fun getAllFeatures(): List<rz6> {
    return rz6.c.run {
        // listOf keeps the call order and keeps duplicates, and each call of getAllFeatures builds
        // and returns a new list.
        listOf(
            f(),
            R(),
            H(),
            B(),
            g(),
            b(),
            w(),
            v(),
            N(),
            C(),
            t(),
            u(),
            s(),
            k(),
            O(),
            A(),
            Z(),
            Q(),
            S(),
            F(),
            d(),
            V(),
            E(),
            j(),
            y(),
            r(),
            x(),
            I(),
            K(),
            e(),
            m(),
            p(),
            G(),
            D(),
            L(),
            X(),
            M(),
            h(),
            W(),
            q(),
            i(),
            T(),
            Y(),
            U(),
            J(),
            o(),
            z(),
            c(),
            P(),
            l(),
            b0(),
            a0(),
            n()
        )
    }
}
