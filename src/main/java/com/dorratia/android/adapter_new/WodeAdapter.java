/*
 * Builds the rows of the screen's list, where each row holds several tappable areas. getView
 * reuses views through a ViewHolder tag and, on every bind, attaches a fresh listener to five of
 * the areas. Each listener obtains a Message from the handler given at construction, sets a
 * WodeActivity code in what and sends it, leaving the response to the activity. No listener
 * changes the row itself.
 */
package com.dorratia.android.adapter_new;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.dorratia.android.R;
import com.dorratia.android.activity_new.WodeActivity;

import java.util.List;

/**
 * Rows of the "wode" screen. Each area in a row posts its own what code to the activity's handler:
 * dorratia_xiazai 2, dorratia_shoucang 3, dorratia_jilu 4, dorratia_shangcheng 5, dorratia_shezhi 6.
 */
public class WodeAdapter extends BaseAdapter
{
	private WodeActivity activity;
	/**
	 * Only its size is used. The string values never reach a row.
	 */
	private List<String> arrays = null;
	private Handler handler = null;

	public WodeAdapter(WodeActivity activity, List<String> arrays, Handler handler)
	{
		this.arrays = arrays;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public int getCount()
	{
		// arrays must be non-null, since size() is called without a check.
		return arrays.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (view == null)
		{
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.daot_wode_list_item, null);
			viewHolder.dorratia_xiazai = (RelativeLayout) view.findViewById(R.id.dorratia_xiazai);
			viewHolder.dorratia_shoucang = (RelativeLayout) view.findViewById(R.id.dorratia_shoucang);
			viewHolder.dorratia_jilu = (RelativeLayout) view.findViewById(R.id.dorratia_jilu);
			viewHolder.dorratia_shangcheng = (RelativeLayout) view.findViewById(R.id.dorratia_shangcheng);
			viewHolder.dorratia_shezhi = (RelativeLayout) view.findViewById(R.id.dorratia_shezhi);
			// Unlike the other five areas, this one receives no click listener below.
			viewHolder.dorratia_touming = (RelativeLayout) view.findViewById(R.id.dorratia_touming);
			view.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) view.getTag();
		}
		// The listeners ignore position, so every row posts the same five codes whichever row was
		// tapped.
		viewHolder.dorratia_xiazai.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// obtainMessage binds the message to the handler, and sendToTarget queues it to
				// run on that handler's thread.
				Message mes = handler.obtainMessage();
				mes.what = WodeActivity.WODE_XIAZAI;
				mes.sendToTarget();
			}
		});
		viewHolder.dorratia_shoucang.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Message mes = handler.obtainMessage();
				mes.what = WodeActivity.WODE_SHOUCANG;
				mes.sendToTarget();
			}
		});
		viewHolder.dorratia_jilu.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Message mes = handler.obtainMessage();
				mes.what = WodeActivity.WODE_JILU;
				mes.sendToTarget();
			}
		});
		viewHolder.dorratia_shangcheng.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Message mes = handler.obtainMessage();
				mes.what = WodeActivity.WODE_SHANGCHENG;
				mes.sendToTarget();
			}
		});
		viewHolder.dorratia_shezhi.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Message mes = handler.obtainMessage();
				mes.what = WodeActivity.WODE_SHEZHI;
				mes.sendToTarget();
			}
		});
		return view;
	}

	static final class ViewHolder
	{
		RelativeLayout dorratia_xiazai, dorratia_shoucang, dorratia_jilu, dorratia_shangcheng, dorratia_shezhi, dorratia_touming;
	}
}
