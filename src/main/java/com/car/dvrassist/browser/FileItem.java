package com.car.dvrassist.browser;

/**
 * A file or folder, on the DVR or on the phone.
 */
public class FileItem {
    public String dir;
    public String name;
    public long size;
    public long lastModified;
    public boolean isFolder;
    public int fileCount;
    public boolean downloading;
    public int progress;
    public boolean checked;

    public String getPath() {
        return dir + "/" + name;
    }
}
