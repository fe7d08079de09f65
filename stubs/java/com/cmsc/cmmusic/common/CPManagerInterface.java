package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmsc.cmmusic.common.data.OrderResult;

/**
 * Plain stand-in for the China Mobile music/billing SDK's CPManagerInterface. A monthly order is
 * never paid: openCPMonth answers the order as failed (code UNPAID_CODE) through the callback, on
 * the main looper. Only a test's own call to setAnswer makes it answer otherwise.
 */
public class CPManagerInterface {

	public static final String UNPAID_CODE = "999999";
	public static final String UNPAID_MSG = "未订购";

	private static String answerCode = UNPAID_CODE;
	private static String answerMsg = UNPAID_MSG;

	/** Test hook: the code and message the next orders answer; (UNPAID_CODE, UNPAID_MSG) restores the default. */
	public static void setAnswer(String resCode, String resMsg) {
		answerCode = resCode;
		answerMsg = resMsg;
	}

	public static void openCPMonth(Context context, String serviceId, String definedSeq,
			final CMMusicCallback<OrderResult> callback) {
		final OrderResult result = new OrderResult(answerCode, answerMsg);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.operationResult(result);
			}
		});
	}
}
