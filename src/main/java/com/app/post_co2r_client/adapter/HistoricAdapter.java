/*
 * Lists history entries in the same way as the favourites adapter, but can also filter them by
 * coder. It keeps two lists: allHistorics, the full set, and historicList, the rows now shown.
 * getCount and getView read only historicList. The filter rebuilds that list from allHistorics on
 * a worker thread, then swaps it in on the UI thread and refreshes. A delete tap tells the hosting
 * activity the entry's id and removes the entry from both lists.
 */
package com.app.post_co2r_client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.post_co2r_client.R;
import com.app.post_co2r_client.entity.Historic;
import com.app.post_co2r_client.intface.ListenerActivity;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HistoricAdapter extends ArrayAdapter<Historic> implements Filterable {

    Context _context;
    ListenerActivity listener;
    /**
     * The rows on screen; it starts as the same list object as allHistorics and is replaced by
     * each filter result.
     */
    List<Historic> historicList;
    /**
     * The unfiltered entries that every filter pass searches.
     */
    List<Historic> allHistorics;
    private LayoutInflater layoutInflater;
    private int resId;
    ValueFilter valueFilter;

    public HistoricAdapter(Context context, int resource, List<Historic> objects) {
        super(context, resource, objects);
        this._context = context ;
        this.listener = (ListenerActivity) _context;
        resId = resource;
        layoutInflater = LayoutInflater.from(context);
        allHistorics = objects;
        historicList =  objects;
    }

    /**
     * Overridden so the row count follows the filtered list rather than the list held by the
     * ArrayAdapter superclass.
     */
    @Override
    public int getCount() {
        return historicList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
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
        // Read from historicList rather than through getItem, so positions match the filtered rows
        // that getCount reports.
        final Historic item = historicList.get(position);
        Format formatter = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
        final String currentLanguage = Locale.getDefault().getLanguage();
        if (currentLanguage.equals("fr")) {
            formatter = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
        }
        viewHolder.textCoder.setText(item.getCoder().toUpperCase());
        String date = formatter.format(item.getDateHistoric());
        viewHolder.textDate.setText(date);
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.removeHistoric(item.getId());
                HistoricAdapter.this.historicList.remove(item);
                // Also out of the full list, which a filter may not be showing now.
                HistoricAdapter.this.allHistorics.remove(item);
                HistoricAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created once and then reused, so every filter request goes through the same Filter
        // instance.
        if (valueFilter == null) {

            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }

    class ViewHolder {
        TextView textCoder;
        TextView textDate;
        ImageView imageView;
    }

    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A non-empty constraint keeps the entries whose upper-cased coder contains the
            // upper-cased constraint; for "ab", the coder "xAbc" matches, because "XABC" contains
            // "AB".
            if (constraint != null && constraint.length() > 0) {
                List<Historic> filterList = new ArrayList<Historic>();
                for (int i = 0; i < HistoricAdapter.this.allHistorics.size(); i++) {
                    if(( HistoricAdapter.this.allHistorics.get(i).getCoder().toUpperCase())
                            .contains(constraint.toString().toUpperCase())) {
                        filterList.add(HistoricAdapter.this.allHistorics.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // A null or empty constraint hands back the full list itself, which brings back
                // every row.
                results.count = HistoricAdapter.this.allHistorics.size();
                results.values = HistoricAdapter.this.allHistorics;
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter runs this on the UI thread, so the shown list is replaced and redrawn on the
            // same thread that reads it in getView.
            historicList = (ArrayList<Historic>) results.values;
            notifyDataSetChanged();
        }

    }

}
