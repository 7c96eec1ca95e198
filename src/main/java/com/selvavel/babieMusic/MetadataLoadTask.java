package com.selvavel.babieMusic;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.io.IOException;

/**
 * AsyncTask for loading metadata.
 * 
 */
public final class MetadataLoadTask extends AsyncTask<AssetFileDescriptor, Void, Metadata>
		implements MetadataTaskContract {

	/**
	 * Stores the listener for this task.
	 */
	private MetadataCallback listener;

	/**
	 * Instantiates this task.
	 * 
	 * @param listener
	 *            The listener for this task.
	 */
	public MetadataLoadTask(MetadataCallback listener) {
		this.listener = listener;
	}

	/**
	 * Extracts metadata from the media provided.
	 * 
	 * @param afd
	 *            The media to extract metadata from.
	 * @return A Metadata object.
	 */
	private static Metadata extractMetadata(AssetFileDescriptor... afd) {
		// Only the first descriptor is read; a null one yields Metadata.empty().
		if (afd[0] != null) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				// The offset and length limit reading to this asset's slice of the underlying
				// file.
				retriever.setDataSource(afd[0].getFileDescriptor(), afd[0].getStartOffset(),
						afd[0].getLength());
				return new MetadataBuilder()
						.title(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE))
						.artist(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) != null ? retriever
								.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)
								: retriever
										.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST))
						.album(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM))
						.year(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR))
						.duration(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
						.genre(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE))
						.build();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} finally {
				// The retriever is released on every path, including the successful return.
				try {
					retriever.release();
				} catch (IOException e) {
				}
			}
		}
		// This is reached for a null descriptor or after extraction throws, so the listener gets
		// empty metadata instead of an exception.
		return Metadata.empty();
	}

	/**
	 * Asynchronously executes metadata load.
	 */
	@Override
	protected final Metadata doInBackground(AssetFileDescriptor... params) {
		return extractMetadata(params);
	}

	/**
	 * Handles cancelling this task.
	 */
	@Override
	protected final void onCancelled() {
		// Clearing the listener ensures a cancelled task never delivers a result.
		listener = null;
	}

	/**
	 * Handles post-execution of this task.
	 */
	@Override
	protected final void onPostExecute(Metadata metadata) {
		// Both checks guard against delivering a result to a listener that was dropped by
		// cancellation.
		if (!isCancelled() && listener != null) {
			listener.onMetadataLoaded(metadata);
		}
	}
}
