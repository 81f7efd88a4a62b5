// Stand-in for the Google Drive Android API (play-services-drive, withdrawn and not on Maven Central): the contents of a Drive file.
package com.google.android.gms.drive;

import java.io.InputStream;
import java.io.OutputStream;

public interface DriveContents {
    InputStream getInputStream();

    OutputStream getOutputStream();
}
