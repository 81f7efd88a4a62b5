package unnamed;

import com.dormezo.utils.analytics.Analytics;

public final class AnalyticsMembersInjector implements ay8<MissedCallAssistantDialog> {
  public static void injectAnalytics(MissedCallAssistantDialog missedCallAssistantDialog,
      Analytics analytics) {
    missedCallAssistantDialog.analytics = analytics;
  }
}
