package com.selvavel.babieMusic;

/**
 * Marks the tasks that load a song's Metadata.
 */
interface MetadataTaskContract {
}
