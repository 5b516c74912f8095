package github.nisrulz.stackedhorizontalprogressbar;

public final class R {

  private R() {

  }

  public static final class drawable {

    public static final int stacked_horizontal_progress = 0x7f07011b;

    private drawable() {

    }
  }

  public static final class color {

    public static final int colorAccent = 0x7f050032;

    public static final int colorPrimary = 0x7f050035;

    public static final int colorPrimaryDark = 0x7f050036;

    public static final int shpbr_background = 0x7f0500b7;

    public static final int shpbr_primary_progress = 0x7f0500b8;

    public static final int shpbr_secondary_progress = 0x7f0500b9;

    private color() {

    }
  }
}
