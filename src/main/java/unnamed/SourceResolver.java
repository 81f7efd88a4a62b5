/*
 * Resolves a definition string to a Logger3.
 */
package unnamed;

public interface SourceResolver {
    Logger3 resolve(String definition);
}
