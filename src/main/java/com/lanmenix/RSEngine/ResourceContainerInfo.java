package com.lanmenix.RSEngine;

/**
 * A resource container handed to the engine: a file, and the byte range inside it that holds the
 * resources.
 */
public class ResourceContainerInfo {
    public final String path;
    public final int offset;
    public final int length;

    public ResourceContainerInfo(String path, int offset, int length) {
        this.path = path;
        this.offset = offset;
        this.length = length;
    }
}
