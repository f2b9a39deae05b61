/*
 * Sets the Elasticsearch "elastic" user's password to the value entered in the installer, by
 * running the bundled reset-password tool under datastore/bin. install returns at once when no
 * password was given. Otherwise waitForElasticsearch polls through probe for up to three minutes
 * until the node answers HTTP, and then resetElasticPassword is tried up to three times. The
 * outcome goes into $DATASTORE_ES_AUTH_RESULT$, and any failure after a password was given ends
 * the install with FatalInstallException.
 */
package com.adobe.ia.action;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.FatalInstallException;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SetupElasticSearchAuth extends CustomCodeAction {

    private static final String ES_USERNAME = "elastic";

    /**
     * Holds one of "skipped", "success" or "failed"; it is set on the skip path, the wait failure,
     * after the retry loop, and in the generic exception handler.
     */
    private static final String RESULT_VAR = "$DATASTORE_ES_AUTH_RESULT$";

    @Override
    public String getInstallStatusMessage() {
        return "Configuring Elasticsearch authentication...";
    }

    @Override
    public String getUninstallStatusMessage() {
        return null;
    }

    @Override
    public void install(InstallerProxy ip) throws InstallException {
        String installDir = ip.substitute("$USER_INSTALL_DIR$");
        String esPassword = ip.substitute("$DATASTORE_ES_PASSWORD$");
        String host = ip.substitute("$DATASTORE_HOSTNAME$");
        String port = ip.substitute("$DATASTORE_PORT$");

        // No password supplied: nothing to do.
        if (esPassword == null || esPassword.trim().isEmpty()) {
            ip.setVariable(RESULT_VAR, "skipped");
            return;
        }

        // A missing os.name falls back to "", which is treated as non-Windows.
        String os = System.getProperty("os.name", "").toLowerCase();
        boolean isWindows = os.contains("win");

        // Wait for Elasticsearch to become reachable before resetting the password.
        if (!waitForElasticsearch(host, port, 180000L)) {
            ip.setVariable(RESULT_VAR, "failed");
            System.err.println("SetupElasticSearchAuth: Elasticsearch did not become reachable at "
                    + host + ":" + port + "; cannot reset the 'elastic' password.");
            throw new FatalInstallException("Elasticsearch did not become reachable at "
                    + host + ":" + port + "; cannot configure datastore authentication.");
        }

        try {
            // The -1 remains only if the loop never runs; each attempt overwrites it with the
            // tool's exit code.
            int exitCode = -1;
            // Retry the elasticsearch-reset-password tool up to 3 times.
            for (int attempt = 1; attempt <= 3; attempt++) {
                exitCode = resetElasticPassword(installDir, esPassword, isWindows);
                if (exitCode == 0) {
                    break;
                }
                System.err.println("SetupElasticSearchAuth: reset attempt " + attempt +
                        " exited with code " + exitCode);
                // The 5-second pause also follows the third failed attempt, so three failures cost
                // at least 15 seconds plus the tool's run time.
                sleepQuietly(5000L);
            }
            ip.setVariable(RESULT_VAR, exitCode == 0 ? "success" : "failed");
            if (exitCode != 0) {
                throw new FatalInstallException(
                        "Failed to reset the Elasticsearch 'elastic' password after 3 attempts (last exit code "
                        + exitCode + ").");
            }
        } catch (InstallException ie) {
            // The FatalInstallException thrown inside the try is an InstallException, so it is
            // rethrown as is instead of being wrapped by the generic handler below.
            throw ie; // already mapped above; don't re-wrap
        } catch (Exception e) {
            ip.setVariable(RESULT_VAR, "failed");
            System.err.println("SetupElasticSearchAuth: failed to reset the 'elastic' password: " + e.getMessage());
            e.printStackTrace();
            throw new FatalInstallException("Failed to reset the Elasticsearch 'elastic' password: " + e.getMessage());
        }
    }

    // Poll the ES HTTP endpoint until the node replies (auth errors still mean it's up).
    private boolean waitForElasticsearch(String host, String port, long timeoutMs) {
        // A blank host or port means no URL can be built, so this returns false at once and
        // install fails.
        if (host == null || host.trim().isEmpty() || port == null || port.trim().isEmpty()) {
            return false;
        }
        // 180000 ms is three minutes. A round can take up to 3 s to connect, 3 s to read and a 3 s
        // pause, so about 20 probes fit in the worst case.
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < deadline) {
            if (probe("http://" + host + ":" + port + "/")) {
                return true;
            }
            sleepQuietly(3000L);
        }
        return false;
    }

    private boolean probe(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.setRequestMethod("GET");
            // getResponseCode returns -1 for a reply that is not valid HTTP, which counts as
            // unreachable.
            return conn.getResponseCode() > 0; // any response (200 or 401) => reachable
        } catch (Exception ex) {
            // Refused connections and timeouts land here and count as not yet up.
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void sleepQuietly(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ie) {
            // Restores the interrupt flag; callers keep looping, so later sleeps throw at once and
            // the pauses effectively vanish.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
        // Nothing to do.
    }

    /**
     * Run bin/elasticsearch-reset-password (or .bat) -u elastic -i -b, piping the
     * password twice on stdin (new password + confirmation) and discarding output.
     * Returns the tool's exit code.
     */
    private int resetElasticPassword(String installDir, String password, boolean isWindows) throws Exception {
        // Builds the path datastore/bin/elasticsearch-reset-password, with .bat on Windows, under
        // the install directory, and runs the tool from that bin directory.
        String binDir = installDir + File.separator + "datastore" + File.separator + "bin";
        String resetTool = binDir + File.separator
                + (isWindows ? "elasticsearch-reset-password.bat" : "elasticsearch-reset-password");

        List<String> command = new ArrayList<String>();
        if (isWindows) {
            command.add("cmd");
            command.add("/c");
            // Quote the tool path so a space in the install directory survives cmd.exe.
            command.add("\"" + resetTool + "\"");
        } else {
            command.add(resetTool);
        }
        command.add("-u");
        command.add("elastic");
        command.add("-i");
        // -b / --batch: run non-interactively without waiting for the y/N
        // confirmation prompt.
        command.add("-b");

        final ProcessBuilder pb = new ProcessBuilder(command);
        // Merging stderr into stdout leaves a single stream, so one drain thread is enough to keep
        // the tool from blocking on a full pipe.
        pb.redirectErrorStream(true);
        pb.directory(new File(binDir));
        final Process p = pb.start();

        // Drain and discard the tool's output continuously so its pipe never
        // fills and blocks the child process.
        Thread drain = new Thread(new Runnable() {
            @Override
            public void run() {
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                    while (reader.readLine() != null) {
                        // discard
                    }
                } catch (Exception ex) {
                    // ignore
                }
            }
        });
        // Daemon, so a stuck reader cannot keep the installer JVM alive.
        drain.setDaemon(true);
        drain.start();

        // Feed the password twice (new password + confirmation) on stdin, then close.
        try (OutputStream os = p.getOutputStream()) {
            // Each line ends with the platform separator ("\r\n" on Windows), so the tool sees two
            // complete lines; closing the stream afterwards signals end of input.
            os.write((password + System.lineSeparator()).getBytes(StandardCharsets.UTF_8));
            os.write((password + System.lineSeparator()).getBytes(StandardCharsets.UTF_8));
            os.flush();
        }

        // Blocks until the tool exits, with no time limit; only the outer retry loop bounds how
        // many runs happen.
        int exitCode = p.waitFor();
        // Waits at most 5 seconds for the drain thread to reach end of stream.
        drain.join(5000L);
        return exitCode;
    }
}
