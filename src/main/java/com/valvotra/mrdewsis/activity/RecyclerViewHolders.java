/*
 * Holds view references for a menu-style row: two title labels, a sub-label, a main image and an
 * icon. They are looked up by id in the constructor. The class also has a click handler that
 * toasts the row position, and a helper that swaps the container_body fragment with a fade.
 */
package com.valvotra.mrdewsis.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotra.mrdewsis.R;

public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener
{

	public TextView txtmenuname,txtmenuname1, txtsubmenu;
	public ImageView imgmainimage, imgicon;
	
	public RecyclerViewHolders(View itemView) 
	{
		super(itemView);

		// findViewById returns null for any id the inflated layout lacks, so callers must
		// null-check before using these fields.
		txtmenuname = (TextView) itemView.findViewById(R.id.txtmenuname);
		txtmenuname1 = (TextView) itemView.findViewById(R.id.txtmenuname1);
		txtsubmenu = (TextView) itemView.findViewById(R.id.txtsubmenu);
		imgmainimage = (ImageView) itemView.findViewById(R.id.imgmainimage);
		imgicon = (ImageView) itemView.findViewById(R.id.imgicon);
	}

	@Override
	public void onClick(View view) {
		// getPosition can report -1 when the holder is not bound to an adapter position.
		Toast.makeText(view.getContext(), "Clicked Country Position = " + getPosition(), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * addToBackStack(null) lets Back undo the replace. commit() schedules the change rather than
	 * running it at once.
	 */
	private void changeFragment(Fragment targetFragment, FragmentActivity cont)
	{
		cont.getSupportFragmentManager().beginTransaction().replace(R.id.container_body, targetFragment, "fragment").setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();	
	}
}
