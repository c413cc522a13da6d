/*
 * Shows each saved favourite as a list row with its upper-cased coder and its save date, reusing
 * row views through a ViewHolder kept in the view's tag. A tap on a row's delete image first tells
 * the hosting activity, through the ListenerActivity it must implement, to remove that favourite
 * by id. It then drops the item from the adapter's own list so the row disappears.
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
import com.app.post_co2r_client.entity.Favoris;
import com.app.post_co2r_client.intface.ListenerActivity;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class FavorisAdapter extends ArrayAdapter<Favoris> {

    Context _context;
    ListenerActivity listener;
    private LayoutInflater layoutInflater;
    private int resId;

    public FavorisAdapter(Context context, int resource, List<Favoris> objects) {
        super(context, resource, objects);
        this._context = context ;
        // The context is cast here, so building the adapter from a context that does not implement
        // ListenerActivity fails at once with a ClassCastException.
        this.listener = (ListenerActivity) _context;
        resId = resource;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(resId, null);
            viewHolder = new ViewHolder();
            viewHolder.textCoder = (TextView) convertView.findViewById(R.id.textCoder);
            viewHolder.textDate = (TextView) convertView.findViewById(R.id.textDate);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Favoris item = getItem(position);
        // French-language devices get the day first (dd/MM/yy); every other language gets the year
        // first (yy/MM/dd), both followed by a 24-hour time.
        Format formatter = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
        final String currentLanguage = Locale.getDefault().getLanguage();
        if (currentLanguage.equals("fr")) {
            formatter = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
        }
        viewHolder.textCoder.setText(item.getCoder().toUpperCase());
        String date = formatter.format(item.getDateSave());
        viewHolder.textDate.setText(date);
        // The listener is set again on every bind, so a recycled row always deletes the item it
        // shows now, not the one it showed before.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.removeFavoris(item.getId());
                FavorisAdapter.this.remove(item);
                FavorisAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView textCoder;
        TextView textDate;
        ImageView imageView;
    }

}
