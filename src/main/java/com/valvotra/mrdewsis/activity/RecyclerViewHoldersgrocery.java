/*
 * Holds the four views of one grocery list row, found once when the holder is built so binding can
 * set text and images without searching the row again. A click shows the holder's position in a
 * short toast, and a private helper swaps in a fragment.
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

public class RecyclerViewHoldersgrocery extends RecyclerView.ViewHolder implements
        View.OnClickListener {
	public ImageView imgmainimage, imgicon;
	public TextView txtmenuname, txtsubmenu;

    public RecyclerViewHoldersgrocery(View itemView) {
        super(itemView);
        txtmenuname = (TextView) itemView.findViewById(R.id.txtmenuname);
        txtsubmenu = (TextView) itemView.findViewById(R.id.txtsubmenu);
        imgmainimage = (ImageView) itemView.findViewById(R.id.imgmainimage);
        imgicon = (ImageView) itemView.findViewById(R.id.imgicon);
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(view.getContext(), "Clicked Country Position = " + getPosition(), Toast.LENGTH_SHORT).show();
    }
    /**
     * Replaces whatever fragment sits in container_body with the target under the tag "fragment",
     * fades it in, and pushes the transaction on the back stack so the back button brings back the
     * previous fragment.
     */
    private void changeFragment(Fragment targetFragment, FragmentActivity cont) {
        cont.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_body, targetFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit();
    }

}
