package app.cutter.audio.core;

import android.os.Environment;

import java.io.File;

/**
 * The folder on external storage that the cutter saves into and the gallery lists.
 */
public class Folders {
    public static File musicFolder = new File(Environment.getExternalStorageDirectory(), "MP3Cutter");
}
