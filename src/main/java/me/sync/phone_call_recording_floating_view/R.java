package me.sync.phone_call_recording_floating_view;

public final class R {
	private R() {}

	public static final class color {
		public static final int floatingTint = 2131099948;
	}

	public static final class dimen {
		public static final int me_sync_phone_call_floating_view__floating_phone_call_inner_content_size = 2131166236;

		public static final int me_sync_phone_call_floating_view__floating_phone_call_size = 2131166237;

		public static final int me_sync_phone_call_floating_view__floating_phone_logo_call_radius = 2131166238;

		public static final int me_sync_phone_call_floating_view__floating_phone_logo_call_size = 2131166239;

		public static final int me_sync_phone_call_recording_floating_view__floating_phone_call_recording_inner_content_size = 2131166240;

		public static final int me_sync_phone_call_recording_floating_view__floating_phone_call_recording_size = 2131166241;

		public static final int me_sync_phone_call_recording_floating_view__floating_phone_call_recording_text_size = 2131166242;

		public static final int me_sync_phone_during_call_floating_view__floating_phone_call_inner_content_size = 2131166243;

		public static final int me_sync_phone_during_call_floating_view__floating_phone_call_size = 2131166244;

		public static final int me_sync_phone_during_call_floating_view__floating_phone_logo_call_radius = 2131166245;

		public static final int me_sync_phone_during_call_floating_view__floating_phone_logo_call_size = 2131166246;
	}

	public static final class drawable {

		public static final int ic_call_during_call_blue_mark = 2131231451;

		public static final int ic_call_during_call_mark = 2131231452;

		public static final int ic_call_during_call_white_mark = 2131231453;

		public static final int me_sync_phone_call_recording_floating_view__base_circle = 2131232049;

		public static final int me_sync_phone_call_recording_floating_view__disable = 2131232050;

		public static final int me_sync_phone_call_recording_floating_view__dismiss = 2131232051;

		public static final int me_sync_phone_call_recording_floating_view__dismiss_background = 2131232052;

		public static final int me_sync_phone_call_recording_floating_view__floating_call_recording_background = 2131232053;

		public static final int me_sync_phone_call_recording_floating_view__ic_microphone = 2131232054;

		public static final int me_sync_phone_call_recording_floating_view__ring = 2131232055;

		public static final int me_sync_phone_during_call_floating_view__pulse_background = 2131232056;
	}

	public static final class id {
		public static final int callStateMarkImageView = 2131362286;

		public static final int disableContainerView = 2131362514;

		public static final int disableImageView = 2131362516;

		public static final int dismissBottomBackgroundView = 2131362522;

		public static final int dismissImageView = 2131362523;

		public static final int idleContainer = 2131362909;

		public static final int idleRecordingContainer = 2131362910;

		public static final int logoImageView = 2131363013;

		public static final int pulseView = 2131363499;

		public static final int recordingAnimationView = 2131363511;

		public static final int recordingContainer = 2131363512;

		public static final int recordingTimeTextView = 2131363513;

		public static final int saveRecordingAnimationView = 2131363629;

		public static final int viewSwitcher = 2131363981;
	}

	public static final class layout {
		public static final int phone_call_floating_view = 2131558924;

		public static final int phone_call_floating_view__dismiss = 2131558925;

		public static final int phone_call_recording_floating_view__dismiss = 2131558926;

		public static final int phone_call_recording_floating_view__floating_phone_call_recording = 2131558927;

		public static final int phone_during_call_floating_view = 2131558929;

		public static final int phone_during_call_floating_view__dismiss = 2131558930;
	}

	public static final class raw {
		public static final int me_sync_phone_call_recording_floating_view__play_sound_indicator_animation = 2131951625;

		public static final int me_sync_phone_call_recording_floating_view__save_recording_animation = 2131951626;
	}

	public static final class string {
		public static final int me_sync_phone_call_recording_floating_view__disable = 2132018839;

		public static final int me_sync_phone_call_recording_floating_view__record_button__before_recording = 2132018840;

		public static final int me_sync_phone_call_recording_floating_view__record_button__stopper_format = 2132018841;

		public static final int me_sync_phone_call_recording_floating_view__record_button__while_recording = 2132018842;

		public static final int me_sync_phone_call_recording_floating_view__remove = 2132018843;
	}

	public static final class style {
		public static final int me_sync_phone_call_recording_floating_view__floatingViewTheme = 2132084222;
	}
}
