package app.deviceid;

/**
 * What a shell command printed and how it ended.
 */
public class CommandResult {
    public int exitCode;
    public String output;
    public String errorOutput;

    public CommandResult(int exitCode, String output, String errorOutput) {
        this.exitCode = exitCode;
        this.output = output;
        this.errorOutput = errorOutput;
    }
}
