package com.example.firebase;

public final class R {
    private R() {}
    public static final class anim {
        public static int fade_out=0x7f01001c;
        private anim() {}
    }
    public static final class color {
        public static int black=0x7f050021;
        public static int ic_launcher_background=0x7f050069;
        public static int purple_200=0x7f05027c;
        public static int purple_500=0x7f05027d;
        public static int purple_700=0x7f05027e;
        public static int teal_200=0x7f05028b;
        public static int teal_700=0x7f05028c;
        public static int white=0x7f05028f;
        private color() {}
    }
    public static final class dimen {
        public static int activity_horizontal_margin=0x7f060051;
        public static int activity_vertical_margin=0x7f060052;
        private dimen() {}
    }
    public static final class drawable {
        public static int baks=0x7f07007a;
        public static int button=0x7f070083;
        public static int gradient=0x7f07009e;
        public static int gradient1=0x7f07009f;
        public static int ic_dashboard_black_24dp=0x7f0700a3;
        public static int ic_home_black_24dp=0x7f0700a4;
        public static int ic_launcher_background=0x7f0700a6;
        public static int ic_launcher_foreground=0x7f0700a7;
        public static int ic_notifications_black_24dp=0x7f0700af;
        public static int l=0x7f0700b1;
        public static int lmore=0x7f0700b2;
        public static int update_succes=0x7f0700fd;
        private drawable() {}
    }
    public static final class font {
        public static int itim=0x7f080000;
        private font() {}
    }
    public static final class id {
        public static int MyDiscord=0x7f090006;
        public static int button=0x7f090066;
        public static int button2=0x7f090067;
        public static int button3=0x7f090068;
        public static int button4=0x7f090069;
        public static int button6=0x7f09006a;
        public static int button8=0x7f09006b;
        public static int button9=0x7f09006c;
        public static int container=0x7f090087;
        public static int editTextNumber=0x7f0900b6;
        public static int editTextTextPassword=0x7f0900b7;
        public static int editTextTextPassword2=0x7f0900b8;
        public static int editTextTextPersonName=0x7f0900b9;
        public static int editTextTextPersonName2=0x7f0900ba;
        public static int editTextTextPersonName3=0x7f0900bb;
        public static int euro=0x7f0900c3;
        public static int helps=0x7f0900e1;
        public static int listView=0x7f090102;
        public static int logOut=0x7f090105;
        public static int mobile_navigation=0x7f090124;
        public static int my_rectangle=0x7f090144;
        public static int my_rectangle1=0x7f090145;
        public static int my_rectangle2=0x7f090146;
        public static int my_rectangle5=0x7f090147;
        public static int nav_host_fragment_activity_main2=0x7f090149;
        public static int nav_view=0x7f09014b;
        public static int navigation_dashboard=0x7f090152;
        public static int navigation_home=0x7f090154;
        public static int navigation_notifications=0x7f090155;
        public static int qr_code_image_view=0x7f090178;
        public static int sendInvitation=0x7f0901a9;
        public static int textView=0x7f0901e7;
        public static int textView10=0x7f0901e8;
        public static int textView11=0x7f0901e9;
        public static int textView12=0x7f0901ea;
        public static int textView13=0x7f0901eb;
        public static int textView14=0x7f0901ec;
        public static int textView15=0x7f0901ed;
        public static int textView17=0x7f0901ee;
        public static int textView2=0x7f0901ef;
        public static int textView3=0x7f0901f0;
        public static int textView4=0x7f0901f1;
        public static int textView46=0x7f0901f2;
        public static int textView5=0x7f0901f3;
        public static int textView6=0x7f0901f4;
        public static int textView7=0x7f0901f5;
        public static int textView8=0x7f0901f6;
        public static int textView9=0x7f0901f7;
        public static int version=0x7f090216;
        private id() {}
    }
    public static final class layout {
        public static int activity_basic=0x7f0c001c;
        public static int activity_main=0x7f0c001d;
        public static int activity_register=0x7f0c001e;
        public static int activity_start_page=0x7f0c001f;
        public static int activity_transe=0x7f0c0020;
        public static int fragment_dashboard=0x7f0c0031;
        public static int fragment_home=0x7f0c0032;
        public static int fragment_notifications=0x7f0c0033;
        private layout() {}
    }
    public static final class menu {
        public static int bottom_nav_menu=0x7f0e0000;
        private menu() {}
    }
    public static final class mipmap {
        public static int ic_launcher=0x7f0f0000;
        public static int ic_launcher_foreground=0x7f0f0001;
        public static int ic_launcher_round=0x7f0f0002;
        private mipmap() {}
    }
    public static final class navigation {
        public static int mobile_navigation=0x7f100000;
        private navigation() {}
    }
    public static final class string {
        public static int Euro=0x7f130000;
        public static int MyDiscord=0x7f130001;
        public static int PMC12C=0x7f130002;
        public static int app_name=0x7f13001f;
        public static int baks=0x7f130022;
        public static int balance=0x7f130023;
        public static int default_web_client_id=0x7f130040;
        public static int dollar=0x7f130042;
        public static int euro=0x7f130045;
        public static int firebase_database_url=0x7f130049;
        public static int gcm_defaultSenderId=0x7f13004a;
        public static int google_api_key=0x7f13004b;
        public static int google_app_id=0x7f13004c;
        public static int google_crash_reporting_api_key=0x7f13004d;
        public static int google_storage_bucket=0x7f13004e;
        public static int helps=0x7f13004f;
        public static int lock_card=0x7f13005c;
        public static int login=0x7f13005d;
        public static int made_by_tixan=0x7f130069;
        public static int password=0x7f1300c0;
        public static int project_id=0x7f1300c6;
        public static int qrcode=0x7f1300c7;
        public static int register=0x7f1300c8;
        public static int sbank_tixan=0x7f1300c9;
        public static int sendInvitation=0x7f1300ce;
        public static int send_use_name=0x7f1300cf;
        public static int sum_of_translate=0x7f1300d3;
        public static int title_activity_bottom=0x7f1300d4;
        public static int title_activity_main2=0x7f1300d5;
        public static int title_activity_test=0x7f1300d6;
        public static int title_dashboard=0x7f1300d7;
        public static int title_home=0x7f1300d8;
        public static int title_notifications=0x7f1300d9;
        public static int todo=0x7f1300da;
        public static int translate=0x7f1300db;
        public static int update=0x7f1300dc;
        public static int user_name=0x7f1300dd;
        public static int username=0x7f1300de;
        public static int version=0x7f1300df;
        private string() {}
    }
    public static final class style {
        public static int Theme_Firebase=0x7f140218;
        private style() {}
    }
    public static final class xml {
        public static int backup_rules=0x7f160000;
        public static int data_extraction_rules=0x7f160001;
        private xml() {}
    }
}
