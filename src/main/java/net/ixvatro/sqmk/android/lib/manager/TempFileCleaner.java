/*
 * Deletes each path held in a static list, either when called directly or when an instance is
 * finalized. Paths that no longer exist are skipped.
 */
package net.ixvatro.sqmk.android.lib.manager;

import java.io.File;
import java.util.ArrayList;

public final class TempFileCleaner extends ManagerHolder
{
  private static byte flag = 0;
  private static ArrayList pendingFiles = new ArrayList();

  public static void deleteFiles()
  {
    for (int i = 0; i < pendingFiles.size(); i++)
    {
      String str = (String)pendingFiles.get(i);
      File localFile = new File(str);
      if (localFile.exists())
        localFile.delete();
    }
  }

  @Override
  public final void finalize()
  {
    deleteFiles();
  }
}
