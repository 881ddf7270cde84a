/*
 * Shows the slide menu's rows in a list that the host activity fills through refreshMenu and marks
 * through setMenuSelected. refreshMenu builds a new MenuAdapter with the current shouldShowOrange
 * value, so that flag must be set before the call to take effect; a null list closes the slide
 * menu instead. Both methods need the view from onCreateView, and refreshMenu casts the host to
 * BaseSlideMenuActivity.
 */
package com.meldevan.rugbyargentino.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.activities.BaseSlideMenuActivity;
import com.meldevan.rugbyargentino.adapters.MenuAdapter;
import com.meldevan.rugbyargentino.modelos.ExpandableMenu;

import java.util.ArrayList;

public class LeftMenuFragment extends Fragment {

    SharedPreferences prefs;

    private int lastExpandedPosition = -1;
    ArrayList<ExpandableMenu> groups;
    MenuAdapter adapter;
    ListView miMenu;
    int currentActivity;

    /**
     * Read only when refreshMenu builds the adapter, so a change shows only after the next
     * refresh.
     */
    private boolean shouldShowOrange = false;

    public boolean isShouldShowOrange() {
        return shouldShowOrange;
    }

    public void setShouldShowOrange(boolean shouldShowOrange) {
        this.shouldShowOrange = shouldShowOrange;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.leftmenu_fragment, container,
                false);
        miMenu = (ListView) view.findViewById(R.id.listmenu);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    public void refreshMenu(ArrayList<ExpandableMenu> groups, boolean isPadre) {
        if (groups != null) {
            this.groups = groups;
            adapter = new MenuAdapter((BaseSlideMenuActivity) getActivity(), R.layout.listrow_group,
                    groups, shouldShowOrange);
            miMenu.setAdapter(adapter);
        } else {
            try {
                ((BaseSlideMenuActivity) getActivity()).getSlideMenu().close(true);
            } catch (Exception e) {
            }
        }
    }

    public void expandir(int pos) {
    }

    /**
     * pos is taken as a menu id and turned into a row index: with ids 10, 20 and 30, pos 20
     * selects row 1. If no id matches, pos itself is used as the row, and if several match, the
     * last one wins. Before refreshMenu, groups is null and the exception is only printed.
     */
    public void setMenuSelected(boolean isGroup, int pos) {
        int laPos = pos;
        try {

            for (int indice = 0; indice < groups.size(); indice++) {

                if (groups.get(indice).getId() == pos) {
                    laPos = indice;
                }
            }


            miMenu.setSelection(laPos);
            adapter.setSelection(laPos);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
