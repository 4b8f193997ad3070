package app.cutter.audio.core;

/**
 * One saved file of the gallery.
 */
public class AudioFile {
    public String name;
    public String path;
}
