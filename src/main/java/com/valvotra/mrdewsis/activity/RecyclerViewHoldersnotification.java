/*
 * Looks up the notification row's three texts (title, message, time) and its two images once per
 * inflated row. Binding a recycled row then needs no further findViewById.
 */
package com.valvotra.mrdewsis.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;

/**
 * Holder for notificationadapter rows. Fields are package-private so RecyclerViewAdapternotification
 * reads them directly.
 */
public class RecyclerViewHoldersnotification extends RecyclerView.ViewHolder
{
	TextView txttitle, txtmessage, nottime;
	ImageView notifcationimage, ic_delete;

	public RecyclerViewHoldersnotification(View itemview)
	{
		super(itemview);

		// Every id must exist in the row layout; findViewById gives null for a missing one, and
		// the field stays null.
		txttitle = (TextView) itemview.findViewById(R.id.txttitle);
		txtmessage = (TextView) itemview.findViewById(R.id.txtmessage);
		nottime = (TextView) itemview.findViewById(R.id.nottime);
		notifcationimage = (ImageView) itemview.findViewById(R.id.notifcationimage);
		ic_delete = (ImageView) itemview.findViewById(R.id.ic_delete);
	}
}
