/*
 * Turns a list of AppTypeEntity into one text row per entry, each row showing the entry's
 * getTypeNameCode value.
 */
package com.dorratia.android.adapter_new;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorratia.android.R;
import com.dorratia.android.entity.AppTypeEntity;

import java.util.List;

public class LibraryClassTypeListViewAdapter extends BaseAdapter {
	private List<AppTypeEntity> classTypeList;
	private Context context;

	public LibraryClassTypeListViewAdapter(Context context, List<AppTypeEntity> classTypeList) {
		this.classTypeList = classTypeList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem and getView are not asked for any position.
		return classTypeList==null?0:classTypeList.size();
	}

	@Override
	public Object getItem(int position) {
		return classTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent drops the root's layout parameters; the tag keeps the
			// TextView so recycled rows skip findViewById.
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.daot_library_class_type_listview_item, null);//填充布局
			// 创建缓冲Holder
			holder = new ViewHolder();
			holder.classTypeName = ((TextView) convertView
					.findViewById(R.id.library_type_tv));//查找出内部view， 并放入ViewHolder
			// 将Holder储存到convertView中
			convertView.setTag(holder);
		} else {
			// 从缓冲中获取Holder
			holder = (ViewHolder) convertView.getTag();
		}
		if (classTypeList!=null){
			//给数据赋值
			AppTypeEntity classTypeEntity = classTypeList.get(position);

			// Each bind overwrites the text, so a recycled row never shows its previous entry.
			holder.classTypeName.setText(classTypeEntity.getTypeNameCode());
		}



		return convertView;
	}

	/**
	 * Caches the single TextView of a row.
	 */
	class ViewHolder {
		TextView classTypeName;
	}

}
