/*
 * Shows a book's introduction and its comment list inside the host book-detail activity, and leads
 * on to the full comment list or the comment-writing screen. The host is held in context and most
 * methods read the current book from it. onCreateView inflates the layout, finds the views and
 * wires the click listeners. onResume then fills in the introduction and, when a book exists,
 * requests the comments; the callback replaces the list and builds a new adapter. Two arrow images
 * take turns to expand the introduction to its full line count or collapse it to two lines. Both
 * comment buttons first check for a logged-in user.
 */
package com.dorratia.android.fragment_new;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorratia.android.ListViewForScrollView;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.BookDetailActivity;
import com.dorratia.android.activity_new.CommentActivity;
import com.dorratia.android.activity_new.CommentCommitActivity;
import com.dorratia.android.adapter_new.BookDetailJieShaoCommentListAdapter;
import com.dorratia.android.core.RequestService;
import com.dorratia.android.core.callback.RequestCallBack;
import com.dorratia.android.entity.AppCommentEntity;
import com.dorratia.android.entity.PagerEntity;
import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.util.JsonUtil;
import com.dorratia.android.util.PlayerManagerUtil;
import com.dorratia.android.util.SharedPreferenceUtil;

import java.util.List;

/** 
* @Description: 介绍界面
*/
@SuppressLint("ValidFragment")
public class BookDetailJieShaoFragment extends Fragment {

	/**
	 * Host activity. It is set by the first constructor and then always replaced in onCreate with
	 * getActivity(), so a host that is not a BookDetailActivity fails the cast there.
	 */
	private BookDetailActivity context;
	/**
	 * The class name, passed to RequestService as the request tag.
	 */
	private String tag = getClass().getName();
	private ImageView daot_book_jieshao_text;//展开收缩
	private ImageView daot_book_jieshao_text_1;//展开收缩
	private ScrollView bookdetail_scroll;
	private RelativeLayout book_city_jieshao_layout;
	private TextView bookdetail_introduce;
	private ImageView bookdetail_pinglun_check_more;
	private ListViewForScrollView listViewForScrollView;//评论
	/**
	 * Stays null until the first usable response arrives. The view-more click reads it to choose
	 * between opening CommentActivity and showing a no-comments toast.
	 */
	private List<AppCommentEntity> comment_list ;//评论列表
	private PagerEntity pagerEntity = null;
	/**
	 * A new adapter is built on each comment response rather than refreshing the old one.
	 */
	public BookDetailJieShaoCommentListAdapter bookDetailJieShaoCommentListAdapter;
	private ImageView woyaopinglun;//我要评论
	
	public BookDetailJieShaoFragment(BookDetailActivity context) {
		this.context = context;
	}
	
