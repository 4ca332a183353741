/*
 * Builds the side menu and switches the main content when an item is tapped. Before a tap, the
 * host must call setUpDrawer with the drawer layout and the id of the view holding this fragment,
 * and must also call setMenuListener, because the tap handler uses both without checks. A tap
 * notifies the listener, closes the drawer and highlights the row. It then replaces R.id.container
 * with the fragment for that position, reusing one found under the tag frag_<position>, and adds
 * the change to the back stack.
 */
package com.quanobex.russia18.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanobex.russia18.R;
import com.quanobex.russia18.adapter.NavigationDrawerAdapter;
import com.quanobex.russia18.model.IdLabel;
import com.quanobex.russia18.widget.GestureItemTouchListener;
import com.quanobex.russia18.widget.ItemClickListener;
import com.quanobex.russia18.widget.RecyclerItemListener;

import java.util.ArrayList;

public class NavigationDrawerFragment extends Fragment {
    private ArrayList<IdLabel> menuItems;
    private RecyclerView menuRecycler;
    private NavigationDrawerAdapter menuAdapter;
    private View drawerContentView;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private ItemClickListener menuListener;

    Context context;
    Bundle savedState;
    public NavigationDrawerFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.frm_navigation_drawer, container, false);
        savedState= savedInstanceState;
        context = getContext();
        bindViews(layout);
        setUpMenu();

        return layout;
    }

    public void setUpDrawer(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar){
        drawerContentView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        // Invalidating the options menu on open and on close makes the host rebuild its menu for
        // the drawer's new state.
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close){
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                NavigationDrawerFragment.this.getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                NavigationDrawerFragment.this.getActivity().invalidateOptionsMenu();
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState matches the toolbar's drawer indicator to whether the drawer is open right
        // now.
        drawerToggle.syncState();
    }

    public void setMenuListener(ItemClickListener listener){
        this.menuListener = listener;
    }

    public boolean isDrawerOpen(){

        return drawerLayout.isDrawerOpen(drawerContentView);
    }
    public void closeDrawer(){
        drawerLayout.closeDrawer(drawerContentView);
    }

    /**
     * Each entry pairs an icon with its label. The order matters: entry i must match case i of the
     * switch in setUpMenu and index i of R.array.menu.
     */
    public ArrayList<IdLabel> buildMenuItems(){
        menuItems = new ArrayList<>();
        menuItems.add(new IdLabel(R.mipmap.ic_home_black_24dp, context.getResources().getStringArray(R.array.menu)[0]));
        menuItems.add(new IdLabel(R.mipmap.ic_group_black_24dp, context.getResources().getStringArray(R.array.menu)[1]));
        menuItems.add(new IdLabel(R.mipmap.ic_schedule_black_24dp, context.getResources().getStringArray(R.array.menu)[2]));
        menuItems.add(new IdLabel(R.mipmap.ic_top_scorer_black_24dp, context.getResources().getStringArray(R.array.menu)[3]));
        menuItems.add(new IdLabel(R.mipmap.ic_new_black_24dp, context.getResources().getStringArray(R.array.menu)[4]));
        menuItems.add(new IdLabel(R.mipmap.ic_settings_black_24dp, context.getResources().getStringArray(R.array.menu)[5]));
        return menuItems;
    }

    public void bindViews(View view){
        menuRecycler = (RecyclerView) view.findViewById(R.id.rcvMenu);
    }

    public void setUpMenu(){
        menuAdapter = new NavigationDrawerAdapter(getActivity(), buildMenuItems());
        menuRecycler.setAdapter(menuAdapter);
        menuRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        menuRecycler.addOnItemTouchListener(new GestureItemTouchListener(getActivity(), menuRecycler, new RecyclerItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The host listener is notified before the drawer closes and the content is
                // swapped.
                menuListener.onItemClick(view, position);
                drawerLayout.closeDrawer(drawerContentView);
                highlightItem(position);
                // The tag is built from the position, so each menu entry has at most one tagged
                // fragment to reuse.
                String tag = "frag_" + position;
                Fragment fragment = getFragmentManager().findFragmentByTag(tag);

                // A new fragment is only made when none exists under this tag, and a position
                // outside 0 to 5 leaves it null, so nothing changes.
                if(fragment == null){
                    switch (position){
                        case 0:
                            fragment = new HomeFragment();
                            break;
                        case 1:
                            fragment = new GroupFragment();
                            break;
                        case 2:
                            fragment = new ScheduleFragment();
                            break;
                        case 3:
                            fragment = new TopScorersFragment();
                            break;
                        case 4:
                            fragment = new NewsFragment();
                            break;
                        case 5:
                            fragment = new SettingsFragment();
                            break;
                    }
                }
                if(fragment != null){
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.container, fragment, tag);
                    // Each tap pushes a back stack entry, so the Back button returns to the
                    // previous screen.
                    transaction.addToBackStack(tag);
                    transaction.commit();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Colours the attached child rows by child index: the row matching position gets view2 and the
     * others get white. Any exception is caught and printed.
     */
    public void highlightItem(int position){
        int colorTextNomal = getResources().getColor(R.color.white);
        int colorBackgroudSelected = getResources().getColor(R.color.view2);
        try {
            for (int i=0;i<menuRecycler.getChildCount();i++)
                if (position == i)
                    menuRecycler.getChildAt(i).setBackgroundColor(colorBackgroudSelected);
                else
                    menuRecycler.getChildAt(i).setBackgroundColor(colorTextNomal);
        }catch (Exception e ){
            e.printStackTrace();
        }

    }

}
