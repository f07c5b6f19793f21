/*
 * Redraws a GameViewCollage on its own thread, aiming for one frame every 100 ms. comenzar starts
 * a thread that runs this object's run, and parar clears hilo and interrupts that thread. The loop
 * keeps running only while hilo still points to the thread executing it.
 */
package com.zalsatro.photoframegram;

import android.graphics.Canvas;

public class GameLoopThreadCollage extends Thread {

	/**
	 * It is volatile so that the loop thread sees the null written by parar.
	 */
	private volatile Thread hilo=null;
	private GameViewCollage view;
	
	public GameLoopThreadCollage(GameViewCollage view) {
		this.view = view;
	}
	
	 public synchronized void comenzar(){
	        // Calling this again while the loop is running does not start a second thread.
	        if (hilo == null){
	        	hilo = new Thread(this);	       	
	        	hilo.start(); 
	        }
	 }
	 
	    public synchronized void parar(){
	        if (hilo != null){
	            Thread moribund = hilo;
	            hilo = null;
	            // The interrupt wakes the thread from its sleep, so it exits without waiting out
	            // the frame.
	            moribund.interrupt();
	        }
	    }
	    
    @Override
	public void run() {
		
    	final long ticksPS = 100;
        long startTime;
        long sleepTime;

        Thread thisThread = Thread.currentThread();
        // After parar followed by comenzar, the old thread sees a different hilo and exits.
        while (hilo == thisThread) {
        	Canvas c = null;
        	startTime = System.currentTimeMillis();
            try {
            	c = view.getHolder().lockCanvas();
            	synchronized (view.getHolder()) {
                    this.view.onDraw(c);
            	}
            } finally {
                // do this in a finally so that if an exception is thrown
                // during the above, we don't leave the Surface in an
                // inconsistent state
                if (c != null) {
                	view.getHolder().unlockCanvasAndPost(c);
                }
            }	

            // If drawing took 30 ms, the thread sleeps 70 ms; if it took 100 ms or more, it still
            // sleeps 12 ms.
            sleepTime = ticksPS-(System.currentTimeMillis() - startTime);
            try {
		        if (sleepTime > 0)
		            sleep(sleepTime);
		        else
		            sleep(12); 
            } catch (Exception e) {}
        }
	}

}
