/*
 * Shows the contact screen by inflating fragment_contact_us; it loads no data, keeps no state and
 * sets no listeners.
 */
package com.torbenix.torbenix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class FragmentContactUs extends Fragment {
    public FragmentContactUs() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_contact_us, container, false);

        return v;
    }
}
