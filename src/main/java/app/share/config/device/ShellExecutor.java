/*
 * Runs a sequence of command lines in one sh or su shell process and returns its exit code, plus
 * the captured standard output and error text when asked. Commands go to the shell's stdin one per
 * line, followed by exit. Output is then drained, the process is awaited, and the finally block
 * closes the streams and destroys the process.
 */
package app.share.config.device;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ShellExecutor {
    /**
     * Returns result -1 with both messages null for an empty array, or when starting or feeding
     * the shell throws. The messages are also null whenever isNeedResultMsg is false. A null array
     * throws before the try block.
     */
    public static CommandResult execute(String[] command, boolean isRoot, boolean isNeedResultMsg) {
        if (command.length == 0) {
            return new CommandResult(-1, null, null);
        }
        DataOutputStream os = null;
        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;
        int result = -1;
        try {
            // With isRoot the su binary is started instead of sh. If it cannot be run, exec throws
            // IOException, which is caught, and the result stays -1.
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());

            for (String aCommand : command) {
                // Null entries are skipped rather than written, so they send nothing to the shell.
                if (aCommand == null) {
                    continue;
                }
                os.write(aCommand.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // Sending exit ends the shell after the last command, so its output streams reach end
            // of stream and the reads and waitFor can return.
            os.writeBytes("exit\n");
            os.flush();
            if (isNeedResultMsg) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
                // Both streams are read before waitFor, the error stream on its own thread, so a
                // shell whose output fills a pipe is never left blocked on it. The error reader is
                // handed to the finally block only once its thread is done with it.
                final BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                final StringBuilder errorLines = errorMsg;
                Thread errorThread = new Thread(() -> {
                    try {
                        String line;
                        while ((line = errorReader.readLine()) != null) {
                            errorLines.append(line);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                });
                errorThread.start();
                String s;
                while ((s = successResult.readLine()) != null) {
                    // Lines are appended without separators, so two output lines "a" and "b" come
                    // back as "ab". The error text is joined the same way.
                    successMsg.append(s);
                }
                errorThread.join();
                errorResult = errorReader;
            }
            // After exit with no argument, the shell's status is that of the last command it ran.
            result = process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (successResult != null) {
                    successResult.close();
                }
                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Destroy runs on every path, including a normal exit, so no shell process outlives
            // the call.
            if (process != null) {
                process.destroy();
            }
        }
        return new CommandResult(
                result,
                successMsg == null ? null : successMsg.toString(),
                errorMsg == null ? null : errorMsg.toString()
        );
    }
    /**
     * A plain holder. Result is -1 when the shell could not be run or talked to, and is otherwise
     * the shell's exit code.
     */
    public static class CommandResult {
        public int result;
        public String successMsg;
        public String errorMsg;
        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }



}
