package me.sync.calleridsdk.notifications;

public final class R {
	private R() {}

	public static final class array {
		public static final int cid_answer_call_titles = 2130903041;

		public static final int cid_call_after_missed_call = 2130903042;

		public static final int cid_decline_call_titles = 2130903043;

		public static final int cid_end_call_titles = 2130903044;

		public static final int cid_reply_after_call = 2130903045;
	}

	public static final class color {
		public static final int cid_black = 2131099761;

		public static final int cid_black_white = 2131099762;

		public static final int cid_dialog_bg = 2131099763;

		public static final int cid_images_panel_arrows = 2131099764;

		public static final int cid_md_divider_black = 2131099765;

		public static final int cid_semi_trans_black = 2131099766;

		public static final int cid_sim_number = 2131099767;

		public static final int cid_theme_active = 2131099768;

		public static final int cid_theme_avatar_bg = 2131099769;

		public static final int cid_theme_avatar_letters = 2131099770;

		public static final int cid_theme_blue = 2131099771;

		public static final int cid_theme_blue_gray = 2131099772;

		public static final int cid_theme_dark_purple = 2131099773;

		public static final int cid_theme_divider = 2131099774;

		public static final int cid_theme_divider_light = 2131099775;

		public static final int cid_theme_how_to_dialog_setup_bg = 2131099776;

		public static final int cid_theme_icon = 2131099777;

		public static final int cid_theme_inactive = 2131099778;

		public static final int cid_theme_inverse_main = 2131099779;

		public static final int cid_theme_main = 2131099780;

		public static final int cid_theme_main_bg = 2131099781;

		public static final int cid_theme_main_dialog_close_tint = 2131099782;

		public static final int cid_theme_main_dialog_setup_bg = 2131099783;

		public static final int cid_theme_main_dialog_setup_bg_full = 2131099784;

		public static final int cid_theme_main_trans = 2131099785;

		public static final int cid_theme_message_bg = 2131099786;

		public static final int cid_theme_message_text = 2131099787;

		public static final int cid_theme_permission_dialog_dark_text = 2131099788;

		public static final int cid_theme_secondary = 2131099789;

		public static final int cid_theme_setup_positive_button_bg = 2131099790;

		public static final int cid_theme_setup_positive_button_text = 2131099791;

		public static final int cid_theme_setup_result_bg_full = 2131099792;

		public static final int cid_theme_setup_result_button_bg = 2131099793;

		public static final int cid_theme_text = 2131099794;

		public static final int cid_theme_warning = 2131099795;

		public static final int cid_theme_warning_bg = 2131099796;

		public static final int cid_transparent = 2131099797;

		public static final int cid_unity_yellow_end = 2131099798;

		public static final int cid_unity_yellow_start = 2131099799;

		public static final int cid_white = 2131099800;

		public static final int cid_white_black = 2131099801;

		public static final int cid_white_grey = 2131099802;
	}

	public static final class drawable {

		public static final int ic_ca_spam = 2131231440;

		public static final int ic_ey_spam = 2131231548;

		public static final int ic_gc_spam = 2131231556;

		public static final int ic_tc_spam = 2131231740;

		public static final int tc_ref_deactivation_spam = 2131232275;

		public static final int tc_ref_ic_business_spam_report = 2131232276;

		public static final int tc_ref_ic_spam_red = 2131232277;

		public static final int tc_ref_ic_tcx_fraud_outline_24dp = 2131232278;

		public static final int tc_ref_ic_tcx_spam_24dp = 2131232279;

		public static final int tc_ref_ic_tcx_spam_avatar_48dp = 2131232280;
	}
}
