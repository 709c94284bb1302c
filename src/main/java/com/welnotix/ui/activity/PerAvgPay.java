package com.welnotix.ui.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * 人均支付: the pay screen that PerAvgOrder, ProAppointmentActivity and OrderPopWin start. It is
 * PayActivity's screen; the callers' lowercase keys are handed on under PayActivity's keys, the tier
 * comes as its title ("mealPrice", OrderPopWin) or its price per person ("price"), there is no
 * arrival time, and ChoosePrivilege is asked for type "1" coupons.
 */
public class PerAvgPay extends PayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keys must be copied onto the intent before super.onCreate, which reads them from its
        // extras.
        Intent intent = getIntent();
        intent.putExtra("kitchenId", intent.getStringExtra("kitchenid"));
        intent.putExtra("guestNum", intent.getStringExtra("guestnum"));
        intent.putExtra("repastTime", intent.getStringExtra("repasttime"));
        intent.putExtra("totalPrice", intent.getStringExtra("totalprice"));
        // Empty, so the time line ends with a space after repastTime.
        intent.putExtra("reachTime", "");
        // A mealPrice from OrderPopWin is kept as given.
        if (!intent.hasExtra("mealPrice")) {
            intent.putExtra("mealPrice", intent.getStringExtra("price") + "元/人");
        }
        privilegeType = "1";
        super.onCreate(savedInstanceState);
    }
}
