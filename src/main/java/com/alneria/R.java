package com.alneria;

public final class R {
    private R() {}

    public static final class animator {
        public static final int alpha = 2130837504;

        private animator() {}
    }

    public static final class color {
        public static final int black = 2131034146;
        public static final int ic_launcher_background = 2131034207;
        public static final int popup_darken_color = 2131034784;
        public static final int purple_200 = 2131034793;
        public static final int purple_500 = 2131034794;
        public static final int purple_700 = 2131034795;
        public static final int teal_200 = 2131034808;
        public static final int teal_700 = 2131034809;
        public static final int white = 2131034812;

        private color() {}
    }

    public static final class drawable {
        public static final int baseline_play_arrow_24 = 2131165317;
        public static final int custom_progress_bar = 2131165326;
        public static final int gelxylogo = 2131165332;
        public static final int gelxyplaceholder = 2131165333;
        public static final int ic_baseline_home_24 = 2131165335;
        public static final int ic_baseline_person_24 = 2131165336;
        public static final int ic_launcher_background = 2131165340;
        public static final int ic_launcher_foreground = 2131165341;
        public static final int loader = 2131165400;
        public static final int person_panel = 2131165472;
        public static final int rounded_border = 2131165473;
        public static final int rounded_button = 2131165474;

        private drawable() {}
    }

    public static final class id {
        public static final int RegisterEditTextPassword = 2131296267;
        public static final int RegisterEditTextPhone = 2131296268;
        public static final int RegisterEditTextTextPassword = 2131296269;
        public static final int RegisterEditTextTextPassword2 = 2131296270;
        public static final int action_captchaFragment_self = 2131296325;
        public static final int action_captchaFragment_to_loginPasswordFragment = 2131296326;
        public static final int action_captchaFragment_to_registerFragment = 2131296327;
        public static final int action_homeFragment_to_giftFragment = 2131296334;
        public static final int action_homeFragment_to_landFragment = 2131296335;
        public static final int action_homeFragment_to_networkStatusFragment = 2131296336;
        public static final int action_homeFragment_to_panlFragment = 2131296337;
        public static final int action_homeFragment_to_postDetailFragment = 2131296338;
        public static final int action_loginFragment_to_captchaFragment = 2131296340;
        public static final int action_loginPasswordFragment_to_registerFragment = 2131296341;
        public static final int action_phoneVerifyFragment_to_loginPasswordFragment = 2131296347;
        public static final int action_postDetailFragment_to_homeFragment = 2131296348;
        public static final int action_registerFragment_to_phoneVerifyFragment = 2131296349;
        public static final int adivery_call_to_action = 2131296359;
        public static final int adivery_headline = 2131296364;
        public static final int adivery_image = 2131296366;
        public static final int bottomNavigationView = 2131296409;
        public static final int bottom_banner_Imageview = 2131296410;
        public static final int bottom_banner_view = 2131296411;
        public static final int button2 = 2131296427;
        public static final int captchaEditText = 2131296434;
        public static final int captchaFragment = 2131296435;
        public static final int captcha_button = 2131296436;
        public static final int cardView = 2131296437;
        public static final int cardView2 = 2131296438;
        public static final int cardView3 = 2131296439;
        public static final int cardView4 = 2131296440;
        public static final int cardView5 = 2131296441;
        public static final int cardView6 = 2131296442;
        public static final int connectionBarWebView = 2131296465;
        public static final int connection_main_text_view = 2131296466;
        public static final int connection_text_view = 2131296467;
        public static final int editTextPassword = 2131296541;
        public static final int editTextPhone = 2131296542;
        public static final int end = 2131296546;
        public static final int forgotPasswordTextView = 2131296573;
        public static final int fragmentContainerView = 2131296574;
        public static final int fragmentContainerView2 = 2131296575;
        public static final int frameLayout = 2131296577;
        public static final int frameLayout2 = 2131296578;
        public static final int frameLayout3 = 2131296579;
        public static final int frameLayout4 = 2131296580;
        public static final int frameLayout5 = 2131296581;
        public static final int frameLayout6 = 2131296582;
        public static final int frameLayoutHome = 2131296583;
        public static final int frameLayoutpanel = 2131296584;
        public static final int giftCardView = 2131296589;
        public static final int giftFragment = 2131296590;
        public static final int giftcodeDataTexrView = 2131296591;
        public static final int guideline = 2131296625;
        public static final int homeFragment = 2131296630;
        public static final int homeMainImage = 2131296631;
        public static final int home_button = 2131296632;
        public static final int hr = 2131296636;
        public static final int imageView = 2131296643;
        public static final int imageView2 = 2131296644;
        public static final int imageView3 = 2131296645;
        public static final int imageView4 = 2131296646;
        public static final int imageView5 = 2131296647;
        public static final int imageView6 = 2131296648;
        public static final int imageView7 = 2131296649;
        public static final int imageViewAuthor = 2131296650;
        public static final int imageViewCaptcha = 2131296651;
        public static final int imageViewPost = 2131296652;
        public static final int imageViewgift = 2131296653;
        public static final int landFragment = 2131296671;
        public static final int land_button = 2131296672;
        public static final int land_url_show = 2131296673;
        public static final int linearLayout = 2131296714;
        public static final int linearLayout3 = 2131296715;
        public static final int loginEditTextPassword = 2131296719;
        public static final int loginEditTextPhone = 2131296720;
        public static final int loginFragment = 2131296721;
        public static final int loginPasswordFragment = 2131296722;
        public static final int login_button = 2131296723;
        public static final int login_button2 = 2131296724;
        public static final int login_button_password = 2131296725;
        public static final int login_nav_graph = 2131296726;
        public static final int mainTextViewRegister = 2131296732;
        public static final int main_graph = 2131296733;
        public static final int myimage = 2131296808;
        public static final int networkStatusFragment = 2131296819;
        public static final int panel_button = 2131296843;
        public static final int panlFragment = 2131296844;
        public static final int phoneVerifyFragment = 2131296856;
        public static final int popup_close_button = 2131296864;
        public static final int popup_message = 2131296865;
        public static final int postDetailFragment = 2131296867;
        public static final int postItemimageView = 2131296868;
        public static final int postItemimageViewloader = 2131296869;
        public static final int postItemtextViewLoader = 2131296870;
        public static final int process_text_view = 2131296873;
        public static final int progressBarGiftCode = 2131296874;
        public static final int progressBarWebView = 2131296875;
        public static final int progress_bar = 2131296876;
        public static final int recyclerView = 2131296882;
        public static final int recyclerViewLoader = 2131296883;
        public static final int regester_button = 2131296884;
        public static final int registerEditTextRePassword = 2131296885;
        public static final int registerFragment = 2131296886;
        public static final int register_button = 2131296887;
        public static final int send_code_button = 2131296939;
        public static final int start = 2131296972;
        public static final int swipe_refresh_layout = 2131296984;
        public static final int textView = 2131297006;
        public static final int textView10 = 2131297007;
        public static final int textView11 = 2131297008;
        public static final int textView12 = 2131297009;
        public static final int textView13 = 2131297010;
        public static final int textView14 = 2131297011;
        public static final int textView15 = 2131297012;
        public static final int textView17 = 2131297013;
        public static final int textView18 = 2131297014;
        public static final int textView2 = 2131297015;
        public static final int textView3 = 2131297016;
        public static final int textView4 = 2131297017;
        public static final int textView5 = 2131297018;
        public static final int textView6 = 2131297019;
        public static final int textView7 = 2131297020;
        public static final int textView8 = 2131297021;
        public static final int textView9 = 2131297022;
        public static final int textViewDetailBody = 2131297023;
        public static final int textViewDetailTitle = 2131297024;
        public static final int textViewGiftCode = 2131297025;
        public static final int textViewInCome = 2131297026;
        public static final int textViewdetail = 2131297027;
        public static final int textViewphonenumber = 2131297028;
        public static final int textViewphonenumber2 = 2131297029;
        public static final int textViewphonenumber3 = 2131297030;
        public static final int text_view = 2131297035;
        public static final int updateTextView = 2131297069;
        public static final int verifyEditTextPhone = 2131297071;
        public static final int webView = 2131297083;
        public static final int web_v = 2131297084;

