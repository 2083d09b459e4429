/*
 * Reads the app's own package archive on a separate thread and writes the results straight into
 * the SdkConfig it was given. It stores an Adler-32 checksum of one entry as lastUpdate and a
 * property from another entry as sessionId. It then creates the native loader, passing that
 * checksum unless premium is set, in which case it passes 0 and skips session registration. The
 * owner is notified only at the end, so its callbacks see these fields already set.
 */
package net.ixvatro.sqmk.android.lib.manager;

import android.app.Activity;

import java.io.InputStream;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.zip.Adler32;
import java.util.zip.ZipEntry;

import jp.altevik.ndk.NativeLibLoader;
import jp.altevik.ndk.NativeSession;
import net.ixvatro.sqmk.android.lib.IXVATROApplication;

final class JarChecksumThread extends Thread
{
  /**
   * The constructor does not set this field. Whatever the caller assigns before start is passed to
   * the session registration, or null if nothing was assigned.
   */
  Activity activity;
  final SdkConfig owner;

  JarChecksumThread(SdkConfig paramSdkConfig)
  {
    this.owner = paramSdkConfig;
  }

  @Override
  public final void run()
  {
    try
    {
      JarFile localJarFile = new JarFile(this.owner.context.getApplicationInfo().sourceDir);
      try
      {
        // Adler-32 checksum of the first entry, if present
        ZipEntry localZipEntry1 = localJarFile.getEntry(SdkConfig.tagKeyTwo);
        if (localZipEntry1 != null)
        {
          try
          {
            System.gc();
            InputStream localInputStream1 = localJarFile.getInputStream(localZipEntry1);
            try
            {
              Adler32 localAdler32 = new Adler32();
              byte[] arrayOfByte = new byte[1024];
              // Reads in 1024-byte blocks. For example, a 2500-byte entry feeds updates of 1024,
              // 1024 and 452 bytes, then read returns -1 and the sum is stored.
              while (true)
              {
                int i = localInputStream1.read(arrayOfByte);
                if (i < 0)
                {
                  this.owner.lastUpdate = localAdler32.getValue();
                  break;
                }
                localAdler32.update(arrayOfByte, 0, i);
              }
            }
            finally
            {
              localInputStream1.close();
            }
          }
          catch (Exception localException2)
          {
            this.owner.lastUpdate = 0L;
            IXVATROApplication.printStackTrace(this, localException2);
          }
        }
        // Property read from the first of two fallback entries that exists
        try
        {
          ZipEntry localZipEntry2 = localJarFile.getEntry(SdkConfig.tagKeyThree);
          // The fourth key is consulted only when the third entry is missing. If both are missing,
          // sessionId keeps its prior value.
          if (localZipEntry2 == null)
            localZipEntry2 = localJarFile.getEntry(SdkConfig.tagKeyFour);
          if (localZipEntry2 != null)
          {
            System.gc();
            InputStream localInputStream2 = localJarFile.getInputStream(localZipEntry2);
            try
            {
              Properties localProperties = new Properties();
              localProperties.load(localInputStream2);
              // Becomes null when the loaded properties lack the key.
              this.owner.sessionId = localProperties.getProperty(SdkConfig.tagKeyFive);
            }
            finally
            {
              localInputStream2.close();
            }
          }
        }
        catch (Exception localException1)
        {
          this.owner.sessionId = "";
          IXVATROApplication.printStackTrace(this, localException1);
        }
      }
      finally
      {
        localJarFile.close();
      }
    }
    catch (Exception localException3)
    {
      IXVATROApplication.printStackTrace(this, localException3);
    }
    // Runs even when opening the archive failed, in which case lastUpdate keeps whatever value it
    // already had.
    if (this.owner.premium)
    {
      this.owner.httpClient = NativeLibLoader.getInstance(this.owner.context, SdkConfig.tagKeySix, 0L);
    }
    else
    {
      this.owner.httpClient = NativeLibLoader.getInstance(this.owner.context, SdkConfig.tagKeySix, this.owner.lastUpdate);
      NativeSession.getInstance().register(this.owner.httpClient.getTimestamp(), this.owner.lastUpdate, this.activity);
    }
    this.owner.callbacks.onNativeVersion(this.owner.httpClient.getVersion());
    SdkConfig.notifyReady(this.owner);
  }
}
