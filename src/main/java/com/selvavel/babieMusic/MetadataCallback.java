/*
 * Has a single method, so a lambda can receive the loaded tags.
 */
package com.selvavel.babieMusic;

/**
 * Receives the Metadata that a MetadataLoadTask read.
 */
interface MetadataCallback {

    void onMetadataLoaded(Metadata metadata);
}
