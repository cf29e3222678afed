/*
 * Activity where the user exchanges a selected item for an Alipay payout. It reads the item name,
 * cost and id from the launching intent and shows them with a styled rules link that opens
 * WithdrawRulerActivity. Two account fields must match, and the confirm button's background shows
 * whether they currently do. Confirming posts an exchange request signed with the uid and secret
 * from shared preferences. On success code "101" it subtracts the cost from the gold total held in
 * BaseApplication.
 */
package com.jm.bzy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jm.bzy.R;
import com.jm.bzy.base.BaseApplication;
import com.jm.bzy.utils.LogUtil;
import com.jm.bzy.utils.SharedPrefsUtil;
import com.jm.bzy.utils.ShowMessage;
import com.jm.bzy.utils.TitleBuilder;
import com.jm.bzy.utils.VolleyHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 兑换页（支付宝）
 */
public class AlipayExchangeActivity extends Activity implements View.OnClickListener {

	private TextView tv_money, tv_qq_ruler;
	private EditText et_qq, et_qq_confirm;
	private Button btn_confirm;
	private String good_name;
	/**
	 * Cost of the item as an intent extra string; it is parsed with Integer.parseInt only after a
	 * successful response, so a missing or non-numeric value throws there and ends in the generic
	 * error dialog.
	 */
	private String money;
	private String goods_id;
	/**
	 * Set from et_qq only after checkValue passes, just before withdrawTask, so getParams sends
	 * the account that was confirmed.
	 */
	private String account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay_exchange);
		initTitleBar();
		initView();
	}

	private void initTitleBar() {
		TitleBuilder titleBuilder = new TitleBuilder(this);
		titleBuilder.setTitleText(getString(R.string.withdraw_alipay));
		titleBuilder.setLeftImage(R.drawable.back);
		titleBuilder.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		// Each extra is null if the launching intent did not supply it.
		good_name = getIntent().getStringExtra("good_name");
		money = getIntent().getStringExtra("money");
		goods_id = getIntent().getStringExtra("goods_id");
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_qq_ruler = (TextView) findViewById(R.id.tv_qq_ruler);
		et_qq = (EditText) findViewById(R.id.et_qq);
		et_qq_confirm = (EditText) findViewById(R.id.et_qq_confirm);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);

		String moneyNum = String.format(getString(R.string.withdraw_money1), good_name);
		tv_money.setText(moneyNum);

		String ruler = "【提现规则】";
		String qq_ruler = String.format(getString(R.string.alipay_pay_ruler), good_name, ruler);
		// The spans below run from the marker to the end of the whole string, so the layout
		// assumes the formatted resource text ends with the marker.
		int position = qq_ruler.indexOf(ruler);
		SpannableString msp = new SpannableString(qq_ruler);
		msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_blue)), position, qq_ruler.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The underline skips the first and last characters of that range. With a 20-character
		// string and the 6-character marker at index 14, it covers 15 to 19, the four characters
		// between the brackets.
		msp.setSpan(new UnderlineSpan(), position + 1, qq_ruler.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new RelativeSizeSpan(1.2f), position, qq_ruler.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_qq_ruler.setText(msp);

		tv_qq_ruler.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AlipayExchangeActivity.this, WithdrawRulerActivity.class);
				AlipayExchangeActivity.this.startActivity(intent);
			}
		});

		btn_confirm.setOnClickListener(this);

		// Only the button's background changes here; clicks stay enabled, and checkValue decides
		// on click. The trimmed text of the other field is compared with this field's raw text s,
		// so a trailing space typed here shows the unpressed look even though checkValue, which
		// trims both, would accept it.
		et_qq.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String trim = et_qq_confirm.getText().toString().trim();
				if (null != s && !TextUtils.isEmpty(trim) && trim.equals(s.toString())) {
					btn_confirm.setBackgroundResource(R.drawable.btn_sure_pressed);
				} else {
					btn_confirm.setBackgroundResource(R.drawable.btn_sure_unpressed);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Mirror of the watcher above, so the match is re-checked whichever field is edited last.
		et_qq_confirm.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String trim = et_qq.getText().toString().trim();
				if (null != s && !TextUtils.isEmpty(trim) && trim.equals(s.toString())) {
					btn_confirm.setBackgroundResource(R.drawable.btn_sure_pressed);
				} else {
					btn_confirm.setBackgroundResource(R.drawable.btn_sure_unpressed);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// An empty account or a mismatch shows a dialog and sends nothing.
			if (checkValue()) {
				account = et_qq.getText().toString().trim();
				withdrawTask();
			} else {
				ShowMessage.showMaterialDialog(this, "支付宝账号不一致");
			}
			break;
		}
	}

	/**
	 * 账号是否一致
	 */
	private boolean checkValue() {
		String qq = et_qq.getText().toString().trim();
		String qq_confirm = et_qq_confirm.getText().toString().trim();
		// Both fields are trimmed before comparing, and an empty account fails even when both
		// fields are empty.
		return !TextUtils.isEmpty(qq) && qq.equals(qq_confirm) ? true : false;
	}

	public void withdrawTask() {
		String url = "https://api.example/apps.php?g=app&m=index&a=exchange";
		LogUtil.e(url);
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				LogUtil.e("onResponse:\n" + s);
				try {
					JSONObject jsonObject = new JSONObject(s);
					// getString throws if "code" or "msg" is absent, which falls into the catch
					// below and shows the generic error dialog.
					if ("101".equals(jsonObject.getString("code"))) {
						ShowMessage.showMaterialDialog(AlipayExchangeActivity.this, jsonObject.getString("msg"));
						int moneyNum=Integer.parseInt(money);
						LogUtil.e("total golden:  " + BaseApplication.getTotalGolden()+" 兑换金币： "+moneyNum);
						// Local balance update only, with no server refresh; for example a total
						// of 5000 and money "1000" leaves 4000.
						BaseApplication.setTotalGolden(BaseApplication.getTotalGolden() - moneyNum);
						LogUtil.e("total golden:  " + BaseApplication.getTotalGolden());
					} else {
						ShowMessage.showMaterialDialog(AlipayExchangeActivity.this, jsonObject.getString("msg"));
					}
				} catch (Exception e) {
					ShowMessage.showErrorMaterialDialog(AlipayExchangeActivity.this);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				LogUtil.e("volleyError:" + volleyError.toString());
				ShowMessage.showErrorMaterialDialog(AlipayExchangeActivity.this);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				String uid = SharedPrefsUtil.getString(AlipayExchangeActivity.this, "uid");
				String secret = SharedPrefsUtil.getString(AlipayExchangeActivity.this, "secret");
				Map<String, String> map = new HashMap<>();
				map.put("uid", uid);
				map.put("secret", secret);
				map.put("goods_id", goods_id);
				map.put("account", account);
				return map;
			}
		};
		// Volley delivers onResponse and onErrorResponse on the main thread, so the dialogs can be
		// shown directly.
		VolleyHelper.getInstance().getRequestQueue().add(request);
	}


}
