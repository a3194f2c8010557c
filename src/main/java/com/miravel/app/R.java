package com.miravel.app;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 0x7f060021;
        public static int purple_200 = 0x7f060305;
        public static int purple_500 = 0x7f060306;
        public static int purple_700 = 0x7f060307;
        public static int teal_200 = 0x7f060314;
        public static int teal_700 = 0x7f060315;
        public static int white = 0x7f06031a;

        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_background = 0x7f0800e1;
        public static int ic_launcher_foreground = 0x7f0800e2;
        public static int logo_app = 0x7f0800ed;
        public static int logo_black = 0x7f0800ee;
        public static int logo_splash = 0x7f0800ef;
        public static int logo_text = 0x7f0800f0;
        public static int splash_background = 0x7f080139;
        public static int splash_icon_circular = 0x7f08013a;
        public static int splash_icon_composite = 0x7f08013b;
        public static int splash_logo = 0x7f08013c;
        public static int splash_logo_small = 0x7f08013d;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_round = 0x7f0f0001;

        private mipmap() {}
    }

    public static final class string {
        public static int about = 0x7f11001b;
        public static int accept_rules = 0x7f11001c;
        public static int account = 0x7f11001d;
        public static int activities = 0x7f11001e;
        public static int add_comment = 0x7f11001f;
        public static int admin_panel = 0x7f110020;
        public static int age = 0x7f110021;
        public static int allow_comments = 0x7f110022;
        public static int already_have_account = 0x7f110023;
        public static int app_name = 0x7f110025;
        public static int balance = 0x7f110027;
        public static int bio = 0x7f110028;
        public static int city = 0x7f110039;
        public static int click_here_to_upload = 0x7f11003b;
        public static int comment = 0x7f11003e;
        public static int comments = 0x7f11003f;
        public static int comments_tab = 0x7f110040;
        public static int contact_success = 0x7f110041;
        public static int contact_support = 0x7f110042;
        public static int dark_mode = 0x7f110044;
        public static int delete_all = 0x7f110047;
        public static int description_label = 0x7f110048;
        public static int dont_have_account = 0x7f110049;
        public static int earnings = 0x7f11004b;
        public static int edit_profile = 0x7f11004c;
        public static int email = 0x7f11004d;
        public static int everyone = 0x7f110050;
        public static int features_tab = 0x7f11008d;
        public static int first_name = 0x7f11008e;
        public static int follow = 0x7f11008f;
        public static int followers = 0x7f110090;
        public static int followers_count = 0x7f110091;
        public static int following = 0x7f110092;
        public static int for_you = 0x7f110093;
        public static int friends = 0x7f110094;
        public static int gift_from = 0x7f110095;
        public static int gifts_received = 0x7f110096;
        public static int gifts_title = 0x7f110097;
        public static int go_back = 0x7f110098;
        public static int go_live = 0x7f110099;
        public static int hashtags_label = 0x7f11009a;
        public static int history = 0x7f11009c;
        public static int home = 0x7f11009d;
        public static int image_tab = 0x7f11009f;
        public static int inbox_empty = 0x7f1100a1;
        public static int inbox_title = 0x7f1100a2;
        public static int info = 0x7f1100a4;
        public static int language = 0x7f1100a6;
        public static int last_name = 0x7f1100a7;
        public static int like = 0x7f1100a8;
        public static int like_privacy = 0x7f1100a9;
        public static int liked_stream = 0x7f1100aa;
        public static int likes = 0x7f1100ab;
        public static int live = 0x7f1100ac;
        public static int live_ended = 0x7f1100ad;
        public static int live_tag = 0x7f1100ae;
        public static int loading_comments = 0x7f1100af;
        public static int login = 0x7f1100b0;
        public static int logout = 0x7f1100b1;
        public static int message = 0x7f110110;
        public static int message_hint = 0x7f110111;
        public static int message_privacy = 0x7f110112;
        public static int messages = 0x7f110113;
        public static int mp4_webm_recommended = 0x7f110114;
        public static int mutual_friends = 0x7f110153;
        public static int new_tab = 0x7f110155;
        public static int no_comments = 0x7f110156;
        public static int no_earnings_yet = 0x7f110157;
        public static int no_gifts_yet = 0x7f110158;
        public static int no_notifications_yet = 0x7f110159;
        public static int no_one = 0x7f11015a;
        public static int notifications = 0x7f11015c;
        public static int password = 0x7f11015f;
        public static int payments = 0x7f110165;
        public static int privacy = 0x7f110166;
        public static int privacy_policy = 0x7f110167;
        public static int private_account = 0x7f110168;
        public static int profile = 0x7f110169;
        public static int profile_visibility = 0x7f11016a;
        public static int publish_btn = 0x7f11016b;
        public static int push_notifications = 0x7f11016c;
        public static int recent_transactions = 0x7f11016f;
        public static int register = 0x7f110170;
        public static int remember_me = 0x7f110171;
        public static int reply = 0x7f110172;
        public static int replying_to = 0x7f110173;
        public static int report_inappropriate = 0x7f110174;
        public static int results = 0x7f110175;
        public static int rewards = 0x7f110176;
        public static int rewards_subtitle = 0x7f110177;
        public static int rewards_tab = 0x7f110178;
        public static int rules = 0x7f110179;
        public static int save = 0x7f11017a;
        public static int save_changes = 0x7f11017b;
        public static int saved = 0x7f11017c;
        public static int search = 0x7f11017d;
        public static int select_images = 0x7f110182;
        public static int select_video = 0x7f110183;
        public static int send = 0x7f110185;
        public static int sent_gift = 0x7f110186;
        public static int settings = 0x7f110187;
        public static int share = 0x7f110188;
        public static int show_history = 0x7f110189;
        public static int show_saved = 0x7f11018a;
        public static int streamer_on_pause = 0x7f11018e;
        public static int terms = 0x7f110192;
        public static int title_label = 0x7f110193;
        public static int top_up = 0x7f110196;
        public static int top_up_balance = 0x7f110197;
        public static int total_views = 0x7f110198;
        public static int trend = 0x7f110199;
        public static int upload = 0x7f11019a;
        public static int username = 0x7f11019b;
        public static int users = 0x7f11019c;
        public static int video_tab = 0x7f11019d;
        public static int video_upload = 0x7f11019e;
        public static int videos = 0x7f11019f;
        public static int wallet = 0x7f1101a0;
        public static int what_want_to_do = 0x7f1101a1;
        public static int withdraw = 0x7f1101a2;
        public static int write_message = 0x7f1101a3;

        private string() {}
    }

    public static final class style {
        public static int Theme_Miravel = 0x7f120256;
        public static int Theme_Miravel_Splash = 0x7f120257;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f140000;
        public static int data_extraction_rules = 0x7f140001;

        private xml() {}
    }
}
