/*
 * Builds MessagingDependencies. builder() returns DependenciesBuilderImpl, which stores an
 * application context, a CallInfo2 list and a ConversationConfiguration, and build() hands them to
 * DependenciesImpl. The DependenciesImpl constructor wires a graph of Providers once, in
 * initialize, where each provider is made from providers assigned earlier. The interface getters
 * then read from those providers, apart from getConfig and getMediaFileResolver.
 */
package zendesk.classic.messaging;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Provider;

import unnamed.ChatEngine;
import unnamed.ChatEngineFactory;
import unnamed.ChatServiceFactory;
import unnamed.ChatServiceProviderFactory;
import unnamed.ChatServiceSource;
import unnamed.ContextFactory;
import unnamed.PicassoFactory;
import unnamed.ResourcesFactory;
import unnamed.SettingsProviderFactory;
import unnamed.SettingsSource;
import unnamed.SettingsSourceFactory;
import unnamed.ie4;
import unnamed.ji7;
import unnamed.wma;

import zendesk.core.MediaFileResolver;
import zendesk.core.MediaFileResolver_Factory;

public final class MessagingDependenciesFactory {

    public static MessagingDependencies.DependenciesBuilder builder() {
        return new MessagingDependenciesFactory.DependenciesBuilderImpl();
    }

    private static final class DependenciesImpl implements MessagingDependencies {
        private final DependenciesImpl self = this;
        private final ConversationConfiguration configHolder;
        private Provider<Picasso> picasso;
        private Provider<Resources> resources;
        private Provider<List<CallInfo2>> configurations;
        private Provider<ConversationConfiguration> config;
        private Provider<SettingsSource> settingsSource;
        private Provider<ConversationModel> conversationModel;
        private Provider<Settings> settings;
        private Provider<ChatEngine> chatService;
        private Provider<Context> contextProvider;
        private Provider<ChatServiceSource> chatServiceSource;
        private Provider<ChatServiceHolder> chatServiceHolder;
        /**
         * The raw context is kept next to contextProvider because getMediaFileResolver uses the
         * context directly rather than a provider.
         */
        private final Context appContext;

        private DependenciesImpl(
                @NonNull final Context appContext, @NonNull final List<CallInfo2> configurations,
                @NonNull final ConversationConfiguration config) {

            this.configHolder = config;
            this.appContext = appContext;
            this.initialize(appContext, configurations, config);
        }

        @SuppressWarnings("unchecked")
        private void initialize(
                @NonNull final Context appContextParam,
                @NonNull final List<CallInfo2> configurationsParam,
                @NonNull final ConversationConfiguration configParam) {

            // The order is a dependency chain. contextProvider feeds picasso, resources and
            // chatServiceSource, and chatServiceSource feeds chatServiceHolder, which feeds
            // settingsSource. conversationModel needs resources, configurations, config and
            // settingsSource, and settings needs conversationModel. Moving an assignment above a
            // provider it reads would hand that factory a field that is still null.
            this.contextProvider = ji7.a(appContextParam);
            this.picasso = ie4.d(PicassoFactory.provide(contextProvider));
            this.resources = ie4.d(ResourcesFactory.provide(contextProvider));
            this.configurations = ji7.a(configurationsParam);
            this.config = ji7.a(configParam);
            this.chatServiceSource = ContextFactory.create(contextProvider);
            // This cast needs ContextFactory.create to return a ContextFactory instance; otherwise
            // this line throws ClassCastException.
            this.chatServiceHolder =
                    ie4.d(ChatServiceProviderFactory.provide(contextProvider, (ContextFactory) chatServiceSource));
            this.settingsSource =
                    ie4.d(SettingsSourceFactory.provide(chatServiceHolder));
            this.conversationModel =
                    ie4.d(ChatServiceFactory.provide(resources, configurations, config, settingsSource));
            this.settings = ie4.d(SettingsProviderFactory.provide(conversationModel));
            // ChatEngineFactory.create takes no providers, so the chat engine depends on nothing
            // wired above.
            this.chatService = ie4.d(ChatEngineFactory.create());
        }

        @Override
        public Resources getResources() {
            return resources.get();
        }

        @Override
        public MediaFileResolver getMediaFileResolver() {
            // No provider field backs this getter; every call asks MediaFileResolver_Factory for a
            // resolver built on the stored context.
            return MediaFileResolver_Factory.newInstance(appContext);
        }

        @Override
        public Settings getSettings() {
            return settings.get();
        }

        @Override
        public ChatEngine getChatService() {
            return chatService.get();
        }

        @Override
        public Picasso getPicasso() {
            return picasso.get();
        }

        @Override
        public ConversationConfiguration getConfig() {
            // Returns the object handed to the constructor directly rather than going through the
            // config provider.
            return this.configHolder;
        }
    }

    private static final class DependenciesBuilderImpl implements MessagingDependencies.DependenciesBuilder {
        private List<CallInfo2> configurations;
        private ConversationConfiguration config;
        private Context appContext;

        private DependenciesBuilderImpl() {
        }

        @Override
        public MessagingDependencies.DependenciesBuilder setConfigurations(
                @NonNull final List<CallInfo2> configurations) {

            // Each setter overwrites any earlier value, so the last call before build wins.
            this.configurations = wma.b(configurations);
            return this;
        }

        @Override
        public MessagingDependencies.DependenciesBuilder appContext(
                @NonNull final Context appContext) {

            this.appContext = wma.b(appContext);
            return this;
        }

        @Override
        public MessagingDependencies.DependenciesBuilder setConfig(
                @NonNull final ConversationConfiguration config) {

            this.config = wma.b(config);
            return this;
        }

        @Override
        public MessagingDependencies build() {
            // Each stored input goes through wma.a with its expected class. The constructor then
            // receives the same values the setters kept.
            wma.a(appContext, Context.class);
            wma.a(configurations, List.class);
            wma.a(config, ConversationConfiguration.class);
            return new DependenciesImpl(appContext, configurations, config);
        }
    }
}
