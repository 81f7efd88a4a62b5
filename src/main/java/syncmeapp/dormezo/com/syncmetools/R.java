package syncmeapp.dormezo.com.syncmetools;

public final class R {

    private R() {}

    public static final class id {
        public static final int action_mode_bar = 0x7f0a0895;
    }

    public static final class string {
        public static final int today = 0x7f1409f2;
        public static final int yesterday = 0x7f140adc;
    }

    public static final class styleable {
        public static final int DormeZoCheckableRelativeLayout_foreground = 0;
        public static final int DormeZoCheckableTextView_textOff = 0;
        public static final int DormeZoCheckableTextView_textOn = 1;
        public static final int[] DormeZoCheckableRelativeLayout = {0x7f0402ad};
        public static final int[] DormeZoCheckableTextView = {0x7f040653, 0x7f040654};
    }
}
