/*
 * Assembles the objects a MessagingActivity needs and hands them over through
 * MessagingMembersInjector. builder() returns InjectorBuilder, which takes an AppCompatActivity
 * and a MessagingDependencies and creates MessagingInjectorImpl. That constructor wires a chain of
 * Providers in initialize, each made from providers assigned earlier in the same method. Five
 * small Provider classes adapt MessagingDependencies getters (resources, settings, Picasso, chat
 * engine, media file resolver) so those values can feed the provider-based factories. inject then
 * sets each activity member, some from the chain and some straight from MessagingDependencies.
 */
package zendesk.classic.messaging;

import android.content.res.Resources;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

import unnamed.ActionDependency;
import unnamed.ActionDependencyFactory;
import unnamed.ActionFactoryModule;
import unnamed.ActivityPermissionHelper;
import unnamed.ChatEngine;
import unnamed.ChatState;
import unnamed.ChatStateFactory;
import unnamed.ChatViewFactory;
import unnamed.ClockModule;
import unnamed.ConversationState;
import unnamed.ConversationStateFactory;
import unnamed.EnabledModule;
import unnamed.ExecutorModule;
import unnamed.ExecutorPoolModule;
import unnamed.HandlerModule;
import unnamed.MessageDispatcher;
import unnamed.MessagingMembersInjector;
import unnamed.PermissionModule;
import unnamed.PresenterFactory;
import unnamed.ProcessorModule;
import unnamed.ResourcesHolder;
import unnamed.ResourcesModule;
import unnamed.ScheduledExecutorProvider;
import unnamed.UiStateFactory;
import unnamed.ViewModelModule;
import unnamed.ie4;
import unnamed.ji7;
import unnamed.wma;

import zendesk.classic.messaging.ui.MessagingPresenter;
import zendesk.classic.messaging.ui.MessagingView;
import zendesk.classic.messaging.ui.TranscriptViewModel;
import zendesk.core.MediaFileResolver;

public final class MessagingInjectorFactory {

    public static MessagingInjector.InjectorBuilderContract builder() {
        return new MessagingInjectorFactory.InjectorBuilder();
    }

    private static final class MessagingInjectorImpl implements MessagingInjector {
        private final MessagingInjectorImpl self = this;
        /**
         * Kept as a plain reference so injectMessagingActivity can call its getters directly,
         * without the provider adapters below.
         */
        private final MessagingDependencies messagingDependencies;
        private Provider<ChatEngine> dataProvider;
        private Provider<MessagingPresenter> presenter;
        private Provider<MessageDispatcher> messageDispatcher;
        private Provider<Handler> handler;
        private Provider<MessagingView> view;
        private Provider<ChatState> chatState;
        private Provider<ConversationState> conversationState;
        private Provider<ActivityPermissionHelper> permissionHelper;
        private Provider<Resources> resources;
        private Provider<Picasso> picasso;
        private Provider<Settings> settings;
        private Provider<TranscriptViewModel> transcriptViewModel;
        private Provider<TranscriptDialogObserver> observer;
        private Provider<ExecutorService> executor;
        private Provider<ScheduledExecutorService> scheduledExecutor;
        /**
         * Declared with the raw Provider type, so no element type is checked when
         * ClockModule.provide fills it or when it is passed to ViewModelModule.provide.
         */
        private Provider clock;
        private Provider<MediaFileResolver> mediaFileResolverProvider;
        private Provider<ResourcesHolder> resourcesHolder;
        private Provider<ActionDependency> actionDependency;
        private Provider<MessagingActionFactory> actionFactory;
        private Provider<Boolean> enabled;
        private Provider<AppCompatActivity> activityProvider;

        /**
         * A provider over the same MessagingDependencies object, read only as the input to
         * EnabledModule.provide.
         */
        private Provider<MessagingDependencies> dependencies;

