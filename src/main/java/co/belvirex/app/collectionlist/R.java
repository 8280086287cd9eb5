package co.belvirex.app.collectionlist;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static final int cell_right_arrow = 0x7b010000;
    public static final int shape_round_2_stroke_soft_divider = 0x7b010001;
  }

  public static final class id {
    private id() {}

    public static final int arrowImage = 0x7b020000;
    public static final int collectionImageCard = 0x7b020001;
    public static final int collectionImageView = 0x7b020002;
    public static final int container = 0x7b020003;
    public static final int itemTitle = 0x7b020004;
    public static final int productImage = 0x7b020005;
    public static final int productImageCard = 0x7b020006;
    public static final int progressIndicator = 0x7b020007;
    public static final int recyclerView = 0x7b020008;
    public static final int toolbar = 0x7b020009;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_collection_list = 0x7b030000;
    public static final int activity_subitems = 0x7b030001;
    public static final int fragment_collection_list = 0x7b030002;
    public static final int item_collection = 0x7b030003;
    public static final int item_sub_item_collection = 0x7b030004;
    public static final int item_sub_item_header_collection = 0x7b030005;
  }
}
