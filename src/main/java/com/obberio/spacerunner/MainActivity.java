/*
 * Main menu screen: it shows the activity_main layout and, as the one click listener for both of
 * its buttons, starts the game activity for the play button and the high-score activity for the
 * high-score button.
 */
package com.obberio.spacerunner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
    Button playButton;
    Button highScoreButton;
    
    @Override
    public void onClick(final View view) {
        // Each check compares by reference with a button stored in onCreate, so a click from any
        // other view falls through both checks and starts nothing.
        if (view == this.playButton) {
            this.startActivity(new Intent(this, GameActivity.class));
        }
        if (view == this.highScoreButton) {
            this.startActivity(new Intent(this, HighScore.class));
        }
    }
    
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_main);
        (this.playButton = (Button)this.findViewById(R.id.buttonPlay)).setOnClickListener(this);
        (this.highScoreButton = (Button)this.findViewById(R.id.buttonHighScore)).setOnClickListener(this);
    }
}
