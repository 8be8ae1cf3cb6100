/*
 * Holds the two TextViews of one list row, looked up once when the holder is built, so binding
 * code can set them without repeated findViewById calls.
 */
package com.torbenix.torbenix;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class PromoTitleVH extends RecyclerView.ViewHolder {

    public final TextView iCardMenuTitle;
    public final TextView iCardMenuMsg;

    public PromoTitleVH(final View itemView) {
        super(itemView);

        iCardMenuTitle = (TextView) itemView.findViewById(R.id.iCardMenuTitle);
        iCardMenuMsg = (TextView) itemView.findViewById(R.id.iCardMenuMsg);

    }



}
