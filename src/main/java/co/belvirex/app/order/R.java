package co.belvirex.app.order;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static final int blue_divider_corner = 0x78010000;

    public static final int round_corner = 0x78010001;
  }

  public static final class id {
    private id() {}

    public static final int divider = 0x78020000;

    public static final int fragment = 0x78020001;

    public static final int noOrdersTitle = 0x78020002;

    public static final int orderDate = 0x78020003;

    public static final int orderDescription = 0x78020004;

    public static final int orderTotal = 0x78020005;

    public static final int placeholder = 0x78020006;

    public static final int progressIndicator = 0x78020007;

    public static final int recyclerView = 0x78020008;

    public static final int toolbar = 0x78020009;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_my_orders = 0x78030000;

    public static final int fragment_my_orders = 0x78030001;

    public static final int item_order = 0x78030002;
  }
}
