/*
 * Lets the player toggle sound and music and cycle the difficulty, passing each choice to
 * Settings' static setters and showing the current state as each button's background. onCreate
 * creates a Settings with this activity and then reads all three values. Each click writes a
 * change and then reads the value back from Settings, so the local fields follow what Settings
 * reports.
 */
package com.obberio.spacerunner;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener
{
    ImageButton musicButton;
    ImageButton volumeButton;
    ImageButton difficultyButton;
    /**
     * Local copies of the Settings values, used to pick each toggle's next state.
     */
    private boolean soundEnabled;
    private boolean musicEnabled;
    private int difficulty;
    
    /**
     * The annotation suppresses lint's API-level check for the calls below.
     */
    @Override
    @SuppressLint({ "NewApi" })
    public void onClick(final View view) {
        // The checks are separate if blocks, but a view matches at most one button, so one click
        // changes one setting.
        if (view == this.volumeButton) {
            // The branch follows the cached flag rather than Settings directly, so the re-read
            // below is what keeps the two in step.
            if (this.soundEnabled) {
                Settings.setVolumeOn(false);
                this.volumeButton.setBackground(this.getDrawable(R.drawable.speakeroff));
            }
            else {
                Settings.setVolumeOn(true);
                this.volumeButton.setBackground(this.getDrawable(R.drawable.speakeron));
            }
            this.soundEnabled = Settings.isVolumeOn();
        }
        if (view == this.musicButton) {
            if (this.musicEnabled) {
                Settings.setMusicOn(false);
                this.musicButton.setBackground(this.getDrawable(R.drawable.musicoff));
            }
            else {
                Settings.setMusicOn(true);
                this.musicButton.setBackground(this.getDrawable(R.drawable.musicon));
            }
            this.musicEnabled = Settings.isMusicOn();
        }
        if (view == this.difficultyButton) {
            // After cycling, only EASY, MEDIUM and HARD change the icon; any other value leaves
            // the previous drawable showing.
            Settings.cycleDifficulty();
            this.difficulty = Settings.getDifficulty();
            if (this.difficulty == Settings.EASY) {
                this.difficultyButton.setBackground(this.getDrawable(R.drawable.difficulty_easy));
            }
            else if (this.difficulty == Settings.MEDIUM) {
                this.difficultyButton.setBackground(this.getDrawable(R.drawable.difficulty_medium));
            }
            else if (this.difficulty == Settings.HARD) {
                this.difficultyButton.setBackground(this.getDrawable(R.drawable.difficulty_hard));
            }
        }
    }
    
    @Override
    @SuppressLint({ "NewApi" })
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_settings);
        this.volumeButton = (ImageButton)this.findViewById(R.id.buttonVolume);
        this.musicButton = (ImageButton)this.findViewById(R.id.buttonMusic);
        this.difficultyButton = (ImageButton)this.findViewById(R.id.buttonDifficulty);
        // Listeners are attached before the state is loaded, and onClick tells the buttons apart
        // by reference.
        this.volumeButton.setOnClickListener(this);
        this.musicButton.setOnClickListener(this);
        this.difficultyButton.setOnClickListener(this);
        // The new object is not stored; the lines that follow read Settings only through static
        // methods.
        new Settings(this);
        this.difficulty = Settings.getDifficulty();
        this.soundEnabled = Settings.isVolumeOn();
        this.musicEnabled = Settings.isMusicOn();
        // The backgrounds are set from the values just read, so the icons show the stored state
        // when the screen opens.
        if (this.soundEnabled) {
            this.volumeButton.setBackground(this.getDrawable(R.drawable.speakeron));
        }
        else {
            this.volumeButton.setBackground(this.getDrawable(R.drawable.speakeroff));
        }
        if (this.musicEnabled) {
            this.musicButton.setBackground(this.getDrawable(R.drawable.musicon));
        }
        else {
            this.musicButton.setBackground(this.getDrawable(R.drawable.musicoff));
        }
        // This uses the same mapping as onClick; a value other than EASY, MEDIUM or HARD leaves
        // the button's background unchanged.
        if (this.difficulty == Settings.EASY) {
            this.difficultyButton.setBackground(this.getDrawable(R.drawable.difficulty_easy));
        }
        else if (this.difficulty == Settings.MEDIUM) {
            this.difficultyButton.setBackground(this.getDrawable(R.drawable.difficulty_medium));
        }
        else if (this.difficulty == Settings.HARD) {
            this.difficultyButton.setBackground(this.getDrawable(R.drawable.difficulty_hard));
        }
    }
}
