/*
 * Lets the user pick a meeting-room size and a subscription period, shows the matching package
 * price, and pays for a new room or a renewal through the WeChat open SDK. At startup
 * MeetingMealTask loads the package list into mRoomRechargeType, and every click looks up the
 * package id and price for the current choices. Pressing pay asks MeetingService for an order
 * (order for a new room, recharge when started with isrepay), which replies with an order id and a
 * merchant order number. GetUnifiedorderTask then signs and posts a unified-order XML request and
 * parses the reply, and genPayReq signs a second request and hands it to the WeChat app. The
 * payment result comes back through onNewIntent, and a full-screen loading popup covers the screen
 * from the pay click until failure or return. Callbacks that may run off the main thread report
 * through myHandler as toasts.
 */
package com.welrovio.videoconf.buyboardroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welrovio.videoconf.custom.utils.ActivityUtil;
import com.welrovio.videoconf.buyboardroom.serverapi.BaseListener;
import com.welrovio.videoconf.buyboardroom.serverapi.meeting.MeetingRoomRechargeListener;
import com.welrovio.videoconf.buyboardroom.serverapi.meeting.MeetingService;
import com.welrovio.videoconf.buyboardroom.serverapi.model.MeetingRoomRechargeType;
import com.welrovio.videoconf.buyboardroom.serverapi.model.UnifiedOrderRespose;
import com.welrovio.videoconf.buyboardroom.serverapi.model.Unifiedorder;
import com.welrovio.videoconf.widget.IconTextView;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;
import com.welrovio.deeptalk.pay.utils.MD5;

public class BuyRoomActivity extends Activity implements OnFocusChangeListener,OnClickListener{
	
	/**
	 * Registered with the WeChat API in onCreate and sent as appid in the unified-order request;
	 * genPayReq writes the same literal into its own request.
	 */
	private static final String APP_ID = "YOUR_WX_APP_ID";

	private Context mContext;
	private InputMethodManager inputMethodManager;

	// 布局
	private Button imageView_fang1 = null;
	private Button imageView_fang2 = null;
	private Button imageView_fang3 = null;
	private Button imageView_fang4 = null;
	private Button imageView_time1 = null;
	private Button imageView_time2 = null;
	private Button imageView_time3 = null;
	private Button imageView_time4 = null;

	private ImageView password_look = null;
	private boolean isPassword_look = false;
	private TextView button_pay = null;
	private EditText editText_account = null;
	private EditText editText_password = null;
	private EditText editText_name = null;
	private TextView textView_payNum = null;
	private TextView tv_tips1, tv_tips2, tv_tips3;
	private RelativeLayout mainView;

	/**
	 * "0" means no room size chosen yet. The size buttons set "10", "25", "50" or "100", and both
	 * the pay check and the price lookup test for "0".
	 */
	private String meetingNnm = "0";
	/**
	 * Period in months as text. It stays "0" until a period button sets "1", "3", "6" or "12", and
	 * it is compared with each package's recharge type.
	 */
	private String rechargeType = "0";
	/**
	 * Readable period label that goes into the order description; null until a period button is
	 * clicked.
	 */
	private String dateNum;

	/**
	 * Id of the package that matches the current size and period. The price lookup at the end of
	 * onClick fills it, and order or recharge sends it.
	 */
	private String meetingMealID;
	/**
	 * Whole-unit price, shown with ".00" appended and multiplied by 100 for total_fee: 198 shows
	 * as "¥198.00" and is sent as 19800.
	 */
	private int meetingPrice;
	private String meetingMealPrice;
	private String pay_result;
	private String yunlianorder;

	/**
	 * Only schedules delayRun; toasts go through myHandler instead.
	 */
	private Handler handler = new Handler();
	
	private MeetingService meetingService ;
	/**
	 * Server package list. It is null until getmeetingstyle succeeds and is set back to null on
	 * error, and no price can be shown while it is null.
	 */
	private MeetingRoomRechargeType mRoomRechargeType ;
	private SharedPreferences preferences;
	private String account ;
	
