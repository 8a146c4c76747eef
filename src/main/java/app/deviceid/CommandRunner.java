package app.deviceid;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Runs commands in a shell ("su" when root is asked for, "sh" otherwise), one line each, and
 * collects what they print.
 */
public final class CommandRunner {
    private CommandRunner() {
    }

    public static CommandResult exec(String[] cmds, boolean root, boolean needOutput) {
        if (cmds == null || cmds.length == 0) {
            return new CommandResult(-1, null, null);
        }
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(root ? "su" : "sh");
            final Process running = process;
            final ByteArrayOutputStream err = new ByteArrayOutputStream();
            Thread errReader = new Thread(() -> copy(running.getErrorStream(), err));
            errReader.start();
            DataOutputStream in = new DataOutputStream(process.getOutputStream());
            for (String cmd : cmds) {
                if (cmd == null) {
                    continue;
                }
                in.write(cmd.getBytes(StandardCharsets.UTF_8));
                in.writeBytes("\n");
            }
            in.writeBytes("exit\n");
            in.flush();
            in.close();
            String output = null;
            if (needOutput) {
                StringBuilder out = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (out.length() > 0) {
                        out.append('\n');
                    }
                    out.append(line);
                }
                output = out.toString();
            }
            int code = process.waitFor();
            errReader.join();
            String errorOutput = needOutput ? err.toString(StandardCharsets.UTF_8.name()).trim() : null;
            return new CommandResult(code, output, errorOutput);
        } catch (Exception e) {
            return new CommandResult(-1, null, e.getMessage());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    private static void copy(InputStream from, ByteArrayOutputStream to) {
        byte[] buffer = new byte[1024];
        try {
            int n;
            while ((n = from.read(buffer)) > 0) {
                to.write(buffer, 0, n);
            }
        } catch (Exception ignored) {
        }
    }
}
