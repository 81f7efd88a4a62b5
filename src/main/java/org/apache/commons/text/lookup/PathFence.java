package org.apache.commons.text.lookup;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import unnamed.Logger;

/**
 * Gets a fence for reading and writing.
 */
final class PathFence {

    /**
     * Builds a new {@link PathFence}.
     */
    public static final class Builder implements Supplier<PathFence> {

        private static final Path[] EMPTY = {};

        private Path[] roots = EMPTY;

        @Override
        public PathFence get() {
            return new PathFence(this);
        }

        /**
         * Sets roots to read from and write to.
         *
         * @param paths the paths to set.
         * @return {@code this} instance.
         */
        public Builder setRoots(final Path... paths) {
            // Copied so later edits to the caller's array leave the builder unchanged; null means
            // no roots.
            this.roots = paths != null ? paths.clone() : EMPTY;
            return this;
        }

    }

    /**
     * Gets a new builder instance.
     *
     * @return a new builder instance.
     */
    public static Builder builder() {
        return new Builder();
    }

    private final List<Path> roots;

    private PathFence(final Builder builder) {
        // Relative roots resolve against the working directory at build time.
        roots = Arrays.stream(builder.roots).map(Path::toAbsolutePath).collect(Collectors.toList());
    }

    /**
     * Gets a path if the fence does not prevent access to it.
     *
     * @param first The path string.
     * @return The resulting path or null if the fence does not allow access to it.
     */
    public Path apply(final String first) {
        final Path path = Paths.get(first);
        // With no roots the fence is open and every path is returned.
        if (roots.isEmpty()) {
            return path;
        }
        final Path normalized = path.normalize().toAbsolutePath();
        // Path.startsWith compares whole name elements, so root /a/b admits /a/b/c but not /a/bc.
        // The path is returned as given, not normalized.
        if (roots.stream().filter(normalized::startsWith).findFirst().isPresent()) {
            return path;
        }
        Logger.log("[%s] -> [%s] not in the fence %s", first, normalized, roots);
        return null;
    }

}
