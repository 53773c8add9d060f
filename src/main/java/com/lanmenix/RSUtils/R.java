package com.lanmenix.RSUtils;

public final class R {
    public static final class drawable {
        public static final int promo20_close=0x7f020033;
        public static final int titlebar=0x7f020035;
    }
    public static final class id {
        public static final int adview=0x7f0a0012;
        public static final int browser=0x7f0a0030;
        public static final int close_action=0x7f0a002d;
        public static final int progress=0x7f0a0032;
        public static final int shade=0x7f0a0031;
        public static final int stack_layout=0x7f0a002f;
        public static final int title_text=0x7f0a002e;
    }
    public static final class layout {
        public static final int banners=0x7f030001;
        public static final int promo20_layout=0x7f030011;
    }
    public static final class string {
        public static final int pc_rewards_error_dialog_cancel_button=0x7f040007;
        public static final int pc_rewards_error_dialog_content_error_message=0x7f040005;
        public static final int pc_rewards_error_dialog_insufficient_memory_error_message=0x7f040002;
        public static final int pc_rewards_error_dialog_internal_error_message=0x7f040004;
        public static final int pc_rewards_error_dialog_retry_button=0x7f040006;
        public static final int pc_rewards_error_dialog_title=0x7f040001;
        public static final int pc_rewards_error_dialog_webview_db_error_message=0x7f040003;
        public static final int pc_rewards_loading=0x7f040000;
        public static final int retry_button_string=0x7f040009;
        public static final int send_button_string=0x7f040008;
        public static final int timeout_string=0x7f04000a;
        public static final int timeout_string_games_1=0x7f04000b;
        public static final int timeout_string_news_1=0x7f04000c;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050001;
    }
}
