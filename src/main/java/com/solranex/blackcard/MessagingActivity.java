/*
 * onCreate builds one OR query from two directed queries (messages from this player, matched on
 * Globals.firstName, to recipientName, and the reverse) and appends the results in creation order
 * to an ArrayAdapter of "sender: text" lines. The send button saves a new ParseMessage and appends
 * it through the same show method only once the save succeeds. The list therefore holds the
 * history loaded when the screen opened plus what was sent from it; later incoming messages are
 * not fetched.
 */
package com.solranex.blackcard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.util.Arrays;
import java.util.List;

/**
 * The conversation with the user named by NAME_ID: ParseMessage objects whose senderId and
 * recipientId hold first names, oldest first, and a field to send a new one.
 */
public class MessagingActivity extends Activity {

    String recipientName;
    ArrayAdapter<String> messageAdapter;
    EditText messageBodyField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messaging);
        recipientName = getIntent().getStringExtra("NAME_ID");
        setTitle(recipientName);
        messageBodyField = (EditText) findViewById(R.id.messageBodyField);
        messageAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.listMessages)).setAdapter(messageAdapter);

        ParseQuery<ParseObject> sent = ParseQuery.getQuery("ParseMessage");
        sent.whereEqualTo("senderId", Globals.firstName);
        sent.whereEqualTo("recipientId", recipientName);
        ParseQuery<ParseObject> received = ParseQuery.getQuery("ParseMessage");
        received.whereEqualTo("senderId", recipientName);
        received.whereEqualTo("recipientId", Globals.firstName);
        // Both directions are needed because each message holds one sender and one recipient;
        // sorting the combined query by createdAt interleaves them into one conversation.
        ParseQuery<ParseObject> query = ParseQuery.or(Arrays.asList(sent, received));
        query.orderByAscending("createdAt");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> messageList, ParseException e) {
                // On a query error the list stays empty.
                if (e == null) {
                    for (ParseObject message : messageList) {
                        show(message);
                    }
                }
            }
        });

        findViewById(R.id.sendButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = messageBodyField.getText().toString().trim();
                // Blank or whitespace-only input is not sent, and sent text is trimmed.
                if (text.isEmpty()) {
                    return;
                }
                final ParseObject message = new ParseObject("ParseMessage");
                message.put("senderId", Globals.firstName);
                message.put("recipientId", recipientName);
                message.put("messageText", text);
                message.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        // The field is cleared only after a successful save, so a failed save
                        // leaves the typed text in place for another try.
                        if (e == null) {
                            show(message);
                            messageBodyField.setText("");
                        }
                    }
                });
            }
        });
    }

    private void show(ParseObject message) {
        // Both parts are read back from the object, so a sent message and a fetched one render
        // alike, e.g. "Ann: hi".
        messageAdapter.add(message.getString("senderId") + ": " + message.getString("messageText"));
    }
}
