// Stand-in for the Zendesk SDK: the help centre screen. There is no help desk service here, so show() opens nothing.
package zendesk.support.guide;

import android.content.Context;

import zendesk.support.UiConfig;

public final class HelpCenterConfiguration implements UiConfig {
    private HelpCenterConfiguration() {
    }

    public static final class Builder {
        private Long[] categoryIds = new Long[0];

        public Builder withArticlesForCategoryIds(Long... categoryIds) {
            this.categoryIds = categoryIds;
            return this;
        }

        public void show(Context context, UiConfig... configs) {
        }
    }
}
