/*
 * onCreate splits the listchoice extra into questions, shows the ad when its data came in and
 * loads question 0. Each answer tap disables the four buttons, tallies right or wrong, colours the
 * chosen button and, one second later, either loads the next question or calls finishQuiz.
 * finishQuiz stores Globals.tokens as tokencounter and hands FinalTokenCount the net adjustment.
 * questionIndex, the two tallies and correctAnswer are the state these steps share.
 */
package com.solranex.blackcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Single play: asks the nine questions that SlotChoice2 passes in "listchoice" (joined by "%", each
 * "question#w1~w2~w3~w4~correct") one after another, then opens FinalTokenCount with the tokens won
 * or lost. An ad from SlotChoice2 is shown below and opens WebviewAd when tapped.
 */
public class SingleQuizActivity extends Activity {

    private String[] questions;
    private int questionIndex, rightAnswers, wrongAnswers;
    private String correctAnswer;
    private TextView questionNumber, quizView;
    private TableLayout buttonLayout;
    private Random random = new Random();
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_quiz);
        questionNumber = (TextView) findViewById(R.id.questionNumber);
        quizView = (TextView) findViewById(R.id.mainQuizView);
        buttonLayout = (TableLayout) findViewById(R.id.buttonLayout);
        questions = getIntent().getStringExtra("listchoice").split("%");

        // The ad is shown only when both its image bytes and its link are present.
        final byte[] adBytes = getIntent().getByteArrayExtra("productads");
        final String adLink = getIntent().getStringExtra("htmllink");
        if (adBytes != null && adLink != null) {
            ImageView adView = (ImageView) findViewById(R.id.productAd);
            adView.setImageBitmap(BitmapFactory.decodeByteArray(adBytes, 0, adBytes.length));
            adView.setVisibility(View.VISIBLE);
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent ad = new Intent(SingleQuizActivity.this, WebviewAd.class);
                    // Forwards the same image bytes and link to WebviewAd.
                    ad.putExtra("penis", adBytes);
                    ad.putExtra("selectionAd", adLink);
                    startActivity(ad);
                }
            });
        }
        loadQuestion();
    }

    /**
     * Shows the current question with four answer buttons, one per row, as PictureQuizActivity
     * builds them: the four wrong answers, then the correct one in place of a random row's.
     */
    private void loadQuestion() {
        // parts[0] is the question HTML and parts[1] holds five answers separated by "~"; the
        // fifth, at index 4, is the correct one.
        String[] parts = questions[questionIndex].split("#");
        List<String> answers = new ArrayList<String>(Arrays.asList(parts[1].split("~")));
        // After the removal, answers holds the four wrong answers at indices 0 to 3.
        correctAnswer = answers.remove(4);
        questionNumber.setText("Question " + (questionIndex + 1) + " of " + questions.length);
        quizView.setText(Html.fromHtml(parts[0]));

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // E.g. rowcorrect 2 gives rows wrong0, wrong1, correct, wrong3; the wrong answer at the
        // chosen index is not shown, so each question shows three of its four wrong answers.
        int rowcorrect = random.nextInt(4);
        for (int row = 0; row < 4; row++) {
            // Relies on buttonLayout having at least four TableRow children; each row is emptied
            // and given one new button.
            TableRow tableRow = (TableRow) buttonLayout.getChildAt(row);
            tableRow.removeAllViews();
            // Inflated with a null parent, so the button takes its layout params from addView
            // rather than from its layout file's root attributes.
            Button answer = (Button) inflater.inflate(R.layout.button, null);
            answer.setBackgroundResource(R.drawable.btn_normal);
            answer.setText(Html.fromHtml(row == rowcorrect ? correctAnswer : answers.get(row)));
            answer.setGravity(Gravity.CENTER);
            answer.setOnClickListener(answerListener);
            tableRow.addView(answer);
        }
    }

    private View.OnClickListener answerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Button chosen = (Button) v;
            // All four buttons are disabled at once, so a second tap during the one-second pause
            // can neither count twice nor advance twice.
            for (int row = 0; row < 4; row++) {
                ((TableRow) buttonLayout.getChildAt(row)).getChildAt(0).setEnabled(false);
            }
            // The correct answer passes through the same Html.fromHtml as the button text, so
            // markup in the answer does not prevent a match.
            if (chosen.getText().toString().equals(Html.fromHtml(correctAnswer).toString())) {
                rightAnswers++;
                chosen.setBackgroundResource(R.drawable.correct_answer);
                chosen.setTextColor(Color.parseColor("#009245"));
            } else {
                wrongAnswers++;
                chosen.setBackgroundResource(R.drawable.wrong_answer);
                chosen.setTextColor(Color.parseColor("#c1272d"));
            }
            // The one-second delay keeps the green or red mark visible before the buttons are
            // rebuilt.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    questionIndex++;
                    // With nine questions the indices run 0 to 8; the tap on index 8 calls
                    // finishQuiz instead of loading.
                    if (questionIndex < questions.length) {
                        loadQuestion();
                    } else {
                        finishQuiz();
                    }
                }
            }, 1000);
        }
    };

    /**
     * FinalTokenCount counts from the stored "tokencounter" by the adjustment.
     */
    private void finishQuiz() {
        // Committed synchronously before FinalTokenCount starts, so that screen reads the current
        // total.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putInt("tokencounter", Globals.tokens).commit();
        Intent count = new Intent(this, FinalTokenCount.class);
        // E.g. 7 right and 2 wrong with addfactor 10 and minusfactor 5 give 7*10 - 2*5 = 60; the
        // result is negative when the losses outweigh the gains.
        count.putExtra("adjustment", rightAnswers * Globals.addfactor - wrongAnswers * Globals.minusfactor);
        startActivity(count);
        // Finished so that Back from the count does not reopen a quiz already answered.
        finish();
    }
}
