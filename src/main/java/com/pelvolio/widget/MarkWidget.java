/*
 * Fetches subscription entries for the current client as soon as it is constructed and, when the
 * response reports success, inflates one text label per entry into the given parent layout,
 * grouped into horizontal rows. The constructor stores the context and parent before calling
 * loadMarks, because both the failure toast and showMarks read those fields later from the
 * asynchronous callback.
 */
package com.pelvolio.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolio.R;
import com.pelvolio.model.Subscription;
import com.pelvolio.network.BaseSequenceType;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.NetworkRequest;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MarkWidget {
	private LinearLayout parent = null;
	private Context mContext = null;

	public MarkWidget(Context context, LinearLayout parent) {
		this.mContext = context;
		this.parent = parent;
		loadMarks();
	}

	/**
	 * Nothing clears parent, so each call appends another full set of rows after the ones already
	 * there.
	 */
	public void loadMarks() {
		// Requests the subscription list with arguments 2, 20 and 1 plus the current client's id;
		// rows appear only after the response arrives, and a response whose state is false adds
		// nothing and shows no message.
		NetworkRequest
				.getInstance()
				.subscription(2, 20, 1,
						DRApplication.getInstance().getClient().id,
						new Callback<BaseSequenceType<Subscription>>() {

							@Override
							public void success(
									BaseSequenceType<Subscription> sequenceType,
									Response response) {
								if (sequenceType.state)
									showMarks(sequenceType.getList());
							}

							@Override
							public void failure(RetrofitError error) {
								Toast.makeText(mContext, "标签加载失败",
										Toast.LENGTH_LONG).show();
							}
						});
	}

	// Lays the marks out in horizontal rows of four.
	private void showMarks(List<Subscription> marks) {
		LinearLayout parentItem = null;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		for (int i = 0; i < marks.size(); i++) {
			// A multiple of four means the previous row is full: for five marks, i = 0 starts row
			// one, and i = 4 attaches row one and starts row two.
			if (i % 4 == 0) {
				if (parentItem != null) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					parent.addView(parentItem, layoutParams);
				}
				parentItem = new LinearLayout(mContext);
				parentItem.setOrientation(LinearLayout.HORIZONTAL);
			}
			Subscription mark = marks.get(i);
			TextView textView = (TextView) inflater.inflate(
					R.layout.mark_item_layout, null);
			textView.setText(mark.typeName);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Weight 1 on every label splits the row's spare width evenly, so a last row with
			// fewer than four labels spreads them wider.
			layoutParams.weight = 1;
			parentItem.addView(textView, layoutParams);
		}
		// Inside the loop a row is attached only when the next one starts, so the last row is
		// added here; an empty list leaves parentItem null and adds nothing.
		if (parentItem != null) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			parent.addView(parentItem, layoutParams);
		}
	}
}