        private MessagingInjectorImpl(
                @NonNull final MessagingDependencies dependencies,
                @NonNull final AppCompatActivity activity) {

            this.messagingDependencies = dependencies;
            this.initialize(dependencies, activity);
        }

        /**
         * The suppression covers the unchecked warnings from the raw (Provider) casts and from the
         * raw clock field passed into the module factories below.
         */
        @SuppressWarnings("unchecked")
        private void initialize(
                @NonNull final MessagingDependencies dependenciesParam,
                @NonNull final AppCompatActivity activityParam) {

            // The order follows dependencies. resources comes before resourcesHolder,
            // actionDependency before actionFactory, picasso before clock, and dependencies before
            // enabled. All of these, plus settings, must exist before transcriptViewModel; a
            // provider read before its assignment is still null.
            this.resources = new ResourcesProviderImpl(dependenciesParam);
            this.resourcesHolder = ie4.d(ResourcesModule.provide(resources));
            this.actionDependency = ie4.d(ActionDependencyFactory.create());
            this.settings = new SettingsProvider(dependenciesParam);
            this.actionFactory = ie4.d(ActionFactoryModule.provide(actionDependency));
            this.picasso = new PicassoProvider(dependenciesParam);
            this.clock = ie4.d(ClockModule.provide(picasso));
            this.dependencies = ji7.a(dependenciesParam);
            this.enabled = ie4.d(EnabledModule.provide(dependencies));
            // UiStateFactory.create() is called inline instead of being stored, so only this view
            // model provider receives it.
            this.transcriptViewModel = ie4.d(
                    ViewModelModule.provide(
                            resourcesHolder, actionDependency,
                            (Provider) settings, actionFactory, clock, UiStateFactory.create(), enabled));
            // activityProvider is shared by view, observer and permissionHelper, all assigned
            // later in this method.
            this.activityProvider = ji7.a(activityParam);
            this.dataProvider = new DataProvider(dependenciesParam);
            this.mediaFileResolverProvider = new MediaFileResolverProvider(dependenciesParam);
            // This is the executor chain. scheduledExecutor feeds executor, executor and the media
            // file resolver adapter feed messageDispatcher, and presenter needs messageDispatcher.
            this.scheduledExecutor = ie4.d(ScheduledExecutorProvider.getInstance());
            this.executor = ie4.d(ExecutorPoolModule.provide(scheduledExecutor));
            this.messageDispatcher = ie4.d(ExecutorModule.provide(mediaFileResolverProvider, executor));
            // Unlike most of its neighbours, this provider is not passed through ie4.d. The cast
            // on the presenter line needs ConversationStateFactory.create to return a
            // ConversationStateFactory, or a ClassCastException is thrown there.
            this.conversationState = ConversationStateFactory.create((Provider) settings, actionFactory);
            this.presenter = ie4.d(
                    PresenterFactory.create((Provider) settings, actionFactory, dataProvider, messageDispatcher,
                            (ConversationStateFactory) conversationState));
            // handler takes no inputs, but it must come before chatState, which view needs
            // together with settings, dataProvider and presenter.
            this.handler = ie4.d(HandlerModule.create());
            this.chatState = ie4.d(ChatStateFactory.create((Provider) settings, handler, actionFactory));
            this.view = ie4.d(ChatViewFactory.provide(activityProvider, settings, dataProvider, presenter, chatState));
            this.observer = ie4.d(ProcessorModule.provide(activityProvider, settings, actionDependency));
            this.permissionHelper = ie4.d(PermissionModule.provide(activityProvider));
        }

        /**
         * Public entry point. The private helper returns the activity, but that value is dropped
         * here.
         */
        @Override
        public void inject(final @NonNull MessagingActivity activity) {
            this.injectMessagingActivity(activity);
        }

