/*
 * Binds a list of ChannelDTO to channel_list_item rows. Each row shows the name, the category, a
 * logo loaded through ImageLoader, and a favourites icon tied to its channel. The list can be
 * replaced through the setter, and getCount reports 0 while it is null. Rows are recycled through
 * convertView, so every visible field is rewritten on each getView call.
 */
package com.torrador.videoplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrador.videoplayer.custom_comps.FavoritesImageView;
import com.torrador.videoplayer.dto.ChannelDTO;
import com.torrador.videoplayer.util.GlobalSettings;
import com.torrador.videoplayer.util.ImageLoader;

import java.util.ArrayList;

public class ChannelsListAdapter extends BaseAdapter {

	private static String tagAppClass = "ChannelsListAdapter";
	
	/** The layout inflater. */
	private LayoutInflater layoutInflater;
	/**
	 * Backing list, which may be null. In that case getCount returns 0, so the list view asks for
	 * no rows.
	 */
	private ArrayList<ChannelDTO> arrayChannels;
	public ArrayList<ChannelDTO> getArrayChannels() {
	
		return arrayChannels;
	}
	public void setArrayChannels(final ArrayList<ChannelDTO> arrayChannels) {
	
		this.arrayChannels = arrayChannels;
	}

	private Context context;
	private ImageLoader imageLoader;

	/**
	 * Constructor for ChannelsListAdapter class.To initialize the
	 * layoutInflator object and array of Channel items.
	 * 
	 * @param context
	 *            Context
	 * @param aResourceID
	 *            unused
	 * @param arrayChannels
	 *            ArrayList<ChannelDTO>
	 */
	public ChannelsListAdapter(final Context context, 
			int aResourceID, 
								final ArrayList<ChannelDTO> arrayChannels) {
		this.context = context;

		this.arrayChannels = arrayChannels;
		imageLoader = ImageLoader.getInstance(context);

		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * To display the retireved items in UI using list and inflates it with the
	 * channel_list_item.xml.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		ChannelDTO channel = arrayChannels.get(position);
	

		// Inflation happens only when no recycled row is offered. A recycled row still holds the
		// previous channel's content, which is why the text, logo and icon are all set again
		// below.
		if(view == null){
		
			view = layoutInflater.inflate(R.layout.channel_list_item, null);
		}

		TextView name = (TextView) view.findViewById(R.id.channel_name);
		TextView category = (TextView) view.findViewById(R.id.channel_category);
		ImageView logo = (ImageView) view.findViewById(R.id.channel_logo);
		FavoritesImageView favoritesIcon = (FavoritesImageView) view.findViewById(R.id.imgFavoritesIcon);

		name.setText(channel.getChannelName());
		category.setText(channel.getChannelCategory());

		imageLoader.DisplayImage(channel.getChannelHDLogoURL(), logo);

		// The icon gets the channel-listing activity held in GlobalSettings as its context, not
		// this adapter's context. It is given its channel before it renders, because rendering
		// follows the assigned channel's state.
		favoritesIcon.setMyContext(GlobalSettings.getRefActivityChListingScreen());

		favoritesIcon.setAssignedChannel(channel);
		favoritesIcon.renderIconBasedOnChannelsState();


		return view;
	}

	@Override
	public int getCount() {

		// Null-safe count: a missing list reads as zero rows instead of throwing.
		return arrayChannels != null ? arrayChannels.size() : 0;
	}
	public Object getItem(int position) 
    { 
            return null; 
    } 

    public long getItemId(int position) 
    { 
            return 0; 
    } 
}
