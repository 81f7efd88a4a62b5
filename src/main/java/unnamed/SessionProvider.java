/*
 * Dagger factory for PostCallProcessor that resolves a PostCallHandler on each get() and hands it
 * to AppModule.INSTANCE.providePostCallProcessor. Nothing is cached, so every call asks the module
 * again.
 */
package unnamed;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionProvider implements Factory<PostCallProcessor> {
  public final Provider<PostCallHandler> handlerProvider;

  public SessionProvider(
      Provider<PostCallHandler> handlerProvider) {
    this.handlerProvider = handlerProvider;
  }

  @Override
  public PostCallProcessor get() {
    return provideSession(handlerProvider.get());
  }

  /**
   * Returns a new factory on each call; nothing is shared between them.
   */
  public static SessionProvider create(Provider<PostCallHandler> handlerProvider) {
    return new SessionProvider(handlerProvider);
  }

  /**
   * The module result is passed through Preconditions.checkNotNullFromProvides.
   */
  public static PostCallProcessor provideSession(PostCallHandler handler) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE
        .providePostCallProcessor(handler));
  }
}
