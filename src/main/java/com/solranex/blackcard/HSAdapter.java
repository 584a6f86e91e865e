/*
 * Lists Parse users whose Inset field is 0, each row showing the first name and, when present, the
 * small profile picture profilepic2. Tapping a row's challenge button fetches that user, records
 * them as the defender on Globals.challenge1, queues the save and opens SlotChoice with slotchoice
 * set to 1. Globals.challenge1 must already exist, as created by Globals.createNewGame.
 */
package com.solranex.blackcard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.GetCallback;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseImageView;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseQueryAdapter;

import java.util.Random;

public class HSAdapter extends ParseQueryAdapter<CardUser> {

    Context con;
    ProgressDialog cp;
    String fname;

    public HSAdapter(Context context){
        // The factory builds the query on the _User class each time the adapter loads.
        super(context, new ParseQueryAdapter.QueryFactory<CardUser>() {
            @Override
            public ParseQuery<CardUser> create() {
                Random random = new Random();
                ParseQuery query = new ParseQuery<CardUser>("_User");
                query.whereEqualTo("Inset", 0);

                return query;
            }
        });

        this.con = context;
        cp = new ProgressDialog(this.con);
    }

    @Override
    public View getItemView(final CardUser user, View v, ViewGroup parent){
        // A null view is inflated from main_listview_dispay; a recycled one is reused before the
        // base class binds it.
        if(v==null){

            Log.i("ItemView2", "reached");

            v = View.inflate(getContext(), R.layout.main_listview_dispay, null);

        }

        super.getItemView(user, v, parent);

        Log.i("ItemView", "reached");

        ParseImageView profileImage = (ParseImageView) v.findViewById(R.id.icon);

        ImageView challengebutt = (ImageView) v.findViewById(R.id.button34);

        ParseFile photoFile = user.getParseFile("profilepic2");

        // fname is a shared field rewritten for each row just before it is applied to that row's
        // title.
        fname = user.getString("firstName");

        // With no profilepic2, the image view is left as it was.
        if (photoFile != null) {

            Log.i("ItemView3", "reached");

            profileImage.setParseFile(photoFile);

            // The picture loads asynchronously into the view; the callback does nothing with the
            // bytes.
            profileImage.loadInBackground(new GetDataCallback() {
                @Override
                public void done(byte[] bytes, ParseException e) {
                }
            });
        }

        TextView titleTextView = (TextView) v.findViewById(R.id.text1);

        challengebutt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The progress dialog is dismissed on both outcomes of the fetch.
                cp.show();

                user.fetchInBackground(new GetCallback<ParseObject>() {
                    @Override
                    public void done(ParseObject parseObject, ParseException e) {

                       if (e == null){

                           // The defender's object id and install id go to Globals and onto the
                           // challenge, which saveEventually sends when it can.
                           Globals.idDefender = user.getObjectId();
                           Globals.idPush = user.getString("installId");

                           Globals.challenge1.put("defendId", Globals.idDefender);
                           Globals.challenge1.put("installc", Globals.idPush);

                           Globals.challenge1.saveEventually();

                           Log.i("little", Globals.idDefender);

                           cp.dismiss();

                           Intent i3 = new Intent(con, SlotChoice.class);
                           Bundle b = new Bundle();
                           b.putInt("slotchoice", 1);
                           i3.putExtras(b);
                           con.startActivity(i3);


                       } else {
                           cp.dismiss();
                           Toast.makeText(con, "Error finding that user", Toast.LENGTH_SHORT).show();
                       }
                    }
                });

            }
        });

        titleTextView.setText(fname);

        Log.i("ItemView4", "reached");

        return v;
    }
}
