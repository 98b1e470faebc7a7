package com.qd.calrito.yueyi_android.pay;

/**
 * A product on sale, as /product/list (PayProductListAPI) lists it; nothing reads its fields yet.
 */
public class PayProductBean {
}
