/*
 * Renders route steps as rows that show a plain-text instruction, a distance, a duration and a
 * direction arrow. Each instruction arrives as HTML, and removeTags strips the tags before it is
 * shown. The arrow is chosen by matching the step's maneuver string against a fixed set of names,
 * and a step with no maneuver gets the straight arrow. Row views are reused through a ViewHolder
 * stored as the view's tag.
 */
package com.app.post_co2r_client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.post_co2r_client.R;
import com.app.post_co2r_client.entity.Step;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NavigationAdapter extends ArrayAdapter<Step> {

    private LayoutInflater layoutInflater;

    private int resId;

    public NavigationAdapter(Context context, int resource, List<Step> objects) {
        super(context, resource, objects);
        resId = resource;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(resId, null);
            viewHolder = new ViewHolder();
            viewHolder.textIndication = (TextView) convertView.findViewById(R.id.textIndication);
            viewHolder.textDuration = (TextView) convertView.findViewById(R.id.textduration);
            viewHolder.textDistance = (TextView) convertView.findViewById(R.id.textdistance);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageDirection);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Step item = getItem(position);
        // Tags are removed and the text between them is kept, so "Turn <b>left</b>" is shown as
        // "Turn left".
        String textIndication = removeTags(item.getHtml_instructions());
        viewHolder.textIndication.setText(textIndication);
        // Distance and duration come from the text that each step already carries; nothing is
        // computed here.
        viewHolder.textDistance.setText(String.valueOf(item.getDistance().getText()));
        viewHolder.textDuration.setText(String.valueOf(item.getDuration().getText()));

        // A recycled row loses the previous step's arrow; a maneuver not listed below shows none.
        viewHolder.imageView.setImageDrawable(null);
        // Each branch compares the maneuver with one exact name, and the null check in each branch
        // keeps equals from being called on null. The two roundabout names take different images:
        // right takes the straight-through roundabout image and left takes the left one.
        if (item.getManeuver() != null && item.getManeuver().equals("turn-left")) {
            viewHolder.imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.direction_continue_left));
        }else if (item.getManeuver() != null && item.getManeuver().equals("turn-right")) {
            viewHolder.imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.direction_continue_right));
        }else if (item.getManeuver() != null && item.getManeuver().equals("roundabout-right")) {
            viewHolder.imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.direction_roundabout_straight));
        }else if (item.getManeuver() != null && item.getManeuver().equals("roundabout-left")) {
            viewHolder.imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.direction_roundabout_left));
        }else if (item.getManeuver() != null && item.getManeuver().equals("turn-slight-right")) {
            viewHolder.imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.direction_turn_slight_right));
        }else if (item.getManeuver() != null && item.getManeuver().equals("turn-slight-left")) {
            viewHolder.imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.direction_turn_slight_left));
        }
        else if (item.getManeuver() != null && item.getManeuver().equals("uturn-left")) {
            viewHolder.imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.direction_continue_uturn_left));
        }
        else if (item.getManeuver() != null && item.getManeuver().equals("uturn-right")) {
            viewHolder.imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.direction_continue_uturn_right));
        }
        else if (item.getManeuver() != null && item.getManeuver().equals("straight")) {
            viewHolder.imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.direction_continue));
        }

        // A step with no maneuver at all gets the straight arrow, the same image as the "straight"
        // maneuver.
        if (item.getManeuver() == null) {
            viewHolder.imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.direction_continue));
        }
        return convertView;
    }

    /**
     * The lazy ".+?" stops at the first ">", so in "<b>a</b>" the two tags are removed one at a
     * time, leaving "a". A greedy ".+" would instead match from the first "<" to the last ">".
     * "<>" is never matched, because at least one character is needed between the brackets.
     */
    private final static Pattern REMOVE_TAGS = Pattern.compile("<.+?>");

    public static String removeTags(String string) {
        // Null and empty input are returned unchanged, so the caller gets null back instead of an
        // exception when a step has no instructions.
        if (string == null || string.length() == 0) {
            return string;
        }

        Matcher m = REMOVE_TAGS.matcher(string);
        return m.replaceAll("");
    }

    class ViewHolder {
        TextView textIndication;
        TextView textDuration;
        TextView textDistance;
        ImageView imageView;
    }

}
