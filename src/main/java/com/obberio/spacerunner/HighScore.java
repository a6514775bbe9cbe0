/*
 * Keeps a four-entry high score table, highest first, in shared preferences under the keys score1
 * to score4; a missing key reads as 0. The activity shows the four values, and its reset button
 * writes zeros and then opens MainActivity. addScore works with any context passed to it and
 * merges one score into the stored table.
 */
package com.obberio.spacerunner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class HighScore extends AppCompatActivity implements View.OnClickListener
{
    TextView scoreView1;
    TextView scoreView2;
    TextView scoreView3;
    TextView scoreView4;
    SharedPreferences scores;
    ImageButton resetButton;
    int[] topScores;
    
    public HighScore() {
        // Four slots, matching the keys score1 to score4.
        this.topScores = new int[4];
    }
    
    /**
     * Loads the four stored scores, inserts the score into the descending table and writes all four
     * back. A score equal to an existing entry goes below it; a score not above the lowest is
     * dropped.
     */
    public void addScore(final int score, final Context context) {
        // The preferences file name is the string's value; every reader must use this same name.
        this.scores = context.getSharedPreferences(context.getString(R.string.score_table), Context.MODE_PRIVATE);
        this.topScores[0] = this.scores.getInt("score1", 0);
        this.topScores[1] = this.scores.getInt("score2", 0);
        this.topScores[2] = this.scores.getInt("score3", 0);
        this.topScores[3] = this.scores.getInt("score4", 0);
        // insert the score at its place in the descending table, dropping the lowest
        for (int i = 0; i < 4; ++i) {
            // With the table 50, 40, 40, 10, a score of 45 stops at i = 1 and gives 50, 45, 40,
            // 40, while a score of 40 stops at i = 3 and gives 50, 40, 40, 40.
            if (this.topScores[i] < score) {
                // Shifting runs from the bottom up so each entry is copied down before it is
                // overwritten; the old fourth score is lost.
                for (int j = 3; j > i; --j) {
                    this.topScores[j] = this.topScores[j - 1];
                }
                this.topScores[i] = score;
                break;
            }
        }
        final SharedPreferences.Editor edit = this.scores.edit();
        for (int k = 0; k < 4; ++k) {
            edit.putInt("score" + (k + 1), this.topScores[k]);
        }
        // apply updates the in-memory values at once and writes them to disk in the background.
        edit.apply();
    }
    
    @Override
    public void onClick(final View view) {
        if (view == this.resetButton) {
            this.resetScores();
            // MainActivity is started without finishing this activity.
            this.startActivity(new Intent(this, MainActivity.class));
        }
    }
    
    @Override
    @SuppressLint({ "SetTextI18n" })
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_high_score);
        (this.resetButton = (ImageButton)this.findViewById(R.id.buttonReset)).setOnClickListener(this);
        this.scoreView1 = (TextView)this.findViewById(R.id.textView);
        this.scoreView2 = (TextView)this.findViewById(R.id.textView2);
        this.scoreView3 = (TextView)this.findViewById(R.id.textView3);
        this.scoreView4 = (TextView)this.findViewById(R.id.textView4);
        // This is the same preferences file that addScore writes, so saved scores appear here.
        this.scores = this.getSharedPreferences(this.getString(R.string.score_table), Context.MODE_PRIVATE);
        this.scoreView1.setText("1 - " + this.scores.getInt("score1", 0));
        this.scoreView2.setText("2 - " + this.scores.getInt("score2", 0));
        this.scoreView3.setText("3 - " + this.scores.getInt("score3", 0));
        this.scoreView4.setText("4 - " + this.scores.getInt("score4", 0));
    }
    
    public void resetScores() {
        this.scores = this.getSharedPreferences(this.getString(R.string.score_table), Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = this.scores.edit();
        // Zero is also the default for a missing key, so a reset table reads the same as an empty
        // one.
        for (int i = 0; i < 4; ++i) {
            edit.putInt("score" + (i + 1), 0);
        }
        edit.apply();
    }
}
