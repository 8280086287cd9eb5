package co.belvirex.app.collection;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static final int white_corner_bg = 0x7c010000;
  }

  public static final class id {
    private id() {}

    public static final int actionsCard = 0x7c020000;
    public static final int cardView = 0x7c020001;
    public static final int cartIconView = 0x7c020002;
    public static final int categoryTitle = 0x7c020003;
    public static final int errorState = 0x7c020004;
    public static final int filterBy = 0x7c020005;
    public static final int filterTitle = 0x7c020006;
    public static final int progressBar = 0x7c020007;
    public static final int progressIndicator = 0x7c020008;
    public static final int recyclerView = 0x7c020009;
    public static final int rootLayout = 0x7c02000a;
    public static final int sortBySpinner = 0x7c02000b;
    public static final int toolbar = 0x7c02000c;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_collection = 0x7c030000;
    public static final int filter_layout = 0x7c030001;
    public static final int view_holder_filter = 0x7c030002;
    public static final int view_holder_filter_category = 0x7c030003;
  }
}
