/*
 * Holds references to the views of one promo-code row so an adapter can fill them without repeated
 * lookups. It also acts as a click listener that shows a toast with the row's position, and it has
 * a helper that swaps the fragment shown in container_body.
 */
package com.valvotra.mrdewsis.railwork.rail_adapter;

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

public class RecyclerViewHoldersPromocoderail  extends RecyclerView.ViewHolder implements
        View.OnClickListener {

    View vi;
    TextView lblpromocode;
    LinearLayout layoutf1;
    RelativeLayout layoutf2;
    TextView txtpromoapply;
    ImageView imgopenclose;
    TextView txtdetails;
    TextView status;
    LinearLayout lnright;
    LinearLayout lnpromo;
    TextView txtpromocode;
    TextView txtpromomessage;
    Button btncopy;
    ImageView imgproduct;
    /**
     * Looks up each child of the row once; an id absent from the inflated layout leaves its field
     * null.
     */
    public RecyclerViewHoldersPromocoderail(View itemview) {
        super(itemview);
        vi = itemview;
        lblpromocode = (TextView) itemview.findViewById(R.id.lblpromocode);
        layoutf1 = (LinearLayout) itemview.findViewById(R.id.layoutf1);
        layoutf2 = (RelativeLayout) itemview.findViewById(R.id.layoutf2);
        txtpromoapply = (TextView) itemview.findViewById(R.id.txtpromoapply);
        imgopenclose = (ImageView) itemview.findViewById(R.id.imgopenclose);
        txtdetails = (TextView) itemview.findViewById(R.id.txtdetails);
        status = (TextView) itemview.findViewById(R.id.status);
        lnright = (LinearLayout) itemview.findViewById(R.id.lnright);
        lnpromo = (LinearLayout) itemview.findViewById(R.id.lnpromo);
        txtpromocode = (TextView) itemview.findViewById(R.id.txtpromocode);
        txtpromomessage = (TextView) itemview.findViewById(R.id.txtpromomessage);
        btncopy = (Button) itemview.findViewById(R.id.btncopy);
        imgproduct = (ImageView) itemview.findViewById(R.id.imgproduct);
    }


    /**
     * getPosition is read when the click happens, so the toast reports the holder's position at
     * that moment.
     */
    @Override
    public void onClick(View view) {
        Toast.makeText(view.getContext(),
                "Clicked Country Position = " + getPosition(),
                Toast.LENGTH_SHORT).show();


    }

    /**
     * Replaces whatever fragment is in container_body with the target under the tag "fragment",
     * fading between them; addToBackStack lets the back button restore the previous fragment, and
     * commit schedules the change rather than running it at once.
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
