/*
 * Stand-in for the Cocos engine's Cocos2dxActivity: a plain Activity whose runOnGLThread runs the
 * runnables in order on one thread of its own, "GLThread", in place of the engine's render thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {

    private final ExecutorService mGLThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    public void runOnGLThread(Runnable runnable) {
        mGLThread.execute(runnable);
    }

}
