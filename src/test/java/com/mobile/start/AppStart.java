package com.mobile.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import webservice.CloudStore;

/**
 * README's start command runs this (start.sh): boots the app as a phone would, performs the
 * steps given in -Dstart.steps (one a line), prints the screen after each and saves a
 * screenshot. The web-service stand-in's data is kept in -Dstart.cloud between starts, as a
 * server keeps it. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication.class)
public class AppStart {

    /**
     * The settings and cloud data are kept only after every step has run. A step that throws
     * anything other than IllegalArgumentException ends the run without keeping them, and no
     * screenshot is taken.
     */
    @Test
    public void start() throws Exception {
        File cloud = new File(System.getProperty("start.cloud", "target/cloud-data"));
        AppDriver driver = new AppDriver(false);
        CloudStore.load(cloud);
        driver.onWifi("Home").launch();
        driver.printScreen();
        // An empty or missing start.steps splits into one empty string, which the check below
        // skips, so no step runs.
        for (String step : System.getProperty("start.steps", "").split("\n")) {
            if (!step.trim().isEmpty()) {
                try {
                    driver.step(step.trim());
                } catch (IllegalArgumentException e) {
                    System.out.println("[start] " + e.getMessage());
                }
                driver.printScreen();
            }
        }
        driver.leave();
        StartApplication.keep(driver.app());
        CloudStore.save(cloud);
        driver.screenshot(new File(System.getProperty("start.screenshot", "target/start.png")));
    }
}
