package co.belvirex.app.notifications;

public final class R {
  private R() {}

  public static final class id {
    private id() {}

    public static final int appLogoCardImageView = 0x6f010000;

    public static final int baseLayout = 0x6f010001;

    public static final int cardView = 0x6f010002;

    public static final int dateTextView = 0x6f010003;

    public static final int emptyStateView = 0x6f010004;

    public static final int headerLayout = 0x6f010005;

    public static final int messageTextView = 0x6f010006;

    public static final int productCardImageView = 0x6f010007;

    public static final int progressIndicator = 0x6f010008;

    public static final int recyclerView = 0x6f010009;

    public static final int storeNameTextView = 0x6f01000a;

    public static final int titleTextView = 0x6f01000b;
  }

  public static final class layout {
    private layout() {}

    public static final int fragment_notifications = 0x6f020000;

    public static final int item_notification = 0x6f020001;
  }
}
