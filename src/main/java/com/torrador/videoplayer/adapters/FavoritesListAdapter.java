/*
 * Renders each channel of the given list as a row showing its name, category and HD logo, plus a
 * favorites toggle icon bound to that channel; rows are reused through convertView, so every
 * widget is reset on each call.
 */
package com.torrador.videoplayer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrador.videoplayer.R;
import com.torrador.videoplayer.custom_comps.FavoritesImageView;
import com.torrador.videoplayer.dto.ChannelDTO;
import com.torrador.videoplayer.util.GlobalSettings;
import com.torrador.videoplayer.util.ImageLoader;

import java.util.List;

public class FavoritesListAdapter extends ArrayAdapter<ChannelDTO> {

    private Context context;
    private ImageLoader imageLoader;

    private LayoutInflater layoutInflater;

    public FavoritesListAdapter(Context context, int resource, List<ChannelDTO> channelList)
    {
        super(context, resource, channelList);
        this.context=context;

        imageLoader = ImageLoader.getInstance(context);

        layoutInflater =(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The row's channel comes from the list passed to the constructor, indexed by position.
        ChannelDTO channel=getItem(position);

        // Only inflate when the list has no recycled row to reuse.
        if(convertView==null)
        {
            convertView =layoutInflater.inflate(R.layout.channel_list_item,null);
        }

        TextView channelNameTV  = (TextView) convertView.findViewById(R.id.channel_name);
        TextView channelCategTV = (TextView) convertView.findViewById(R.id.channel_category);
        ImageView channelLogoIV = (ImageView) convertView.findViewById(R.id.channel_logo);
        FavoritesImageView favImgFavoritesIcon = (FavoritesImageView) convertView.findViewById(R.id.imgFavoritesIcon);

        // The row position is stored so the icon can scroll the favorites list back near this
        // entry after a toggle.
        favImgFavoritesIcon.setMyIndexInList(position);

        channelNameTV.setText(channel.getChannelName());
        channelCategTV.setText(channel.getChannelCategory());

        // Logo loading is handed to the shared ImageLoader instance.
        imageLoader.DisplayImage(channel.getChannelHDLogoURL(), channelLogoIV);

        // The icon gets the channel listing activity as its context rather than this adapter's
        // context, then its channel, and only then renders, since rendering reads the channel's
        // favorite flag.
        favImgFavoritesIcon.setMyContext(GlobalSettings.getRefActivityChListingScreen());
        favImgFavoritesIcon.setAssignedChannel(channel);
        favImgFavoritesIcon.renderIconBasedOnChannelsState();

        return convertView;
    }

}
