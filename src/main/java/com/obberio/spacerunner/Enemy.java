/*
 * Models an enemy that appears at the right edge at a random height. On each move it shifts left
 * by the player's speed plus its own random speed, then rebuilds its hit rectangle from the new
 * position.
 */
package com.obberio.spacerunner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.util.Random;

public class Enemy
{
    private Bitmap image;
    private Rect bounds;
    private int x;
    private int y;
    private int speed;
    Activity activity;
    
    /**
     * The sprite is an eighth of the screen's width and height, and the enemy starts at the right
     * edge.
     */
    public Enemy(final Context context, final int screenX, final int screenY) {
        this.image = BitmapFactory.decodeResource(context.getResources(), R.drawable.enemy);
        this.image = Bitmap.createScaledBitmap(this.image, screenX / 8, screenY / 8, false);
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity)context;
        final Random random = new Random();
        // nextInt(6) returns 0 to 5, so speed is 10 to 15 pixels per move.
        this.speed = random.nextInt(6) + 10;
        this.x = screenX;
        // With screenY = 1080 the sprite is 135 high and y falls in 0 to 944, so the whole sprite
        // stays on screen.
        this.y = random.nextInt(screenY - this.image.getHeight());
        // Right and bottom start as the sprite's width and height, not x plus width, until the
        // first move resets them.
        this.bounds = new Rect(this.x, this.y, this.image.getWidth(), this.image.getHeight());
    }
    
    public Bitmap getImage() {
        return this.image;
    }
    
    public Rect getBounds() {
        return this.bounds;
    }
    
    public int getX() {
        return this.x;
    }
    
    public int getY() {
        return this.y;
    }
    
    public void move(final int playerSpeed) {
        // With playerSpeed 3 and speed 12, x drops by 15 on each call.
        this.x -= playerSpeed;
        this.x -= this.speed;
        this.bounds.left = this.x;
        this.bounds.top = this.y;
        this.bounds.right = this.x + this.image.getWidth();
        this.bounds.bottom = this.y + this.image.getHeight();
    }
}
