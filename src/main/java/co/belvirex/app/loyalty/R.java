package co.belvirex.app.loyalty;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static final int cycle_resize = 0x6c010000;
  }

  public static final class drawable {
    private drawable() {}

    public static final int circle_gray = 0x6c020000;
    public static final int ic_ashare = 0x6c020001;
    public static final int ic_award_dark = 0x6c020002;
    public static final int ic_info = 0x6c020003;
    public static final int ic_lock = 0x6c020004;
    public static final int ic_trophy = 0x6c020005;
    public static final int round_corners_progress_bar = 0x6c020006;
    public static final int rounded_stroke_very_light_pink_two = 0x6c020007;
    public static final int rounded_stroke_very_light_pink_two_ripple = 0x6c020008;
    public static final int selector_light_grey_blue = 0x6c020009;
  }

  public static final class id {
    private id() {}

    public static final int appliedDiscountBannerLayout = 0x6c030000;
    public static final int appliedRewardTextView = 0x6c030001;
    public static final int applyRewardButton = 0x6c030002;
    public static final int balanceSectionContainer = 0x6c030003;
    public static final int balanceTextView = 0x6c030004;
    public static final int balanceView = 0x6c030005;
    public static final int cardImageView = 0x6c030006;
    public static final int chooseReward = 0x6c030007;
    public static final int contentLayout = 0x6c030008;
    public static final int descriptionTextView = 0x6c030009;
    public static final int dividerView = 0x6c03000a;
    public static final int dotLayout = 0x6c03000b;
    public static final int dotView = 0x6c03000c;
    public static final int dotViewBackground = 0x6c03000d;
    public static final int edit_name = 0x6c03000e;
    public static final int emptyStateView = 0x6c03000f;
    public static final int expandActionTextView = 0x6c030010;
    public static final int imageView = 0x6c030011;
    public static final int lockImageView = 0x6c030012;
    public static final int maxProgressTextView = 0x6c030013;
    public static final int progressBar = 0x6c030014;
    public static final int progressIndicator = 0x6c030015;
    public static final int progressLayout = 0x6c030016;
    public static final int progressTextView = 0x6c030017;
    public static final int purchasableRewardsRecyclerView = 0x6c030018;
    public static final int recyclerView = 0x6c030019;
    public static final int rewardNameTextView = 0x6c03001a;
    public static final int rewardsInfo = 0x6c03001b;
    public static final int rootLayout = 0x6c03001c;
    public static final int settingUpTextView = 0x6c03001d;
    public static final int shareButton = 0x6c03001e;
    public static final int shareWithFriendsView = 0x6c03001f;
    public static final int swipeRefresh = 0x6c030020;
    public static final int tierLevelTextView = 0x6c030021;
    public static final int tierNameTextView = 0x6c030022;
    public static final int tierTextView = 0x6c030023;
    public static final int titleTextView = 0x6c030024;
    public static final int toolbar = 0x6c030025;
    public static final int unclaimedRewardsLayout = 0x6c030026;
    public static final int unclaimedRewardsRecyclerView = 0x6c030027;
    public static final int waysToEarnExtraView = 0x6c030028;
    public static final int yourBalanceTextView = 0x6c030029;
  }

  public static final class layout {
    private layout() {}

    public static final int action_view_rewards_balance = 0x6c040000;
    public static final int activity_my_rewards = 0x6c040001;
    public static final int dialog_fragment_my_rewards = 0x6c040002;
    public static final int item_purchasable_reward = 0x6c040003;
    public static final int item_unclaimed_reward = 0x6c040004;
    public static final int item_way_to_earn_extra = 0x6c040005;
    public static final int view_loyalty_balance = 0x6c040006;
    public static final int view_loyalty_smile_balance = 0x6c040007;
    public static final int view_loyalty_swell_balance = 0x6c040008;
    public static final int view_share_with_friends = 0x6c040009;
    public static final int view_ways_to_earn_extra = 0x6c04000a;
  }

  public static final class menu {
    private menu() {}

    public static final int menu_my_reward_dialog = 0x6c050000;
    public static final int menu_my_rewards = 0x6c050001;
  }
}
