package com.dalvetec.me.adssdk;

public final class R {
	private R() {
	}

	public static final class dimen {
		public static final int ad_container_corners;
		public static final int default_small_ad_size;
		public static final int default_medium_ad_size;
		public static final int default_big_ad_size;

		static {
			ad_container_corners = 2131165287;
			default_small_ad_size = 2131165360;
			default_medium_ad_size = 2131165357;
			default_big_ad_size = 2131165354;
		}
	}

	public static final class font {
		public static final int default_font = 2131296260;
		public static final int roboto_black = 2131296274;
		public static final int roboto_medium = 2131296276;
		public static final int roboto_light = 2131296275;
		public static final int roboto = 2131296273;
	}

	public static final class style {
		public static final int AdAttribution = 2132082691;
		public static final int AppTheme_Transparent = 2132082725;
	}

	public static final class id {
		public static final int native_ad = 2131363333;
		public static final int native_ad_container = 2131363334;

		public static final int ad_app_icon = 2131362064;
		public static final int ad_headline = 2131362071;
		public static final int ad_media = 2131362072;
		public static final int lay_photo_desc = 2131362980;
		public static final int ad_body = 2131362065;
		public static final int ad_call_to_action = 2131362066;
		public static final int ad_rating = 2131362074;
		public static final int activity_after_call__native_ad__adAttribution = 2131361883;
		public static final int ad_choices_container = 2131362068;
		public static final int ad_card_container = 2131362067;
		public static final int shimmer_overlay_container = 2131363687;
		public static final int card_container = 2131362312;
		public static final int container = 2131362394;
		public static final int fragment_container = 2131362719;
	}

	public static final class string {
		public static final int native_ad__attribution_text = 2132018950;
	}

	public static final class color {
		public static final int native_mediaview_background = 2131100917;
	}

	public static final class layout {
		public static final int native_ad_70dp = 2131558901;
		public static final int native_ad_120dp = 2131558898;
		public static final int native_ad_120dp_2 = 2131558899;
		public static final int native_ad_200dp = 2131558900;
		public static final int native_ad_horizontal_280dp = 2131558902;
		public static final int native_ad_vertical_280dp = 2131558904;
		public static final int shimmer_placeholder = 2131558962;

		public static final int native_ad_meta = 2131558903;
		public static final int activity_with_fragment = 2131558554;
	}
}
