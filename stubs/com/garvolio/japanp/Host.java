package com.garvolio.japanp;

import java.security.Permission;

/**
 * Stand-in for the end of the app's process under the host. The app calls System.exit(0) on
 * purpose; here a SecurityManager refuses it with ProcessEnded and ends every screen of the
 * process (ShadowDisplay), so their render threads stop.
 */
public final class Host {

    /** Thrown where the app ends its process. */
    public static class ProcessEnded extends SecurityException {
    }

    public static void install() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                try {
                    ShadowDisplay.endAll(false);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                throw new ProcessEnded();
            }
        });
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (!(e instanceof ProcessEnded)) {
                e.printStackTrace();
            }
        });
    }

    /** Ends the process that is running and takes the SecurityManager away again. */
    public static void end() throws InterruptedException {
        ShadowDisplay.endAll(true);
        System.setSecurityManager(null);
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
