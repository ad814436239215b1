package com.meltetro.sanginicare;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int colorPrimary = 2131034165;

    public static int iconBackground = 2131034225;

    public static int notification_icon_color = 2131035053;

    public static int splashscreen_background = 2131035068;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_background = 2131165352;

    public static int notification_icon = 2131165431;

    public static int rn_edit_text_material = 2131165442;

    public static int splashscreen_logo = 2131165444;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 2131296326;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131558400;

    public static int ic_launcher_foreground = 2131558401;

    public static int ic_launcher_round = 2131558402;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131755037;

    public static int react_native_dev_server_ip = 2131755246;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 2131820557;

    public static int Theme_App_SplashScreen = 2131821146;
  }
}
