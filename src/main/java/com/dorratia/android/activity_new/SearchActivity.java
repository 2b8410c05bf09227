/*
 * Searches books by keyword and opens the chosen book's detail screen. A keyword can come from the
 * intent extra "book_info", from typing and tapping the search image, or from a tap on a saved
 * past keyword. It can also come from iFlytek voice dictation, which appends recognized text to
 * the search field through either the RecognizerDialog or a recognizer with no UI, chosen by a
 * preference. Each search goes through request, which replaces bookList and switches between the
 * progress, no-data and result views. The activity closes the player on resume and reopens it when
 * leaving by back or by opening a book.
 */
package com.dorratia.android.activity_new;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorratia.android.R;
import com.dorratia.android.adapter_new.BookCityFenLeiListAdapter;
import com.dorratia.android.adapter_new.SearchKeyWordAdapter;
import com.dorratia.android.core.RequestService;
import com.dorratia.android.core.callback.RequestCallBack;
import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.util.Constants;
import com.dorratia.android.util.JsonParser;
import com.dorratia.android.util.JsonUtil;
import com.dorratia.android.util.PlayerManagerUtil;
import com.dorratia.android.util.SharedPreferenceUtil;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SearchActivity extends BaseActivity {

	/** 搜索关键词列表 */
	private ListView searchKeyWord_booklist;

	/** 加载进度图层 */
	private RelativeLayout layout_progress;

	/** 语音识别按钮 */
	private ImageButton search_btn_yuyin;

	/** 无数据提示图层 */
	private RelativeLayout layout_datanull;

	/** 关键字 搜索 */
	private EditText search_et;

	/** 搜索按钮 */
	private ImageView search_iv;

	/** 搜索书籍列表 */
	private ListView search_listView;
	private BookCityFenLeiListAdapter fenlei_adapter;
	private List<AppBookEntity> bookList;
	private String keyWord = "";
	/** 本地缓存 keyword 集合 */
	private List<String> list = null;
	private SearchKeyWordAdapter searchKeyWord_adapter;

	private Toast mToast;
	// 语音听写对象
	private SpeechRecognizer iatRecognizer;
	// 语音听写UI
	private RecognizerDialog iatDialog;

	private SharedPreferences mSharedPreferences;

	/**
	 * Starts dictation without a dialog. Settings come from the SharedPreferences keys
	 * "iat_engine" (default "iat") and "iat_rate" (default "rate16k"): "rate8k" selects 8000 Hz
	 * and any other value selects 16000. Only the "poi" engine gets a search area, made of the
	 * province and city strings joined with no separator. The field is cleared first, so the
	 * results recognizerListener appends start a fresh keyword.
	 */
	public void showIatInvisble() {
		if (null == iatRecognizer) {
			iatRecognizer = SpeechRecognizer.createRecognizer(this, null);
		}

		String engineType = mSharedPreferences.getString(
				"iat_engine", "iat");
		// 清空参数
		iatRecognizer.setParameter("cloud_grammar", null);

		// 设置识别引擎
		iatRecognizer.setParameter("domain", engineType);

		// 设置采样率
		if (mSharedPreferences.getString(
				"iat_rate", "rate16k").equals(
						"rate8k"))
			iatRecognizer.setParameter("sample_rate", "8000");
		else
			iatRecognizer.setParameter("sample_rate", "16000");

		// poi检索区域设置
		if ("poi".equals(engineType)) {
			String province = mSharedPreferences.getString(
					getString(R.string.preference_key_poi_province),
					getString(R.string.preference_default_poi_province));
			String city = mSharedPreferences.getString(
					getString(R.string.preference_key_poi_city),
					getString(R.string.preference_default_poi_city));
			iatRecognizer.setParameter("search_area", province + city);
		}

		search_et.setText(null);
		// 设置听写监听器
		iatRecognizer.startListening(recognizerListener);
		showTip(getString(R.string.text_iat_begin));
	}

	/**
	 * Same setup as showIatInvisble, but the preference keys and defaults are read from string
	 * resources. Recognition is shown in the dialog, which sends its results to recoListener; the
	 * dialog is built once and reused.
	 */
	public void showIatDialog() {
		if (null == iatDialog) {
			// 单例模式创建实例
			iatDialog = new RecognizerDialog(SearchActivity.this, null);
		}

		String engineType = mSharedPreferences.getString(
				getString(R.string.preference_key_iat_engine),
				getString(R.string.preference_default_iat_engine));
		// 清空参数
		iatDialog.setParameter("cloud_grammar", null);

		// 设置识别引擎
		iatDialog.setParameter("domain", engineType);

		// 设置采样率
		if (mSharedPreferences.getString(
				getString(R.string.preference_key_iat_rate),
				getString(R.string.preference_default_iat_rate)).equals("rate8k"))
			iatDialog.setParameter("sample_rate", "8000");
		else
			iatDialog.setParameter("sample_rate", "16000");

		// poi检索区域设置
		if ("poi".equals(engineType)) {
			Log.d("IatPreferenceActivity==============>", "");
			String province = mSharedPreferences.getString(
					getString(R.string.preference_key_poi_province),
					getString(R.string.preference_default_poi_province));
			String city = mSharedPreferences.getString(
					getString(R.string.preference_key_poi_city),
					getString(R.string.preference_default_poi_city));
			iatDialog.setParameter("search_area", province + city);
		}
		search_et.setText(null);
		// 显示听写对话框
		iatDialog.setListener(recoListener);
		iatDialog.show();
		showTip(getString(R.string.text_iat_begin));
	}

	/**
	 * Each result is parsed from its JSON and appended, so a phrase delivered in pieces builds up
	 * in the field. The cursor is then moved to the end.
	 */
	RecognizerDialogListener recoListener = new RecognizerDialogListener() {

		public void onResult(RecognizerResult result, boolean isLast) {
			String results = null;
			results = result.getResultString();
			results = JsonParser.parseIatResult(results);
			search_et.append(results);
			search_et.setSelection(search_et.length());

		}

		/**
		 * 识别回调错误.
		 */
		public void onError(SpeechError error) {

		}

	};

	/**
	 * 听写监听器。
	 */
	RecognizerListener recognizerListener = new RecognizerListener() {

		public void onBeginOfSpeech() {
			showTip("开始说话");
		}

		// Shows the error text as a tip, then relabels the android.R.id.button1 button "开始" and
		// enables it again. The button is looked up by that id in this activity's views.
		public void onError(SpeechError error) {
			showTip(error.getPlainDescription(true));
			((Button) findViewById(android.R.id.button1))
					.setText("开始");
			((Button) findViewById(android.R.id.button1))
					.setEnabled(true);
		}

		public void onEndOfSpeech() {
			showTip("结束说话");
		}

		// Appends parsed text in the same way as recoListener; only the last result resets the
		// button.
		public void onResult(RecognizerResult results, boolean isLast) {
			String text = JsonParser.parseIatResult(results.getResultString());

			search_et.append(text);
			search_et.setSelection(search_et.length());

			if (isLast) {
				((Button) findViewById(android.R.id.button1))
						.setText("开始");
				// 按钮重新可用
				((Button) findViewById(android.R.id.button1))
						.setEnabled(true);
			}
		}

		// Each volume change replaces the tip text through the shared mToast.
		public void onVolumeChanged(int volume) {
			showTip("当前正在说话，音量大小：" + volume);
		}

		@Override
		public void onEvent(int arg0, int arg1, int arg2, String arg3) {

		}
	};

	/**
	 * 登录监听器
	 */
	private SpeechListener listener = new SpeechListener() {

		@Override
		public void onData(byte[] data) {
		}

		@Override
		public void onCompleted(SpeechError error) {
			// A login-failure toast appears only when error is non-null.
			if (error != null)
				Toast.makeText(SearchActivity.this, "登录失败",
						Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onEvent(int eventType, Bundle eventBundle) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daot_search);
		initView();
		setlisener();
		// A non-empty keyword from the intent starts a search at once, with the progress layout
		// visible until request answers.
		keyWord = getIntent().getStringExtra("book_info");
		if (keyWord != null && !keyWord.equals("")) {
			searchKeyWord_booklist.setVisibility(View.GONE);
			layout_progress.setVisibility(View.VISIBLE);
			layout_datanull.setVisibility(View.GONE);
			search_listView.setVisibility(View.VISIBLE);
			searchKeyWord_booklist.setVisibility(View.GONE);
			search_et.setText(keyWord);
			request(keyWord);
		}
	}

	private void initView() {
		// The speech utility is set up before the recognizer and dialog below are created.
		SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
		// A single Toast is reused by showTip, so a new tip replaces the current text instead of
		// queuing another toast.
		mToast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		mSharedPreferences = getSharedPreferences(
				getPackageName(), MODE_PRIVATE);
		iatRecognizer = SpeechRecognizer.createRecognizer(this, null);
		iatDialog = new RecognizerDialog(this, null);
		searchKeyWord_booklist = (ListView) findViewById(R.id.search_searchKeyWord_booklist);
		layout_progress = (RelativeLayout) findViewById(R.id.search_layout_progress);
		search_btn_yuyin = (ImageButton) findViewById(R.id.search_btn_yuyin);
		layout_datanull = (RelativeLayout) findViewById(R.id.search_layout_datanull);
		search_et = (EditText) findViewById(R.id.search_et);
		search_iv = (ImageView) findViewById(R.id.search_btn);
		search_listView = (ListView) findViewById(R.id.search_booklist);
		searchKeyWord_booklist.setCacheColorHint(0);
		searchKeyWord_booklist.setDividerHeight(0);
		search_listView.setCacheColorHint(0);
		searchKeyWordData();
	}

	// 加载历史搜索关键词
	private void searchKeyWordData() {
		// With no saved keywords, the no-data layout shows and both lists are hidden. Otherwise
		// the history list gets its adapter and only the progress layout is hidden.
		list = SharedPreferenceUtil.getSearchList();
		if (list != null && list.size() > 0) {
			searchKeyWord_adapter = new SearchKeyWordAdapter(this, list);
			searchKeyWord_booklist.setAdapter(searchKeyWord_adapter);
			searchKeyWord_adapter.notifyDataSetChanged();
			layout_progress.setVisibility(View.GONE);
		} else {
			layout_progress.setVisibility(View.GONE);
			layout_datanull.setVisibility(View.VISIBLE);
			search_listView.setVisibility(View.GONE);
			searchKeyWord_booklist.setVisibility(View.GONE);
		}
	}

	private void setlisener() {
		// 语音识别
		search_btn_yuyin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The default of true means the dialog is used unless the preference turns it off.
				// Without the dialog, a tap while listening stops recording and disables button1
				// until a result or an error re-enables it.
				boolean isShowDialog = mSharedPreferences.getBoolean(
						getString(R.string.preference_key_iat_show), true);
				if (isShowDialog) {
					showIatDialog();
				} else {
					if (null == iatRecognizer) {
						iatRecognizer = SpeechRecognizer.createRecognizer(
								SearchActivity.this, null);
					}

					if (iatRecognizer.isListening()) {
						iatRecognizer.stopListening();
						showTip("停止录音");
						((Button) findViewById(android.R.id.button1))
								.setEnabled(false);
					} else {
						showIatInvisble();
					}
				}
			}
		});
		// 搜索书
		search_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Constants.getInstance().getUmengOpt()){MobclickAgent.onEvent(SearchActivity.this, Constants.getInstance().getBookSearchID());}
				// The emptiness check uses untrimmed text, while request gets the trimmed text and
				// the saved keyword keeps its spaces. So "  " passes the check and searches for
				// "".
				if (search_et.getText().toString().equals("")) {
					Toast.makeText(SearchActivity.this, "请输入您想要搜索的书籍名称或作者姓名", Toast.LENGTH_LONG).show();
				} else {
					layout_progress.setVisibility(View.VISIBLE);
					layout_datanull.setVisibility(View.GONE);
					search_listView.setVisibility(View.GONE);
					searchKeyWord_booklist.setVisibility(View.GONE);
					SharedPreferenceUtil.saveSearchKeyWord(search_et.getText()
							.toString());
					request(search_et.getText().toString().trim());
				}
			}
		});
		// 历史搜索关键词
		searchKeyWord_booklist
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if(Constants.getInstance().getUmengOpt()){MobclickAgent.onEvent(SearchActivity.this, Constants.getInstance().getBookSearchID());}
						// position indexes list, the saved history loaded in searchKeyWordData
						// that the history adapter shows.
						search_et.setText(list.get(position));
						layout_progress.setVisibility(View.VISIBLE);
						layout_datanull.setVisibility(View.GONE);
						search_listView.setVisibility(View.GONE);
						searchKeyWord_booklist.setVisibility(View.GONE);
						request(search_et.getText().toString().trim());
					}
				});
		// 书列表
		search_listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Opening a book reopens the player and finishes this screen, so going
						// back from the detail screen does not return here.
						PlayerManagerUtil.openPlayer(SearchActivity.this);
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("book_info",
								bookList.get(position));
						intent.putExtras(bundle);
						intent.setClass(SearchActivity.this,
								BookDetailActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_left_out);
						finish();
					}
				});
	}

	public void onResume() {
		super.onResume();
		// Paired with the openPlayer calls in onKeyDown and in the book click.
		PlayerManagerUtil.closePlayer(SearchActivity.this);
	}

	@Override
	public void onStop() {
		// Cancels the pending tip and any running dictation, so nothing keeps listening after the
		// screen stops.
		mToast.cancel();

		if (iatRecognizer != null)
			iatRecognizer.cancel();

		if (iatDialog != null)
			iatDialog.cancel();

		super.onStop();
	}

	private void showTip(final String str) {
		// Null or empty text shows nothing.
		if (!TextUtils.isEmpty(str)) {
			mToast.setText(str);
			mToast.show();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PlayerManagerUtil.openPlayer(SearchActivity.this);
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	public void request(String key) {
		RequestService.getBookListByKeyWord(
				key,
				this,
				getClass().getName(), new RequestCallBack() {

					@Override
					public void onResponse(ResponseEntity response) {
						try {
							// Each search replaces bookList rather than appending to it, and the
							// book click reads from bookList, so positions match the latest
							// adapter.
							bookList = JsonUtil.jsonMapToList(
									response.getModelData(), "list",
									AppBookEntity.class);
							if (bookList.size() != 0) {
								fenlei_adapter = new BookCityFenLeiListAdapter(
										SearchActivity.this, bookList);
								search_listView.setAdapter(fenlei_adapter);
								if (fenlei_adapter.getCount() > 0) {
									unnullData(search_listView,
											layout_progress);
									layout_datanull.setVisibility(View.GONE);
								} else {
									nullData(search_listView, layout_progress);
									layout_datanull.setVisibility(View.GONE);
								}
							} else {
								// An empty result hides the progress layout and the result list
								// and shows the no-data layout.
								layout_progress.setVisibility(View.GONE);
								layout_datanull.setVisibility(View.VISIBLE);
								search_listView.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							// On failure the error is printed and the no-data layout shows, as
							// for an empty result.
							e.printStackTrace();
							layout_progress.setVisibility(View.GONE);
							layout_datanull.setVisibility(View.VISIBLE);
							search_listView.setVisibility(View.GONE);
						}
					}
				});
	}

}
