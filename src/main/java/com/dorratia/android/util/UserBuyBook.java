package com.dorratia.android.util;

import android.content.Context;

import com.dorratia.android.core.RequestService;
import com.dorratia.android.core.callback.RequestCallBack;
import com.dorratia.android.entity.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Caches the ids of books the user has bought in a static list, filled from the server and queried
 * by checkUserBuyBook.
 */
public class UserBuyBook {
	private static List<String> bookIdList = new ArrayList<String>();

	public static void setUserBuyBookList(final Context mContext) {
		if (EnvironmentUtils.getNetworkStatus(mContext) != -1) {
			RequestService.getUserBuyBookList(mContext,
					"userBuyBookList",
					new RequestCallBack() {

						@Override
						public void onResponse(ResponseEntity entity) {
							try {
								List<String> user_bookIdList = JsonUtil
										.jsonMapToList(
												entity.getModelData(),
												"bookList",
												String.class);
								if (user_bookIdList != null) {
									// Ids are appended, not replaced, so two loads without
									// clearBookIdList in between can hold duplicates; contains is
									// unaffected.
									bookIdList.addAll(user_bookIdList);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			
		}
	}

	public static boolean checkUserBuyBook(String bookId) {
		// Exact match through equals; false until a response has filled the list, and again after
		// clearBookIdList.
		return bookIdList.contains(bookId);
	}
	
	public static void clearBookIdList(){
		bookIdList.clear();
	}

}