	/**
	 * Runs on the main thread so service callbacks can show toasts. Every branch toasts msg.obj,
	 * so each sender must put text there; what holds a MESSAGE_WHAT ordinal.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what == MESSAGE_WHAT.ACCOUNT_UNEXIT.ordinal()){
				Utils.setToast(mContext, msg.obj.toString());
				
			}else if (msg.what == MESSAGE_WHAT.ACCOUNT_EXIT.ordinal()) {
				Utils.setToast(mContext, msg.obj.toString());
			}else if (msg.what == MESSAGE_WHAT.NO_ROOMRECHARGETYPE.ordinal()) {
				Utils.setToast(mContext, msg.obj.toString());
			}else if (msg.what == MESSAGE_WHAT.YLORDER_OK.ordinal()) {
				Utils.setToast(mContext, msg.obj.toString());
			}else if(msg.what == MESSAGE_WHAT.YLORDER_FAIL.ordinal()) {
				Utils.setToast(mContext, msg.obj.toString());
			}else if(msg.what == MESSAGE_WHAT.WEIXIEORDER_FAIL.ordinal()) {
				Utils.setToast(mContext, msg.obj.toString());
			}
		};
	};

	/**
	 * Account email check, posted from onFocusChange. It shows a format toast only when the
	 * keyboard is not active for the field and the text is not an email; otherwise it asks the
	 * server. Success means the account can be registered, and the one-argument onError means it
	 * is already taken.
	 */
	private Runnable delayRun = new Runnable() {
		@Override
		public void run() {

			if (!inputMethodManager.isActive(editText_account)
					&& !Utils.isEmail(editText_account.getText().toString())) {
				Utils.setToast(mContext, "请填写真确的邮箱格式");
			} else {
				meetingService.check(account,editText_account.getText().toString(), new BaseListener() {
					
					@Override
					public void onSuccess(String result) {
						Message msg = new Message();
						msg.what = MESSAGE_WHAT.ACCOUNT_UNEXIT.ordinal();
						msg.obj = "会议室账号可以注册";
						myHandler.sendMessage(msg);
					}
					
					@Override
					public void onError(int errCode, String msgString) {
						
					}
					@Override
					public void onError(int errCode) {
						Message msg = new Message();
						msg.what = MESSAGE_WHAT.ACCOUNT_EXIT.ordinal();
						msg.obj = "会议室账号已经被注册";
						myHandler.sendMessage(msg);
					}
				});
			}

		}
	};
	IconTextView title;
	ImageView back;
	/**
	 * True when started to renew an existing room. It selects recharge instead of order, and
	 * onCreate locks the size and name.
	 */
	private boolean isrepay = false;
	private String email,roomName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wx_activity_main);
		isrepay = getIntent().getBooleanExtra("isrepay", false);
		mainView = (RelativeLayout) findViewById(R.id.mainView);
		mContext = this;
		// WXPayEntryActivity hands a WeChat payment's result back to the open purchase.
		ActivityUtil.addAcitivty(BuyRoomActivity.class.getName(), this);
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);

		api.registerApp(APP_ID);
		// Must run before the renewal block and setListener, which both use the views it looks up.
		init();
		
		// In renewal mode the size comes from the extras. The matching button is shown checked and
		// the other three are hidden, and the name is filled and made uneditable. A size other
		// than the four known values leaves every button visible and unchecked.
		if (isrepay) {
			meetingNnm = getIntent().getStringExtra("meetingNums");
			email = getIntent().getStringExtra("email");
			roomName = getIntent().getStringExtra("roomName");
			editText_name.setText(roomName);
			editText_name.setClickable(false);
			editText_name.setFocusable(false);
			if (meetingNnm.equals("10")) {
				imageView_fang1.setBackgroundResource(R.drawable.boardroom_fang_one_checked);
				imageView_fang2.setVisibility(View.GONE);
				imageView_fang3.setVisibility(View.GONE);
				imageView_fang4.setVisibility(View.GONE);
			}else if (meetingNnm.equals("25")) {
				imageView_fang1.setVisibility(View.GONE);
				imageView_fang2.setBackgroundResource(R.drawable.boardroom_fang_two_checked);
				imageView_fang3.setVisibility(View.GONE);
				imageView_fang4.setVisibility(View.GONE);
			}else if (meetingNnm.equals("50")) {
				imageView_fang1.setVisibility(View.GONE);
				imageView_fang2.setVisibility(View.GONE);
				imageView_fang3.setBackgroundResource(R.drawable.boardroom_fang_three_checked);
				imageView_fang4.setVisibility(View.GONE);
			}else if (meetingNnm.equals("100")) {
				imageView_fang1.setVisibility(View.GONE);
				imageView_fang2.setVisibility(View.GONE);
				imageView_fang3.setVisibility(View.GONE);
				imageView_fang4.setBackgroundResource(R.drawable.boardroom_fang_four_checked);
			}
			tv_tips1.setText("会议室方数");
			tv_tips3.setText("会议室信息");
		}
		setListener();
		// Fetched after the listeners are set; the listeners only use it after a click or a focus
		// loss.
		meetingService = MeetingService.getInstance(mContext);

		preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Both values default to empty when missing from "userinfo"; username becomes part of
		// generated room names.
		account = preferences.getString("account", "");
		username = preferences.getString("username", "");
		inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
		// Started last because the task needs both meetingService and account, which are set just
		// above.
		MeetingMealTask mmTask = new MeetingMealTask();
		mmTask.execute();
	}

	/**
	 * Last payment result from onNewIntent; -100 is the default when the intent carries no code.
	 */
	private int errCode = -100;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		dissOrderLoadPopupWindow();
		errCode = intent.getIntExtra("errCode",-100);
		if (errCode == 0) {
			Toast.makeText(mContext, "微信支付成功", Toast.LENGTH_SHORT).show();
		}else if(errCode == -2) {
			Toast.makeText(mContext, "您取消微信支付", Toast.LENGTH_SHORT).show();
		}else {
			Toast.makeText(mContext, "微信支付失败", Toast.LENGTH_SHORT).show();
		}
	}
	private PopupWindow orderload_PopupWindow ;

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (IconTextView) findViewById(R.id.title);
		title.setText("会议室购买");
		Random random = new Random();
		// A number from 0 to 999 drawn once per creation, so every name generated during one visit
		// shares it.
		suijiNum = random.nextInt(1000);

		imageView_fang1 = (Button) findViewById(R.id.huiyinum1);
		imageView_fang2 = (Button) findViewById(R.id.huiyinum2);
		imageView_fang3 = (Button) findViewById(R.id.huiyinum3);
		imageView_fang4 = (Button) findViewById(R.id.huiyinum4);
		imageView_time1 = (Button) findViewById(R.id.time1);
		imageView_time2 = (Button) findViewById(R.id.time2);
		imageView_time3 = (Button) findViewById(R.id.time3);
		imageView_time4 = (Button) findViewById(R.id.time4);

		button_pay = (TextView) findViewById(R.id.botton_pay);
		editText_account = (EditText) findViewById(R.id.editview_account);
		editText_password = (EditText) findViewById(R.id.editview_password);
		editText_name = (EditText) findViewById(R.id.editview_name);
		password_look = (ImageView) findViewById(R.id.boardroom_password_unlook);
		textView_payNum = (TextView) findViewById(R.id.textview_paynum);
		tv_tips1 = (TextView) findViewById(R.id.textview_huiyinum);
		tv_tips2 = (TextView) findViewById(R.id.textview_time);
		tv_tips3 = (TextView) findViewById(R.id.textview_info);
	}

	private void setListener() {
		editText_account.setOnFocusChangeListener(this);
		imageView_fang1.setOnClickListener(this);
		imageView_fang2.setOnClickListener(this);
		imageView_fang3.setOnClickListener(this);
		imageView_fang4.setOnClickListener(this);
		imageView_time1.setOnClickListener(this);
		imageView_time2.setOnClickListener(this);
		imageView_time3.setOnClickListener(this);
		imageView_time4.setOnClickListener(this);
		password_look.setOnClickListener(this);
		button_pay.setOnClickListener(this);

		// The password starts masked; the eye icon in onClick switches between masked and visible.
		editText_password
				.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		editText_account.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit cancels a queued check, so a server check only runs from a fresh focus
				// loss.
				if (delayRun != null) {
					handler.removeCallbacks(delayRun);
				}
			}
		});
		editText_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable edt) {
				// Only the last character is examined. Typing "ab#" deletes "#" and leaves "ab";
				// an empty field is skipped. The delete fires this watcher again with the shorter
				// text.
				String temp = edt.toString();
				String str = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ~-*!$%^";
				if (temp.length() > 0) {
					String tem = temp.substring(temp.length() - 1,
							temp.length());
					if (!str.contains(tem)) {
						Utils.setToast(mContext, "有效字符必须是数字，大小字母或者~-*!$%^");
						edt.delete(temp.length() - 1, temp.length());
					}
				}

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		dissOrderLoadPopupWindow();

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Acts only when the account field loses focus with text in it. Removing first keeps at
		// most one check queued, and the 10 ms delay moves it off the focus callback.
		if (v.getId() == R.id.editview_account) {
			if (!hasFocus) {
				if (editText_account.getText().toString().length() > 0) {
					handler.removeCallbacks(delayRun);
					handler.postDelayed(delayRun, 10);
				}
			}
		}
	}

	private int suijiNum;

	/**
	 * With size "25", suijiNum 437 and username "li", this gives "25方会议室437（li）".
	 */
	private void setMeetingRoomName(String strNum) {
		editText_name.setText(strNum + "方会议室" + suijiNum + "（" + username + "）");
	}

	private String username;

	@Override
	public void onClick(View v) {
		// Each size button marks itself checked and the other three unchecked, records its size
		// and regenerates the room name.
		if (v.getId()==R.id.huiyinum1) {
			imageView_fang1
					.setBackgroundResource(R.drawable.boardroom_fang_one_checked);
			imageView_fang2
					.setBackgroundResource(R.drawable.boardroom_fang_two_unchecked);
			imageView_fang3
					.setBackgroundResource(R.drawable.boardroom_fang_three_unchecked);
			imageView_fang4
					.setBackgroundResource(R.drawable.boardroom_fang_four_unchecked);
			meetingNnm = "10";
			setMeetingRoomName(meetingNnm);
		}else if (v.getId()==R.id.huiyinum2) {
			imageView_fang1
					.setBackgroundResource(R.drawable.boardroom_fang_one_unchecked);
			imageView_fang2
					.setBackgroundResource(R.drawable.boardroom_fang_two_checked);
			imageView_fang3
					.setBackgroundResource(R.drawable.boardroom_fang_three_unchecked);
			imageView_fang4
					.setBackgroundResource(R.drawable.boardroom_fang_four_unchecked);
			meetingNnm = "25";
			setMeetingRoomName(meetingNnm);
		}else if (v.getId()==R.id.huiyinum3) {
			imageView_fang1
					.setBackgroundResource(R.drawable.boardroom_fang_one_unchecked);
			imageView_fang2
					.setBackgroundResource(R.drawable.boardroom_fang_two_unchecked);
			imageView_fang3
					.setBackgroundResource(R.drawable.boardroom_fang_three_checked);
			imageView_fang4
					.setBackgroundResource(R.drawable.boardroom_fang_four_unchecked);
			meetingNnm = "50";
			setMeetingRoomName(meetingNnm);
		}else if (v.getId()==R.id.huiyinum4) {
			imageView_fang1
					.setBackgroundResource(R.drawable.boardroom_fang_one_unchecked);
			imageView_fang2
					.setBackgroundResource(R.drawable.boardroom_fang_two_unchecked);
			imageView_fang3
					.setBackgroundResource(R.drawable.boardroom_fang_three_unchecked);
			imageView_fang4
					.setBackgroundResource(R.drawable.boardroom_fang_four_checked);
			meetingNnm = "100";
			setMeetingRoomName(meetingNnm);
		}else if (v.getId()==R.id.time1) {
			imageView_time1
					.setBackgroundResource(R.drawable.boardroom_time_one_checked);
			imageView_time2
					.setBackgroundResource(R.drawable.boardroom_time_two_unchecked);
			imageView_time3
					.setBackgroundResource(R.drawable.boardroom_time_three_unchecked);
			imageView_time4
					.setBackgroundResource(R.drawable.boardroom_time_four_unchecked);
			rechargeType = "1";
			dateNum = "1个月";
		}else if (v.getId()==R.id.time2) {

			imageView_time1
					.setBackgroundResource(R.drawable.boardroom_time_one_unchecked);
			imageView_time2
					.setBackgroundResource(R.drawable.boardroom_time_two_checked);
			imageView_time3
					.setBackgroundResource(R.drawable.boardroom_time_three_unchecked);
			imageView_time4
					.setBackgroundResource(R.drawable.boardroom_time_four_unchecked);
			rechargeType = "3";
			dateNum = "3个月";
		}else if (v.getId()==R.id.time3) {

			imageView_time1
					.setBackgroundResource(R.drawable.boardroom_time_one_unchecked);
			imageView_time2
					.setBackgroundResource(R.drawable.boardroom_time_two_unchecked);
			imageView_time3
					.setBackgroundResource(R.drawable.boardroom_time_three_checked);
			imageView_time4
					.setBackgroundResource(R.drawable.boardroom_time_four_unchecked);
			rechargeType = "6";
			dateNum = "6个月";
		}else if (v.getId()==R.id.time4) {

			imageView_time1
					.setBackgroundResource(R.drawable.boardroom_time_one_unchecked);
			imageView_time2
					.setBackgroundResource(R.drawable.boardroom_time_two_unchecked);
			imageView_time3
					.setBackgroundResource(R.drawable.boardroom_time_three_unchecked);
			imageView_time4
					.setBackgroundResource(R.drawable.boardroom_time_four_checked);
			rechargeType = "12";
			dateNum = "1年";
		}else if (v.getId()==R.id.boardroom_password_unlook) {

			// Flips between visible and masked input and swaps the eye icon to match.
			isPassword_look = !isPassword_look;
			if (isPassword_look) {
				password_look
						.setBackgroundResource(R.drawable.boardroom_password_look);
				editText_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				password_look
						.setBackgroundResource(R.drawable.boardroom_password_unlook);
				editText_password
						.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		}else if (v.getId()==R.id.botton_pay) {
			// Checks size, then period, then name; the first missing choice gets a toast and
			// nothing is ordered.
			if(meetingNnm.equals("0")){
				Utils.setToast(mContext, "请选择会议室方数");
			}else if(rechargeType.equals("0")){
				Utils.setToast(mContext, "请选择会议室期数");
			}else if(editText_name.getText().toString().length()==0){
				Utils.setToast(mContext, "请输入会议室名称");

			}else{
				// The loading popup opens before the character check, so the rejection path below
				// must close it again.
				ylorderLoadingPopupWindow();
				// ASCII parentheses become full-width ones, the same kind setMeetingRoomName
				// writes, before validation and ordering.
				String huiyiname = editText_name.getText().toString().replace("(", "（").replace(")", "）");
				if (Utils.sqlValidate(huiyiname)) {
					Utils.setToast(mContext,"有无效字符，请重新填写");
					dissOrderLoadPopupWindow();
					return;
				}
				// Renewal sends the email from the extras, and a new order sends the room name;
				// both send meetingMealID.
				if(isrepay){
					meetingService.recharge(account, email, meetingMealID, new BaseListener() {
						
						@Override
						public void onSuccess(String result) {
							// 返回格式：订单号|商户订单号
							String[] strs = result.split("\\|");
							// Cleared first so a malformed reply leaves no ids from an earlier
							// attempt; only a reply that splits into exactly two parts starts the
							// unified order, with the second part as out_trade_no.
							orderid = null;
							guid = null;
							if(strs.length==2){
								orderid = strs[0];
								guid = strs[1];
								GetUnifiedorderTask getUnifiedorderTask = new GetUnifiedorderTask();
								getUnifiedorderTask.execute(new String[]{orderid,guid});
							}
						}
						
						@Override
						public void onError(int errCode) {
							
						}
						
						@Override
						public void onError(int errCode, String msgString) {
							// Failure path: toast the server message through myHandler, close the
							// loading popup and offer the retry popup.
							Message msg = new Message();
							msg.what = MESSAGE_WHAT.YLORDER_FAIL.ordinal();
							msg.obj = msgString;
							myHandler.sendMessage(msg);
							dissOrderLoadPopupWindow();
							dealPayFailPopupWindow("生成订单失败，请重试");
						}
					});
				}else{
					meetingService.order(account,huiyiname, meetingMealID, new BaseListener() {
						
						@Override
						public void onSuccess(String result) {
							// 返回格式：订单号|商户订单号
							String[] strs = result.split("\\|");
							orderid = null;
							guid = null;
							if(strs.length==2){
								orderid = strs[0];
								guid = strs[1];
								GetUnifiedorderTask getUnifiedorderTask = new GetUnifiedorderTask();
								getUnifiedorderTask.execute(new String[]{orderid,guid});
							}
						}
						
						@Override
						public void onError(int errCode) {
							
						}
						
						@Override
						public void onError(int errCode, String msgString) {
							Message msg = new Message();
							msg.what = MESSAGE_WHAT.YLORDER_FAIL.ordinal();
							msg.obj = msgString;
							myHandler.sendMessage(msg);
							dissOrderLoadPopupWindow();
							dealPayFailPopupWindow("生成订单失败，请重试");
						}
					});
				}
				
			}
		}
		
		// 方数与期数都已选择时，查找对应套餐并显示价格
		if (mRoomRechargeType != null && mRoomRechargeType.getRechargeconfig().size() > 0 && !"0".equals(meetingNnm) && !"0".equals(rechargeType)) {
			for (int i = 0; i < mRoomRechargeType.getRechargeconfig().size(); i++) {
				if (meetingNnm.equals(mRoomRechargeType.getRechargeconfig().get(i).getMeetingNums()) && rechargeType.equals(mRoomRechargeType.getRechargeconfig().get(i).getRechargeType())) {
					meetingMealID = mRoomRechargeType.getRechargeconfig().get(i).getId();
					meetingPrice = mRoomRechargeType.getRechargeconfig().get(i).getPrice();
					textView_payNum.setText("¥" + meetingPrice+".00");
					return;
				}			
			}
			return;
		}
	}

	/**
	 * Ordinals serve as Message.what codes, so senders and myHandler must both go through this
	 * enum.
	 */
	private enum MESSAGE_WHAT {
		YLORDER_OK ,  //生成运营商订单成功
		YLORDER_FAIL , //生成运营商订单失败
		ACCOUNT_EXIT , //帐号已经注册
		ACCOUNT_UNEXIT,//帐号还没有注册
		NO_ROOMRECHARGETYPE,// 没有获取到套餐数据
		WEIXIEORDER_FAIL; //微信支付失败
	}

	/**
	 * Loads the package list. The callback either stores it or clears it and posts a toast through
	 * myHandler.
	 */
	class MeetingMealTask extends AsyncTask<Object, Object, Void>{

		@Override
		protected Void doInBackground(Object... params) {
			meetingService.getmeetingstyle(account, new MeetingRoomRechargeListener(){
				
				@Override
					public void onSuccess(MeetingRoomRechargeType meetingRoomRechargeType) {
						mRoomRechargeType = meetingRoomRechargeType;

					}
								
				@Override
				public void onError(int errCode) {
					mRoomRechargeType =null;
					Message msg = new Message();
					msg.what = MESSAGE_WHAT.NO_ROOMRECHARGETYPE.ordinal();
					msg.obj = "没有获取到套餐数据，请确定是否登录成功";
					myHandler.sendMessage(msg);
				}

			});
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
		}
	}

	/**
	 * Filled by the order and recharge callbacks; GetUnifiedorderTask receives them as params
	 * instead of reading these fields.
	 */
	private String orderid = null;
	private String guid = null;
	class GetUnifiedorderTask extends AsyncTask<String, Void, UnifiedOrderRespose> {

		@Override
		protected UnifiedOrderRespose doInBackground(String... params) {
			String orderid = params[0];
			String out_trade_no = params[1];
			Log.e("------", "orderid:"+orderid+".....out_trade_no"+out_trade_no);
			// Each value is put both into the sorted map, which is signed, and into Unifiedorder,
			// which is serialized and sent. The two must stay identical or the signature will not
			// match the request.
			Unifiedorder unifiedorder = new Unifiedorder();
			SortedMap<Object, Object> parameters = new TreeMap<Object, Object>();
			//---------SIGN-------------
			//------start
			//1. 填APPID
			parameters.put("appid", APP_ID);
			unifiedorder.setAppid(APP_ID);
			//2.商户号
			String mch_id = "YOUR_MCH_ID";
			parameters.put("mch_id", mch_id);
			unifiedorder.setMch_id(mch_id);
			//3.生成随机串
			String nonce_str = genNonceStr();
			parameters.put("nonce_str", nonce_str);
			unifiedorder.setNonce_str(nonce_str);
			//4.商品描述
			parameters.put("body", meetingNnm+"方会议室"+dateNum);
			unifiedorder.setBody(meetingNnm+"方会议室"+dateNum);
			//5.商户订单号
			parameters.put("out_trade_no", out_trade_no);
			unifiedorder.setOut_trade_no(out_trade_no);
			//6.标价金额
			parameters.put("total_fee", meetingPrice*100);
			unifiedorder.setTotal_fee(Integer.toString(meetingPrice*100));
			//7.终端IP
			String ip = Utils.getIpAddress(mContext);
			Log.e("------", "ip地址:"+ip);
			parameters.put("spbill_create_ip", ip);
			unifiedorder.setSpbill_create_ip(ip);
			//8.通知地址
			String notify_url = "http://notify.example:7701/host/service/Order/OrderResultNotify.aspx";
			parameters.put("notify_url",notify_url);
			unifiedorder.setNotify_url(notify_url);
			//9.交易类型APP
			parameters.put("trade_type", "APP");
			unifiedorder.setTrade_type("APP");
			//10.签名
			String sign = createSign(parameters);
			unifiedorder.setSign(sign);
			//------end
			String xmlInfo = Utils.xmlInfo(unifiedorder);
			UnifiedOrderRespose unifiedOrderRespose =httpOrder(xmlInfo);
			Log.e("-------", "调统一支付接口prepay_id="+(unifiedOrderRespose != null ? unifiedOrderRespose.getPrepay_id() : null));
			return unifiedOrderRespose;
		}

		@Override
		protected void onPostExecute(UnifiedOrderRespose result) {
			super.onPostExecute(result);
			// A null reply means the request or parse failed, so only the loading popup is closed.
			// Otherwise the prepay id goes on to genPayReq, and the popup stays up until
			// onNewIntent or onResume.
			if (result == null) {
				dissOrderLoadPopupWindow();
				return;
			}
			genPayReq(result.getPrepay_id(),result.getNonce_str());
		}
	}
	
	/**
	 * The sorted map yields keys in ascending order, and each entry is joined as k=v&. Entries
	 * with a null or empty value are skipped, as are "sign" and "key", then the merchant key entry
	 * is appended and the MD5 digest upper-cased. {appid=A, mch_id=M} becomes
	 * "appid=A&mch_id=M&key=…" before hashing. Keys must be Strings because of the cast.
	 */
	public String createSign(SortedMap<Object,Object> parameters){
		StringBuffer sb = new StringBuffer();
		Set es = parameters.entrySet();//所有参与传参的参数按照accsii排序（升序）
		Iterator it = es.iterator();
		while(it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			String k = (String)entry.getKey();
			Object v = entry.getValue();
			if(null != v && !"".equals(v) 
					&& !"sign".equals(k) && !"key".equals(k)) {
				sb.append(k + "=" + v + "&");
			}
		}
		sb.append("key=YOUR_MCH_API_KEY");
		String sign = MD5.MD5Encode(sb.toString()).toUpperCase();
		return sign;
	}

	private void genPayReq(String prepay_id,String nonceStr) {

		// Second signature over the six client-side fields, whose lowercase names differ from the
		// unified-order ones. It uses a fresh nonce and a timestamp in seconds, and sendReq's
		// result is only logged.
		PayReq req = new PayReq();
		
		req.appId			= "YOUR_WX_APP_ID"; //（应用号）
		req.partnerId		= "YOUR_MCH_ID"; 
		req.prepayId		= prepay_id;  //微信完成统一下单接口返回的预支付会话ID，以用于后续接口调用中使用
		req.packageValue	= "Sign=WXPay";
		req.nonceStr		= genNonceStr(); 
		req.timeStamp		= String.valueOf(genTimeStamp());
		SortedMap<Object,Object> parameters = new TreeMap<Object, Object>();
		parameters.clear();
		parameters.put("appid",req.appId);
		parameters.put("partnerid",req.partnerId);
		parameters.put("prepayid",req.prepayId);
		parameters.put("noncestr",req.nonceStr);
		parameters.put("timestamp",req.timeStamp);
		parameters.put("package",req.packageValue);
		
		req.sign	= createSign(parameters);
		Log.e("-------", "第二次加密："+req.sign);
		boolean b = api.sendReq(req);
		Log.e("-------", "api.sendReq(req)："+b);
		Log.e("-----", "signParams.toString()"+parameters.toString());
	}
	
	/**
	 * MD5 hex of a random number from 0 to 9999, so at most 10000 distinct nonces occur.
	 */
	private String genNonceStr() {
		Random random = new Random();
		return MD5.MD5Encode(String.valueOf(random.nextInt(10000)));
	}
	
	/**
	 * Unix time in seconds, not milliseconds, as the pay request's timestamp field.
	 */
	private long genTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}
	private IWXAPI api;

	/**
	 * Full-screen focusable popup over mainView that blocks input while an order is in progress.
	 * It is kept in a field so dissOrderLoadPopupWindow can close it.
	 */
	private void ylorderLoadingPopupWindow() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View popupWindow_view = inflater.inflate(R.layout.ylorder_loading, null, false);
		orderload_PopupWindow = new PopupWindow(popupWindow_view,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// 设置让popupwindow外部可点
		orderload_PopupWindow.setOutsideTouchable(true);
		// 设置让popupwindow内部可点
		orderload_PopupWindow.setTouchable(true);
		// 设置让popupwindow获得焦点
		orderload_PopupWindow.setFocusable(true);
		orderload_PopupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
	}
	/**
	 * Called from onResume, onNewIntent and the failure paths; the null check covers the case
	 * where no popup was ever shown.
	 */
	public void dissOrderLoadPopupWindow(){
		if(orderload_PopupWindow!=null){
			orderload_PopupWindow.dismiss();
		}
	}
	/**
	 * Shows errStr with retry and cancel buttons. Both only dismiss the popup, so the user must
	 * press pay again to retry.
	 */
	private void dealPayFailPopupWindow( String errStr) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View popupWindow_view = inflater.inflate(R.layout.payfail, null, false);
		TextView tv_tips = (TextView) popupWindow_view.findViewById(R.id.fail_notic);
		TextView confirm = (TextView) popupWindow_view.findViewById(R.id.pay_angin);
		TextView cancle = (TextView) popupWindow_view.findViewById(R.id.pay_cancle);
		tv_tips.setText(errStr);
		final PopupWindow mPopupWindow = new PopupWindow(popupWindow_view,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// 设置让popupwindow外部可点
		mPopupWindow.setOutsideTouchable(true);
		// 设置让popupwindow内部可点
		mPopupWindow.setTouchable(true);
		// 设置让popupwindow获得焦点
		mPopupWindow.setFocusable(true);
		confirm.setSelected(true);
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
				
			}
		});
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
				
			}
		});
		mPopupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
		
	}

	/**
	 * POSTs the XML and joins the response lines, dropping line breaks, then parses them. It
	 * returns the reply only when both return_code and result_code are "SUCCESS"; any other reply
	 * or any exception gives null.
	 */
	private UnifiedOrderRespose httpOrder(String orderInfo){
		String url = "https://api.mch.weixin.qq.com/pay/unifiedorder";
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			BufferedOutputStream buffOutStr = new BufferedOutputStream(conn.getOutputStream());
			buffOutStr.write(orderInfo.getBytes());
			buffOutStr.flush();
			buffOutStr.close();
			BufferedReader reader=new BufferedReader(new InputStreamReader(conn.getInputStream()));
			StringBuffer sb=new StringBuffer();
			String line=null;
			while((line=reader.readLine())!=null){
				sb.append(line);
			}
			UnifiedOrderRespose unifiedOrderRespose = parserXml(sb.toString());
			if(unifiedOrderRespose!=null && "SUCCESS".equals(unifiedOrderRespose.getReturn_code()) 
					&&"SUCCESS".equals(unifiedOrderRespose.getResult_code())){
				return unifiedOrderRespose;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Walks the pull-parser events; at each start tag with a known name, nextText reads its text
	 * into the matching field, and other tags are ignored. On an exception the trace is printed
	 * and the partly filled object is returned, so this never returns null.
	 */
	private UnifiedOrderRespose parserXml(String response){

        UnifiedOrderRespose mUnifiedOrderRespose = new UnifiedOrderRespose();
        XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
        StringReader stringReader = new StringReader(response);
        
        try {
            parser.setInput(stringReader);                 //设置输入流
            int eventType = parser.getEventType();    
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for non-tag events, and only the START_TAG case reads it.
                String nodeName = parser.getName();
                switch (eventType) {
					case XmlPullParser.START_TAG:                
						if ("return_code".equals(nodeName)) {
							mUnifiedOrderRespose.setReturn_code(parser.nextText());
						} else if("return_msg".equals(nodeName)){
							mUnifiedOrderRespose.setReturn_msg(parser.nextText());
						} else if("appid".equals(nodeName)){
							mUnifiedOrderRespose.setAppid(parser.nextText());
						} else if("mch_id".equals(nodeName)){
							mUnifiedOrderRespose.setMch_id(parser.nextText());
						} else if("device_info".equals(nodeName)){
							mUnifiedOrderRespose.setDevice_info(parser.nextText());
						} else if("nonce_str".equals(nodeName)){
							mUnifiedOrderRespose.setNonce_str(parser.nextText());
						} else if("sign".equals(nodeName)){
							mUnifiedOrderRespose.setSign(parser.nextText());
						} else if("result_code".equals(nodeName)){
							mUnifiedOrderRespose.setResult_code(parser.nextText());
						} else if("err_code".equals(nodeName)){
							mUnifiedOrderRespose.setErr_code(parser.nextText());
						} else if("err_code_des".equals(nodeName)){
							mUnifiedOrderRespose.setErr_code_des(parser.nextText());
						} else if("trade_type".equals(nodeName)){
							mUnifiedOrderRespose.setTrade_type(parser.nextText());
						} else if("prepay_id".equals(nodeName)){
							mUnifiedOrderRespose.setPrepay_id(parser.nextText());
						}
                    break;
                }
                eventType = parser.next();                      //获取下一个触发事件
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stringReader.close();    
        return mUnifiedOrderRespose;
	}
	

		
}
