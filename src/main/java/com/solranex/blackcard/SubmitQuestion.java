/*
 * Collects a quiz question with four answers, checks it, and queues it for saving along with a
 * random reward for the current user. onCreate rolls a number from 1 to 10 once per screen and
 * maps it to a bonus amount. submitButton validates the fields, writes the reward onto the user
 * and the question list onto a new QuestionSubmit object, then shows a thank-you dialog. The
 * dialog's button adds the same bonus to the in-memory Globals counters, queues both objects for
 * saving again and closes the screen, while onStart and onStop report the screen to analytics.
 */
package com.solranex.blackcard;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

public class SubmitQuestion extends Activity {

	ArrayList<String> array;
	EditText questionView;
	EditText answer1;
	EditText answer2;
	EditText answer3;
	EditText answer4;
	Random rand;
	int addition;
	int raninteger;
	Button btnsellAll3;
	Tracker tracker;
	TextView tvsellAll3;
	ParseObject submitter;
	ParseUser csuser;
	String notifystring;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sumbit_question);
		submitter = new ParseObject("QuestionSubmit");
		rand = new Random();
		// The range is 1 to 10 inclusive, because nextInt(10) gives 0 to 9. Rolls 1 to 5 carry a
		// bonus; rolls 6 to 10 leave addition at its default 0.
		raninteger = rand.nextInt(10)+1;
		array = new ArrayList<String>();
		csuser = ParseUser.getCurrentUser();
		questionView = (EditText)findViewById(R.id.editText4);
		answer1 = (EditText)findViewById(R.id.editText6);
		answer2 = (EditText)findViewById(R.id.editText7);
		answer3 = (EditText)findViewById(R.id.editText5);
		answer4 = (EditText)findViewById(R.id.editText8);
		tracker = GoogleAnalytics.getInstance(SubmitQuestion.this).newTracker("UA-XXXXXXXX-X");
		tracker.setScreenName("Submit Question");
		// The mapping is 1 to 5 tokens, 2 to 20 tokens, 3 and 5 to 30 tokens, and 4 to 1 spin. For
		// example, a roll of 2 later stores Globals.tokens + 20 and shows "You have received 20
		// extra tokens".
		if(raninteger == 1){
			addition = 5;
		}else if(raninteger == 2){
			addition = 20;
		}else if(raninteger == 3){
			addition = 30;
		}else if(raninteger == 4){
			addition = 1;
		}else if(raninteger == 5){
			addition = 30;
		}

	}

	public void submitButton(View view){
		ProgressDialog dlog = new ProgressDialog(SubmitQuestion.this);
		dlog.show();
		// Any empty field stops the submission. The answers are compared untrimmed, so a field
		// holding only spaces counts as filled.
		if(questionView.getText().toString().equals("") || answer1.getText().toString().equals("") ||answer2.getText().toString().equals("") || answer3.getText().toString().equals("") || answer4.getText().toString().equals("")){
			Log.i("doubtful", Integer.toString(questionView.getText().length()));
			Toast.makeText(getApplicationContext(), "Please fill in all required fields before proceeding", Toast.LENGTH_LONG).show();
			dlog.dismiss();
		}else if(questionView.getText().toString().trim().length() < 25){
			Toast.makeText(getApplicationContext(), "Your question must be at least 25 characters long.", Toast.LENGTH_LONG).show();
			dlog.dismiss();
		}else{
			// The server copy gets the Globals count plus the bonus here. Globals itself is raised
			// only when the dialog button is pressed, so both end up at the same total.
			if(raninteger == 4){ 			
				csuser.put("Spins", Globals.spins + addition);
				notifystring = "You have received 1 extra spin";
			}else if(raninteger == 1 || raninteger ==2 || raninteger == 3 || raninteger == 5){
				csuser.put("Tokens", Globals.tokens + addition);
				notifystring = "You have received " + addition + " extra tokens";
			}else if(raninteger == 6 || raninteger == 7 || raninteger == 8||raninteger == 9 ||raninteger == 10){
				notifystring = "We will notify you by email if your question has been accepted for you use in gameplay.";
			}

			// The stored array always holds the question first, then the four answers in field
			// order.
			array.add(questionView.getText().toString());
			array.add(answer1.getText().toString());
			array.add(answer2.getText().toString());
			array.add(answer3.getText().toString());
			array.add(answer4.getText().toString());
			submitter.put("QuestionNAnswers",array);
			// saveEventually queues the saves to run when a connection is available, and the
			// dialog opens without waiting for them.
			csuser.saveEventually();
			submitter.saveEventually();
			Log.i("doubtful", Integer.toString(questionView.getText().length()));
			dlog.dismiss();
			final Dialog alert3 = new Dialog(SubmitQuestion.this);
			Timer timerz = new Timer();
			alert3.setTitle("Question Submitted....Thanks");
			// Not cancelable, so the button is the only way to dismiss it, and the in-memory
			// reward is applied before the screen finishes.
			alert3.setCancelable(false);
			alert3.setContentView(R.layout.activity_final_token_count);
			tvsellAll3 = (TextView)alert3.findViewById(R.id.textView15);
			tvsellAll3.setText(notifystring);
			btnsellAll3 = (Button)alert3.findViewById(R.id.button4);
			btnsellAll3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(raninteger == 4){ 			
						Globals.spins = Globals.spins + addition;
					}else if(raninteger == 1 ||raninteger == 2 || raninteger == 3 || raninteger == 5){
						Globals.tokens = Globals.tokens + addition;
					}
					csuser.saveEventually();
					submitter.saveEventually();
					timerz.cancel();
					finish();
				}
			});
			alert3.show();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}


}
