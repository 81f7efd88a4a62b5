/*
 * Builds the objects the messaging code depends on: a main-thread handler, an activity-bound
 * permission helper, a media file helper, a plain dependency, a quick-reply flag and a five-thread
 * worker pool. asExecutorService lets that scheduled pool be passed wherever a plain
 * ExecutorService is needed, such as to the media file helper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Named;

import zendesk.core.MediaFileResolver;

/**
 * Factory methods for the dependencies used by the messaging screens.
 */
public abstract class ZendeskModule {

    @Named("Quick reply wrapping enabled")
    public static boolean isQuickReplyWrappingEnabled(zendesk.classic.messaging.j messagingDependencies) {
        return messagingDependencies.f().g();
    }

    public static Handler provideMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static ActivityPermissionHelper provideActivityHelper(AppCompatActivity activity) {
        return new ActivityPermissionHelper(activity);
    }

    public static ScheduledExecutorService newZendeskScheduledExecutor() {
        // Each call creates a new pool with five core threads. Its factory numbers threads from
        // zero, giving ZendeskThread-0, ZendeskThread-1 and so on. The counter is atomic because
        // the pool may create threads concurrently.
        ScheduledExecutorService executorService = Executors.newScheduledThreadPool(5, new ThreadFactory() {
            public final AtomicInteger threadNumber = new AtomicInteger(0);

            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
                Thread thread = new Thread(runnable, String.format(Locale.ENGLISH, "ZendeskThread-%d", threadNumber.getAndIncrement()));
                thread.setPriority(Thread.MAX_PRIORITY);
                return thread;
            }
        });

        return executorService;
    }

    public static MediaFileHelper provideMediaFileHelper(MediaFileResolver mediaFileResolver, ExecutorService executorService) {
        return new MediaFileHelper(mediaFileResolver, executorService);
    }

    public static SimpleDependency provideSimpleDependency() {
        return new SimpleDependency();
    }

    public static ExecutorService asExecutorService(ScheduledExecutorService executorService) {
        // Returns the same pool object, so shutting down either reference stops both.
        return executorService;
    }
}
