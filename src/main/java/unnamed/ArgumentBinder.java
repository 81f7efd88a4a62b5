/*
 * Fills one shared QueryBuilder in place and returns that same object, so each bind overwrites the
 * previous call's values, and references returned earlier see the change.
 */
package unnamed;

import java.util.List;

public final class ArgumentBinder
{
    public final QueryBuilder state = new QueryBuilder();

    public final QueryBuilder bind(Filter2 filter, ClassRef fallback, List expandIncludes, int batchSize) {
        QueryBuilder queryBuilder = this.state;
        queryBuilder.filter = filter;
        queryBuilder.fallback = fallback;
        QueryOptions queryOptions = queryBuilder.options;
        queryOptions.expandIncludes = expandIncludes;
        queryOptions.batchSize = batchSize;
        // filter.getClass() throws on a null filter, after filter and fallback have already been
        // stored.
        queryOptions.filterClass = filter.getClass();

        QueryBuilder queryBuilder3 = this.state;
        queryBuilder3.options.fallbackClass = fallback != null ? ClassRef.class : null;
        return queryBuilder3;
    }
}
