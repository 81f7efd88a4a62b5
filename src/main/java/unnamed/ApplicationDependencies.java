/*
 * Abstract singleton-scoped type with no members of its own that joins many entry-point and
 * dependency interfaces, so one implementation of it must satisfy all of them for workers,
 * receivers, services and components.
 */
package unnamed;

import com.dormezo.activities.main_activity.shortcut.ShortcutPinnedReceiver_GeneratedInjector;
import com.dormezo.caller_id.sms.SmsWorker;
import com.dormezo.job_task.PromoNotificationWorker;
import com.dormezo.post_call.PostCallWorker;
import com.dormezo.utils.analytics.AnalyticsReportHCWorker;

import javax.inject.Singleton;

@Singleton
public abstract class ApplicationDependencies implements LogProvider, CoreEntryPoint,
        ShortcutPinnedReceiver_GeneratedInjector,
        ServicesEntryPoint, ReceiversEntryPoint, SmsWorker.Dependencies, PromoNotificationWorker.Dependencies, PostCallWorker.ProcessorComponent, ServiceRegistry, AppComponents, ApplicationEntryPoint, AnalyticsReportHCWorker.Dependencies, ComponentContextFactory.EntryPoint, LibraryBindings.EntryPoint, MainProcessComponent.EntryPoint, WorkersEntryPoint {


}
