/*
 * Supplies a list widget with one row per PageInfo search hit: getCount reports the list size, and
 * getView inflates the list_search layout and fills its title, page and description views from the
 * item at that position.
 */
package com.jaltabex.presskit.PressReader.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.resources.IdRes;
import app.resources.LayoutRes;
import app.api.PageInfo;

import java.util.List;

public final class SearchResultAdapter extends BaseAdapter {
    private final Context context;
    private List<PageInfo> items;
    /**
     * Reassigned on every getView call, so after a pass they refer to the views of the most
     * recently built row.
     */
    private TextView title,page,desc;


    public SearchResultAdapter(Context context, List<PageInfo> itemslist) {
        this.context = context;
        items = itemslist;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(LayoutRes.list_search, parent, false);
        title = convertView.findViewById(IdRes.tv_title);
        page = convertView.findViewById(IdRes.tv_page);
        desc = convertView.findViewById(IdRes.tv_desc);

        // The title gets one leading space, and the description is parsed as HTML so its markup is
        // shown as styled text instead of raw tags.
        title.setText(" "+items.get(position).getTitle());
        page.setText(items.get(position).getPage());
        desc.setText( Html.fromHtml(items.get(position).getDesc()));
        return convertView;
    }
}
