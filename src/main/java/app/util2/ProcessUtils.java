/*
 * Finds the current process name by reading /proc/<pid>/cmdline and caches both the pid and the
 * name in static fields.
 */
package app.util2;

import android.os.StrictMode;

import j5.m_2;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Utils related to the current process.
 */
public final class ProcessUtils {
  public static String processName;
  public static int processId;

  private static String readProcessName(int pid) {
    BufferedReader bufferedReader = null;
    try {
      String path = "/proc/" + pid + "/cmdline";
      // Disk reads are allowed on this thread only while the file is opened; the previous
      // StrictMode policy is restored immediately afterwards.
      StrictMode.ThreadPolicy old = StrictMode.allowThreadDiskReads();
      try {
        bufferedReader = new BufferedReader(new FileReader(path));
      } finally {
        StrictMode.setThreadPolicy(old);
      }
      String line = bufferedReader.readLine();
      m_2.h(line);
      // trim also strips the trailing NUL separators of cmdline, since String.trim removes every
      // character up to and including space.
      return line.trim();
    } catch (IOException e) {
      // A read failure yields null, which leaves processName null so the next call tries again.
      return null;
    } finally {
      b_2.a(bufferedReader);
    }
  }

  public static String getProcessName() {
    // Null means the name was never resolved or the last read failed; the pid is looked up only
    // while it is still 0.
    if (processName == null) {
      if (processId == 0) {
        processId = android.os.Process.myPid();
      }
      int pid = processId;
      String name = null;
      if (pid > 0) {
        name = readProcessName(pid);
      }
      processName = name;
    }
    return processName;
  }


}
