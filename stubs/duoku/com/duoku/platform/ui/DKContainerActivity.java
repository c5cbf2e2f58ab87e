/*
 * 多酷登录页面的替身（stand-in）：用户名输入框、登录按钮和取消按钮（function_code 1001）。
 */
package com.duoku.platform.ui;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.duoku.platform.DkPlatform;

public class DKContainerActivity extends Activity {
	public EditText userName;
	public Button login;
	public Button cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		userName = new EditText(this);
		login = new Button(this);
		login.setText("Login");
		cancel = new Button(this);
		cancel.setText("Cancel");
		layout.addView(userName);
		layout.addView(login);
		layout.addView(cancel);
		setContentView(layout);

		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DkPlatform.loggedIn = true;
				answer(1021, userName.getText().toString());
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer(1004, null);
			}
		});
	}

	@Override
	public void onBackPressed() {
		answer(1106, null);
	}

	/**
	 * 关闭页面并回答：登录成功时带上由用户名得到的用户信息
	 */
	private void answer(int stateCode, String name) {
		try {
			JSONObject json = new JSONObject().put("state_code", stateCode);
			if (name != null) {
				String userId = String.valueOf(name.hashCode() & Integer.MAX_VALUE);
				json.put("user_id", userId).put("user_name", name).put("user_sessionid", "session-" + userId);
			}
			finish();
			DkPlatform.respond(json.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
