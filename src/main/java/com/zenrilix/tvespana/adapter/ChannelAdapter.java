/*
 * List adapter that shows each channel's name and round image in a row_channel row, reusing
 * recycled rows through a ViewHolder stored in the row's tag. Each row animates in from below when
 * the list scrolls down and from above when it scrolls up, judged by comparing its position with
 * the last one drawn.
 */
package com.zenrilix.tvespana.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zenrilix.tvespana.R;
import com.zenrilix.tvespana.pojos.Channel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ChannelAdapter extends ArrayAdapter<Channel> {

    private List<Channel> channels;
    /**
     * Position of the row drawn last. It starts at -1, so the first row counts as moving down.
     */
    private int lastPosition = -1;
    Context context;

    private static class ViewHolder {
        TextView titleView;
        CircleImageView imageView;
    }

    public ChannelAdapter(List<Channel> channels, Context context) {
        super(context, R.layout.row_channel, channels);
        this.channels = channels;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Channel channel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_channel, parent, false);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.channel_name);
            viewHolder.imageView = (CircleImageView) convertView.findViewById(R.id.channel_image);
            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // Drawing position 5 after 4 plays up_from_bottom, and drawing 3 after 5 plays
        // down_from_top. Every bind animates, recycled rows included.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;

        viewHolder.titleView.setText(channel.getName());
        // Picasso loads asynchronously; reusing the same ImageView lets it replace a pending
        // request left over from the row's previous channel.
        Picasso.with(context).load(channel.getImage()).into(viewHolder.imageView);
        viewHolder.imageView.setTag(position);

        // Return the completed view to render on screen
        return convertView;
    }

}
