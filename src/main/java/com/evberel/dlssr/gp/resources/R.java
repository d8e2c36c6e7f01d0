package com.evberel.dlssr.gp.resources;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int btn_function_text_color = 0x7f060035;
        public static final int btn_icon_tint_color = 0x7f060036;
        public static final int colorAccent = 0x7f06003d;
        public static final int colorPrimary = 0x7f06003e;
        public static final int colorPrimaryDark = 0x7f06003f;
        public static final int demo_gray_color = 0x7f06005c;
        public static final int demo_orange_color = 0x7f06005d;
        public static final int demo_theme_color = 0x7f06005e;
        public static final int text_color = 0x7f06012c;
        public static final int text_color_pressed = 0x7f06012d;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f07004e;
        public static final int activity_vertical_margin = 0x7f07004f;
        public static final int params_text_width = 0x7f07030e;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int back = 0x7f08005f;
        public static final int bg_login = 0x7f080060;
        public static final int bg_main = 0x7f080061;
        public static final int bg_setting = 0x7f080062;
        public static final int blue_stroke_rect_bg = 0x7f080063;
        public static final int btn_connect_service_bg = 0x7f080068;
        public static final int btn_function_long_bg = 0x7f080069;
        public static final int btn_function_long_normal_bg = 0x7f08006a;
        public static final int btn_function_long_pressed_bg = 0x7f08006b;
        public static final int btn_function_square_bg = 0x7f08006c;
        public static final int btn_function_square_normal_bg = 0x7f08006d;
        public static final int btn_function_square_pressed_bg = 0x7f08006e;
        public static final int btn_login_bg = 0x7f08006f;
        public static final int btn_login_normal_bg = 0x7f080070;
        public static final int btn_login_pressed_bg = 0x7f080071;
        public static final int exit = 0x7f0800a6;
        public static final int icon_event = 0x7f080172;
        public static final int icon_exit = 0x7f080173;
        public static final int icon_faq = 0x7f080174;
        public static final int icon_game = 0x7f080175;
        public static final int icon_games37 = 0x7f080176;
        public static final int icon_goods = 0x7f080177;
        public static final int icon_google_play = 0x7f080178;
        public static final int icon_language = 0x7f080179;
        public static final int icon_link = 0x7f08017a;
        public static final int icon_login = 0x7f08017b;
        public static final int icon_logout = 0x7f08017c;
        public static final int icon_setting = 0x7f08017d;
        public static final int icon_share = 0x7f08017e;
        public static final int icon_share_normal = 0x7f08017f;
        public static final int icon_switch = 0x7f080180;
        public static final int icon_switch_large = 0x7f080181;
        public static final int icon_user_center = 0x7f080182;
        public static final int logo_games37 = 0x7f080185;
        public static final int orange_stroke_rect_bg = 0x7f08019e;
        public static final int push = 0x7f08019f;
        public static final int push_small = 0x7f0801a0;
        public static final int radio_checked_bg = 0x7f0801d4;
        public static final int radio_share_type_selector = 0x7f0801d5;
        public static final int radio_unchecked_bg = 0x7f0801d6;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_add_server = 0x7f09004f;
        public static final int btn_auto_login = 0x7f090052;
        public static final int btn_billing = 0x7f090053;
        public static final int btn_cancel = 0x7f090054;
        public static final int btn_confirm = 0x7f090057;
        public static final int btn_connect_service = 0x7f090058;
        public static final int btn_faq = 0x7f09005d;
        public static final int btn_get_sku_detail = 0x7f09005e;
        public static final int btn_login = 0x7f09005f;
        public static final int btn_open_link = 0x7f090061;
        public static final int btn_setting = 0x7f090067;
        public static final int btn_share = 0x7f090068;
        public static final int btn_switch_aacount = 0x7f09006d;
        public static final int btn_switch_account = 0x7f09006e;
        public static final int btn_track_event = 0x7f090070;
        public static final int btn_user_center = 0x7f090071;
        public static final int edt_award_id = 0x7f0900aa;
        public static final int edt_event_name = 0x7f0900ab;
        public static final int edt_event_type = 0x7f0900ac;
        public static final int edt_event_value = 0x7f0900ad;
        public static final int edt_product_id = 0x7f0900ae;
        public static final int edt_role_id = 0x7f0900af;
        public static final int edt_role_level = 0x7f0900b0;
        public static final int edt_role_name = 0x7f0900b1;
        public static final int edt_server_id = 0x7f0900b2;
        public static final int edt_share_img = 0x7f0900b3;
        public static final int edt_share_link = 0x7f0900b4;
        public static final int edt_share_title = 0x7f0900b5;
        public static final int fragment_container = 0x7f0900ce;
        public static final int iv_logo = 0x7f09010b;
        public static final int ll_award_id = 0x7f09012f;
        public static final int ll_share_image = 0x7f090141;
        public static final int ll_share_link = 0x7f090142;
        public static final int ll_share_title = 0x7f090143;
        public static final int rb_share_image = 0x7f090174;
        public static final int rb_share_image_with_award = 0x7f090175;
        public static final int rb_share_link = 0x7f090176;
        public static final int rg_share_type = 0x7f09017b;
        public static final int spinner_socialtype = 0x7f0901b6;
        public static final int tv_account = 0x7f0901ea;
        public static final int tv_package_name = 0x7f090206;
        public static final int tv_riversdk = 0x7f090213;

        private id() {
        }
    }

    public static final class layout {
        public static final int river_activity_splash = 0x7f0c0099;
        public static final int river_demo_game_layout = 0x7f0c009a;
        public static final int river_demo_login_layout = 0x7f0c009b;
        public static final int river_demo_main_activity = 0x7f0c009c;
        public static final int river_demo_setting_layout = 0x7f0c009d;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0d0002;
        public static final int ic_launcher_background = 0x7f0d0003;
        public static final int ic_launcher_foreground = 0x7f0d0004;
        public static final int ic_launcher_round = 0x7f0d0005;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int keep = 0x7f0e0003;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f0f004d;

        private string() {
        }
    }

    public static final class style {
        public static final int RiverSDKDemo_Landscape_BtnStyle = 0x7f1000e3;
        public static final int RiverSDKDemo_LongBtnStyle = 0x7f1000e4;
        public static final int RiverSDKDemo_SettingEditTextStyle = 0x7f1000e5;
        public static final int WelcomeStyle = 0x7f100195;

        private style() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 0x7f120005;
        public static final int provider_file = 0x7f120006;
        public static final int provider_paths = 0x7f120007;

        private xml() {
        }
    }
}
