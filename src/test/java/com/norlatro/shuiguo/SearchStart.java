/*
 * Starts SearchActivity once with the url taken from the url system property and prints whether
 * the screen closed or which url it loaded.
 */
package com.norlatro.shuiguo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: mvn -q test -Dtest=SearchStart -Durl=... */
@RunWith(RobolectricTestRunner.class)
public class SearchStart {

    @Test
    public void start() {
        // Reuses the test helper, so the same Robolectric setup applies.
        SearchActivity activity = SearchActivityTest.start(System.getProperty("url"));
        System.out.println(activity.isFinishing() ? "The screen closed."
                : "Loaded: " + SearchActivityTest.web(activity).getLastLoadedUrl());
    }
}
