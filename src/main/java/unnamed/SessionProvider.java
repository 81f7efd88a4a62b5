package unnamed;

/**
 * Builds a PostCallProcessor from a freshly resolved PostCallHandler on each get().
 */
public final class SessionProvider implements ProviderFactory2<PostCallProcessor> {
  public final BindingProvider<PostCallHandler> handlerProvider;

  public SessionProvider(
      BindingProvider<PostCallHandler> handlerProvider) {
    this.handlerProvider = handlerProvider;
  }

  @Override
  public PostCallProcessor get() {
    return provideSession(handlerProvider.get());
  }

  public static SessionProvider create(BindingProvider<PostCallHandler> handlerProvider) {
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
