/*
 * A background point: each frame move() shifts it left by the player's speed plus its own, and
 * once past the left edge it restarts at the right edge on a random row with a new speed.
 */
package com.obberio.spacerunner;

import java.util.Random;

public class Star {
    private int x, y, maxX, maxY, speed;

    public Star(int screenX, int screenY) {
        maxX = screenX;
        maxY = screenY;

        Random generator = new Random();
        // Own speed is 0 to 9 here and 0 to 14 after each wrap; x and y fall in 0 to screenX-1 and
        // 0 to screenY-1.
        speed = generator.nextInt(10);
        x = generator.nextInt(maxX);
        y = generator.nextInt(maxY);
    }

    public float getStrokeWidth() {
        Random r = new Random();
        // A new width from 1 up to just under 4 on each call, so each star's size changes every
        // frame.
        return 1 + r.nextFloat() * 3;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void move(int playerSpeed) {
        x -= playerSpeed;
        x -= speed;

        // x 5, player speed 1 and own speed 8 give -4, which wraps to maxX.
        if(x < 0) {
            x = maxX;
            Random generator = new Random();
            y = generator.nextInt(maxY);
            speed = generator.nextInt(15);
        }
    }
}
