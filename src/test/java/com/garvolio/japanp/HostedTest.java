/*
 * Base for the Robolectric tests, giving them the application context. Before each test,
 * Host.install turns the app's System.exit into an exception; after each test, Host.end ends every
 * screen so no render thread outlives the test.
 */
package com.garvolio.japanp;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Runs each test inside the host (Host) and reads and writes the app's private files. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.install();
    }

    @After
    public void tearDown() throws Exception {
        Host.end();
    }

    void write(String name, String text) throws Exception {
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    String read(String name) throws Exception {
        // Reads the file by its path, so a missing file throws NoSuchFileException rather than
        // giving an empty string.
        return new String(Files.readAllBytes(context.getFileStreamPath(name).toPath()), StandardCharsets.UTF_8);
    }
}
