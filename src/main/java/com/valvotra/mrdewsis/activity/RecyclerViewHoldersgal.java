package com.valvotra.mrdewsis.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;

/**
 * Holder for one RecyclerViewAdaptergalleryview row (R.layout.rowsproducts): name, quantity and
 * price, looked up once.
 */
public class RecyclerViewHoldersgal extends RecyclerView.ViewHolder {
	public TextView txtname, txtunit, txtprice;

	public RecyclerViewHoldersgal(View itemView) {
		super(itemView);
		txtname = (TextView) itemView.findViewById(R.id.txtname);
		txtunit = (TextView) itemView.findViewById(R.id.txtunit);
		txtprice = (TextView) itemView.findViewById(R.id.txtprice);
	}
}
