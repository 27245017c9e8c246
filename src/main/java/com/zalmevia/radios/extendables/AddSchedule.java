/*
 * Runs a periodic task on a two-thread pool: on each tick it sends the HANDLER_FLIPPER message to
 * the given Handler while radioAct.slideIt is set, and calls radioAct.ucitajRadioXml on every
 * tick.
 */
package com.zalmevia.radios.extendables;

import android.os.Handler;

import com.zalmevia.radios.radioAct;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AddSchedule{

	final public static int HANDLER_FLIPPER = 3001; 
	private Handler handler;
	public AddSchedule(Handler handler) {
        this.handler = handler;
    }
	
	public ScheduledThreadPoolExecutor executor;
	int corePoolSize  = 2;
	
	/**
	 * Delay and interval are in seconds; each call shuts down the previous executor and creates a
	 * new one.
	 */
	public void addScheduleSlideNext(long delay, long interval){
		
         // A plain shutdown also stops the old executor's periodic task from running again, so
         // only the newest schedule keeps firing.
         if(executor != null) executor.shutdown();
         executor = new ScheduledThreadPoolExecutor(corePoolSize);
		
		Runnable scheduledTask = new Runnable() {
			public void run() { 
				if(radioAct.slideIt)
					handler.sendEmptyMessage(HANDLER_FLIPPER);
				radioAct.ucitajRadioXml();
			}
		};
		executor.scheduleAtFixedRate(scheduledTask, delay, interval, TimeUnit.SECONDS);
	}
}
