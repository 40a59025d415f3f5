package com.torrador.videoplayer.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrador.videoplayer.R;
import com.torrador.videoplayer.dto.ChannelDTO;
import com.torrador.videoplayer.manager.ChannelFilterationAndSearchManager;
import com.torrador.videoplayer.util.GlobalSettings;
import com.torrador.videoplayer.util.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Group 0 is a fixed "All Channels" group with no children. Groups 1..n map to the sorted
 * countries at index group-1. Inside a country group, child 0 is a header row and children 1..m
 * map to the sorted categories at index child-1.
 */
public class CategoryExpandableListAdapter extends BaseExpandableListAdapter {

    private Context adapterContext;
    private Object[] arraySetCountries;
    private Object[] arraySetCategories;

    private HashMap<String, HashMap<String, ArrayList<ChannelDTO>>> hMapCountries;

    private ImageLoader imageLoader;
    private LayoutInflater inflater = null;

    private int lastSelectedPosition;
    private ExpandableListView refExListView;

    private String tagAppClass="CategoryExpandableListAdapter";

    public CategoryExpandableListAdapter(Context adapterContext, ExpandableListView refExListView){
        Log.i(tagAppClass,"CategoryExpandableListAdapter:: Called");
        this.adapterContext = adapterContext;
        this.arraySetCategories = null;
        this.refExListView = refExListView;
        this.hMapCountries = ChannelFilterationAndSearchManager.gethMapCountries();
        // The countries are read only once, here, so countries added later do not appear until a
        // new adapter is built. getGroupCount() uses hMapCountries.size(), so that map must hold
        // the same number of countries as this array.
        arraySetCountries = ChannelFilterationAndSearchManager.getAvailableCountries().toArray();
        //Sort the array based on Country Name
        Arrays.sort(arraySetCountries,0,arraySetCountries.length);

        imageLoader = ImageLoader.getInstance(adapterContext);

        inflater = (LayoutInflater) adapterContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        //Default last selected position is set as -1 to indicate all prevoisly set catergories are not available for this list
        lastSelectedPosition = -1;

        // Keeps one country group open at a time. Reattaching the adapter clears every expanded
        // group, then only the tapped one is reopened.
        this.refExListView.setOnGroupExpandListener(new android.widget.ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

                Log.i(tagAppClass, "onGroupExpand:: Called groupPosition " + groupPosition + " lastSelectedPosition " + lastSelectedPosition);

                if(lastSelectedPosition != groupPosition)
                {
                    // This must be set before expandGroup below. That call fires this listener
                    // again, and the equal position then skips the reset.
                    lastSelectedPosition = groupPosition;

                    //Code to ensure that it is always in the top of the list.
                    try {
                        View view = refExListView.getChildAt(0);
                        // An empty list has no first child, so the offset falls back to 0.
                        int topOfList = (view == null ? 0 : view.getTop());

                        Log.i(tagAppClass, "onGroupExpand():: groupPosition " + groupPosition + " topOfList " + topOfList);

                        // Setting the adapter again drops the list's expansion state. The scroll
                        // offset captured above restores the position afterwards.
                        refExListView.setAdapter(CategoryExpandableListAdapter.this);
                        refExListView.setSelectionFromTop(groupPosition, topOfList);
                        refExListView.expandGroup(groupPosition);
                    }catch(Throwable e)
                    {
                        e.printStackTrace();
                    }

                }
            }
        });
        Log.i(tagAppClass, "CategoryExpandableListAdapter:: Exiting");
    }

    /**
     * -1 means no group is remembered. 0 is the "All Channels" group.
     */
    public int getLastSelectedPosition() {
        return lastSelectedPosition;
    }

    public void setLastSelectedPosition(int lastSelectedPosition) {
        this.lastSelectedPosition = lastSelectedPosition;
    }

    public void setInflater(LayoutInflater inflater,Context context){
        this.inflater = inflater;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View subGroupView, ViewGroup viewGroup) {

        String strTempCatName = "All Channels";
        String strTempCatLogo = "";

        // A recycled row is reused. Its text and logo are always overwritten below, so nothing
        // from the previous row stays visible.
        if (subGroupView == null) {
            subGroupView = inflater.inflate(R.layout.category_group_list_item, null);
        }

        //Check if this group position is greater than 0, ie not the 0th position
        if(groupPosition > 0)
        {
            //Check if child inside a group exists or not as now headers are also added in the child
            if(childPosition > 0) {
                //Pick all available categories for this country and sort them
                arraySetCategories = ChannelFilterationAndSearchManager.getAvailableCategoriesForCountry((String) arraySetCountries[groupPosition - 1]).toArray();
                // The categories are fetched and sorted again for every child row, so the order
                // always follows the manager's current data.
                Arrays.sort(arraySetCategories, 0, arraySetCategories.length);
                strTempCatName = (String) arraySetCategories[childPosition - 1];
                strTempCatLogo = ChannelFilterationAndSearchManager.getCategoryLogoURLForCategory(strTempCatName);
            }else if(childPosition == 0)
            {
                //Since this is the position zero of the child, render as a header with the country logo
                strTempCatLogo = ChannelFilterationAndSearchManager.getCountryLogoURLForCountry((String) arraySetCountries[groupPosition - 1]);
            }

        }

        TextView categoryNameTW = (TextView) subGroupView.findViewById(R.id.category_name);
        ImageView categoryLogoIV = (ImageView) subGroupView.findViewById(R.id.category_logo);

        categoryNameTW.setText(strTempCatName);
        imageLoader.DisplayImage(strTempCatLogo, categoryLogoIV);
        return subGroupView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if(groupPosition == 0)
            return 0;
        // The +1 is the header row. Example: 3 categories give 4 children. This count comes from a
        // different manager call than the one getChildView indexes, so both must return the same
        // number of categories.
        return ChannelFilterationAndSearchManager.getCategoriesHMapByCountry((String) arraySetCountries[groupPosition - 1]).size() + 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        // The +1 is the leading "All Channels" group.
        return hMapCountries.size() + 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View headerView, ViewGroup viewGroup) {

        String strTempCountryName = " All Channels ";
        String strTempCountryLogo = "";

        if (headerView == null) {
            headerView = inflater.inflate(R.layout.country_group_item, null);
        }

        //Check if this group position is greater than 0, ie not the 0th position
        if(groupPosition > 0)
        {
            strTempCountryName = (String) arraySetCountries[groupPosition - 1];
            strTempCountryLogo = ChannelFilterationAndSearchManager.getCountryLogoURLForCountry(strTempCountryName);
        }
        TextView countryNameTW = (TextView) headerView.findViewById(R.id.country_name);
        ImageView countryLogoIV = (ImageView) headerView.findViewById(R.id.country_logo);

        countryNameTW.setText(strTempCountryName);
        imageLoader.DisplayImage(strTempCountryLogo, countryLogoIV);

        return headerView;
    }

    /**
     * Every id is 0, so ids cannot be stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition)
    {
        //Checking if groupPosition of collapse is same as group position of expanded one
        super.onGroupCollapsed(groupPosition);

        // When a different group collapses, the remembered group is collapsed too. The position is
        // updated first, so the collapse callback fired by collapseGroup sees the new value.
        if(lastSelectedPosition > 0 && groupPosition != lastSelectedPosition)
        {
            Log.i(tagAppClass, "onGroupCollapsed:: COLLAPSING lastSelectedPosition " + lastSelectedPosition);
            int tempLastSelectedPosition = lastSelectedPosition;
            lastSelectedPosition = groupPosition;
            refExListView.collapseGroup(tempLastSelectedPosition);
        }

        // Group 0 has no children, so collapsing it works like pressing "All Channels". The active
        // list is set before categoryChannels reads it back, and only then does the reload run.
        if(groupPosition == 0)
        {
            //Just collapsed the header Group and need to make it open all the Active Channels
            Log.i(tagAppClass, "onGroupCollapsed:: SENDING USER TO ALL CHANNELS");
            GlobalSettings.setArrayActiveChannelsList(GlobalSettings.getUser().getUserSubscribedChannels());
            GlobalSettings.getRefActivityChListingScreen().categoryChannels = GlobalSettings.getArrayActiveChannelsList();
            GlobalSettings.getRefActivityChListingScreen().reloadChannelsBasedOnCurrentSelection();

            //Simulate a btn channels click so as to render all channels
            GlobalSettings.getRefActivityChListingScreen().onBtnChannelsClicked(null);

        }
    }

    @Override
    public void onGroupExpanded(int groupPosition)
    {
        super.onGroupExpanded(groupPosition);

        // Expanding group 0 does the same as collapsing it, so either toggle shows all subscribed
        // channels.
        if(groupPosition == 0)
        {
            //Just expanded the header Group and need to make it open all the Active Channels
            Log.i(tagAppClass, "onGroupExpanded:: SENDING USER TO ALL CHANNELS");
            GlobalSettings.setArrayActiveChannelsList(GlobalSettings.getUser().getUserSubscribedChannels());
            GlobalSettings.getRefActivityChListingScreen().categoryChannels = GlobalSettings.getArrayActiveChannelsList();
            GlobalSettings.getRefActivityChListingScreen().reloadChannelsBasedOnCurrentSelection();

            //Simulate a btn channels click so as to render all channels
            GlobalSettings.getRefActivityChListingScreen().onBtnChannelsClicked(null);

        }
    }

    //Getter and setter methods for member
    public ExpandableListView getRefExListView() {
        return refExListView;
    }

    public void setRefExListView(ExpandableListView refExListView) {
        this.refExListView = refExListView;
    }
}
