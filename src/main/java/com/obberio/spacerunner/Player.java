/*
 * Holds the ship's position, speed and sprite; GameView sets movement and boost flags from touches
 * and calls update() once per frame to apply them. Vertical moves are 10 px per frame, clamped so
 * the sprite stays on screen, and GameView reads the speed back to move stars, bullets and
 * enemies. Boosting swaps in the boosted sprite.
 */
package com.obberio.spacerunner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

public class Player {
    private Bitmap bitmap, rocketBitmap, boostedBitmap;
    private Rect bounds;
    private boolean movingUp = false, movingDown = false, boosting;
    private int x = 0, y = 50, maxY, minY, speed = 1;

    public Player(Context context, int screenY) {
        this.rocketBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.rocket);
        this.boostedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.rocket_boosted);
        this.bitmap = rocketBitmap;
        // Lowest top edge that keeps the sprite on screen, taken from the normal rocket's height:
        // screenY 720 and an 80 px sprite give 640.
        this.maxY = screenY - bitmap.getHeight();
        this.minY = 0;
        this.boosting = false;

        bounds = new Rect(x, y, bitmap.getWidth(), bitmap.getHeight());
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getSpeed() {
        return speed;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void boost() {
        boosting = true;
    }

    /**
     * Starting one direction clears the other, so these two methods never leave both flags set.
     */
    public void startMovingDown() {
        movingUp = false;
        movingDown = true;
    }

    public void startMovingUp() {
        movingUp = true;
        movingDown = false;
    }

    public void stopBoost() {
        boosting = false;
    }

    public void stopMovingDown() {
        movingDown = false;
    }

    public void stopAll() {
        movingUp = false;
        movingDown = false;
        boosting = false;
    }

    public void stopMovingUp() {
        movingUp = false;
    }

    public void update() {
        // Speed is clamped after the boost step, so it reads 1 to 20. Boosting rises 5 per frame
        // up to 20. Releasing falls back to 1 within a few frames.
        if(movingUp)
            y -= 10;
        if(movingDown)
            y += 10;

        if(boosting) {
            speed += 5;
            bitmap = boostedBitmap;
        }
        else {
            speed -= 5;
            bitmap = rocketBitmap;
        }

        if(speed > 20)
            speed = 20;
        if(speed < 1)
            speed = 1;

        if(y < minY)
            y = minY;
        if(y > maxY)
            y = maxY;

        // Bounds are rebuilt each frame from the current position and sprite, so they match
        // whichever image is shown.
        bounds.left = x;
        bounds.top = y;
        bounds.right = x + bitmap.getWidth();
        bounds.bottom = y + bitmap.getHeight();

    }
}
