package co.belvirex.app.favorite;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static final int wishlist_share = 0x74010000;
  }

  public static final class id {
    private id() {}

    public static final int placeholder = 0x74020000;
    public static final int progressIndicator = 0x74020001;
    public static final int recyclerView = 0x74020002;
  }

  public static final class layout {
    private layout() {}

    public static final int fragment_favorite = 0x74030000;
    public static final int header_favorite = 0x74030001;
  }
}
