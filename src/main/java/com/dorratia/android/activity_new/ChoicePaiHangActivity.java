/*
 * Presents four ranking entries (new books, hot, comments, collection) that each open
 * RanKBookActivity with one item of a ranking list fetched from the server. The list is requested
 * once in onCreate and kept in rankList. A click uses the stored list if it has arrived, or
 * fetches it again and then navigates from the callback. Each entry is tied to a fixed index in
 * the list (0 to 3), and that item travels to the next screen as the serializable "zhuanti_info"
 * extra. When Umeng analytics is turned on, each navigation also logs an event with the item's id
 * and name code.
 */
package com.dorratia.android.activity_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorratia.android.R;
import com.dorratia.android.core.ApplicationController;
import com.dorratia.android.core.RequestService;
import com.dorratia.android.core.callback.RequestCallBack;
import com.dorratia.android.entity.AppRankEntity;
import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.util.Constants;
import com.dorratia.android.util.EnvironmentUtils;
import com.dorratia.android.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class ChoicePaiHangActivity extends BaseActivity{
	/**
	 * The four tappable rows, in the same order as the list indexes they open: new books 0, hot 1,
	 * comments 2, collection 3.
	 */
	private RelativeLayout choice_paihang_newbook,choice_paihang_hot,choice_paihang_pinglun,choice_paihang_shoucang;
	/**
	 * Null until the first ranking response has been parsed; the click handlers read this to
	 * decide between navigating at once and fetching first.
	 */
	private List<AppRankEntity> rankList;
	/**
	 * Request tag shared by every ranking request this activity makes, so onStop can cancel all of
	 * them with one call.
	 */
	private String tag = getClass().getName();
	private long exitTime = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_paihang_fragment);
		// The request only starts an asynchronous fetch, so it can be issued before the views are
		// bound; its callback only fills rankList and never touches a view.
		request();
		findViewById();
		setListener();
	}
	
	// 动态绑定的控件写此处
	private void findViewById() {
		choice_paihang_newbook = (RelativeLayout) findViewById(R.id.choice_paihang_newbook);
		choice_paihang_hot = (RelativeLayout) findViewById(R.id.choice_paihang_hot);
		choice_paihang_pinglun = (RelativeLayout) findViewById(R.id.choice_paihang_pinglun);
		// The collection ranking (收藏榜) opens entry 3.
		choice_paihang_shoucang = (RelativeLayout) findViewById(R.id.choice_paihang_shoucang);
	}
	
	/**
	 * Prefetches the ranking list so that a later click can navigate without waiting; a parse
	 * failure is printed and leaves rankList null, and the click handlers then fetch again.
	 */
	public void request(){
		RequestService.getRankingList("A19000001",ChoicePaiHangActivity.this, tag, new RequestCallBack() {
			@Override
			public void onResponse(ResponseEntity response) {
				try {
					// Reads the "list" array from the response's model data, turning each element
					// into an AppRankEntity.
					rankList = JsonUtil.jsonMapToList(response.getModelData(), "list", AppRankEntity.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void setListener(){
		// The new-books row opens list entry 0; the other three handlers repeat this same shape
		// with indexes 1, 2 and 3.
		choice_paihang_newbook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A status of -1 from EnvironmentUtils makes the tap show the "network is poor,
				// please check the network" toast and do nothing more.
				if (EnvironmentUtils.getNetworkStatus(ChoicePaiHangActivity.this)==-1) {
					Toast.makeText(ChoicePaiHangActivity.this, "网络不给力,请检查网络", Toast.LENGTH_SHORT).show();
				} else {
					// The prefetch has not produced a list yet, so fetch it now and navigate from
					// the callback; the parsed list is also stored, so later taps take the direct
					// branch.
					if (rankList==null) {
						RequestService.getRankingList("A19000001",ChoicePaiHangActivity.this, tag, new RequestCallBack() {
							@Override
							public void onResponse(ResponseEntity response) {
								try {
									rankList = JsonUtil.jsonMapToList(response.getModelData(), "list", AppRankEntity.class);
									// The analytics event is sent only when the Umeng option is
									// on; it records the chosen entry's book-list id (as a string)
									// and name code under the new-book-list click event id.
									if (Constants.getInstance().getUmengOpt()) {
										HashMap<String,String> eventMap = new HashMap<String,String>();
										eventMap.put("rankIdNo",String.valueOf(rankList.get(0).getBookListIdNo()));
										eventMap.put("rankName", rankList.get(0).getBookListNameCode());
										MobclickAgent.onEvent(ChoicePaiHangActivity.this,Constants.getInstance().getXinshuBangClickID(),eventMap);
									}
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									// The receiving screen reads the selected ranking entry from
									// this "zhuanti_info" key.
									bundle.putSerializable("zhuanti_info", rankList.get(0));
									intent.putExtras(bundle);
									intent.setClass(ChoicePaiHangActivity.this, RanKBookActivity.class);
									startActivity(intent);
									// The slide animation must be set right after startActivity to
									// apply to this transition.
									ChoicePaiHangActivity.this.overridePendingTransition(R.anim.slide_left_in,
											R.anim.slide_left_out);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					} else {
						if (Constants.getInstance().getUmengOpt()) {
							HashMap<String,String> eventMap = new HashMap<String,String>();
							eventMap.put("rankIdNo",String.valueOf(rankList.get(0).getBookListIdNo()));
							eventMap.put("rankName", rankList.get(0).getBookListNameCode());
							MobclickAgent.onEvent(ChoicePaiHangActivity.this,Constants.getInstance().getXinshuBangClickID(),eventMap);
						}
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("zhuanti_info", rankList.get(0));
						intent.putExtras(bundle);
						intent.setClass(ChoicePaiHangActivity.this, RanKBookActivity.class);
						startActivity(intent);
						ChoicePaiHangActivity.this.overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_left_out);
					}
				}
			}
		});
		
		// Hot ranking: same flow as the new-books row, using list entry 1, so the list must hold
		// at least two entries.
		choice_paihang_hot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (EnvironmentUtils.getNetworkStatus(ChoicePaiHangActivity.this)==-1) {
					Toast.makeText(ChoicePaiHangActivity.this, "网络不给力,请检查网络", Toast.LENGTH_SHORT).show();
				} else {
					if (rankList==null) {
						RequestService.getRankingList("A19000001",ChoicePaiHangActivity.this, tag, new RequestCallBack() {
							@Override
							public void onResponse(ResponseEntity response) {
								try {
									rankList = JsonUtil.jsonMapToList(response.getModelData(), "list", AppRankEntity.class);
									if (Constants.getInstance().getUmengOpt()) {
										HashMap<String,String> eventMap = new HashMap<String,String>();
										eventMap.put("rankIdNo",String.valueOf(rankList.get(1).getBookListIdNo()));
										eventMap.put("rankName", rankList.get(1).getBookListNameCode());
										MobclickAgent.onEvent(ChoicePaiHangActivity.this,Constants.getInstance().getXinshuBangClickID(),eventMap);
									}
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putSerializable("zhuanti_info", rankList.get(1));
									intent.putExtras(bundle);
									intent.setClass(ChoicePaiHangActivity.this, RanKBookActivity.class);
									startActivity(intent);
									ChoicePaiHangActivity.this.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					} else {
						if (Constants.getInstance().getUmengOpt()) {
							HashMap<String,String> eventMap = new HashMap<String,String>();
							eventMap.put("rankIdNo",String.valueOf(rankList.get(1).getBookListIdNo()));
							eventMap.put("rankName", rankList.get(1).getBookListNameCode());
							MobclickAgent.onEvent(ChoicePaiHangActivity.this,Constants.getInstance().getXinshuBangClickID(),eventMap);
						}
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("zhuanti_info", rankList.get(1));
						intent.putExtras(bundle);
						intent.setClass(ChoicePaiHangActivity.this, RanKBookActivity.class);
						startActivity(intent);
						ChoicePaiHangActivity.this.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
					}
				}
			}
		});
		
		// Comment ranking: same flow, using list entry 2, so at least three entries are needed.
		choice_paihang_pinglun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (EnvironmentUtils.getNetworkStatus(ChoicePaiHangActivity.this)==-1) {
					Toast.makeText(ChoicePaiHangActivity.this, "网络不给力,请检查网络", Toast.LENGTH_SHORT).show();
				} else {
					if (rankList==null) {
						RequestService.getRankingList("A19000001",ChoicePaiHangActivity.this, tag, new RequestCallBack() {
							@Override
							public void onResponse(ResponseEntity response) {
								try {
									rankList = JsonUtil.jsonMapToList(response.getModelData(), "list", AppRankEntity.class);
									if (Constants.getInstance().getUmengOpt()) {
										HashMap<String,String> eventMap = new HashMap<String,String>();
										eventMap.put("rankIdNo",String.valueOf(rankList.get(2).getBookListIdNo()));
										eventMap.put("rankName", rankList.get(2).getBookListNameCode());
										MobclickAgent.onEvent(ChoicePaiHangActivity.this,Constants.getInstance().getXinshuBangClickID(),eventMap);
									}
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putSerializable("zhuanti_info", rankList.get(2));
									intent.putExtras(bundle);
									intent.setClass(ChoicePaiHangActivity.this, RanKBookActivity.class);
									startActivity(intent);
									ChoicePaiHangActivity.this.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					} else {
						if (Constants.getInstance().getUmengOpt()) {
							HashMap<String,String> eventMap = new HashMap<String,String>();
							eventMap.put("rankIdNo",String.valueOf(rankList.get(2).getBookListIdNo()));
							eventMap.put("rankName", rankList.get(2).getBookListNameCode());
							MobclickAgent.onEvent(ChoicePaiHangActivity.this,Constants.getInstance().getXinshuBangClickID(),eventMap);
						}
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("zhuanti_info", rankList.get(2));
						intent.putExtras(bundle);
						intent.setClass(ChoicePaiHangActivity.this, RanKBookActivity.class);
						startActivity(intent);
						ChoicePaiHangActivity.this.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
					}
				}
			}
		});
		
		// Same flow again, using list entry 3, which needs at least four entries.
		choice_paihang_shoucang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (EnvironmentUtils.getNetworkStatus(ChoicePaiHangActivity.this)==-1) {
					Toast.makeText(ChoicePaiHangActivity.this, "网络不给力,请检查网络", Toast.LENGTH_SHORT).show();
				} else {
					if (rankList==null) {
						RequestService.getRankingList("A19000001",ChoicePaiHangActivity.this, tag, new RequestCallBack() {
							@Override
							public void onResponse(ResponseEntity response) {
								try {
									rankList = JsonUtil.jsonMapToList(response.getModelData(), "list", AppRankEntity.class);
									if (Constants.getInstance().getUmengOpt()) {
										HashMap<String,String> eventMap = new HashMap<String,String>();
										eventMap.put("rankIdNo",String.valueOf(rankList.get(3).getBookListIdNo()));
										eventMap.put("rankName", rankList.get(3).getBookListNameCode());
										MobclickAgent.onEvent(ChoicePaiHangActivity.this,Constants.getInstance().getXinshuBangClickID(),eventMap);
									}
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putSerializable("zhuanti_info", rankList.get(3));
									intent.putExtras(bundle);
									intent.setClass(ChoicePaiHangActivity.this, RanKBookActivity.class);
									startActivity(intent);
									ChoicePaiHangActivity.this.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					} else {
						if (Constants.getInstance().getUmengOpt()) {
							HashMap<String,String> eventMap = new HashMap<String,String>();
							eventMap.put("rankIdNo",String.valueOf(rankList.get(3).getBookListIdNo()));
							eventMap.put("rankName", rankList.get(3).getBookListNameCode());
							MobclickAgent.onEvent(ChoicePaiHangActivity.this,Constants.getInstance().getXinshuBangClickID(),eventMap);
						}
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("zhuanti_info", rankList.get(3));
						intent.putExtras(bundle);
						intent.setClass(ChoicePaiHangActivity.this, RanKBookActivity.class);
						startActivity(intent);
						ChoicePaiHangActivity.this.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
					}
				}
			}
		});
	}


	/**
	 * Cancels the ranking requests still pending under this activity's tag, so their callbacks do
	 * not fill rankList or start a screen after the activity has stopped.
	 */
	@Override
	public void onStop() {
		super.onStop();
		ApplicationController.getInstance().cancelPendingRequests(tag);
	}
	}
