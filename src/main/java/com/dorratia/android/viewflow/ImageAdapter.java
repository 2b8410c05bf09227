/*
 * Supplies an endlessly repeating banner of subject images, each loaded through the shared
 * ImageLoader and opening that subject's activity when tapped. getCount reports Integer.MAX_VALUE
 * so the hosting view can keep scrolling, and getView folds each position back onto the subject
 * list by modulo. Rows are recycled through a ViewHolder kept as the view's tag. The context must
 * be an Activity, because the click handler casts it to apply the transition animation.
 */
package com.dorratia.android.viewflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorratia.android.R;
import com.dorratia.android.activity_new.ZhuanTiBookActivity;
import com.dorratia.android.entity.GalleryEntity;
import com.dorratia.android.entity.SubjectEntity;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.util.Constants;
import com.dorratia.android.util.EnvironmentUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<SubjectEntity> galleryBookList;
	private DisplayImageOptions options;
	private AppBookEntity bookEntity;
	private GalleryEntity galleryEntity;

	public ImageAdapter(Context context, List<SubjectEntity> bookList) {
		mContext = context;
		galleryBookList = bookList;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// The raw position is returned as both item and id, rather than the subject at that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row inflates the layout and builds a holder; a recycled row reuses the
		// holder from its tag.
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.daot_image_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.gallery_imgview_default);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The adapter reports an endless count, so map the position onto the real list
		final int relPosition = position % galleryBookList.size();
		// One placeholder drawable covers loading, empty-URL and failed loads, and images are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.daot_banner_default)
				.showImageForEmptyUri(R.drawable.daot_banner_default)
				.showImageOnFail(R.drawable.daot_banner_default)
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
		// The image URL is set as the view's tag before loading; for example, with 5 subjects,
		// position 12 shows index 12 % 5 = 2.
		viewHolder.imageView.setTag(galleryBookList.get(relPosition).getSubjectBigImageUrl());
		ImageLoader.getInstance().displayImage(galleryBookList.get(relPosition).getSubjectBigImageUrl(), viewHolder.imageView,options);
		
		setEntity(galleryBookList.get(relPosition));
		
		// Each bind replaces the listener, so a recycled row opens the subject it now shows, using
		// the final relPosition captured here.
		viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A status of -1 only shows a toast; otherwise the subject is logged to analytics
				// when enabled, then passed serialized under "zhuanti_info".
				if(EnvironmentUtils.getNetworkStatus(mContext) == -1){
					Toast.makeText(mContext, "网络不给力,请检查网络", Toast.LENGTH_SHORT).show();
				} else {
					if(galleryBookList == null){
						Toast.makeText(mContext, "正在努力加载，请稍后...", Toast.LENGTH_LONG).show();
					} else {
					//开启友盟统计
					if(Constants.getInstance().getUmengOpt()){
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("subjectIdNo", galleryBookList.get(relPosition).getSubjectIdNo());
						params.put("subjectName", galleryBookList.get(relPosition).getSubjectNameCode());
						MobclickAgent.onEvent(mContext, Constants.getInstance().getGalleryClickID(), params);
					}

						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("zhuanti_info", galleryBookList.get(relPosition));
						intent.putExtras(bundle);
						intent.setClass(mContext, ZhuanTiBookActivity.class);
						mContext.startActivity(intent);
						((Activity) mContext).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Caches the image view so recycled rows skip findViewById.
	 */
	class ViewHolder{
		ImageView imageView;
	}
	
	public void setEntity(SubjectEntity subject){
		bookEntity = new AppBookEntity();
		bookEntity.setBIdNo(subject.getSubjectIdNo());
	}
}
