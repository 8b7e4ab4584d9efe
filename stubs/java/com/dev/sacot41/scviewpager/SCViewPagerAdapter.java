// Stand-in for the SCViewPager library's adapter (not served by any registry here):
// a number of empty pages, each filled with one background colour.
package com.dev.sacot41.scviewpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SCViewPagerAdapter extends FragmentStatePagerAdapter {

    private static final String COLOR = "color";

    private int numberOfPage;
    private int backgroundColorRes;

    public SCViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setNumberOfPage(int numberOfPage) {
        this.numberOfPage = numberOfPage;
        notifyDataSetChanged();
    }

    public void setFragmentBackgroundColor(int colorRes) {
        this.backgroundColorRes = colorRes;
    }

    @Override
    public Fragment getItem(int position) {
        PageFragment fragment = new PageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(COLOR, backgroundColorRes);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return numberOfPage;
    }

    public static class PageFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = new View(getContext());
            view.setBackgroundColor(ContextCompat.getColor(getContext(), getArguments().getInt(COLOR)));
            return view;
        }
    }
}