	/**
	 * The system recreates the fragment through this one; onCreate then takes the host.
	 */
	public BookDetailJieShaoFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = (BookDetailActivity) getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.daot_bookdetail_jieshao_fragment, container ,false);
		findViewById(view);
		setListener();
		return view;
	}
	
	/**
	 * 根据ID查找控件
	 * @param view
	 */
	private void findViewById(View view){
		daot_book_jieshao_text = (ImageView) view.findViewById(R.id.daot_book_jieshao_text);
		daot_book_jieshao_text_1 = (ImageView) view.findViewById(R.id.daot_book_jieshao_text_1);
		bookdetail_scroll = (ScrollView) view.findViewById(R.id.bookdetail_scroll);
		// Scrolls the freshly inflated scroll view back to its top.
		bookdetail_scroll.smoothScrollTo(0, 0);
		book_city_jieshao_layout = (RelativeLayout) view.findViewById(R.id.book_city_jieshao_layout);
		bookdetail_introduce = (TextView) view.findViewById(R.id.bookdetail_introduce);
		bookdetail_pinglun_check_more = (ImageView) view.findViewById(R.id.bookdetail_pinglun_check_more);
		listViewForScrollView = (ListViewForScrollView) view.findViewById(R.id.bookdetail_commentlist_lv);
		woyaopinglun = (ImageView) view.findViewById(R.id.bookdetail_woyaopinglun);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		// The intro and comments reload on every resume, so the list is fresh again after
		// returning from the comment screens. Without a book there are no comments to ask for.
		initData();
		if (context.getBookEntity() != null) {
			request();
		}
		super.onResume();
	}
	
	/**
	 * 获取评论
	 */
	private void request(){
		// Asks for comments on the current book's BIdNo and passes the host as context. It is only
		// reached from onResume when getBookEntity() is not null, because getBIdNo() is called on
		// that entity.
		RequestService.getAppCommentList(context.getBookEntity().getBIdNo(), "A19000001", "1", context, tag, new RequestCallBack() {
			@Override
			public void onResponse(ResponseEntity response) {
				// A null response or null model data leaves the previous list and adapter on
				// screen.
				if(response != null && response.getModelData() != null){
					try {
						// Parses the "commentList" entry of the model data into AppCommentEntity
						// objects. A parse or adapter failure is printed and swallowed, and the
						// old list stays in place.
						comment_list= JsonUtil.jsonMapToList(response.getModelData(), "commentList", AppCommentEntity.class);
						bookDetailJieShaoCommentListAdapter = new BookDetailJieShaoCommentListAdapter(context, comment_list);
						listViewForScrollView.setAdapter(bookDetailJieShaoCommentListAdapter);
						bookDetailJieShaoCommentListAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		if(context.getBookEntity() != null){
			// Without a book, the scroll view is hidden and the placeholder layout is shown
			// instead. With a book, the description is shown with leading spaces as an indent.
			bookdetail_introduce.setText("       "+context.getBookEntity().getBSimpleDescrCode());
			bookdetail_scroll.setVisibility(View.VISIBLE);
			book_city_jieshao_layout.setVisibility(View.GONE);
		}else{
			bookdetail_scroll.setVisibility(View.GONE);
			book_city_jieshao_layout.setVisibility(View.VISIBLE);
		}
	}
	
	public void setListener(){
		daot_book_jieshao_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 展开
				if(bookdetail_introduce.getLineCount()>2){
					bookdetail_introduce.setMaxLines(bookdetail_introduce.getLineCount());
				}
				daot_book_jieshao_text.setVisibility(View.GONE);
				daot_book_jieshao_text_1.setVisibility(View.VISIBLE);
			}
		});
		daot_book_jieshao_text_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 收缩
				if(bookdetail_introduce.getLineCount()>2){
					bookdetail_introduce.setMaxLines(2);
				}
				daot_book_jieshao_text.setVisibility(View.VISIBLE);
				daot_book_jieshao_text_1.setVisibility(View.GONE);
			}
		});
		
		//查看更多
		bookdetail_pinglun_check_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A null user id means nobody is logged in, so a toast is shown and nothing opens.
				if (SharedPreferenceUtil.getUserd() == null) {
					Toast.makeText(getActivity(), "您还未登录", Toast.LENGTH_LONG).show();
				}else{
					// The check is false both before the comments have loaded and when the list is
					// empty. The book travels under the "book_info" key.
					if (comment_list != null && comment_list.size()>0) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("book_info", context.getBookEntity());
						intent.putExtras(bundle);
						intent.setClass(getActivity(),CommentActivity.class);
						getActivity().startActivity(intent);
						// Called after startActivity so the new screen slides in from the left.
						getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}else{
						Toast.makeText(getActivity(), "当前没有评论内容", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		
		woyaopinglun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 我要评论
				if (SharedPreferenceUtil.getUserd() == null) {
					Toast.makeText(getActivity(), "您还未登录", Toast.LENGTH_LONG).show();
				}else{
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// The comment screen gets the book under the same "book_info" key as
					// CommentActivity.
					bundle.putSerializable("book_info", context.getBookEntity());
					intent.putExtras(bundle);
					intent.setClass(getActivity(),CommentCommitActivity.class);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					// Only the write-comment path calls closePlayer. Viewing more comments leaves
					// playback alone.
					PlayerManagerUtil.closePlayer(getActivity());
				}
			}
		});
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
}
