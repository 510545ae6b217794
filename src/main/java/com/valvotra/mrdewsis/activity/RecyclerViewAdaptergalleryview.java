/*
 * Binds product rows for a RecyclerView: each row shows the name, quantity and price from one map
 * in the list, read with Helper's key constants.
 */
package com.valvotra.mrdewsis.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.webserrvice.Helper;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerViewAdaptergalleryview extends RecyclerView.Adapter<RecyclerViewHoldersgal> {
	private Context context;
	ArrayList<HashMap<String, String>> itemList;

	public RecyclerViewAdaptergalleryview(Context context, ArrayList<HashMap<String, String>> d) {
		itemList = d;
		this.context = context;
	}

	@Override
	public RecyclerViewHoldersgal onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated without a parent, so the row is not attached here; RecyclerView adds it itself.
		View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowsproducts, null);
		RecyclerViewHoldersgal rcv = new RecyclerViewHoldersgal(layoutView);
		return rcv;
	}

	@Override
	public void onBindViewHolder(RecyclerViewHoldersgal holder, int position) {
		// A key missing from the map gives null, which a TextView shows as empty text.
		holder.txtname.setText(itemList.get(position).get(Helper.Key_productname));
		holder.txtunit.setText(itemList.get(position).get(Helper.Key_itemqty));
		holder.txtprice.setText(itemList.get(position).get(Helper.Key_itemprice));
	}

	@Override
	public int getItemCount() {
		// The list is read live, so changes show only once the adapter is notified.
		return this.itemList.size();
	}

}