        private id() {}
    }

    public static final class layout {
        public static final int activity_login = 2131492892;
        public static final int activity_main = 2131492893;
        public static final int activity_register = 2131492894;
        public static final int activity_start_up = 2131492895;
        public static final int activity_web_view = 2131492896;
        public static final int ad_native_layout = 2131492897;
        public static final int fragment_captcha = 2131492917;
        public static final int fragment_gift = 2131492918;
        public static final int fragment_home = 2131492919;
        public static final int fragment_land = 2131492920;
        public static final int fragment_login = 2131492921;
        public static final int fragment_login_password = 2131492922;
        public static final int fragment_network_status = 2131492923;
        public static final int fragment_panl = 2131492924;
        public static final int fragment_phone_verify = 2131492925;
        public static final int fragment_post_detail = 2131492926;
        public static final int fragment_register = 2131492927;
        public static final int loader_post_item = 2131492987;
        public static final int popup_update = 2131493054;
        public static final int post_row_item = 2131493055;
        public static final int slider_item = 2131493059;

        private layout() {}
    }

    public static final class menu {
        public static final int main_menu = 2131623936;

        private menu() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_foreground = 2131689473;
        public static final int ic_launcher_round = 2131689474;

        private mipmap() {}
    }

    public static final class navigation {
        public static final int login_nav_graph = 2131755008;
        public static final int main_graph = 2131755009;

        private navigation() {}
    }

    public static final class string {
        public static final int app_name = 2131951644;
        public static final int hello_blank_fragment = 2131951661;

        private string() {}
    }

    public static final class style {
        public static final int Theme_Alneria = 2132017717;

        private style() {}
    }

    public static final class xml {
        public static final int backup_rules = 2132213760;
        public static final int data_extraction_rules = 2132213761;
        public static final int fragment_post_detail_scene = 2132213762;
        public static final int fragment_post_detail_xml_linearlayout2_scene = 2132213763;

        private xml() {}
    }
}
