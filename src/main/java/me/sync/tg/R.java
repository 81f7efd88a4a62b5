package me.sync.tg;

public final class R {
	private R() {}

	public static final class color {
		public static final int black_white = 2131099736;
	}

	public static final class drawable {
		public static final int ic_message_with_code = 2131231611;

		public static final int ic_phone = 2131231652;

		public static final int ic_unknown = 2131231754;

		public static final int ic_unknown_user = 2131231757;
	}

	public static final class id {
		public static final int userAdditional = 2131363963;

		public static final int userImage = 2131363964;

		public static final int userName = 2131363965;

		public static final int userPhone = 2131363966;
	}

	public static final class layout {
		public static final int sample_activity = 2131558957;

		public static final int sample_item = 2131558958;
	}

	public static final class string {
		public static final int choose_country = 2132017742;

		public static final int clear_search = 2132017778;

		public static final int confirm = 2132018035;

		public static final int confirm_code_and_enter_phone = 2132018037;

		public static final int dont_receive_code = 2132018244;

		public static final int enter_code = 2132018282;

		public static final int enter_password = 2132018283;

		public static final int hint_password = 2132018624;

		public static final int hint_phone_number = 2132018625;

		public static final int invalid_password = 2132018649;

		public static final int no_internet_error_message = 2132018974;

		public static final int phone_number_invalid = 2132019072;

		public static final int phone_number_too_many_tries = 2132019074;

		public static final int resend_code_telegram = 2132019550;

		public static final int search = 2132019571;

		public static final int sorry = 2132019637;

		public static final int telegram_confirmation_error = 2132019679;

		public static final int telegram_email_code_error = 2132019680;

		public static final int telegram_email_required_error = 2132019681;

		public static final int telegram_registration_required_error = 2132019682;

		public static final int unknown_state = 2132019884;

		public static final int verification_code_invalid = 2132019891;

		public static final int we_have_sent_message_with_code = 2132019908;

		public static final int your_phone_number = 2132019934;
	}
}
