package co.belvirex.app.onboarding;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static final int background_white_border_button = 0x70010000;
  }

  public static final class id {
    private id() {}

    public static final int createAccountButton = 0x70020000;

    public static final int imageView = 0x70020001;

    public static final int loginButton = 0x70020002;

    public static final int progressIndicator = 0x70020003;

    public static final int skipLabel = 0x70020004;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_onboarding = 0x70030000;
  }

  public static final class style {
    private style() {}

    public static final int OnboardingButtonStyle = 0x70040000;
  }
}
