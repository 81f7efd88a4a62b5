package zendesk.classic.messaging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConfigurationHelper;
import unnamed.EngineListRegistry;
import unnamed.AgentDetails;
import unnamed.StringUtils2;
import unnamed.Configuration;

/**
 * Conversation configuration objects hold all the necessary information to initiate the messaging
 * screen.
 */
public class ConversationConfiguration implements Configuration {
    public final String botId;
    public final List<Configuration> configurations;
    @Nullable
    public final String title;
    @Nullable
    public final String botName;
    @StringRes
    public final int titleResId;
    @StringRes
    public final int botNameResId;
    @DrawableRes
    public final int avatarResId;
    public final boolean enabled;
    @Nullable
    public AgentDetails answerBot;

    /**
     * Copies the builder's values once, so later builder changes do not reach this object. The
     * configurations list is the same list object the builder holds. Engines are not kept here;
     * they are reached through botId.
     */
    public ConversationConfiguration(@NonNull Builder builder, @NonNull String botId) {
        this.botId = botId;
        this.configurations = builder.configurations;
        this.title = builder.title;
        this.titleResId = builder.titleResId;
        this.botName = builder.botName;
        this.botNameResId = builder.botNameResId;
        this.avatarResId = builder.avatarResId;
        this.enabled = builder.enabled;
    }

    @NonNull
    public AgentDetails getAnswerBot(Resources resources) {
        // Built on the first call and then reused, so the bot name comes from the Resources passed
        // that first time.
        if (answerBot == null) {
            answerBot = new AgentDetails(resolveBotName(resources), "ANSWER_BOT", true, avatarResId);
        }
        return answerBot;
    }

    public final String resolveBotName(Resources resources) {
        // A non-empty botName wins. A null or empty one falls back to botNameResId, which defaults
        // to zui_default_bot_name.
        return StringUtils2.hasLength(botName) ? botName : resources.getString(botNameResId);
    }

    @Nullable
    public List<e> getEngines() {
        // Looked up in the registry by botId on every call rather than stored here, and may return
        // null.
        return EngineListRegistry.INSTANCE.retrieveEngineList(botId);
    }

    public String resolveTitle(Resources resources) {
        // Same rule as the bot name: a null or empty title falls back to titleResId, which
        // defaults to zui_toolbar_title.
        return StringUtils2.hasLength(title) ? title : resources.getString(titleResId);
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public List<Configuration> getConfigurations() {
        // The result includes this configuration alongside the ones passed to the builder.
        return ConfigurationHelper.getInstance().combine(this.configurations, this);
    }

    /**
     * Builder class for the {@link ConversationConfiguration}.
     */
    public static class Builder {

        public List<Configuration> configurations = new ArrayList<>();

        public List<e> engines = new ArrayList<>();

        @Nullable
        public String title;
        @StringRes
        public int titleResId = R.string.zui_toolbar_title;

        @Nullable
        public String botName;

        @StringRes
        public int botNameResId = R.string.zui_default_bot_name;

        public boolean enabled = false;

        @DrawableRes
        public int avatarResId = R.drawable.zui_avatar_bot_default;

        public Builder() {
        }

        @NonNull
        public Configuration build(Context context) {
            // Every build registers the current engine list again, and the returned botId is the
            // only link from the built configuration back to those engines.
            String botId = EngineListRegistry.INSTANCE.register(engines);

            ConversationConfiguration conversationConfiguration =
                    new ConversationConfiguration(this, botId);

            return conversationConfiguration;
        }

        /**
         * A convenience method for creating an intent with the {@link ConversationConfiguration}
         * already contained inside. Call {@link #build(Context)} if you want to have access to the
         * built {@link ConversationConfiguration} object. This method allows you to apply the
         * {@link ConversationConfiguration} to an intent directly, without having to interact with
         * the class.
         *
         * @param context         The context that will create the intent
         * @param configurations Custom configurations that can be used to parameterise the messaging
         *                        experience.
         * @return An intent that will start {@link MessagingActivity}
         */
        @SuppressLint("RestrictedApi")
        public Intent createIntent(@NonNull Context context, @NonNull List<Configuration> configurations) {
            // Must run before build, because the constructor reads builder.configurations at build
            // time.
            this.configurations = configurations;
            final Configuration configuration = build(context);
            final Intent intent = new Intent(context, MessagingActivity.class);
            ConfigurationHelper.getInstance().addToIntent(intent, configuration);
            return intent;
        }

        /**
         * A convenience method for starting the messaging experience with configuration parameters
         * already contained inside the {@link ConversationConfiguration}. This method is equivalent
         * to {@code context.startActivity(createIntent(context, configurations))}.
         *
         * @param context         The context to start that activity
         * @param configurations Custom configurations that can be used to parameterise the messaging
         *                        experience.
         */
        public void start(@NonNull Context context, List<Configuration> configurations) {
            context.startActivity(createIntent(context, configurations));
        }

        /**
         * Sets the chat engines to register when the configuration is built.
         *
         * @param engines The chat engines
         * @return A builder to continue building
         */
        public Builder setEngines(List<e> engines) {
            this.engines = engines;
            return this;
        }
    }
}
