/*
 * Dagger factory that builds a new SpamIconMatcher2 from the Context supplied by contextProvider
 * each time get is called.
 */
package unnamed;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextServiceFactory implements Factory<SpamIconMatcher2>
{
    public final Provider<Context> contextProvider;

    public ContextServiceFactory(Provider<Context> contextProvider)
    {
        this.contextProvider = contextProvider;
    }

    public static ContextServiceFactory create(Provider<Context> contextProvider)
    {
        return new ContextServiceFactory(contextProvider);
    }

    /**
     * Builds directly from a given context, with no null check on either the context or the
     * result.
     */
    public static SpamIconMatcher2 newInstance(Context context)
    {
        return new SpamIconMatcher2(context);
    }

    @Override
    public SpamIconMatcher2 get()
    {
        return newInstance(this.contextProvider.get());
    }
}
