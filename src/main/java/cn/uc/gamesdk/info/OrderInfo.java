/*
 * Create fills an order from a JSON reply: a missing id becomes the empty string and a missing
 * amount 0, and the double amount is narrowed to float, so 6.5 comes back as 6.5f.
 */
package cn.uc.gamesdk.info;

import cn.uc.gamesdk.common.ApiKeys;
import cn.uc.gamesdk.util.JsonValues;

import org.json.JSONObject;

/**
 * 充值订单信息
 */
public class OrderInfo {

    private String orderId;
    private float orderAmount;

    public static OrderInfo Create(JSONObject json) {
        OrderInfo info = new OrderInfo();
        info.orderId = JsonValues.getString(json, ApiKeys.ORDER_ID, "");
        info.orderAmount = (float) JsonValues.getDouble(json, "orderAmount", 0);
        return info;
    }

    public String getOrderId() {
        return orderId;
    }

    public float getOrderAmount() {
        return orderAmount;
    }
}
