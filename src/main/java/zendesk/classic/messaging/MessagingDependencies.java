/*
 * Contract for the objects messaging code draws on: resources, media file resolver, settings, chat
 * engine, Picasso and conversation configuration. Its builder collects an application context, a
 * CallInfo2 list and a ConversationConfiguration before build.
 */
package zendesk.classic.messaging;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.squareup.picasso.Picasso;

import java.util.List;

import unnamed.ChatEngine;

import zendesk.core.MediaFileResolver;

public interface MessagingDependencies {
    Resources getResources();

    MediaFileResolver getMediaFileResolver();

    Settings getSettings();

    ChatEngine getChatService();

    Picasso getPicasso();

    ConversationConfiguration getConfig();

    /**
     * Each setter returns the builder, so the calls can be chained before build.
     */
    public interface DependenciesBuilder {

        DependenciesBuilder setConfigurations(@NonNull List<CallInfo2> configurations);

        DependenciesBuilder appContext(@NonNull Context appContext);

        DependenciesBuilder setConfig(@NonNull ConversationConfiguration callInfo);

        MessagingDependencies build();
    }
}
