/*
 * Serves a downloaded track file to the player as an ExoPlayer DataSource. open seeks both the
 * file and the cipher to the requested position, read returns file bytes after passing them
 * through the cipher in place, and close releases the file. The open file and the cipher state
 * belong to one instance, so the Factory builds a new one for each request.
 */
package com.ixtania.myplay.activity.data.audiocaching;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.GeneralSecurityException;

/**
 * Reads a downloaded (encrypted) track file for the player, decrypting what it reads.
 */
public class CachedTrackDataSource extends BaseDataSource {

    public static class Factory implements DataSource.Factory {
        @Override
        public DataSource createDataSource() {
            return new CachedTrackDataSource();
        }
    }

    /**
     * Whether the uri is a file in one of the download folders, i.e. an encrypted offline track.
     */
    public static boolean isCachedTrack(Uri uri) {
        String path = uri.getPath();
        // Only plain paths or file: uris count. A path such as <tracks folder>/audio_42.cache
        // matches, but a sibling folder whose name merely starts with the same text does not,
        // because of the separator.
        if (path == null || (uri.getScheme() != null && !"file".equals(uri.getScheme()))) {
            return false;
        }
        // Both the subscription and the non-subscription folders are checked, so a file saved in
        // either mode is recognised.
        for (boolean subscription : new boolean[]{true, false}) {
            String folder = SubscriptionChecker.getTracksFolder(subscription);
            if (folder != null && path.startsWith(folder + File.separator)) {
                return true;
            }
        }
        return false;
    }

    private RandomAccessFile file;
    private Uri uri;
    private long bytesRemaining;
    private final StreamCipher cipher = new StreamCipher(StreamCipher.DOWNLOAD_KEY, true, true);

    public CachedTrackDataSource() {
        super(false);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        transferInitializing(dataSpec);
        file = new RandomAccessFile(dataSpec.uri.getPath(), "r");
        // The file and the cipher seek to the same offset, so the bytes read line up with the
        // cipher's position.
        file.seek(dataSpec.position);
        try {
            cipher.seek(dataSpec.position);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        // With no length given, the rest of the file is served: a 1000-byte file opened at
        // position 200 leaves 800.
        bytesRemaining = dataSpec.length == C.LENGTH_UNSET ? file.length() - dataSpec.position : dataSpec.length;
        transferStarted(dataSpec);
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) {
            return 0;
        }
        if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        // Never reads past bytesRemaining; the min fits an int because readLength does.
        int read = file.read(buffer, offset, (int) Math.min(bytesRemaining, readLength));
        if (read < 0) {
            return C.RESULT_END_OF_INPUT;
        }
        cipher.encrypt(buffer, offset, read);
        bytesRemaining -= read;
        bytesTransferred(read);
        return read;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        uri = null;
        if (file != null) {
            file.close();
            file = null;
            transferEnded();
        }
    }
}
