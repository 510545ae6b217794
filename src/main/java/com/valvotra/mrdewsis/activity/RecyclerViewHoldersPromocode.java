/*
 * Holds references to the views of one promo row, looked up by id once in the constructor so
 * binding does not search again. RecyclerViewAdapterpromocode2 creates this holder from
 * rowspromocodeapply and sets txtpromoapply to the row's code. The fields are package-private, so
 * classes in the same package read them directly.
 */
package com.valvotra.mrdewsis.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotra.mrdewsis.R;

public class RecyclerViewHoldersPromocode extends RecyclerView.ViewHolder implements View.OnClickListener
{
	/**
	 * These ids must exist in the row layout. findViewById returns null for any id the inflated
	 * view lacks, and that field stays null.
	 */
	TextView lblpromocode;
	LinearLayout layoutf1;
	RelativeLayout layoutf2;
	
	TextView txtpromoapply;
	ImageView imgopenclose;
	TextView txtdetails,status;
	
	LinearLayout lnright,lnpromo;
	TextView txtpromocode,txtpromomessage;
	Button btncopy;

    View vi;
	ImageView imgproduct;

	public RecyclerViewHoldersPromocode(View itemview) 
	{
		super(itemview);
		// vi keeps the row root, the same view RecyclerView exposes as itemView.
		this.vi=itemview;
		
		lblpromocode=(TextView)itemview.findViewById(R.id.lblpromocode);
		layoutf1=(LinearLayout)itemview.findViewById(R.id.layoutf1);
		layoutf2=(RelativeLayout)itemview.findViewById(R.id.layoutf2);

		txtpromoapply=(TextView)itemview.findViewById(R.id.txtpromoapply);
		imgopenclose=(ImageView)itemview.findViewById(R.id.imgopenclose);
		txtdetails=(TextView)itemview.findViewById(R.id.txtdetails);
		status=(TextView)itemview.findViewById(R.id.status);
		
		lnright=(LinearLayout)itemview.findViewById(R.id.lnright);
		lnpromo=(LinearLayout)itemview.findViewById(R.id.lnpromo);
		txtpromocode=(TextView)itemview.findViewById(R.id.txtpromocode);
		txtpromomessage=(TextView)itemview.findViewById(R.id.txtpromomessage);
		btncopy=(Button)itemview.findViewById(R.id.btncopy);
		imgproduct=(ImageView)itemview.findViewById(R.id.imgproduct);
	}

	@Override
	public void onClick(View view) {
		// This toast runs only for a view that has this holder set as its click listener.
		// getPosition can give -1 for a holder not bound to a position.
		Toast.makeText(view.getContext(), "Clicked Country Position = " + getPosition(), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * The replace targets container_body in the given activity. addToBackStack(null) lets Back
	 * restore the previous fragment.
	 */
	private void changeFragment(Fragment targetFragment, FragmentActivity cont)
	{
		cont.getSupportFragmentManager().beginTransaction().replace(R.id.container_body, targetFragment, "fragment").setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();	
	}
}
