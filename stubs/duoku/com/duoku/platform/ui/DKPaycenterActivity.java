/*
 * 多酷充值中心的替身（计费 stand-in）：显示金额和订单号，有支付按钮（function_code 2001）。
 * 它回答未支付（state_code -1），只有测试自己调用setPaid(true)后才回答已支付（0）。
 */
package com.duoku.platform.ui;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duoku.platform.DkPlatform;

/**
 * Shows the amount and order id; pressing Pay finishes and reports state_code 0 only after
 * setPaid(true), else -1, with the order id.
 */
public class DKPaycenterActivity extends Activity {
	private static boolean paid;
	public Button pay;

	public static void setPaid(boolean value) {
		paid = value;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String orderId = getIntent().getStringExtra("cp_order_id");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView order = new TextView(this);
		order.setText(getIntent().getStringExtra("cp_amount") + " / " + orderId);
		pay = new Button(this);
		pay.setText("Pay");
		layout.addView(order);
		layout.addView(pay);
		setContentView(layout);

		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					JSONObject json = new JSONObject().put("state_code", paid ? 0 : -1)
							.put("message", paid ? "paid" : "unpaid").put("cp_order_id", orderId);
					finish();
					DkPlatform.respond(json.toString());
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}
}
