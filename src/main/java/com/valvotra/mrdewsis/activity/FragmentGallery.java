/*
 * Shows a grid of twelve bundled drawables and, when a cell is tapped, opens a dialog whose
 * swipeable pager starts on the same image and has previous, next and close controls. onCreateView
 * also restyles the host activity's header. It also sends the profile icon to the profile screen
 * or the login screen, depending on the stored login flag. The field currentpos is shared between
 * the pager's page listener, which writes it, and the two arrow handlers, which step from it.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.AdapterRestaurantgallary;
import com.valvotra.mrdewsis.adapter.ViewPagerAdaptergallery;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

public class FragmentGallery extends Fragment{
	Activity act;
	GridView lstgal;
	CustomToast ct ;
	ProfileSessionManager profsession;
	DatabaseHandlershiv dbshivrest;
	DatabaseHandlershivgrocery dbshiv;
	int imgadd[]={R.drawable.r_1,R.drawable.r_2,R.drawable.r_3,R.drawable.r_4,R.drawable.r_5,R.drawable.r_6,
			R.drawable.r_7,R.drawable.r_8,R.drawable.r_9,R.drawable.r_10,R.drawable.r_11,R.drawable.r_6};
	
	int currentpos;
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,Bundle savedInstanceState) {	
		
		View view = inflater.inflate(R.layout.fragment_restaurant, null);
		act=getActivity();
		profsession=new ProfileSessionManager(getActivity());
		
		ct = new CustomToast(getActivity());
		Helper.currentpage="1";
		profsession=new ProfileSessionManager(getActivity());

		// These header views are looked up in the host activity, not in this fragment's own view,
		// so the activity layout must contain each of these ids or the calls that follow throw a
		// NullPointerException.
		RelativeLayout rlheadercolor=(RelativeLayout)getActivity().findViewById(R.id.rlheadercolor);
		rlheadercolor.setBackgroundColor(Color.parseColor("#6EAE12"));
		
		
		RelativeLayout header_right_lay=(RelativeLayout)getActivity().findViewById(R.id.header_right_lay);
		header_right_lay.setVisibility(View.GONE);
		lstgal=(GridView)view.findViewById(R.id.lstgal);
		

		RelativeLayout rlnotification=(RelativeLayout)getActivity().findViewById(R.id.rlnotification);
		ImageView view1=(ImageView)getActivity().findViewById(R.id.imgnotification);
		rlnotification.setVisibility(View.GONE);
		TextView txttitle=(TextView)getActivity().findViewById(R.id.txttitle);
		txttitle.setText("Gallery");
		ImageView imgprofile=(ImageView)getActivity().findViewById(R.id.imgprofile);
		imgprofile.setImageResource(R.drawable.ic_profileicon);
		imgprofile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Picks the target from the stored login flag: only the exact string "true" opens
				// the profile, and any other value opens the login and signup flow. A failed
				// launch is swallowed, so the tap then does nothing.
				if(profsession.GetSharedPreferences("loginstatus").equals("true")){
				try{	
					Intent i = new Intent(getActivity(), FragmentProfile.class);
					startActivity(i);
				      }catch(Exception e){}
				}
				else{
					
					try{
						Intent i = new Intent(getActivity(), SwipeMainActivityLoginSignupNormal.class);
						startActivity(i);
					      }catch(Exception e){}
				}
			}
		
	
		});
		
		// The grid and the zoom pager read the same imgadd array, so any grid position is also a
		// valid pager index.
		AdapterRestaurantgallary rlgal=new AdapterRestaurantgallary(getActivity(),imgadd,R.layout.rowsrestgal);
		lstgal.setAdapter(rlgal);
		lstgal.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the zoom dialog at the tapped cell; tapping the third cell, for example,
				// passes position 2 and the pager starts on imgadd[2].
				customalertzoom(getActivity(),position);
			}
		});
		
		
		return view;
	}
	
	/**
	 * Replaces whatever is in container_body with a fade and pushes the change onto the back
	 * stack, so Back brings this gallery back.
	 */
	private void changeFragment(Fragment targetFragment){
		getActivity().getSupportFragmentManager().beginTransaction()
		.replace(R.id.container_body, targetFragment, "fragment")
		.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
		.addToBackStack(null).commit();
	}
	 
	@Override
	public void onResume() {
	    super.onResume();
	    
	}
	@Override
	public void onPause() {
	    super.onPause();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * Builds a dialog whose pager holds every image in imgadd, starting at pos, and wires the
	 * close and arrow controls. The arrows work only while currentpos matches the visible page,
	 * which the page listener keeps true.
	 */
	public void customalertzoom(Activity act,final int pos) {
		final Dialog dialog = new Dialog(act);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customalertgalpager);
		final ViewPager pagergal=(ViewPager)dialog.findViewById(R.id.pagergal);
		ViewPagerAdaptergallery vpag=new ViewPagerAdaptergallery(act,imgadd);
		
		pagergal.setAdapter(vpag);
		pagergal.setCurrentItem(pos);
		final int pagecount=imgadd.length;
		// Reset on each open because the field outlives earlier dialogs; otherwise a new dialog's
		// arrows would step from the last page of the previous one.
		currentpos=pos;
		final ImageView ic_privious=(ImageView)dialog.findViewById(R.id.ic_privious);
		
		final ImageView ic_next=(ImageView)dialog.findViewById(R.id.ic_next);
		
		// The listener is attached after setCurrentItem(pos), so onPageSelected does not fire for
		// the starting page and these branches set the arrow images by hand. With twelve images,
		// pos 11 dims next, pos 0 dims previous, and pos 5 shows both active.
		if(pagecount-1==pos){
			ic_next.setBackgroundResource(R.drawable.ic_nextoff);
			ic_privious.setBackgroundResource(R.drawable.ic_previous);
		}
		else if(pos==0){
			ic_next.setBackgroundResource(R.drawable.ic_next);
			ic_privious.setBackgroundResource(R.drawable.ic_previousoff);
		}
		
		else{
			ic_next.setBackgroundResource(R.drawable.ic_next);
			ic_privious.setBackgroundResource(R.drawable.ic_previous);
		}
		
		// Makes the same three-way arrow choice on every page change and stores the new page in
		// currentpos, which the arrow handlers read.
		pagergal.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if(pagecount-1==position){
					ic_next.setBackgroundResource(R.drawable.ic_nextoff);
					ic_privious.setBackgroundResource(R.drawable.ic_previous);
				}
				else if(position==0){
					ic_next.setBackgroundResource(R.drawable.ic_next);
					ic_privious.setBackgroundResource(R.drawable.ic_previousoff);
				}
				
				else{
					ic_next.setBackgroundResource(R.drawable.ic_next);
					ic_privious.setBackgroundResource(R.drawable.ic_previous);
				}
				currentpos=position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		ImageView imgclose=(ImageView)dialog.findViewById(R.id.imgclose);
		imgclose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// Steps one page forward from currentpos. The arrow images are then updated by
		// onPageSelected when the pager moves, and the catch sets the end-of-list images if the
		// call throws.
		ic_next.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View v) {
				try{
					pagergal.setCurrentItem(currentpos+1);
				return;
				}catch(Exception e){
					ic_next.setBackgroundResource(R.drawable.ic_nextoff);
					ic_privious.setBackgroundResource(R.drawable.ic_previous);
				}
							
			}
		});
		
		// Steps one page back from currentpos; if the call throws, the catch sets the
		// start-of-list images.
		ic_privious.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
						
				try{
					pagergal.setCurrentItem(currentpos-1);
				return;
				}catch(Exception e){
					ic_next.setBackgroundResource(R.drawable.ic_next);
					ic_privious.setBackgroundResource(R.drawable.ic_previousoff);
				}
								
			}
		});
		dialog.show();
	
	}

}
