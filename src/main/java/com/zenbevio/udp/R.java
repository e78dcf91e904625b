package com.zenbevio.udp;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static final int apptutti_log = 0x7f060054;

    public static final int apptutti_oval = 0x7f060055;

    public static final int apptutti_pay = 0x7f060056;

    public static final int apptutti_wallet = 0x7f060057;

    public static final int apptutti_weixin = 0x7f060058;

    public static final int apptutti_zhifubao = 0x7f060059;

    public static final int style_button = 0x7f060083;
  }

  public static final class id {
    private id() {}

    public static final int alipay = 0x7f07003d;

    public static final int imageView = 0x7f070074;

    public static final int price = 0x7f0700c4;

    public static final int productDesc = 0x7f0700c5;

    public static final int productName = 0x7f0700c6;

    public static final int wallet = 0x7f070105;

    public static final int wechatpay = 0x7f070106;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_payment = 0x7f09001d;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f0c0029;
  }
}