        @NonNull
        private MessagingActivity injectMessagingActivity(final @NonNull MessagingActivity instance) {
            // Four members (settings, Picasso, chat service, media file resolver) are read from
            // messagingDependencies through wma.e on each inject call. The viewModel,
            // actionFactory, presenter, observer and permissionHelper members come from providers
            // built in initialize.
            MessagingMembersInjector.injectSettings(instance, wma.e(this.messagingDependencies.getSettings()));
            MessagingMembersInjector.injectViewModel(instance, this.transcriptViewModel.get());
            MessagingMembersInjector.injectPicasso(instance, wma.e(this.messagingDependencies.getPicasso()));
            MessagingMembersInjector.injectActionFactory(instance, this.actionFactory.get());
            // injectPresenter receives the MessagingView from view. The presenter provider is only
            // an input to ChatViewFactory and is not injected directly.
            MessagingMembersInjector.injectPresenter(instance, this.view.get());
            MessagingMembersInjector.injectObserver(instance, this.observer.get());
            MessagingMembersInjector.injectChatService(instance, wma.e(this.messagingDependencies.getChatService()));
            MessagingMembersInjector.injectMediaFileResolver(instance, wma.e(this.messagingDependencies.getMediaFileResolver()));
            MessagingMembersInjector.injectPermissionHelper(instance, this.permissionHelper.get());
            return instance;
        }

        /**
         * This adapter and the four below call a MessagingDependencies getter on every get(),
         * passing the result through wma.e each time. So each call reflects whatever the getter
         * returns then.
         */
        private static final class ResourcesProviderImpl implements Provider<Resources> {
            private final MessagingDependencies dependencies;

            ResourcesProviderImpl(final MessagingDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public Resources get() {
                return wma.e(dependencies.getResources());
            }
        }

        private static final class SettingsProvider implements Provider<Settings> {
            private final MessagingDependencies dependencies;

            SettingsProvider(final MessagingDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public Settings get() {
                return wma.e(dependencies.getSettings());
            }
        }

        private static final class PicassoProvider implements Provider<Picasso> {
            private final MessagingDependencies dependencies;

            PicassoProvider(final MessagingDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public Picasso get() {
                return wma.e(dependencies.getPicasso());
            }
        }

        /**
         * Supplies the ChatEngine from getChatService; both presenter and view are built from it.
         */
        private static final class DataProvider implements Provider<ChatEngine> {
            private final MessagingDependencies dependencies;

            DataProvider(final MessagingDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public ChatEngine get() {
                return wma.e(dependencies.getChatService());
            }
        }

        /**
         * Feeds messageDispatcher; each get() reaches getMediaFileResolver, which may hand back a
         * different resolver per call.
         */
        private static final class MediaFileResolverProvider implements Provider<MediaFileResolver> {
            private final MessagingDependencies dependencies;

            MediaFileResolverProvider(final MessagingDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public MediaFileResolver get() {
                return wma.e(dependencies.getMediaFileResolver());
            }
        }
    }

    /**
     * Collects the activity and dependencies before build. The constructor is private, so
     * builder() is the only way in.
     */
    private static final class InjectorBuilder implements MessagingInjector.InjectorBuilderContract {
        private AppCompatActivity activity;
        private MessagingDependencies dependencies;

        private InjectorBuilder() {
        }

        @Override
        public MessagingInjector.InjectorBuilderContract setActivity(@NonNull final AppCompatActivity activity) {
            // Each setter stores the value after wma.b and returns this for chaining; a later call
            // replaces an earlier one.
            this.activity = wma.b(activity);
            return this;
        }

        @Override
        public MessagingInjector.InjectorBuilderContract setDependencies(@NonNull final MessagingDependencies dependencies) {
            this.dependencies = wma.b(dependencies);
            return this;
        }

        @Override
        public MessagingInjector build() {
            wma.a(activity, AppCompatActivity.class);
            wma.a(dependencies, MessagingDependencies.class);
            // The dependencies go first and the activity second, matching the
            // MessagingInjectorImpl constructor's parameter order.
            return new MessagingInjectorImpl(dependencies, activity);
        }
    }
}
