package com.PririRia;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int b_img = 0x7f020000;
		public static final int b_text = 0x7f020001;
		public static final int baterry_back = 0x7f020002;
		public static final int battery_0 = 0x7f020003;
		public static final int battery_1 = 0x7f020004;
		public static final int battery_2 = 0x7f020005;
		public static final int battery_3 = 0x7f020006;
		public static final int battery_4 = 0x7f020007;
		public static final int battery_5 = 0x7f020008;
		public static final int bg1 = 0x7f020009;
		public static final int door_0 = 0x7f02000a;
		public static final int doorbar_ = 0x7f02000b;
		public static final int handel = 0x7f02000c;
		public static final int handel_0 = 0x7f02000d;
		public static final int hour_img = 0x7f02000e;
		public static final int icon = 0x7f02000f;
		public static final int min_img = 0x7f020010;
		public static final int num0 = 0x7f020011;
		public static final int num0_ = 0x7f020012;
		public static final int num1 = 0x7f020013;
		public static final int num1_ = 0x7f020014;
		public static final int num2 = 0x7f020015;
		public static final int num2_ = 0x7f020016;
		public static final int num3 = 0x7f020017;
		public static final int num3_ = 0x7f020018;
		public static final int num4 = 0x7f020019;
		public static final int num4_ = 0x7f02001a;
		public static final int num5 = 0x7f02001b;
		public static final int num5_ = 0x7f02001c;
		public static final int num6 = 0x7f02001d;
		public static final int num6_ = 0x7f02001e;
		public static final int num7 = 0x7f02001f;
		public static final int num7_ = 0x7f020020;
		public static final int num8 = 0x7f020021;
		public static final int num8_ = 0x7f020022;
		public static final int num9 = 0x7f020023;
		public static final int num9_ = 0x7f020024;
		public static final int num_ = 0x7f020025;
		public static final int percent = 0x7f020026;
		public static final int push_icon = 0x7f020027;
		public static final int sen_img = 0x7f020028;
		public static final int switch_off = 0x7f020029;
		public static final int switch_on = 0x7f02002a;
		public static final int time_bg = 0x7f02002b;
		public static final int title_bg = 0x7f02002c;
	}

	public static final class layout {
		public static final int airpush_notify = 0x7f030000;
		public static final int main = 0x7f030001;
		public static final int settings = 0x7f030002;
	}

	public static final class anim {
		public static final int handle = 0x7f040000;
		public static final int unlock_1 = 0x7f040001;
	}

	public static final class id {
		public static final int _lock = 0x7f070013;
		public static final int _sound = 0x7f070015;
		public static final int _vibrate = 0x7f070017;
		public static final int ba_img = 0x7f070004;
		public static final int ba_text_1 = 0x7f070005;
		public static final int ba_text_2 = 0x7f070006;
		public static final int ba_text_3 = 0x7f070007;
		public static final int by = 0x7f070003;
		public static final int container = 0x7f070002;
		public static final int cover = 0x7f070012;
		public static final int day_0 = 0x7f070008;
		public static final int day_1 = 0x7f070009;
		public static final int handle_img = 0x7f070011;
		public static final int imageView = 0x7f070000;
		public static final int month_0 = 0x7f07000a;
		public static final int month_1 = 0x7f07000b;
		public static final int open_lock = 0x7f070014;
		public static final int open_sound = 0x7f070016;
		public static final int open_vibrate = 0x7f070018;
		public static final int textView = 0x7f070001;
		public static final int time_hour_0 = 0x7f07000e;
		public static final int time_mini_0 = 0x7f07000f;
		public static final int time_sen_0 = 0x7f070010;
		public static final int year_2 = 0x7f07000c;
		public static final int year_3 = 0x7f07000d;
	}

	public static final class string {
		public static final int app_name = 0x7f060000;
		public static final int lock = 0x7f060002;
		public static final int lock_ = 0x7f060005;
		public static final int settings = 0x7f060001;
		public static final int sound = 0x7f060003;
		public static final int sound_ = 0x7f060006;
		public static final int vibrate = 0x7f060004;
		public static final int vibrate_ = 0x7f060007;
	}

	public static final class raw {
		public static final int lock = 0x7f050000;
		public static final int opendoor = 0x7f050001;
	}
}
