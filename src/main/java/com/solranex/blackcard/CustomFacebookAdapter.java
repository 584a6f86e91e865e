/*
 * Feeds a ListView one row per ParseObject in a list, each row inflated from friend_listrow and
 * showing that object's firstName, or a line of dashes when the field is missing. A null list is
 * shown as empty.
 */
package com.solranex.blackcard;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.parse.ParseObject;

import java.util.List;

public class CustomFacebookAdapter extends BaseAdapter{

    private Context context;
    List<ParseObject> friends;
    /**
     * The context is cast to Activity in getView to get its inflater, so it must be an Activity.
     */
    public CustomFacebookAdapter(Context context, List<ParseObject> friends){

        this.context = context;
        this.friends = friends;
    }

    @Override
    public int getCount(){

        return ((friends != null) ? friends.size(): 0);
    }

    @Override
    public ParseObject getItem(int position){

        return friends.get(position);
    }

    @Override
    public long getItemId(int pos){

        return 0;
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent){

        // A recycled row is reused as is; only a null one is inflated.
        if(v == null){

            LayoutInflater mInflater = ((Activity) context).getLayoutInflater();
            v = mInflater.inflate(R.layout.friend_listrow, parent, false);

        }

       TextView tittle = (TextView) v.findViewById(R.id.title);

        if(friends != null){

            if(friends.get(pos).getString("firstName") != null){

                tittle.setText(friends.get(pos).getString("firstName"));
            }
            else tittle.setText("----------------------");
        }

        return v;
    }
}
