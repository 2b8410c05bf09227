/*
 * Shows selectable background images in a grid. Each image has a check mark that is set to
 * selected only for the entry whose path equals the current default path. Views are reused through
 * a ViewHolder tag. setmDefaultBgPath changes which entry is marked, and the new mark appears once
 * rows are redrawn.
 */
package com.dorratia.android.adapter_new;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorratia.android.R;
import com.dorratia.android.entity_new.BgEntity;

import java.util.List;

public class WodeBackgroundAdapter extends BaseAdapter
{
	private List<BgEntity> bgList;
	private Context context;
	private String mDefaultBgPath;

	public WodeBackgroundAdapter(List<BgEntity> list, Context context, String mDefaultBgPath)
	{
		bgList = list;
		this.context = context;
		this.mDefaultBgPath = mDefaultBgPath;
	}

	@Override
	public int getCount()
	{
		return bgList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return bgList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if(null == convertView)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.daot_wode_background_item, null);
			viewHolder.backgroundIv = (ImageView) convertView.findViewById(R.id.dorratia_gridview_item_iv);
			viewHolder.checkedIv = (ImageView) convertView.findViewById(R.id.dorratia_gridview_item_checked_iv);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Each bind wraps the entry's bitmap in a new BitmapDrawable. setBackgroundDrawable is the
		// older form of setBackground.
		viewHolder.backgroundIv.setBackgroundDrawable(new BitmapDrawable(bgList.get(position).bitmap));
		// The comparison is called on the entry's path, so a null path throws here, while a null
		// default path simply matches no entry.
		if (bgList.get(position).path.equals(mDefaultBgPath))
		{
			// Both branches set a resource, so a recycled view never keeps the mark from its
			// previous row.
			viewHolder.checkedIv.setBackgroundResource(R.drawable.dorratia_select);
		} else
		{
			viewHolder.checkedIv.setBackgroundResource(R.drawable.dorratia_no_select);
		}
		return convertView;
	}

	private class ViewHolder
	{
		ImageView backgroundIv, checkedIv;
	}

	public void setmDefaultBgPath(String mDefaultBgPath)
	{
		this.mDefaultBgPath = mDefaultBgPath;
	}
}
