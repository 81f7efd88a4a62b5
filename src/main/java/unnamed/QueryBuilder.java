package unnamed;

/** Builds a query over registered sets. */
public interface QueryBuilder {
}
