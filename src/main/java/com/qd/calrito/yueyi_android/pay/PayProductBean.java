package com.qd.calrito.yueyi_android.pay;

/**
 * One entry of the product list that PayProductListAPI parses; its callers read no field of it.
 */
public class PayProductBean {
}
