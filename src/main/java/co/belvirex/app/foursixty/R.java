package co.belvirex.app.foursixty;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static final int product_marker_background_animation = 0x72010000;
  }

  public static final class drawable {
    private drawable() {}

    public static final int background_round_white = 0x72020000;
    public static final int ic_instagram_logo = 0x72020001;
  }

  public static final class id {
    private id() {}

    public static final int anchorsLayout = 0x72030000;
    public static final int fourSixtyImage = 0x72030001;
    public static final int fourSixtyRecyclerView = 0x72030002;
    public static final int headerTextView = 0x72030003;
    public static final int imageCard = 0x72030004;
    public static final int imageView = 0x72030005;
    public static final int popup = 0x72030006;
    public static final int productNameLabel = 0x72030007;
    public static final int productPriceLabel = 0x72030008;
    public static final int progressBar = 0x72030009;
    public static final int rightArrow = 0x7203000a;
    public static final int toolbar = 0x7203000b;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_four_sixty = 0x72040000;
    public static final int item_four_sixty = 0x72040001;
    public static final int item_four_sixty_header = 0x72040002;
    public static final int view_embedded_popup_content = 0x72040003;
  }
}
