/*
 * Hosts the game in a GameView sized to the display's pixel width and height. Pausing the activity
 * or pressing back stops the game and pauses the music, while resuming restarts the game. The back
 * dialog asks whether to return to the main menu: yes leaves for the home screen and MainActivity,
 * and no restarts the game.
 */
package com.obberio.spacerunner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;

import androidx.appcompat.app.AppCompatActivity;

public class GameActivity extends AppCompatActivity
{
    private GameView gameView;
    
    @Override
    public void onBackPressed() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The game and music stop before the dialog appears, so nothing runs while the player
        // decides.
        this.gameView.stopGame();
        SoundPlayer.pauseMusic();
        // Because the dialog is not cancelable, it closes only through one of its two buttons.
        builder.setMessage("Ana menüye dön?").setCancelable(false).setPositiveButton("Evet", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int which) {
                final Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                // The home screen is launched before this activity finishes and MainActivity is
                // started.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                GameActivity.this.startActivity(intent);
                GameActivity.this.finish();
                GameActivity.this.startActivity(new Intent(GameActivity.this, MainActivity.class));
            }
        }).setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int which) {
                // Declining restarts the game but does not resume the music paused above.
                dialogInterface.cancel();
                GameActivity.this.gameView.startGame();
            }
        });
        builder.create().show();
    }
    
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
        final Point point = new Point();
        // getSize fills the point with the display width and height in pixels, which are passed on
        // as screenX and screenY.
        defaultDisplay.getSize(point);
        this.setContentView(this.gameView = new GameView(this, point.x, point.y));
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        SoundPlayer.pauseMusic();
        this.gameView.stopGame();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        this.gameView.startGame();
    }
}
