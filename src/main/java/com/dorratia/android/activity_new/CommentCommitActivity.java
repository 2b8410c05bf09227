/*
 * Lets the user write a comment and a rating for a book and send them with
 * RequestService.saveAppComment. On commit, the text and rating are read and the form is swapped
 * for a progress layout. checkCommentTextLength then normalizes the text and accepts 1 to 140
 * characters. If the check or the upload fails, the form returns with a toast; on success the
 * server's message is shown, the player is opened and the activity finishes. Leaving through the
 * back image or the Back key also finishes with a slide-right transition and opens the player.
 */
package com.dorratia.android.activity_new;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorratia.android.R;
import com.dorratia.android.core.RequestService;
import com.dorratia.android.core.callback.RequestCallBack;
import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.util.JsonUtil;
import com.dorratia.android.util.PlayerManagerUtil;
import com.dorratia.android.util.ShareData;

public class CommentCommitActivity extends BaseActivity {

	/**
	 * Taken from the "book_info" extra; its id is sent with the comment.
	 */
	public AppBookEntity bookEntity;// 图书数据信息
	
	private ImageView back_iv;
	private ImageView commit;
	private EditText commit_et;
	
	/** 请求类的标志 */
	private String tag = getClass().getName();
	private RatingBar comment_pingfen;
	/**
	 * Shown while the upload is pending; comment_text_ll holds the form and is swapped with it.
	 */
	public RelativeLayout comment_text_pg_layout;
	public LinearLayout comment_text_ll;

	/**
	 * Message read from the reply under the key "true" and shown as a toast.
	 */
	public String callback_str;
	// 评论内容
	public String commentText = null;
	/**
	 * Rating sent with the comment, read from the rating bar (5 stars at first).
	 */
	public Float commnet_pingfen_score = 5.0f;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.daot_comment_text);
	    bookEntity = (AppBookEntity) getIntent().getSerializableExtra("book_info");
		initView();
		setListener();
	}
	
	public void initView()
	{
		back_iv = (ImageView) findViewById(R.id.comment_text_back);
		commit = (ImageView) findViewById(R.id.comment_text_done_commit);
		commit_et = (EditText) findViewById(R.id.comment_edittext);
		comment_text_pg_layout = (RelativeLayout) findViewById(R.id.comment_text_pg_layout);
		comment_text_ll = (LinearLayout) findViewById(R.id.comment_text_ll);
		comment_pingfen = (RatingBar) findViewById(R.id.comment_ratingbar_ll);
	}
	
	public void setListener()
	{
		back_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(
						R.anim.slide_right_in,
						R.anim.slide_right_out);
				PlayerManagerUtil.openPlayer(CommentCommitActivity.this);
			}
		});
		
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				commentText = commit_et.getText().toString();
				commnet_pingfen_score = comment_pingfen.getRating();
				// The form is hidden before validation, so every failing branch below must make it
				// visible again.
				comment_text_ll.setVisibility(View.GONE);
				comment_text_pg_layout.setVisibility(View.VISIBLE);
				if(checkCommentTextLength()){
					// Sends the user's email from ShareData, the book id, the normalized text and
					// the rating; the callback either finishes the activity or restores the form.
					RequestService.saveAppComment("A19000001",ShareData.user.getEmail(), bookEntity.getBIdNo(), commentText, commnet_pingfen_score, CommentCommitActivity.this, tag, new RequestCallBack() {
					@Override
					public void onResponse(ResponseEntity response) {
						if (response != null && response.getModelData() != null) 
						{
							try {
								// If this value cannot be read, the catch block restores the form
								// and shows the retry toast.
								callback_str = JsonUtil.jsonMapToObject(response.getModelData(), "true", String.class);
								Toast.makeText(CommentCommitActivity.this, callback_str, Toast.LENGTH_LONG).show();
								PlayerManagerUtil.openPlayer(CommentCommitActivity.this);
								finish();
							} catch (Exception e) {
								e.printStackTrace();
								comment_text_ll.setVisibility(View.VISIBLE);
								comment_text_pg_layout.setVisibility(View.GONE);
								Toast.makeText(CommentCommitActivity.this, "评论上传失败，请您稍后重试", Toast.LENGTH_LONG).show();
							}
						}else{
							// A null response, missing model data or an unreadable reply brings the
							// form back so the user can retry.
							comment_text_ll.setVisibility(View.VISIBLE);
							comment_text_pg_layout.setVisibility(View.GONE);
							Toast.makeText(CommentCommitActivity.this, "评论上传失败，请您稍后重试", Toast.LENGTH_LONG).show();
						}
					}
				});
				}else{
					comment_text_ll.setVisibility(View.VISIBLE);
					comment_text_pg_layout.setVisibility(View.GONE);
					Toast.makeText(CommentCommitActivity.this, "评论文字为空或大于140字", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	/**
	 * Rewrites commentText in place, turning line breaks into spaces and trimming, so the
	 * normalized text is what gets sent; e.g. " hi\n" becomes "hi" (length 2, accepted), while
	 * null, blank or 141+ characters returns false.
	 */
	public boolean checkCommentTextLength()
	{
		boolean check = false;
		if(commentText != null){
			commentText = commentText.replaceAll("\n", " ").replaceAll("\r", " ").trim();
			if(!commentText.equals("") && commentText.length() >= 1 && commentText.length() <= 140){
				check = true;
			}
		}
		return check;
	}
	
	// 添加左右进入的过度动画
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(
					R.anim.slide_right_in,
					R.anim.slide_right_out);
			// The base handler still runs afterwards, so the key is not consumed here.
			PlayerManagerUtil.openPlayer(this);
		}
		return super.onKeyDown(keyCode, event);
	}
}
