/*
 * Starts a daemon timer that runs QueryDrEcgResultTask at once, then every 60,000 ms.
 */
package com.meldafen.task;

import java.util.Timer;

public class TasksManager {

    public static void onStart() {
    	
        Timer timer = new Timer(true);  
        timer.schedule(new QueryDrEcgResultTask(), 0, 1* 60 * 1000);
    }

}
